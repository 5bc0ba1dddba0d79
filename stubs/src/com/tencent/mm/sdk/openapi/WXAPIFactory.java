// Stand-in for the payment SDK com.tencent.mm.sdk.openapi (this package is in no registry). There
// is no payment app here: registering only records the app id on this device, and every payment
// answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** The app ids registered on this device. */
    private static final java.util.Set<String> registered = new java.util.HashSet<>();
    private static boolean paid = false;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                if (id == null) {
                    return false;
                }
                registered.add(id);
                return true;
            }

            @Override
            public boolean pay(String orderId) {
                return paid;
            }
        };
    }
}
