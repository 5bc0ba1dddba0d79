package com.obtelor.android.project.readKids.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A base activity with two hooks for subclasses. handlerMessage receives each Message sent to
 * myHandler, on the main thread. threadTaskHandler is run by addThread, with its arguments, on a
 * new thread.
 */
public class AC_Base extends BaitaiBaseActivity {
    protected Handler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myHandler exists only once onCreate has run; sending to it earlier throws a
        // NullPointerException.
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handlerMessage(msg);
            }
        };
    }

    protected void handlerMessage(Message msg) {
    }

    /** Runs threadTaskHandler(tasks) on a worker thread. */
    protected void addThread(final Object... tasks) {
        // Each call starts a new, unpooled thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                threadTaskHandler(tasks);
            }
        }).start();
    }

    protected void threadTaskHandler(Object... tasks) {
    }
}
