// Stand-in for the private library com.android.lzdevstructrue (in no registry): its Application base.
package com.android.lzdevstructrue.application;

import android.app.Application;
import android.content.Context;

public class LZApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
