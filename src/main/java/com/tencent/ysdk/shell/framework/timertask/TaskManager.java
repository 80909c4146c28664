/*
 * Keeps named periodic tasks on one timer thread. addTask schedules each task at a fixed rate,
 * using its period as both the first delay and the interval. Two maps keyed by name hold the task
 * and its future, so removeTask can cancel it. Every public method is synchronized on the
 * instance, which keeps both maps in step.
 */
package com.tencent.ysdk.shell.framework.timertask;

import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks on one timer thread; adding a name again replaces the older task.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "YSDK_TIMER");
        // Daemon, so this thread alone does not keep the process running.
        t.setDaemon(true);
        return t;
    });
    private final Map<String, BaseTask> mTasks = new HashMap<String, BaseTask>();
    private final Map<String, ScheduledFuture<?>> mFutures = new HashMap<String, ScheduledFuture<?>>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(final BaseTask task) {
        removeTask(task.name);
        mTasks.put(task.name, task);
        mFutures.put(task.name, mTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // The catch matters: an exception escaping a fixed-rate run would stop every
                    // later run of that task.
                    task.run();
                } catch (Exception e) {
                    Logger.e("YSDK_TASK", e);
                }
            }
        }, task.period, task.period, TimeUnit.SECONDS));
    }

    public synchronized BaseTask getTaskByName(String name) {
        return mTasks.get(name);
    }

    public synchronized void removeTask(String name) {
        mTasks.remove(name);
        ScheduledFuture<?> future = mFutures.remove(name);
        if (future != null) {
            // cancel(false) lets a run already in progress finish but prevents later ones.
            future.cancel(false);
        }
    }
}
