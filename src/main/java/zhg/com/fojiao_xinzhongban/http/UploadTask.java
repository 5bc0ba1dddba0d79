/*
 * Posts one file and a set of text fields as a multipart form and hands the response body,
 * unparsed, to a listener. syncUploadFile does the work on whichever thread calls it.
 * syncUploadFile2 runs that same call on a new thread and relays each answer to the main thread
 * through a Handler.
 */
package zhg.com.fojiao_xinzhongban.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Multipart upload of one file with form fields; the raw reply body goes to the listener.
 */
public class UploadTask {
    private static final UploadTask instance = new UploadTask();

    public static UploadTask getInstance() {
        return instance;
    }

    /** Uploads on the calling thread and answers there. */
    public void syncUploadFile(String url, File file, String fileKey, Map<String, Object> params, UploadTaskListener listener) {
        try {
            // The builder charset governs part headers such as the file name; each text part also
            // declares UTF-8 for its value.
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
            // The file's own name is sent as the part's file name, under the form key the caller
            // supplies.
            builder.addBinaryBody(fileKey, file, ContentType.DEFAULT_BINARY, file.getName());
            // A null params map throws inside the try and is reported through onException; a null
            // value is sent as the text "null".
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addTextBody(param.getKey(), String.valueOf(param.getValue()), ContentType.create("text/plain", "UTF-8"));
            }
            HttpPost post = new HttpPost(url);
            post.setEntity(builder.build());
            // Blocks the calling thread until the reply arrives; every call builds a new client.
            HttpResponse response = new DefaultHttpClient().execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // Only status 200 counts as success. Any other status, including other 2xx codes, goes
            // to onException with the server's body as the error text.
            if (response.getStatusLine().getStatusCode() == 200) {
                listener.onSucess(body);
            } else {
                listener.onException(body);
            }
        } catch (Exception e) {
            // An exception with no message is reported as the text "null".
            listener.onException(String.valueOf(e.getMessage()));
        }
    }

    /** Uploads on a worker thread and answers on the main thread. */
    public void syncUploadFile2(final String url, final File file, final String fileKey, final Map<String, Object> params, final UploadTaskListener listener) {
        // The Handler is bound to the main looper, so the caller's listener runs on the main
        // thread whichever thread calls this.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The wrapper listener only reposts each answer; the upload itself runs on this
                // worker thread.
                syncUploadFile(url, file, fileKey, params, new UploadTaskListener() {
                    @Override
                    public void onSucess(final String body) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSucess(body);
                            }
                        });
                    }

                    @Override
                    public void onException(final String error) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onException(error);
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
