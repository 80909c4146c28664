/*
 * Checks which server flags on a QQ check-token answer become a login result for the game. Each
 * answer goes straight into QQUserCheckResponesHandler.onResponse with a new LoginRequest, so no
 * request is sent, and results are read from the logins list that UserTestBase collects. Under the
 * auto-login ticket four flags stay silent and 100103 is reported; under the check-token ticket
 * 100101 is reported, carrying flag 100105.
 */
package com.tencent.ysdk.shell.module.user.impl.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.UserTestBase;
import com.tencent.ysdk.shell.module.user.impl.qq.request.QQUserCheckResponse;

import org.junit.Test;

public class QQUserCheckRulesTest extends UserTestBase {

    /**
     * The ticket picks the login path the handler applies; tempRet gives it a result object to
     * work on.
     */
    private void answer(QQUserModule qq, int ticket, int flag) {
        QQUserModule.LoginRequest request = qq.new LoginRequest();
        request.ticket = ticket;
        request.tempRet = new QQUserLoginRet();
        QQUserCheckResponse response = new QQUserCheckResponse();
        response.flag = flag;
        qq.new QQUserCheckResponesHandler(request).onResponse(response);
    }

    @Test
    public void autoLoginIsSilentOnlyOnSoftServerFlags() throws Exception {
        start();
        QQUserModule qq = (QQUserModule) ModuleManager.getInstance().getModuleByName("user_qq");
        for (int soft : new int[] {100000, 100101, 100102, -65}) {
            answer(qq, QQUserModule.LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN, soft);
        }
        assertTrue(logins.isEmpty());
        answer(qq, QQUserModule.LoginRequest.REQUEST_TICKET_QQ_AUTO_LOGIN, 100103);
        answer(qq, QQUserModule.LoginRequest.REQUEST_TICKET_QQ_USER_CHECK_TOKEN, 100101);
        assertEquals(2, logins.size());
        assertEquals(100103, logins.get(0).errorCode);
        assertEquals(2, logins.get(0).getLoginType());
        assertEquals(100105, logins.get(1).flag);
    }
}
