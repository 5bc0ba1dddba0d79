// Stand-in for the private library com.android.lzdevstructrue (in no registry): its MD5 helper,
// the same as the app's own zhg.com.fojiao_xinzhongban.util.MD5Util.
package com.android.lzdevstructrue.utilhttp;

public class MD5Util {
    public static String MD5Encode(String text, String charset) {
        return zhg.com.fojiao_xinzhongban.util.MD5Util.MD5Encode(text, charset);
    }
}
