// Stand-in for the private library com.android.lzdevstructrue (in no registry): its HTTP helper,
// sending plain form posts over java.net.
package com.android.lzdevstructrue.utilhttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();

    public static HttpUtils getInstance() {
        return instance;
    }

    /** Blocking form POST; returns the body, or null when the request fails. */
    public String syncPost(String url, Map<String, String> params, boolean encode) {
        try {
            return post(url, params);
        } catch (Exception e) {
            return null;
        }
    }

    public void asyncPost(String url, Map<String, String> params, HttpResponseCallBack callBack) {
        asyncPost(url, params, callBack, false);
    }

    /** Form POST on a worker thread; the body or the failure goes to the callback there. */
    public void asyncPost(final String url, final Map<String, String> params, final HttpResponseCallBack callBack, boolean encode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, params);
                } catch (Exception e) {
                    callBack.onComplete(e, null);
                    return;
                }
                callBack.onComplete(null, body);
            }
        }).start();
    }

    /**
     * Downloads url into target on the calling thread, telling the progress; stops when the control
     * is cancelled. The callback's exception is null on success.
     */
    public void exeDownloadFile(String url, java.io.File target, HttpControl control, HttpProgressCallBack callBack) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            long length = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            OutputStream out = new java.io.FileOutputStream(target);
            byte[] b = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(b)) > 0; ) {
                if (control != null && control.isCancel()) {
                    throw new java.io.IOException("cancelled");
                }
                out.write(b, 0, n);
                done += n;
                if (length > 0) {
                    callBack.onLoading((int) (done * 100 / length));
                }
            }
            out.close();
            in.close();
        } catch (Exception e) {
            callBack.onComplete(e, null);
            return;
        }
        callBack.onComplete(null, target.getPath());
    }

    /**
     * Blocking multipart upload of the file as part field with the form params; the progress jumps
     * to 100 when the file is sent. A cancelled control stops it before it starts.
     */
    public void syncUploadFile(String url, java.io.File file, String field, Map<String, Object> params, HttpControl control, final HttpProgressCallBack callBack) {
        if (control != null && control.isCancel()) {
            callBack.onComplete(new java.io.IOException("cancelled"), null);
            return;
        }
        syncUploadThumbnailFile(url, file, field, params, new HttpResponseCallBack() {
            @Override
            public void onComplete(Exception e, String body) {
                if (e == null) {
                    callBack.onLoading(100);
                }
                callBack.onComplete(e, body);
            }
        });
    }

    /** Blocking multipart upload, through the app's one multipart sender (UploadTask). */
    public void syncUploadThumbnailFile(String url, java.io.File file, String field, Map<String, Object> params, final HttpResponseCallBack callBack) {
        zhg.com.fojiao_xinzhongban.http.UploadTask.getInstance().syncUploadFile(url, file, field, params, new zhg.com.fojiao_xinzhongban.http.UploadTaskListener() {
            @Override
            public void onSucess(String body) {
                callBack.onComplete(null, body);
            }

            @Override
            public void onException(String error) {
                callBack.onComplete(new java.io.IOException(error), null);
            }
        });
    }

    private String post(String url, Map<String, String> params) throws java.io.IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        return read(conn.getInputStream());
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
