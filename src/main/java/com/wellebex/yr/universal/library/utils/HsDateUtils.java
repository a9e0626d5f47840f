/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone and locale,
 * creating a new formatter on every call. Second-based Unix times are scaled to milliseconds
 * before formatting. conversionTime turns a parsed date text into a relative label built from
 * string resources fetched through BaseApplication. getWeekMonthAndNowDateFormat fills a caller's
 * array with dates stepped back from today. Most parse failures fall back to the current time or
 * an empty string instead of throwing; conversionTime is the one that throws.
 */
package com.wellebex.yr.universal.library.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间操作类
 */
@SuppressLint("SimpleDateFormat")
public class HsDateUtils {
    public static final String start_date = "start_date";
    public static final String end_date = "end_date";
    /**
     * These pattern fields are not final, so reassigning one also changes what other callers get;
     * for example, getWeekMonthAndNowDateFormat reads farmat_date_3.
     */
    public static String farmat_date_1 = "yyyy-MM-dd HH:mm:ss";
    public static String farmat_date_2 = "yyyy/MM/dd HH:mm:ss";
    public static String farmat_date_3 = "yyyy-MM-dd";
    public static String farmat_month_1 = "yyyy-MM";
    public static String farmat_month_2 = "MM";
    public static String farmat_day = "dd";
    public static String farmat_time_1 = "HH:mm:ss";
    public static String farmat_time_2 = "HH:mm";

    /**
     * 根据不同格式返回字符串
     *
     * @param format    yyyy-MM-dd HH:mm:ss yyyy/MM/dd HH:mm:ss
     * @param unixTimes 支持String和long 秒
     * @return
     */
    public static String Unixtimeformat(String format, long unixTimes) {
        // Seconds to milliseconds: 90 becomes 90000. An input above Long.MAX_VALUE / 1000 wraps
        // around without an error.
        long times = unixTimes * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(times);
        return sdf.format(date);
    }

    /**
     * 根据不同格式返回字符串
     *
     * @param format    yyyy-MM-dd HH:mm:ss yyyy/MM/dd HH:mm:ss
     * @param unixTimes 支持String和long 秒
     * @return
     */
    public static String Unixtimeformat(String format, String unixTimes) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String times = "";
        try {
            // Null, blank or non-numeric text throws NumberFormatException, which is swallowed, so
            // the empty initial string is returned.
            long time = Long.parseLong(unixTimes) * 1000;
            Date date = new Date(time);
            times = sdf.format(date);
        } catch (Exception e) {
        }
        return times;
    }

    /**
     * <p>
     * 将时间字符串转化成相对时间描述
     * 格式：
     * 1.刚刚 2.XX分钟前/今天 15:23/昨天 15:23  3.MM-dd HH:mm（不是今年时前面加年份）
     * </p>
     *
     * @param unixTime
     * @return
     */
    public static String conversionTime(String unixTime) {
        Resources resources = BaseApplication.getInstance()
                .getResources();
        StringBuffer sb = new StringBuffer();
        Calendar thenCal = Calendar.getInstance();
        // Despite the parameter name, the argument is read as date text by the deprecated
        // Date.parse, which returns milliseconds. Text it cannot read throws
        // IllegalArgumentException out of this method.
        thenCal.setTimeInMillis(Date.parse(unixTime));
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        // 时间差（秒）
        long timeInterval = (nowCal.getTimeInMillis() - thenCal
                .getTimeInMillis()) / 1000;

        // Relative labels apply only within the same calendar year and month. On the same day, the
        // elapsed seconds pick the label: under 60, including negative values for future times,
        // gives the now text; 60 to 3599 gives whole minutes, so 150 s gives 2 followed by the
        // minutes text; anything later gives the today text plus HH:mm.
        if (nowCal.get(Calendar.YEAR) == thenCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.MONTH) == thenCal.get(Calendar.MONTH)) {
            if (nowCal.get(Calendar.DAY_OF_MONTH) == thenCal
                    .get(Calendar.DAY_OF_MONTH)) {
                // 同一天
                if (timeInterval < 3600 && timeInterval >= 60) {
                    // 时间间隔不少于60秒且不足一小时 则显示XX分钟前
                    sb.append(timeInterval / 60
                            + resources
                            .getString(R.string.msg_few_minutes_ago));
                } else if (timeInterval < 60) {
                    // 显示刚刚
                    sb.append(resources.getString(R.string.msg_now));
                } else {
                    sb.append(resources.getString(R.string.msg_today))
                            .append(" ")
                            .append(HsDateUtils.timeformat("HH:mm", thenCal.getTimeInMillis()));
                }
            } else if (nowCal.get(Calendar.DAY_OF_MONTH)
                    - thenCal.get(Calendar.DAY_OF_MONTH) == 1) {
                // Yesterday is detected only as a day-of-month difference of exactly 1 within the
                // same month. The last day of the previous month therefore falls through to the
                // MM-dd HH:mm form.
                sb.append(resources.getString(R.string.msg_yesterday))
                        .append(" ").append(HsDateUtils.timeformat("HH:mm", thenCal.getTimeInMillis()));
            }

        }
        // Reached by every case not labelled above, including earlier days of the month and other
        // months.
        if (sb.length() == 0) {
            sb.append(HsDateUtils.timeformat("MM-dd HH:mm", thenCal.getTimeInMillis()));
        }
        String timestr = sb.toString();
        // The year is prefixed only when it differs from the current year, giving the year, a
        // space and then MM-dd HH:mm.
        if (nowCal.get(Calendar.YEAR) != thenCal.get(Calendar.YEAR)) {
            timestr = thenCal.get(Calendar.YEAR) + " " + timestr;
        }
        return timestr;
    }


    /**
     * 获取当前日期及一周、一个月、三个月前的日期【以天为单位】
     *
     * @param str
     */
    public static void getWeekMonthAndNowDateFormat(String[] str) {
        // The offsets accumulate on one Calendar: -6, then -23, then -60 days, so the entries are
        // today and 6, 29 and 89 days back. The results are written into the caller's array. A
        // null array, or one shorter than 4, is left untouched.
        Calendar calendar = Calendar.getInstance();
        if (str != null && str.length >= 4) {
            // 当前时间
            str[0] = HsDateUtils.timeformat(farmat_date_3, calendar.getTime());
            //周
            calendar.add(Calendar.DAY_OF_MONTH, -6);
            str[1] = HsDateUtils.timeformat(farmat_date_3, calendar.getTime());
            //月
            calendar.add(Calendar.DAY_OF_MONTH, -23);
            str[2] = HsDateUtils.timeformat(farmat_date_3, calendar.getTime());
            //三个月
            calendar.add(Calendar.DAY_OF_MONTH, -60);
            str[3] = HsDateUtils.timeformat(farmat_date_3, calendar.getTime());
        }
    }

    /**
     * String转换date
     *
     * @param format
     * @param dateString
     * @return
     */
    public static Date string2date(String format, String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = formatter.parse(dateString);
        } catch (ParseException e) {
            // Unparseable text gives the current time instead of null, so callers cannot tell a
            // failure from a real result.
            d = new Date();
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获取今年
     *
     * @return
     */
    public static int thisyear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 获取本月
     *
     * @return
     */
    public static int thismonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * 根据不同格式返回字符串
     *
     * @param format
     * @param date
     * @return
     */
    public static String timeformat(String format, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = new Date(date);
        return sdf.format(d);
    }

    /**
     * 根据不同格式返回字符串
     *
     * @param format
     * @param date
     * @return
     */
    public static String timeformat(String format, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String timeStr = null;
        try {
            // Parses and then reformats with the same pattern, which normalizes the text. Parsing
            // is lenient by default, so month 13 rolls into the next year. Unparseable text yields
            // the current time in that pattern.
            timeStr = sdf.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            timeStr = sdf.format(new Date());
        }
        return timeStr;
    }

    /**
     * 根据不同格式返回字符串
     *
     * @param format 格式
     * @param date   Date对象
     * @return
     */
    public static String timeformat(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

}
