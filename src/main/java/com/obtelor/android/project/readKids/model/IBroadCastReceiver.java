package com.obtelor.android.project.readKids.model;

import android.content.BroadcastReceiver;

/**
 * Base of the app's receivers; AC_SUFFER ends every action name they use.
 */
public abstract class IBroadCastReceiver extends BroadcastReceiver {
    public static final String AC_SUFFER = ".zhg.com.fojiao_xinzhongban";
}
