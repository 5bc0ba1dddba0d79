package com.obtelor.android.project.readKids.utils;

import android.os.AsyncTask;

import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;

import java.io.File;

/**
 * Gives the local file of a path or URL: an existing file as it is, otherwise the URL downloaded
 * into the chat folder; null when that fails.
 */
public abstract class LoadFileTask extends AsyncTask<Void, Integer, String> {
    private final String path;

    public LoadFileTask(String path) {
        this.path = path;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (FileUtils.isFileExists(path)) {
            return path;
        }
        if (path == null) {
            return null;
        }
        final File target = new File(AppFileDirManager.getInstance().getChatFileRootDir(), path.substring(path.lastIndexOf('/') + 1));
        final String[] result = new String[1];
        HttpUtils.getInstance().exeDownloadFile(path, target, null, new HttpProgressCallBack() {
            @Override
            public void onLoading(int progress) {
                publishProgress(progress);
            }

            @Override
            public void onComplete(Exception e, String body) {
                result[0] = e == null ? target.getPath() : null;
            }
        });
        return result[0];
    }
}
