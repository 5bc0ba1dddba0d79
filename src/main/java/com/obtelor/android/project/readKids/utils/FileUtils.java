package com.obtelor.android.project.readKids.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File checks of the chat and media screens.
 */
public class FileUtils {
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A video by its name's extension. */
    public static boolean isVideo(String path) {
        return path != null && path.toLowerCase(Locale.US).matches(".*\\.(mp4|3gp|mkv|avi|mov|webm)$");
    }

    /** A picture by its name's extension. */
    public static boolean isImage(String path) {
        return path != null && path.toLowerCase(Locale.US).matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)$");
    }

    public static String getPngScheme() {
        return ".png";
    }

    /** The app's folder for its own files, ending with a separator. */
    public static String getRootFilePath() {
        return AppFileDirManager.getInstance().getAppRootFileDir().getPath() + File.separator;
    }

    /** A file name from a hash and the server's file type (1 picture, 2 video, 3 voice). */
    public static String createFileNameByHashcode(String hashcode, int type) {
        return hashcode + "_" + type + "_" + System.currentTimeMillis();
    }

    /** A new file path in the chat folder for the camera (1 .jpg), the recorder (2 .mp4) or a voice (4 .amr). */
    public static String getOutputMediaFileUri(Context context, int type) {
        String extension = type == 2 ? ".mp4" : type == 4 ? ".amr" : ".jpg";
        return new File(AppFileDirManager.getInstance().getChatFileRootDir(), System.currentTimeMillis() + extension).getPath();
    }

    /** Renames the file within its folder and returns it under the new name. */
    public static File rename(File file, String name) {
        File renamed = new File(file.getParentFile(), name);
        return file.renameTo(renamed) ? renamed : file;
    }

    public static boolean copyFile(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
