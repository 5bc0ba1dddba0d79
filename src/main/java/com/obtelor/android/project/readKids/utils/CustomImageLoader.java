/*
 * A singleton that shows chat pictures in an ImageView. display decodes a local file on the
 * calling thread. displayFromHttp first resolves a path or URL through LoadFileTask on the shared
 * thread pool and then calls display. The listener may be null; otherwise it gets onBegin,
 * progress updates, and then onSuccess with the local path or onFailure.
 */
package com.obtelor.android.project.readKids.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows chat pictures: a local file directly, a remote one after it is downloaded into the chat
 * folder, telling the listener the progress.
 */
public class CustomImageLoader {
    private static final CustomImageLoader instance = new CustomImageLoader();

    public static CustomImageLoader getInstance() {
        return instance;
    }

    public void display(String path, ImageView imageView, DisplayImageOptions options, LoadFileListener listener) {
        // The file is decoded at full size. A missing or undecodable file leaves the view
        // unchanged and reports onFailure.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (listener != null) {
            if (bitmap != null) listener.onSuccess(path);
            else listener.onFailure();
        }
    }

    public void displayFromHttp(final String url, final ImageView imageView, final DisplayImageOptions options, final LoadFileListener listener) {
        if (listener != null) listener.onBegin();
        // LoadFileTask returns an existing local path unchanged, so a local file also works here,
        // with no download.
        new LoadFileTask(url) {
            @Override
            protected void onProgressUpdate(Integer... progress) {
                if (listener != null) listener.onProgress(progress[0]);
            }

            @Override
            public void onPostExecute(String path) {
                if (path == null) {
                    if (listener != null) listener.onFailure();
                } else {
                    display(path, imageView, options, listener);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
