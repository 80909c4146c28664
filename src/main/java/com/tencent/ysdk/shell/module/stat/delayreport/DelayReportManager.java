/*
 * Queues event maps made before YSDK is initialised. report() takes a snapshot under the lock,
 * clears the queue and sends each event through StatApi outside the lock.
 */
package com.tencent.ysdk.shell.module.stat.delayreport;

import com.tencent.ysdk.shell.module.stat.StatApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the events made before init; report() sends them.
 */
public class DelayReportManager {
    private static final DelayReportManager INSTANCE = new DelayReportManager();
    private final List<Map<String, String>> mEvents = new ArrayList<Map<String, String>>();

    public static DelayReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Map<String, String> data) {
        mEvents.add(data);
    }

    public void report() {
        List<Map<String, String>> events;
        synchronized (this) {
            events = new ArrayList<Map<String, String>>(mEvents);
            mEvents.clear();
        }
        // If YSDK is still not initialised, StatApi puts each event straight back into this queue.
        for (Map<String, String> data : events) {
            StatApi.getInstance().report(data);
        }
    }
}
