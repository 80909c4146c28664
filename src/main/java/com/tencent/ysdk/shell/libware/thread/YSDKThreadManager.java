/*
 * Process-wide singleton for background work: an unbounded cached pool runs fire-and-forget tasks,
 * and loopers are created lazily for Handler users.
 */
package com.tencent.ysdk.shell.libware.thread;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Looper 0 is the main looper, 1 one background HandlerThread; start runs work on a pool.
 */
public class YSDKThreadManager {
    private static final YSDKThreadManager INSTANCE = new YSDKThreadManager();

    /**
     * The cached pool reuses idle threads and spawns new ones without limit.
     */
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "YSDK_WORKER");
        // Daemon threads do not keep the JVM alive.
        t.setDaemon(true);
        return t;
    });
    private HandlerThread mBackground;

    public static YSDKThreadManager getInstance() {
        return INSTANCE;
    }

    public void start(Runnable runnable) {
        mPool.execute(runnable);
    }

    public synchronized Looper getLooper(int type) {
        if (type == 0) {
            return Looper.getMainLooper();
        }
        // Created once, on the first non-zero request, under the method lock, so every type other
        // than 0 shares this one thread.
        if (mBackground == null) {
            mBackground = new HandlerThread("YSDK_BACKGROUND");
            mBackground.start();
        }
        return mBackground.getLooper();
    }
}
