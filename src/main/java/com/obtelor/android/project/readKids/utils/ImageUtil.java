/*
 * Static picture helpers: dp to px conversion, two calls passed on to the app's HandleImageTask, a
 * sampled thumbnail decoder, a rounded-corner copy and a PNG save beside a path.
 */
package com.obtelor.android.project.readKids.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import zhg.com.fojiao_xinzhongban.util.HandleImageTask;

/**
 * Picture helpers of the chat and notice screens.
 */
public class ImageUtil {
    /** dp to px with the system density. */
    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds instead of truncating; 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5. The system density is used, not an activity's.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int readPictureDegree(String path) {
        return HandleImageTask.readPictureDegree(path);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return HandleImageTask.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    /** The picture scaled down to about width x height, or null when it can't be read. */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        // The second pass decodes the sampled pixels and gives null when the file is missing or
        // can't be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // extractThumbnail scales the bitmap and crops its center to exactly width x height.
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the corners cut off by the rounded rectangle stay
        // transparent.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints each source pixel at the same coordinates. CLAMP would matter only
        // outside the bitmap, which the rectangle never reaches.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    /** Saves the bitmap as a PNG beside path (never over it) and returns the saved file's path. */
    public static String bitmapSaveLocal(Bitmap bitmap, String path) {
        // For example, path "/a/b.jpg" is saved as "/a/b.jpg.thumb.png".
        File file = new File(path + ".thumb.png");
        try {
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            // Any exception, including from compress, gives null instead of a path.
            return null;
        }
    }
}
