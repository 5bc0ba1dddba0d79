/*
 * On creation it stores itself as the static instance, creates a main-looper handler, sets up the
 * image loader with default settings and starts BeemService. Other code reaches it through
 * getContext, which returns null until onCreate has run. Activities registered with addActivity
 * are all finished together by stopActivitys.
 */
package com.obtelor.android.project.readKids;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.lzdevstructrue.application.LZApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: keeps the open activities, the connection flag, one background executor and
 * a main-looper handler, and starts the XMPP service.
 */
public class BeemApplication extends LZApplication {
    private static BeemApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * A single thread, so tasks passed to execBackgroundTask run one at a time, in the order they
     * were submitted.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private boolean connected;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so anything posted to it runs on the UI thread, whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        startService(new Intent(this, BeemService.class));
    }

    public static BeemApplication getContext() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void stopActivitys() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped. The list is then cleared so it
            // holds no finished activity.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Only stored here; no getter reads it in this class.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void execBackgroundTask(Runnable task) {
        backgroundExecutor.execute(task);
    }

    public Handler getHandler() {
        return handler;
    }
}
