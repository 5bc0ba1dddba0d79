/*
 * A started service that copies the bytes at a URL into update.apk in the app's external cache
 * folder on a worker thread, then opens that file with the package-archive viewer. Callers build
 * the start intent with createIntent, which stores the URL under the extra that onStartCommand
 * reads back. Each start request runs on its own thread and stops the service only for its own
 * startId.
 */
package com.obtelor.android.project.readKids.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.android.lzdevstructrue.utillog.LZL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the update APK from the given URL and starts the installer.
 */
public class APKDownloadService extends Service {
    private static final String EXTRA_URL = "url";

    public static Intent createIntent(Context context, String url) {
        return new Intent(context, APKDownloadService.class).putExtra(EXTRA_URL, url);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // The download blocks on the network, so it runs off the main thread that calls
        // onStartCommand.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(intent.getStringExtra(EXTRA_URL));
                // stopSelf(startId) keeps the service alive if a later start request has arrived,
                // so a second download is not cut short.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File apk = new File(getExternalCacheDir(), "update.apk");
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // A service is not an activity context, so starting the installer needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // Any failure, such as a bad URL or a missing cache folder, is only logged, and no
            // installer is shown.
            LZL.e(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
