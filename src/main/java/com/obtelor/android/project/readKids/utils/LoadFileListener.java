package com.obtelor.android.project.readKids.utils;

/**
 * Callbacks of a file load by CustomImageLoader; only the result must be handled.
 */
public abstract class LoadFileListener {
    public void onBegin() {
    }

    public void onProgress(int progress) {
    }

    public abstract void onSuccess(String filePath);

    public void onFailure() {
    }
}
