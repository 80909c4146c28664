/*
 * Singleton whose one method passes a share callback on to ShareApiImpl.
 */
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.shell.module.share.ShareApiImpl;

public class ShareApi {
    private static final ShareApi INSTANCE = new ShareApi();

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        ShareApiImpl.getInstance().regShareCallBack(callBack);
    }
}
