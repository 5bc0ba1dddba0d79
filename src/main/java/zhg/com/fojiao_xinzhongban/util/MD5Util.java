package zhg.com.fojiao_xinzhongban.util;

import java.security.MessageDigest;

public class MD5Util {
    /** Lower-case hex MD5 of the text encoded in charset. */
    public static String MD5Encode(String text, String charset) {
        try {
            return MD5Encode(text.getBytes(charset));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the bytes, such as a file's content. */
    public static String MD5Encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
