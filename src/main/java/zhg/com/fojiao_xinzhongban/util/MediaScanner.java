package zhg.com.fojiao_xinzhongban.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index a path, so that MediaStore knows new pictures.
 */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}
