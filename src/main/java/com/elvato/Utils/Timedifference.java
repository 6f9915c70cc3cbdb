/*
 * Static helpers that convert between epoch milliseconds and formatted date strings, compare dates
 * with now, build a short relative timestamp, and compute an age. Each call builds its own
 * SimpleDateFormat, which uses the default time zone.
 */
package com.elvato.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Timedifference {
    /**
     * Returns true only if the parsed time, moved back by limit days, is still after now, meaning
     * more than limit days remain. A time 10 days ahead with limit 3 gives 7 days ahead, so the
     * result is true. The 24L keeps the multiplication in long.
     */
    public static boolean Timeboolem(String str, int limit) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = new Date();
        Date date = format.parse(str);

        long a = date.getTime() - limit * 24L * 3600 * 1000;
        long b = now.getTime();
        return a > b;
    }

    /**
     * Returns the same format moved back limit days, so day 10 at 08:00 with limit 3 gives day 7
     * at 08:00. Returns "" if parsing fails.
     */
    public static String GETTimeDifference(String str, int limit) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String data = "";

        try {
            Date date = format.parse(str);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime() - limit * 24L * 3600 * 1000);
            data = format.format(calendar.getTime());

        } catch (Exception e) {
        }
        return data;

    }

    /**
     * A null input returns "" before formatting.
     */
    public static String GETTime(Long str) {
        String data = "";
        if (null == str) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(str);
            data = format.format(calendar.getTime());
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * The fields are joined by dashes so that noteTime can split them into year, month, day, hour
     * and minute.
     */
    public static String noteGetTime(Long str) {
        String data = "";
        if (null == str) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(str);
            data = format.format(calendar.getTime());
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Converts yyyy-MM-dd to the year/month/day character form. Returns "" and prints the stack
     * trace on a parse failure.
     */
    public static String GETYES(String str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        String data = "";
        try {
            Date d = format.parse(str);
            SimpleDateFormat format2 = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            return format2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return data;

        }

    }

    public static String GETTime1(Long str) {
        String data = "";
        if (null == str) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(str);
            data = format.format(calendar.getTime());
        } catch (Exception e) {

        }
        // Index 10 is the space after yyyy-MM-dd, so the result is the time with a leading space,
        // such as " 08:30".
        return data.substring(10, data.length());
    }

    public static String GETDTA_Time(Long str) {
        String data = "";
        if (null == str) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(str);
            data = format.format(calendar.getTime());
        } catch (Exception e) {

        }

        return data;
    }

    /**
     * Returns whole hours since str, truncated, so 90 minutes gives 1. A null str fails on
     * unboxing, is caught, and returns 0.
     */
    public static long GETTimeDATA(Long str) {
        long data = 0;
        Date d = new Date();
        try {
            data = (d.getTime() - str) / (1000 * 60 * 60);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Needs seconds in the input and throws ParseException otherwise.
     */
    public static long GETDATA(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        Date d = format.parse(time);
        return d.getTime();
    }

    public static String noteTime(long beginTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-hh-mm");
        Date date = new Date();
        String beforTime = noteGetTime(beginTime);
        String after = format.format(date);
        // Only the year, month and day of now are compared, so its 12-hour hh field has no effect.
        String[] before = beforTime.split("-");
        String[] afters = after.split("-");
        String result = "";
        if (before[0].equals(afters[0])) {//判断是否是同一年
            if (before[1].equals(afters[1])) {//判断是否是同一月
                if (before[2].equals(afters[2])) {//判断是否是同一日
                    result = before[3] + ":" + before[4];
                } else {
                    // A gap of more than one day in the same month shows month-day and time. A gap
                    // of one day shows the yesterday label with the time.
                    int beforDay = Integer.parseInt(before[2]);
                    int afterDay = Integer.parseInt(afters[2]);
                    if (afterDay - beforDay > 1) {
                        result = before[1] + "-" + before[2] + " " + before[3] + ":" + before[4];
                    } else {
                        result = "昨天" + before[3] + ":" + before[4];
                    }
                }
            } else {
                result = before[1] + "-" + before[2] + " " + before[3] + ":" + before[4];
            }
        } else {
            // For another year, the result keeps the last two digits of the year plus month and
            // day, with no time.
            result = before[0].substring(2, 4) + "-" + before[1] + "-" + before[2];
        }
        return result;
    }

    /**
     * Throws a ParseException for input not in the year/month/day character form. Throws
     * IllegalArgumentException for a birth date after now.
     */
    public static int getAge(String birthDayStr) throws Exception {
        //把传入的字符串转成时间类型，方便比较
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date birthDay = sdf.parse(birthDayStr);
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR); //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        // The age goes down by one when this year's birthday hasn't come yet. With now in month 2
        // day 5 and a birthday in month 2 day 10, the day check applies. A later birth month
        // always applies.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }
}
