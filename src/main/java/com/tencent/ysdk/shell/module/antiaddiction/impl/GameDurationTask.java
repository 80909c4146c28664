/*
 * Each run builds a fresh heartbeat request from the current login record and the elapsed time and
 * hands it to the server. Every answer reaches the one handler passed to the constructor.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl;

import android.os.SystemClock;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.framework.timertask.BaseTask;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.request.JudgeTimingRequest;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.requestparam.JudgeTimingRequestParam;
import com.tencent.ysdk.shell.module.antiaddiction.impl.http.response.JudgeTimingResponse;
import com.tencent.ysdk.shell.module.user.UserApi;

/**
 * Counts the seconds played since it was created and, each period, sends them as a heartbeat
 * (factType 12) through the handler it was given.
 */
public class GameDurationTask extends BaseTask {
    private static final long PERIOD_SECONDS = 60;

    /**
     * elapsedRealtime ignores wall-clock changes and counts deep sleep, so the duration keeps
     * growing while the device sleeps.
     */
    private final long mStart = SystemClock.elapsedRealtime();
    private final HttpResponseHandler<JudgeTimingResponse> mHandler;
    private final boolean mIsVisitor;

    public GameDurationTask(HttpResponseHandler<JudgeTimingResponse> handler, boolean isVisitor) {
        super("YSDKGameDuration", PERIOD_SECONDS);
        mHandler = handler;
        mIsVisitor = isVisitor;
    }

    public int getDuration() {
        // Integer division truncates: 125,900 ms since creation reports 125 seconds.
        return (int) ((SystemClock.elapsedRealtime() - mStart) / 1000);
    }

    @Override
    public void run() {
        // Read on each run, so a new login between beats changes the openid sent.
        UserLoginRet login = UserApi.getInstance().getLoginRecord();
        JudgeTimingRequestParam param = new JudgeTimingRequestParam();
        param.factType = 12;
        param.platform = ePlatform.getEnum(login.platform);
        param.openId = login.open_id;
        param.duration = getDuration();
        // The visitor flag is fixed at construction.
        param.visitorSwitch = mIsVisitor ? 1 : 0;
        YSDKServer.getInstance().doRequest(new JudgeTimingRequest(param, mHandler));
    }
}
