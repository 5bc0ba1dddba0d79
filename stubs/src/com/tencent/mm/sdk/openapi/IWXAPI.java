// Stand-in for the payment SDK com.tencent.mm.sdk.openapi (this package is in no registry): the
// handle of the app's registration with the payment app, and its payment request.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Asks the payment app to pay an order; true when it was paid. */
    boolean pay(String orderId);
}
