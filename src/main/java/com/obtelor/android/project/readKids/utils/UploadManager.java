/*
 * Keeps one process-wide registry in two concurrent maps: upload tasks keyed by remote file name,
 * and progress listeners keyed by message id. Tasks enter through add and leave through remove,
 * cancel or cancelAll. Progress reported through notifyProgress reaches only the listener
 * registered under that message id.
 */
package com.obtelor.android.project.readKids.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the running chat uploads, by remote file name, and of the rows that show their
 * progress, by message id.
 */
public class UploadManager {
    public interface ProgressListener {
        void onProgress(int progress);
    }

    private static final UploadManager instance = new UploadManager();
    private final Map<String, UploadAsyncTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        return instance;
    }

    public void add(String remoteFileName, UploadAsyncTask task) {
        tasks.put(remoteFileName, task);
    }

    public void remove(UploadAsyncTask task) {
        // Removes by value, so the task leaves whatever name it was added under; values().remove
        // drops only the first matching entry.
        tasks.values().remove(task);
    }

    public void cancel(String remoteFileName) {
        // A null name is skipped because ConcurrentHashMap rejects null keys. Removing before
        // cancelling means a second cancel for the same name finds nothing.
        UploadAsyncTask task = remoteFileName == null ? null : tasks.remove(remoteFileName);
        if (task != null) {
            task.cancel(true);
        }
    }

    public void cancelAll() {
        for (UploadAsyncTask task : tasks.values()) {
            task.cancel(true);
        }
        tasks.clear();
    }

    public void setProgressListener(String messageId, ProgressListener listener) {
        listeners.put(messageId, listener);
    }

    public void notifyProgress(String messageId, int progress) {
        // Progress for a message with no registered row is dropped.
        ProgressListener listener = listeners.get(messageId);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void removeProgress(String messageId) {
        listeners.remove(messageId);
    }
}
