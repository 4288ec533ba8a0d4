/*
 * Static helpers that turn millisecond timestamps, usually the current time, into date and time
 * strings with SimpleDateFormat in the default time zone, and format durations as clock text. Each
 * call builds its own formatter, so no formatter state is shared between calls.
 */
package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String getNowDateTime() {
		long now = getCurrentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowDateTime = dateFormat.format(new Date(now));
		return nowDateTime;
	}

	/**
	 * If SimpleDateFormat rejects the pattern, the exception is caught and an empty string is
	 * returned.
	 */
	public static String formatCurrentTime(String timeFormat) {
		String dateFormat = "";
		try {
			long date = getCurrentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
			dateFormat = sdf.format(new Date(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateFormat;
	}

	/**
	 * The Long parameter is unboxed, so passing null throws.
	 */
	public static String getYear(Long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		String dateTime = dateFormat.format(new Date(timeMillis));
		return dateTime;
	}

	public static String getYearMonth(Long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		String dateTime = dateFormat.format(new Date(timeMillis));
		return dateTime;
	}

	public static String getMonthDay(Long timeMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
		String dateTime = dateFormat.format(new Date(timeMillis));
		return dateTime;
	}

	/**
	 * Returns the current hour, 0 to 23, in the default time zone, or -1 if formatting or parsing
	 * fails.
	 */
	public static int getCurrentHour() {
		int curHour = -1;
		try {
			long date = getCurrentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			String dateFormat = sdf.format(new Date(date));

			if (dateFormat == null || dateFormat.equals("")) {
				return curHour;
			}
			curHour = Integer.valueOf(dateFormat);

			if ((curHour < 0) || (curHour > 24)) {
				curHour = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return curHour;
	}

	public static String formatDateTime(long time) {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * As in formatCurrentTime, an invalid pattern yields an empty string instead of an exception.
	 */
	public static String formatTime(long time, String timeFormat) {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
			date = sdf.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 
	 * @param milis
	 *            时间毫秒
	 */
	public static String formatDuration(long milis) {
		// Builds [H:]MM:SS; e.g. 3,725,000 ms is 3725 s, minutes (3725/60)%60 = 2, seconds 5, and
		// since it reaches an hour the prefix 1 gives "1:02:05".
		String getDuration = "";

		if (milis > 0) {
			long duration = milis / 1000;// 秒
			int duration_min_tens = ((int) duration / 60) % 60;
			String result = "";
			if (duration_min_tens >= 10) {
				result += String.valueOf(duration_min_tens);
			} else {
				result += "0" + String.valueOf(duration_min_tens);
			}
			result += ":";
			// The variable is reused here to hold the seconds within the minute.
			duration_min_tens = ((int) duration) % 60;
			if (duration_min_tens >= 10) {
				result += String.valueOf(duration_min_tens);
			} else {
				result += "0" + String.valueOf(duration_min_tens);
			}
			;

			// The hour count is neither padded nor wrapped at 24, so 90,000,000 ms shows as
			// "25:00:00".
			if (milis >= 3600000) {
				result = String.valueOf(milis / 3600000) + ":" + result;
			}
			getDuration = result;
		} else {
			// Zero and negative durations both show as "00:00".
			getDuration = "00:00";
		}
		return getDuration;
	}

	/**
	 * Expects a decimal millisecond string; non-numeric input makes Long.parseLong throw
	 * NumberFormatException, which is not caught.
	 */
	public static String formatDate(String dateTime) {
		Long date = Long.parseLong(dateTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = dateFormat.format(new java.util.Date(date));
		return time;
	}

	public static String getToday() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFormat.format(new Date(getCurrentTimeMillis()));
		return today;
	}

	public static String getYesterday() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Subtracts exactly 86,400,000 ms rather than one calendar day.
		String today = dateFormat.format(new Date(getCurrentTimeMillis() - 24 * 3600 * 1000));
		return today;
	}
}
