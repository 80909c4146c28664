/*
 * Contract the anti-addiction module implements, covering login checks, the game-time lifecycle,
 * instruction reporting, listeners and real-name queries. The facade looks the module up by name
 * and calls through this type.
 */
package com.tencent.ysdk.shell.module.antiaddiction;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

import org.json.JSONObject;

public interface AntiAddictionInterface {
    void onRegisterWindowClose();

    boolean isVisitorState();

    void setVisitorState(boolean visitorState);

    boolean checkAntiAddictionLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData,
                                         LoginAntiAddictCallBack callback, boolean isCheckRealName);

    /**
     * Through the facade, a false from here and a missing module look the same.
     */
    boolean setGameStart();

    boolean setGameEnd();

    void resetGameStartFromBackground();

    void setGameBackground();

    /**
     * Receives the instruction and time given to the facade's reportExecute.
     */
    void reportExecute(AntiAddictRet instruction, long timestamp);

    void setLogEnable(boolean enable);

    void setAntiAddictionListener(AntiAddictListener listener);

    void setRegisterWindowClose(AntiRegisterWindowCloseListener listener);

    void visitorLogin();

    void registerRealName();

    void antiAddictionInstruct(int authState, AntiAddictRet addictRet);

    void queryCertification(QueryCertificationCallback callback);

    int getGameDuration();

    void printLogInDebug(String msg);
}
