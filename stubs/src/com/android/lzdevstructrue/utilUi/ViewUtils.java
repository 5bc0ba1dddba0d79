// Stand-in for the private library com.android.lzdevstructrue (in no registry): its loading dialog.
package com.android.lzdevstructrue.utilUi;

import android.app.ProgressDialog;
import android.content.Context;

public class ViewUtils {
    /** Shows and returns a loading dialog with the message. */
    public static android.app.Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static android.app.Dialog createLoadingDialog(Context context, int message) {
        return createLoadingDialog(context, context.getString(message));
    }
}
