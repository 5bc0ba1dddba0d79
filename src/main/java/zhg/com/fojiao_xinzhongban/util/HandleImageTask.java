/*
 * Makes a rotated, downsampled JPEG copy of one image in the background. Callers set the source
 * and target paths with the chained with-methods before the task runs. doInBackground reads the
 * EXIF rotation, decodes at a reduced sample size, rotates the pixels, and recompresses at falling
 * quality until the output is about 200 KB or less. It then writes the result to the thumbnail
 * path and returns null.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：处理图片缩略图
 */

public abstract class HandleImageTask extends AsyncTask<Object, Integer, Object> {

    /**
     * Target bounds for the sample-size calculation; the decoded image ends up near these sizes,
     * not exactly at them.
     */
    public static final int DEFAULT_IMG_WIDTH = 960;
    public static final int DEFAULT_IMG_HEIGHT = 960;

    @Override
    protected Object doInBackground(Object[] params) {
        // The do-while(false) block lets each break skip straight to the return when the path is
        // empty or the file is missing.
        do {
            if(TextUtils.isEmpty(filePath))break;

            File file = new File(filePath);

            if (!file.exists())
                break;

            boolean handle = true;
            int tryCount = 0;
            // Allows up to three attempts. Each OutOfMemoryError requests a garbage collection and
            // retries; after the third failure no thumbnail is written.
            while (handle && tryCount < 3) {
                try {
                    compressedBitmap(filePath, thumbPath, DEFAULT_IMG_WIDTH, DEFAULT_IMG_HEIGHT);
                    handle = false;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    tryCount++;
                }
            }
        }while (false);

        return null;
    }

    private String filePath;
    private String thumbPath;

    public HandleImageTask withFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public HandleImageTask withThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
        return this;
    }

    private void compressedBitmap(String filepath, String savaPath, int width, int height) {
        int degree = readPictureDegree(filepath);

        BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels. The flag
        // must be cleared before the real decode, or that decode would return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        options.inJustDecodeBounds = false;

        options.inSampleSize = calculateInSampleSize(options, DEFAULT_IMG_WIDTH, DEFAULT_IMG_HEIGHT);

        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        if (bitmap != null) {

            Matrix matrix = new Matrix();
            // Rotating by the EXIF degree stores the pixels upright, because the written JPEG
            // carries no orientation tag.
            matrix.postRotate(degree);

            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // With no rotation createBitmap can hand back the same bitmap, so the identity check
            // keeps the bitmap still in use from being recycled.
            if (!bitmap.isRecycled() && newBitmap != bitmap)
                bitmap.recycle();

            int maxLength = 200;
            int threshold = 10;
            int quality = 80;
            File file = new File(savaPath);
            // Creates any missing parent directories of the target path before the stream opens.
            file.getParentFile().mkdirs();
            FileOutputStream out = null;
            ByteArrayOutputStream baos = null;
            try {
                out = new FileOutputStream(file);
                baos = new ByteArrayOutputStream();
                // The empty buffer forces the first pass. Each pass recompresses at the current
                // quality, then lowers it by 10. For example, if 80 gives 350 KB and 70 gives 180
                // KB, the loop stops and writes the quality-70 bytes. The size is compared in
                // whole KB, so anything under 201 KB passes.
                while (baos.toByteArray().length / 1024 > maxLength || baos.toByteArray().length <= 0) {
                    baos.reset();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= threshold;
                }
                out.write(baos.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The rotated bitmap is recycled whether or not the write succeeded.
                if (newBitmap != null && !newBitmap.isRecycled())
                    newBitmap.recycle();
            }
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Only the three plain rotations map to degrees. Mirrored orientations, a missing tag or
        // an unreadable file all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;//原始图高
        final int width = options.outWidth;//原始图宽
        int inSampleSize = 1;//默认原始缩放比例为1
        // Scales by the longer side, rounded. A 4000×3000 image against 960 gives round(4.17) = 4,
        // and a 1000×3000 image gives round(3.125) = 3. An image within both bounds keeps 1.
        if (height > reqHeight || width > reqWidth) {//表示原始图大，需要缩小
            // 计算出实际宽高和目标宽高的比例
            if (width > height) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            } else {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
        }
        return inSampleSize;
    }
}
