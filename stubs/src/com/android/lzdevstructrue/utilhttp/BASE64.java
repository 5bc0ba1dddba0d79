// Stand-in for the private library com.android.lzdevstructrue (in no registry): its Base64 codec.
package com.android.lzdevstructrue.utilhttp;

public class BASE64 {
    /** Base64 to UTF-8 text. */
    public static String decode(String text) {
        return zhg.com.fojiao_xinzhongban.util.BASE64.decode(text);
    }
}
