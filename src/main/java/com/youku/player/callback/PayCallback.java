/*
 * Callback reporting a payment result as an order id and PayInfo.
 */
package com.youku.player.callback;

import com.youku.player.module.PayInfo;

public interface PayCallback {

    void onPayResult(String orderId, PayInfo info);
}
