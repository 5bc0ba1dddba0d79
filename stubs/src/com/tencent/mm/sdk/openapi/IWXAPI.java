// Stand-in for the payment SDK com.tencent.mm.sdk.openapi (this package is in no registry): the
// handle of the app's registration with the payment app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
