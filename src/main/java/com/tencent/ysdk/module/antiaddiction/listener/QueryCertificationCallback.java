package com.tencent.ysdk.module.antiaddiction.listener;

public interface QueryCertificationCallback {
    /**
     * @param state the real-name state the server holds: 1 certified, 0 not certified,
     *              -1 when the query failed
     */
    void onQueryCertification(int state);
}
