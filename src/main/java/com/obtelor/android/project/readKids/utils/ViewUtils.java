/*
 * Hides or shows the soft keyboard through the system InputMethodManager, and filters rapid repeat
 * clicks with a one-second window.
 */
package com.obtelor.android.project.readKids.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and click helpers of the chat screen.
 */
public class ViewUtils {
    public static void hiddenKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system
            // may decline it.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** True when the last accepted click was less than a second ago. */
    public static boolean isFastDoubleClick() {
        return zhg.com.fojiao_xinzhongban.util.DoubleClickUtil.isDoubleClick(1000);
    }
}
