/*
 * Turns a cursor row's timestamp into a Chinese date label: today, yesterday, a weekday name
 * within the past week, month and day within the current year, or a full date otherwise. The
 * timestamp comes from a text column in yyyy-MM-dd HH:mm:ss form or from a numeric column of
 * seconds. isEqual compares labels by plain string equality.
 */
package com.qihoo.yunpan.core.manager.job;

import android.database.Cursor;
import android.text.format.DateUtils;

import com.qihoo.yunpan.core.database.Grouper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateLabelCursorConverter implements Grouper<String, Cursor> {

	private static final long DAY_MILLIS = DateUtils.DAY_IN_MILLIS;

	/**
	 * Holds the clock time when the class loads, not midnight; todayStart runs it through
	 * startOfDay, while weekAgoStart subtracts a week from it directly.
	 */
	private static final long startOfToday = new Date().getTime();

	/**
	 * Local midnight at the start of the day in which the class was loaded.
	 */
	public static final long todayStart = startOfDay(startOfToday);

	public static final long yesterdayStart = todayStart - DAY_MILLIS;

	public static final long dayBeforeYesterdayStart = yesterdayStart - DAY_MILLIS;

	public static final long weekAgoStart = startOfToday - DateUtils.WEEK_IN_MILLIS;

	private final int columnIndex;
	private final boolean isStringColumn;

	private long yearStart = 0;

	private final Date date = new Date();

	public final SimpleDateFormat fullDateFormat = new SimpleDateFormat(
			"yyyy年M月d日", Locale.CHINA);
	public final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日",
			Locale.CHINA);
	public final SimpleDateFormat weekdayFormat = new SimpleDateFormat(
			"EEEE", Locale.CHINA);

	public DateLabelCursorConverter(int columnIndex, boolean isStringColumn) {
		this.columnIndex = columnIndex;
		this.isStringColumn = isStringColumn;

		// yearStart is read from the clock once, at construction, unlike the day boundaries that
		// convert recomputes per call.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.set(year, 0, 1, 0, 0);
		yearStart = c.getTimeInMillis();
	}

	@Override
	public String convert(Cursor cur) {

		String label;

		long dateTaken = 0;

		if (isStringColumn) {
			String s = cur.getString(columnIndex);
			// A value that fails to parse, null included, is swallowed and leaves dateTaken at 0,
			// which lands in the full-date branch.
			try {
				dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
			} catch (Exception e) {
			}

		} else {
			// The numeric column holds seconds; 1,700 s becomes 1,700,000 ms.
			dateTaken = cur.getLong(columnIndex) * 1000;
		}

		date.setTime(dateTaken);

		long now = System.currentTimeMillis();
		long todayStart = startOfDay(now);
		long yesterdayStart = todayStart - DAY_MILLIS;
		long weekAgoStart = now - DateUtils.WEEK_IN_MILLIS;

		// Tests run top to bottom, so each range excludes those above it, and a time later than
		// today fails every range and gets the full date. On Wednesday at 15:00, Monday 10:00 is
		// before yesterday's midnight but within seven days, so it gets the weekday name.
		if (dateTaken >= todayStart && dateTaken < todayStart + DAY_MILLIS) {
			label = "今天";
		} else if (dateTaken >= yesterdayStart && dateTaken < todayStart) {
			label = "昨天";
		} else if (dateTaken >= weekAgoStart && dateTaken < yesterdayStart) {
			label = weekdayFormat.format(date);
		} else if (dateTaken >= yearStart && dateTaken < weekAgoStart) {
			label = monthDayFormat.format(date);
		} else {
			label = fullDateFormat.format(date);
		}

		return label;
	}

	public static long startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Override
	public boolean isEqual(String first, String second) {
		if (first != null && second != null) {
			return first.equals(second);
		} else {
			return second == null && first == null;
		}
	}
}
