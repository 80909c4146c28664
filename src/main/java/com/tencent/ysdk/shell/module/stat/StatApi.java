/*
 * Sends each stats event map as its own request to the "/stat/report" path, or queues it in
 * DelayReportManager while YSDK is not initialised. StatHelper reads the sensitive switch when it
 * builds events.
 */
package com.tencent.ysdk.shell.module.stat;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.util.YSDKURLUtils;
import com.tencent.ysdk.shell.module.stat.delayreport.DelayReportManager;

import java.util.Map;

/**
 * Sends stats events to the server's stats path; before init they wait in DelayReportManager.
 */
public class StatApi {
    private static final StatApi INSTANCE = new StatApi();
    /**
     * Starts true, so the device model is included until the switch is turned off.
     */
    private volatile boolean mSensitiveOpen = true;

    public static StatApi getInstance() {
        return INSTANCE;
    }

    /**
     * Whether sensitive device fields go into the events.
     */
    public void switchBeaconStrategy(boolean open) {
        mSensitiveOpen = open;
    }

    boolean isSensitiveOpen() {
        return mSensitiveOpen;
    }

    public void report(final Map<String, String> data) {
        if (!YSDKSystem.getInstance().isInit()) {
            DelayReportManager.getInstance().add(data);
            return;
        }
        YSDKServer.getInstance().doRequest(new HttpRequest("/stat/report") {
            @Override
            protected String getUrl() {
                // The URL is the base, then appid, then each entry as key=value, all URL-encoded;
                // {event=a, flag=0} gives ...?appid=<id>&event=a&flag=0, in the map's iteration
                // order.
                StringBuilder url = new StringBuilder(getBaseUrl()).append("?appid=")
                        .append(YSDKURLUtils.getUrlEncodeValue(YSDKSystem.getInstance().getQQAppId()));
                for (Map.Entry<String, String> e : data.entrySet()) {
                    url.append('&').append(YSDKURLUtils.getUrlEncodeValue(e.getKey())).append('=')
                            .append(YSDKURLUtils.getUrlEncodeValue(e.getValue()));
                }
                return url.toString();
            }
        });
    }
}
