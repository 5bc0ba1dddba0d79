/*
 * Gathers stateless static helpers for time, text, files and units. No method keeps data between
 * calls. hanZiToPinyin is the only one that calls another, using isNullOrWhiteSpace to send blank
 * names to "#". Failures are handled per method: getBytes throws IOException, while getVersion and
 * getAssetsContent return "" instead.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtil {
    /** Request timestamp: milliseconds since the epoch. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The time of a record, yyyy-MM-dd HH:mm:ss. */
    public static String getFormatTimeStamp() {
        // A new SimpleDateFormat is made per call, so no formatter is shared between threads. The
        // time is in the device's default zone, and Locale.US keeps the digits ASCII.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * The upper-case pinyin of a name (other characters kept, upper-cased), for sorting and the
     * letter index; "#" for an empty name.
     */
    public static String hanZiToPinyin(String name) {
        if (isNullOrWhiteSpace(name)) {
            return "#";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        // Outer spaces are trimmed first. Each Han character adds only its first reading, so a
        // character with several readings is never disambiguated. Any other character adds itself
        // upper-cased, e.g. "ab1" gives "AB1".
        for (char c : name.trim().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c).toUpperCase(java.util.Locale.US) : readings[0]);
        }
        return pinyin.toString();
    }

    public static boolean isNullOrWhiteSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A new picture path on external storage; its folder is made if missing. */
    public static String getFilePathPic() {
        File dir = new File(Environment.getExternalStorageDirectory(), "pics");
        // mkdirs returns false both when the folder already exists and when it cannot be made; the
        // path is returned either way. A random UUID name gives each call a new file name.
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg").getPath();
    }

    public static byte[] getBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The array is sized once from file.length(). If the file turns out shorter, the loop
            // stops on -1 and the tail of the array stays zero. A length of 2^31 bytes or more
            // overflows the int cast.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return bytes;
        } finally {
            // The finally block closes the stream even when read throws.
            in.close();
        }
    }

    /** The app's version name. */
    public static String getVersion(Context context) {
        try {
            // Any failure, such as the package not being found, yields "" rather than an
            // exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** An asset file as UTF-8 text, or "" when it cannot be read. */
    public static String getAssetsContent(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB chunks until read reports no more bytes. out.toString then decodes the
            // whole buffer as UTF-8 at once, so a multi-byte character split across two chunks
            // still comes out intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp sizes follow the text-size setting,
        // unlike dip2px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
