/*
 * Response callback for order requests whose handlers do nothing, leaving only the inherited
 * loading-dialog behavior.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.OrderEntity;

public class DefaultPaymentCallback extends DefaultResponseCallback<OrderEntity> {

    @Override
    public void onFailure(int code, Throwable e) {
    }

    @Override
    public void onSuccess(OrderEntity result) {
    }
}
