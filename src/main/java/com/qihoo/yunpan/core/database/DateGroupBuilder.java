/*
 * Splits a list of PhotoItem into groups labeled by the day each photo dates from, then orders the
 * groups newest first. The constructor recomputes the shared static day boundaries and the current
 * year's start, then runs groupByDate. groupByDate labels each item through labelOf, appends it to
 * the group with that label, and sorts the groups with DateGroupComparator, which calls back into
 * compareLabels. Items inside a group keep their input order. The static boundaries are shared by
 * every instance and are recomputed whenever a builder is constructed.
 */
package com.qihoo.yunpan.core.database;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.job.DateLabelCursorConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DateGroupBuilder {
    /**
     * 86,400,000 ms; the day boundaries below step back from today's midnight in fixed 24-hour
     * steps.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static long utcStart;
    public static long weekAgoStart;
    public static long todayStart;
    public static long yesterdayStart;
    public static long dayBeforeYesterdayStart;
    public static long threeDaysAgoStart;

    static {
        refreshDayStarts();
    }

    /**
     * weekAgoStart is exactly seven days before now and is not aligned to midnight, unlike the day
     * starts.
     */
    private static void refreshDayStarts() {
        utcStart = new Date().getTime();
        weekAgoStart = utcStart - 7 * DAY_MILLIS;
        // Day starts are aligned to local midnight in the default time zone.
        todayStart = DateLabelCursorConverter.startOfDay(utcStart);
        yesterdayStart = todayStart - DAY_MILLIS;
        dayBeforeYesterdayStart = todayStart - 2 * DAY_MILLIS;
        threeDaysAgoStart = yesterdayStart - DAY_MILLIS;
    }

    protected final List<PhotoItem> items;
    /**
     * Label-to-items pairs, one per distinct label, sorted once grouping finishes.
     */
    private ArrayList<Pair<String, List<PhotoItem>>> groups;

    /**
     * Used for dates outside the current year and, in compareLabels, to parse those labels back,
     * so its pattern must match what labelOf produces.
     */
    public final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年M月d日",
            Locale.CHINA);
    public final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日", Locale.CHINA);

    private long yearStart;
    /**
     * Reused by every labelOf call instead of allocating a Date per item; each call overwrites it.
     */
    private final Date scratchDate;

    public DateGroupBuilder(List<PhotoItem> items) {
        groups = new ArrayList<Pair<String, List<PhotoItem>>>();
        refreshDayStarts();
        yearStart = startOfYear();
        scratchDate = new Date();
        this.items = items;
        groupByDate();
    }

    public ArrayList<Pair<String, List<PhotoItem>>> getGroups() {
        return groups;
    }

    /**
     * The set says whether a label already has a group; for a seen label, the groups list is
     * searched from the end for the one pair with that label. Items labeled A, B, A give [A:[1,3],
     * B:[2]] before sorting.
     */
    private final void groupByDate() {
        Set<String> lastDateLabels = new HashSet<String>();
        for (PhotoItem item : items) {
            String label = labelOf(item);
            if (!lastDateLabels.contains(label)) {
                lastDateLabels.add(label);
                List<PhotoItem> newGroup = new ArrayList<PhotoItem>();
                newGroup.add(item);
                Pair<String, List<PhotoItem>> labeledGroup = new Pair<String, List<PhotoItem>>(
                        label, newGroup);
                groups.add(labeledGroup);
            } else {
                List<PhotoItem> existingGroup = null;
                for (int i = this.groups.size() - 1; i >= 0; i--) {
                    if (this.groups.get(i).first.equals(label)) {
                        existingGroup = this.groups
                                .get(i).second;
                        break;
                    }
                }
                if (existingGroup != null) {
                    existingGroup.add(item);
                }
            }
        }
        sortGroups();
    }

    private void sortGroups() {
        Collections.sort(this.groups, new DateGroupComparator(this));
    }

    private String labelOf(PhotoItem item) {
        // dateCreated is a string of milliseconds; a non-numeric or null value makes parseLong
        // throw.
        long dateCreatedMillis = Long.parseLong(item.dateCreated);
        long date = item.dateTaken;
        // the creation time wins unless it is zero or over 100 times a positive taken time
        if (((date <= 0) || ((dateCreatedMillis / date) <= 100)) && dateCreatedMillis != 0) {
            date = dateCreatedMillis;
        }
        this.scratchDate.setTime(date);

        // A time later than today fails every range below and gets a full-date label.
        if ((date >= todayStart) && (date < todayStart + DAY_MILLIS)) {
            return "今天";
        }
        else if ((date >= yesterdayStart) && (date < todayStart))
        {
            return "昨天";
        } else if ((date >= dayBeforeYesterdayStart) && (date < yesterdayStart)) {
            return "前天";
        } else if ((date >= yearStart) && (date < dayBeforeYesterdayStart)) {
            return this.monthDayFormat.format(this.scratchDate);
        }

        return this.fullDateFormat.format(this.scratchDate);
    }

    /**
     * Negative means labelA sorts first. The fixed labels rank today, then yesterday, then the day
     * before yesterday; other labels are parsed back to milliseconds, and the later one sorts
     * first.
     */
    final int compareLabels(String labelA, String labelB) {
        if (labelA.equals("今天")) {
            return -1;
        }
        if (labelB.equals("今天")) {
            return 1;
        }
        if (labelA.equals("昨天")) {
            return -1;
        }
        if (labelB.equals("昨天")) {
            return 1;
        }
        if (labelA.equals("前天")) {
            return -1;
        }
        if (labelB.equals("前天")) {
            return 1;
        }

        long dtl;
        try {
            // Month-day labels are tried first. A full-date label fails this parse and falls back
            // to fullDateFormat; if both parses fail, its time counts as 0.
            Date dt1 = this.monthDayFormat.parse(labelA);
            dt1.setYear(Calendar.getInstance().get(Calendar.YEAR));
            dtl = dt1.getTime();
        } catch (Exception e) {
            try {
                dtl = fullDateFormat.parse(labelA).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
                dtl = 0L;
            }
        }
        long dt2l = 0L;
        try {
            Date dt2 = this.monthDayFormat.parse(labelB);
            dt2.setYear(Calendar.getInstance().get(Calendar.YEAR));
            dt2l = dt2.getTime();
        } catch (Exception e) {
            try {
                dt2l = fullDateFormat.parse(labelB).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        if (dtl > dt2l) {
            return -1;
        }
        else {
            return 1;
        }
    }

    /**
     * Calendar field 1 is YEAR; clear() resets every other field, leaving midnight on January 1 in
     * the default time zone.
     */
    long startOfYear() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(1);
        cal.clear();
        cal.set(1, year);
        return cal.getTime().getTime();
    }
}
