/*
 * Formats time values for display. getFormatTime turns a millisecond duration into HH:mm:ss.
 * getShowTime parses yyyy-MM-dd HH:mm:ss and returns a plural resource string for seconds,
 * minutes, hours, days, months or years ago. It returns a Y年M月D日 date for later times and an empty
 * string when anything fails.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zhg.com.fojiao_xinzhongban.R;

/**
 * In these constants a month is 28 days and a year is twelve such months, 336 days.
 */
public class TimeUtil {
    /**
     * one second
     */
    private static final int SECONDS = 1;
    /**
     * one second * 60
     */
    private static final int MINUTES = 60;
    /** one second * 60 * 60 */
    private static final int HOURS = 3600;
    /** one second * 60 * 60 * 24 */
    private static final int DAYS = 86400;
    /** one second * 60 * 60 * 24 * 28 */
    private static final int MONTHS = 2419200;
    /** one second * 60 * 60 * 24 * 28 * 12 */
    private static final int YEARS = 29030400;

    /**
     * For example, 3,725,000 ms is 3725 s, which gives hour 1, minute 2 and second 5, so the
     * result is 01:02:05.
     */
    public static String getFormatTime(long time) {

        long second = (time / 1000) % 60;

        long minute = (time / 1000 % 3600) / 60;

        long hour = (time / 1000) / 3600;

        // Pads with two zeros and keeps the last two characters: 5 becomes 005 and then 05, and 42
        // becomes 0042 and then 42.
        String strSecond = ("00" + second).substring(("00" + second).length() - 2);

        String strMinute = ("00" + minute).substring(("00" + minute).length() - 2);

        String strHour = ("00" + hour).substring(("00" + hour).length() - 2);

        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * 时间格式转换
     *
     * @param context 解析string.xml需要的
     * @param time    待转换的时间
     * @return 转换后的字符串
     */
    public static String getShowTime(Context context, String time) {
        String s;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Resources res = context.getResources();
            Date date = dateFormat.parse(time);
            // The age in whole seconds. For example, 7,200 falls between HOURS and DAYS and gives
            // the hours string with count 2.
            int sub = (int) (Calendar.getInstance().getTimeInMillis() / 1000) - (int) (date.getTime() / 1000);
            if (sub < 0) { // 晚于当前时间
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Calendar months are zero-based, hence the +1.
                s = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
            } else if (sub < MINUTES) { // 秒之前
                s = res.getQuantityString(R.plurals.fuzzydatetime__seconds_ago, sub, sub);
            } else if (sub < HOURS) { // 分之前
                s = res.getQuantityString(R.plurals.fuzzydatetime__minutes_ago, sub / MINUTES, sub / MINUTES);
            } else if (sub < DAYS) { // 小时之前
                s = res.getQuantityString(R.plurals.fuzzydatetime__hours_ago, sub / HOURS, sub / HOURS);
            } else if (sub < MONTHS) { // 天之前
                s = res.getQuantityString(R.plurals.fuzzydatetime__days_ago, sub / DAYS, sub / DAYS);
            } else if (sub < YEARS) { // 月之前
                s = res.getQuantityString(R.plurals.fuzzydatetime__months_ago, sub / MONTHS, sub / MONTHS);
            } else {
                // 年之前
                s = res.getQuantityString(R.plurals.fuzzydatetime__years_ago, sub / YEARS, sub / YEARS);
            }
        } catch (Exception e) {
            // A parse failure, an unparseable string or a null argument lands here and yields an
            // empty string.
            LogUtil.error("转换时间异常" + e.toString());
            s = "";
        }
        return s;
    }
}
