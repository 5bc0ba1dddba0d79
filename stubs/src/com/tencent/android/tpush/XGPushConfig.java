// Stand-in for the push SDK com.tencent.android.tpush (in no registry): its settings and token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static String token = "";

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return token;
    }
}
