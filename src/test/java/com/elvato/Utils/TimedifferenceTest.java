/*
 * Checks Timedifference's list buckets against the phone's current clock, as well as its
 * fixed-date formatting and its day-count helpers.
 */
package com.elvato.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The report and task lists bucket createTime ("yyyy-MM-dd HH:mm:ss") by
 * GETTimeDATA(GETDATA(createTime)): >=12 the date (GETTime), 5..11 "12小时前", 1..4 "5小时内", else "1小时内".
 */
@RunWith(RobolectricTestRunner.class)
public class TimedifferenceTest {

    /**
     * Formats the time that many hours before now; a negative count gives a future time.
     */
    private static String hoursAgo(double hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (hours * 3600 * 1000)));
    }

    /**
     * Parses createTime once for the hour count and, in the date bucket, again for the date text.
     */
    private static String bucket(String createTime) throws Exception {
        long h = Timedifference.GETTimeDATA(Timedifference.GETDATA(createTime));
        if (h >= 12) return Timedifference.GETTime(Timedifference.GETDATA(createTime));
        if (h >= 5) return "12小时前";
        if (h >= 1) return "5小时内";
        return "1小时内";
    }

    @Test
    public void listTimesFallIntoTheirBuckets() throws Exception {
        assertEquals("1小时内", bucket(hoursAgo(0.5)));
        assertEquals("1小时内", bucket(hoursAgo(-3)));   // a server clock ahead of the phone
        // 1.01 and 5.01 sit 36 s past a bucket's lower edge, and 4.9 and 11.9 sit six minutes
        // short of the next edge, so a slow test run cannot move a time across a boundary.
        assertEquals("5小时内", bucket(hoursAgo(1.01)));
        assertEquals("5小时内", bucket(hoursAgo(4.9)));
        assertEquals("12小时前", bucket(hoursAgo(5.01)));
        assertEquals("12小时前", bucket(hoursAgo(11.9)));
        assertEquals("2020-03-04", bucket("2020-03-04 23:59:00"));
        assertEquals(" 08:05", Timedifference.GETTime1(Timedifference.GETDATA("2020-03-04 08:05:00")));
    }

    @Test
    public void limitsOfAMonthAreCountedInDays() throws Exception {
        // Thirty days back from 30 March 2020 lands on 29 February, the leap day.
        assertEquals("2020-02-29 10:00", Timedifference.GETTimeDifference("2020-03-30 10:00", 30));
        String inTwentyDays = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 20L * 24 * 3600 * 1000));
        assertFalse(Timedifference.Timeboolem(inTwentyDays, 30));
    }
}
