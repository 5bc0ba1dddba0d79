/*
 * Parses and formats dates in the default time zone using shared static SimpleDateFormat
 * instances, and builds Chinese relative-time labels. The string overloads of the friendly-time
 * methods try the slash pattern first, then the dash pattern, and pass the parsed Date to the Date
 * overloads. The Date overloads compare the yyyy-MM-dd text of now and of the date. The same day
 * yields minutes or hours ago. Other days are counted through localDay and mapped to yesterday,
 * the day before, N days ago or a plain date.
 */
package zhg.com.fojiao_xinzhongban.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Full date-time pattern shared by toDate, toDateTimeString and getNow, so parsing and
     * formatting agree.
     */
    private static SimpleDateFormat mFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Month-day and hour-minute with two spaces between them, applied by getNossDate to the
     * current time.
     */
    private static SimpleDateFormat mNossDateFormat = new SimpleDateFormat("MM-dd  HH:mm");
    private static SimpleDateFormat mFullDateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat mDateChnFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat mSimpleDataFormat = new SimpleDateFormat("MM-dd");
    /**
     * Each thread lazily gets its own formatter through initialValue rather than sharing one
     * instance.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    /**
     * The yyyy-MM-dd formatter used for dates outside the relative range and for other-year dates
     * in formatDate.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    /**
     * Clock time down to milliseconds, read by getFullTime.
     */
    private static SimpleDateFormat mFullTimeFormat = new SimpleDateFormat("HH:mm:ss:SSS");

    /**
     * Returns null rather than throwing when the text does not match yyyy-MM-dd HH:mm:ss.
     */
    public static Date toDate(String dateString) {
        try {
            return mFullDateFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }


    public static String getNossDate() {

        return mNossDateFormat.format(getNowDate());
    }

    public static Date toDate2(String dateString) {
        try {
            return mFullDateFormat2.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toDateString(Date date) {
        return mDateFormat.format(date);
    }

    public static String toDateTimeString(Date date) {
        return mFullDateFormat.format(date);
    }

    public static String toChnDateString(Date date) {
        return mDateChnFormat.format(date);
    }

    public static String getNow() {
        Calendar cal = Calendar.getInstance();
        return toDateTimeString(cal.getTime());
    }

    public static String getFullTime() {
        Calendar cal = Calendar.getInstance();
        return mFullTimeFormat.format(cal.getTime());
    }

    public static Date getNowDate() {
        Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    public static String getFriendlyTime(long timeStamp) {
        // Wraps the epoch milliseconds in a Date subclass so that the Date overload does the work.
        Date time = new java.sql.Date(timeStamp);
        return getFriendlyTime(time);
    }

    /**
     * Null input gives null. Text matching neither yyyy/MM/dd HH:mm:ss nor yyyy-MM-dd HH:mm:ss
     * gives Unknown.
     */
    public static String getFriendlyTime(String date) {
        String friendlyTime;
        if (date != null) {
            Date time = toDate2(date);
            if (time == null) {
                time = toDate(date);
                if (time == null) {
                    return "Unknown";
                }
            }
            friendlyTime = getFriendlyTime(time);
        } else {
            friendlyTime = null;
        }
        return friendlyTime;
    }

    public static String getFriendlyTime(Date date) {
        String s;
        if (date != null) {
            s = "";
            Calendar cal = Calendar.getInstance();

            String curDate = toDateString(cal.getTime());
            String paramDate = toDateString(date);
            if (curDate.equals(paramDate)) {
                // Counts whole hours elapsed, truncated. Under one hour it shows minutes instead,
                // floored at 1, so 30 seconds ago reads 1分钟前 and 90 minutes ago reads 1小时前.
                int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
                if (hour == 0)
                    s = Math.max((cal.getTimeInMillis() - date.getTime()) / 60000, 1) + "分钟前";
                else
                    s = hour + "小时前";
            } else {
                // Local day numbers, shifted by the zone's offset, so they count the same days as
                // the local dates compared above.
                long lt = localDay(date.getTime());
                long ct = localDay(cal.getTimeInMillis());
                // Maps the day distance: 1 is 昨天, 2 is 前天, 3 to 10 is N天前, and above 10 is
                // yyyy-MM-dd. A negative distance, meaning a later day, leaves the empty string.
                int days = (int) (ct - lt);
                // Equal day numbers despite different date strings fall back to the same hour and
                // minute labels as the same-day branch.
                if (days == 0) {
                    int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
                    if (hour == 0) {
                        s = Math.max(
                                (cal.getTimeInMillis() - date.getTime()) / 60000,
                                1) + "分钟前";
                    } else {
                        s = hour + "小时前";
                    }
                } else if (days == 1) {
                    s = "昨天";
                } else if (days == 2) {
                    s = "前天";
                } else if (days > 2 && days <= 10) {
                    s = days + "天前";
                } else if (days > 10) {
                    s = dateFormater2.get().format(date);
                }
            }
        } else {
            s = null;
        }
        return s;
    }

    public static String getFriendlyTime2(String date) {
        String friendlyTime2;
        if (date != null) {
            Date time = toDate2(date);
            if (time == null) {
                time = toDate(date);
                if (time == null) {
                    return "Unknown";
                }
            }
            friendlyTime2 = getFriendlyTime2(time);
        } else {
            friendlyTime2 = null;
        }
        return friendlyTime2;
    }

    /**
     * Matches getFriendlyTime(Date) up to two days. Exactly three days reads 3天前, and anything
     * older goes to formatDate.
     */
    private static String getFriendlyTime2(Date date) {
        String s;
        if (date != null) {
            s = "";
            Calendar cal = Calendar.getInstance();

            String curDate = toDateString(cal.getTime());
            String paramDate = toDateString(date);
            if (curDate.equals(paramDate)) {
                int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
                if (hour == 0)
                    s = Math.max((cal.getTimeInMillis() - date.getTime()) / 60000, 1) + "分钟前";
                else
                    s = hour + "小时前";
            } else {
                long lt = localDay(date.getTime());
                long ct = localDay(cal.getTimeInMillis());
                int days = (int) (ct - lt);
                if (days == 0) {
                    int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
                    if (hour == 0) {
                        s = Math.max((cal.getTimeInMillis() - date.getTime()) / 60000, 1) + "分钟前";
                    } else {
                        s = hour + "小时前";
                    }
                } else if (days == 1) {
                    s = "昨天";
                } else if (days == 2) {
                    s = "前天";
                } else if (days == 3) {
                    s = days + "天前";
                } else if (days > 3) {
                    s = formatDate(date);
                }
            }
        } else {
            s = null;
        }
        return s;
    }

    /** The number of the local day that holds the instant, counted as the default zone sees it. */
    private static long localDay(long millis) {
        // Adds the zone offset in effect at that instant before dividing by the milliseconds in a
        // day. With an offset of 28,800,000 ms, an instant at 20:00 UTC lands at 04:00 of the next
        // local day and is numbered with that day.
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000;
    }

    /**
     * Gives MM-dd when the date falls in the current calendar year, and yyyy-MM-dd otherwise.
     */
    private static String formatDate(Date date) {
        String formatDate;
        Calendar current = Calendar.getInstance();
        current.setTime(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            formatDate = mSimpleDataFormat.format(date);
        } else {
            formatDate = dateFormater2.get().format(date);
        }
        return formatDate;
    }
}
