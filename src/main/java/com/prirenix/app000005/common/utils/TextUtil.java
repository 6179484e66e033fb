/*
 * Turns epoch timestamps given in seconds, and raw counts, into short display strings for dates,
 * elapsed time, word counts and read counts. Methods that build a Date multiply the seconds by
 * 1000 and use one of four shared SimpleDateFormat patterns held in static fields, so output
 * follows the default time zone. The relative-time methods clamp negative elapsed time to zero.
 * The count methods pick a unit by thresholds and then scale by integer division or to one decimal
 * place.
 */
package com.prirenix.app000005.common.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.JvmStatic;

public final class TextUtil {

    /**
     * Singleton instance; every formatting method is static and needs no instance.
     */
    public static final TextUtil INSTANCE = new TextUtil();

    private TextUtil() {

    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat updateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat sysMsgTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @JvmStatic
    public static final String formatSysMsgDate(long timestamp) {
        Date date = new Date(1000 * timestamp);
        String dateFormatted = sysMsgTimeFormat.format(date);
        return dateFormatted;
    }

    @JvmStatic
    public static final String formatUpdateTime(long timestamp) {
        String dateFormatted;
        Date date = new Date(1000 * timestamp);
        // A timestamp in the same calendar year as now shows month, day and time; any other year
        // shows the full date.
        if (date.getYear() == new Date().getYear()) {
            dateFormatted = updateTimeFormat.format(date);
        } else {
            dateFormatted = dateFormat.format(date);
        }
        return dateFormatted;
    }

    @JvmStatic
    public static final String formatPassedDate(long timestamp) {
        String dateFormatted;
        long now = System.currentTimeMillis() / 1000;
        // A future timestamp gives zero elapsed time, so it reads as 0 minutes ago.
        long passed = Math.max(now - timestamp, 0);
        if (passed < 60 * 60) {
            Object[] objArr = {Long.valueOf(passed / 60)};
            // Under an hour shows whole minutes; e.g. 150 seconds passed gives 2.
            dateFormatted = String.format("%d分钟前", Arrays.copyOf(objArr, objArr.length));
        } else if (passed < 24 * 60 * 60) {
            Object[] objArr2 = {Long.valueOf(((passed / 60) / 60))};
            dateFormatted = String.format("%d小时前", Arrays.copyOf(objArr2, objArr2.length));
        } else if (passed < 7 * 24 * 60 * 60) {
            // Under a week shows whole days; e.g. 200000 seconds gives 200000/86400 = 2 days.
            // Older times fall back to the full date.
            Object[] objArr3 = {Long.valueOf(((passed / 24) / 60) / 60)};
            dateFormatted = String.format("%d天前", Arrays.copyOf(objArr3, objArr3.length));
        } else {
            dateFormatted = dateFormat.format(new Date(1000 * timestamp));
        }
        return dateFormatted;
    }

    @JvmStatic
    public static final String formatCommentDate(long timestamp) {
        String dateFormatted;
        long now = System.currentTimeMillis() / 1000;
        long passed = Math.max(now - timestamp, 0);
        Calendar calendar = Calendar.getInstance();
        // start of the current day, in seconds
        long todayStart = (System.currentTimeMillis() / 1000) - (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60) - (calendar.get(Calendar.MINUTE) * 60) - calendar.get(Calendar.SECOND);
        if (passed < 60 * 60) {
            Object[] objArr = {Long.valueOf(passed / 60)};
            dateFormatted = String.format("%d分钟前", Arrays.copyOf(objArr, objArr.length));
        } else if (timestamp > todayStart) {
            Object[] objArr2 = {Long.valueOf(((passed / 60) / 60))};
            dateFormatted = String.format("%d小时前", Arrays.copyOf(objArr2, objArr2.length));
        } else if (timestamp > todayStart - 24 * 60 * 60) {
            Object[] objArr3 = {timeFormat.format(new Date(1000 * timestamp))};
            dateFormatted = String.format("昨天 %s", Arrays.copyOf(objArr3, objArr3.length));
        } else if (timestamp > todayStart - 2 * 24 * 60 * 60) {
            Object[] objArr4 = {timeFormat.format(new Date(1000 * timestamp))};
            dateFormatted = String.format("前天 %s", Arrays.copyOf(objArr4, objArr4.length));
        } else {
            // Anything older shows month-day and time without the year.
            dateFormatted = updateTimeFormat.format(new Date(1000 * timestamp));
        }
        return dateFormatted;
    }

    @JvmStatic
    public static final String formatChapterWordsCount(int wordsCount) {
        String formatted;
        // Below 1000 shows the exact count; below 10000 shows whole thousands truncated, e.g. 4800
        // gives 4; larger counts show whole ten-thousands, e.g. 25000 gives 2.
        if (wordsCount < 1000) {
            Object[] objArr = {Integer.valueOf(wordsCount)};
            formatted = String.format("%d字", Arrays.copyOf(objArr, objArr.length));
        } else if (wordsCount < 10000) {
            Object[] objArr2 = {Integer.valueOf(wordsCount / 1000)};
            formatted = String.format("%d千字", Arrays.copyOf(objArr2, objArr2.length));
        } else {
            Object[] objArr3 = {Integer.valueOf(wordsCount / 10000)};
            formatted = String.format("%d万字", Arrays.copyOf(objArr3, objArr3.length));
        }
        return formatted;
    }

    @JvmStatic
    public static final String formatNovelWordsCount(int wordsCount) {
        Object[] objArr = {Integer.valueOf(wordsCount)};
        String format = String.format("%d字", Arrays.copyOf(objArr, objArr.length));
        return format;
    }

    @JvmStatic
    public static final String formatReadCount(long readCount) {
        String readCountText;
        // Above 100 million the count is divided by 10^8 and shown to one decimal, e.g. 250000000
        // gives 2.5; above 10000 it is divided by 10^4, e.g. 15000 gives 1.5; exactly 10000 still
        // prints as plain 10000.
        if (readCount > 100000000) {
            Object[] objArr = {Double.valueOf((((double) readCount) / 10000.0d) / 10000.0d)};
            readCountText = String.format("%.1f亿点击", Arrays.copyOf(objArr, objArr.length));
        } else if (readCount > 10000) {
            Object[] objArr2 = {Double.valueOf(((double) readCount) / 10000.0d)};
            readCountText = String.format("%.1f万点击", Arrays.copyOf(objArr2, objArr2.length));
        } else if (readCount < 0) {
            Object[] objArr3 = {0};
            readCountText = String.format("%d点击", Arrays.copyOf(objArr3, objArr3.length));
        } else {
            Object[] objArr4 = {Long.valueOf(readCount)};
            readCountText = String.format("%d点击", Arrays.copyOf(objArr4, objArr4.length));
        }
        return readCountText;
    }

    @JvmStatic
    public static final String formatReadCountComic(long readCount) {
        String readCountText;
        // Uses the same thresholds and scaling as formatReadCount, with a popularity suffix in
        // place of the click suffix.
        if (readCount > 100000000) {
            Object[] objArr = {Double.valueOf((((double) readCount) / 10000.0d) / 10000.0d)};
            readCountText = String.format("%.1f亿人气", Arrays.copyOf(objArr, objArr.length));
        } else if (readCount > 10000) {
            Object[] objArr2 = {Double.valueOf(((double) readCount) / 10000.0d)};
            readCountText = String.format("%.1f万人气", Arrays.copyOf(objArr2, objArr2.length));
        } else if (readCount < 0) {
            Object[] objArr3 = {0};
            readCountText = String.format("%d人气", Arrays.copyOf(objArr3, objArr3.length));
        } else {
            Object[] objArr4 = {Long.valueOf(readCount)};
            readCountText = String.format("%d人气", Arrays.copyOf(objArr4, objArr4.length));
        }
        return readCountText;
    }
}
