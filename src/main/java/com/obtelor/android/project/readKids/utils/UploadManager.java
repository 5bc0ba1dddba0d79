package com.obtelor.android.project.readKids.utils;

import android.os.AsyncTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the running chat uploads.
 */
public class UploadManager {
    private static final UploadManager instance = new UploadManager();
    private final Map<String, AsyncTask<?, ?, ?>> tasks = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        return instance;
    }

    public void cancelAll() {
        for (AsyncTask<?, ?, ?> task : tasks.values()) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
