package com.obtelor.android.project.readKids.utils;

import java.io.File;
import java.io.IOException;

/**
 * The two text helpers of the upload task; the app's zhg.com.fojiao_xinzhongban.util.StringUtil
 * holds them.
 */
public class StringUtil {
    public static String getTimeStamp() {
        return zhg.com.fojiao_xinzhongban.util.StringUtil.getTimeStamp();
    }

    public static byte[] getBytes(File file) throws IOException {
        return zhg.com.fojiao_xinzhongban.util.StringUtil.getBytes(file);
    }
}
