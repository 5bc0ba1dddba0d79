package com.obtelor.android.project.readKids.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs.
 */
public class DialogManager {
    /** A dialog with the message and the positive and negative button texts, one listener for both. */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context, int messageRes, int[] buttons,
                                                               DialogInterface.OnClickListener listener, boolean cancelable) {
        return new AlertDialog.Builder(context).setMessage(messageRes).setPositiveButton(buttons[0], listener)
                .setNegativeButton(buttons[1], listener).setCancelable(cancelable);
    }
}
