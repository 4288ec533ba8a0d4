/*
 * Turns a timestamp into a short Chinese label: just now under a minute, whole minutes under an
 * hour, whole hours since local midnight, "yesterday" plus the time for the day before, and
 * otherwise the date. Future times also get the date.
 */
package com.qihoo.yunpan.backup;

import android.content.Context;

import com.qihoo.yunpan.core.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A time as people say it: just now, minutes or hours ago, yesterday, else the date. */
public class RelativeTimeFormatter {

    private final SimpleDateFormat timeOfDay = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private final SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    protected final Context context;

    public RelativeTimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * Example: a time 125000 ms ago gives 2 minutes; 3.5 hours ago, still today, gives 3 hours.
     */
    public String formatRelativeTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A time ahead of the clock, e.g. from a skewed server, skips the relative labels.
        if (diff < 0) {
            return CommonUtils.formatTimestamp(millis, date);
        }
        if (diff < 60000L) {
            return "刚刚";
        }
        if (diff < 3600000L) {
            return (diff / 60000L) + "分钟前";
        }
        // Local midnight of the current day, so hours are shown only for times since midnight; a
        // time 2 hours ago just before midnight gets the yesterday label.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (millis >= today.getTimeInMillis()) {
            return (diff / 3600000L) + "小时前";
        }
        // The day before is taken as the 86400000 ms before midnight.
        if (millis >= today.getTimeInMillis() - 86400000L) {
            return "昨天 " + CommonUtils.formatTimestamp(millis, timeOfDay);
        }
        return CommonUtils.formatTimestamp(millis, date);
    }
}
