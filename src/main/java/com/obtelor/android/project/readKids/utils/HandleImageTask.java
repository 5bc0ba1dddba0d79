package com.obtelor.android.project.readKids.utils;

import com.android.lzdevstructrue.utilUi.SafeAsyncTask;

/**
 * Compresses a picture into thumbPath (turned upright, at most 960 px) as the app's
 * zhg.com.fojiao_xinzhongban.util.HandleImageTask does; run() also works on the calling thread.
 */
public abstract class HandleImageTask extends SafeAsyncTask<Object, Object, Object> {
    private String filePath;
    private String thumbPath;

    /** The app's compression, called in place. */
    private static class Compressor extends zhg.com.fojiao_xinzhongban.util.HandleImageTask {
        Object compress() {
            return doInBackground(new Object[0]);
        }
    }

    public HandleImageTask withFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public HandleImageTask withThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
        return this;
    }

    @Override
    public Object run(Object... params) {
        return ((Compressor) new Compressor().withFilePath(filePath).withThumbPath(thumbPath)).compress();
    }
}
