// Stand-in for the push SDK com.tencent.android.tpush (in no registry). There is no push service
// here: registration answers at once with a device token computed from the package and device.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        try {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((context.getPackageName() + ":" + device).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            XGPushConfig.token = sb.toString();
            callback.onSuccess(XGPushConfig.token, 0);
        } catch (Exception e) {
            callback.onFail(null, -1, e.toString());
        }
    }
}
