/*
 * Each call looks the module up afresh through the module registry and casts it to the
 * anti-addiction interface, so it sees whatever the latest registry init installed. A missing or
 * mismatched module turns every call into a neutral answer.
 */
package com.tencent.ysdk.shell.module.antiaddiction;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

import org.json.JSONObject;

/**
 * Facade over module "antiAddiction". Without the module each call returns false or does nothing.
 */
public class AntiAddictionApi {
    private static final AntiAddictionApi INSTANCE = new AntiAddictionApi();

    public static AntiAddictionApi getInstance() {
        return INSTANCE;
    }

    private AntiAddictionInterface module() {
        Module m = ModuleManager.getInstance().getModuleByName("antiAddiction");
        // A module registered under this name that does not implement the interface is treated
        // like an absent one, giving null.
        return m instanceof AntiAddictionInterface ? (AntiAddictionInterface) m : null;
    }

    public boolean setGameStart() {
        AntiAddictionInterface m = module();
        // Short-circuit: the module is called only when it exists, so false means either no module
        // or the module refused.
        return m != null && m.setGameStart();
    }

    public boolean setGameEnd() {
        AntiAddictionInterface m = module();
        return m != null && m.setGameEnd();
    }

    public void setGameBackground() {
        AntiAddictionInterface m = module();
        if (m != null) {
            m.setGameBackground();
        }
    }

    public void resetGameStartFromBackground() {
        AntiAddictionInterface m = module();
        if (m != null) {
            m.resetGameStartFromBackground();
        }
    }

    /**
     * Passes the instruction and its timestamp on as given, with no checks here.
     */
    public void reportExecute(AntiAddictRet ret, long timestamp) {
        AntiAddictionInterface m = module();
        if (m != null) {
            m.reportExecute(ret, timestamp);
        }
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionInterface m = module();
        if (m != null) {
            m.setAntiAddictionListener(listener);
        }
    }

    /**
     * With no module, false is returned and the callback is not called from here.
     */
    public boolean checkAntiAddictionLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData,
                                                LoginAntiAddictCallBack callback, boolean isCheckRealName) {
        AntiAddictionInterface m = module();
        return m != null && m.checkAntiAddictionLoginRules(judgeLoginData, visitorLoginData, callback, isCheckRealName);
    }

    public void onRegisterWindowClose() {
        AntiAddictionInterface m = module();
        if (m != null) {
            m.onRegisterWindowClose();
        }
    }

    public boolean isVisitorState() {
        AntiAddictionInterface m = module();
        return m != null && m.isVisitorState();
    }

    /**
     * Likewise, with no module the callback is never called from here.
     */
    public void queryCertification(QueryCertificationCallback callback) {
        AntiAddictionInterface m = module();
        if (m != null) {
            m.queryCertification(callback);
        }
    }

    public int getGameDuration() {
        AntiAddictionInterface m = module();
        // 0 when no module is present.
        return m == null ? 0 : m.getGameDuration();
    }
}
