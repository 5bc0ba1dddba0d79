/*
 * Wraps android.util.Base64: encode uses the given charset and emits no line breaks, while decode
 * always reads the decoded bytes as UTF-8.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class BASE64 {
    public static String encode(String text, String charset) {
        return Base64.encodeToString(text.getBytes(Charset.forName(charset)), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
