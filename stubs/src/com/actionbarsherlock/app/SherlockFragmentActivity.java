// Stand-in for the app's own variant of ActionBarSherlock's activity (the served 4.4.0 has no
// myHandler or InternalHandler): a FragmentActivity with a main-thread handler field.
package com.actionbarsherlock.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class SherlockFragmentActivity extends FragmentActivity {
    protected InternalHandler myHandler;

    /** A main-thread handler that holds its activity weakly. */
    public static class InternalHandler extends Handler {
        private final WeakReference<Activity> activity;

        public InternalHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }
    }
}
