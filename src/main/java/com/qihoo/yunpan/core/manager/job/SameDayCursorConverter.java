/*
 * Groups cursor rows by calendar day: convert turns a seconds column into milliseconds, and
 * isEqual calls two times equal when year and day of year match in the default time zone.
 */
package com.qihoo.yunpan.core.manager.job;

import android.database.Cursor;

import com.qihoo.yunpan.core.database.Grouper;

import java.util.Calendar;

public class SameDayCursorConverter implements Grouper<Long, Cursor> {

	private final int columnIndex;

	/**
	 * Reused by each isEqual call, which overwrites both.
	 */
	private final Calendar firstCal = Calendar.getInstance();
	private final Calendar secondCal = Calendar.getInstance();

	public SameDayCursorConverter(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	@Override
	public Long convert(Cursor cur) {
		return cur.getLong(columnIndex) * 1000L;		// 按天分类
	}

	@Override
	public boolean isEqual(Long first, Long second) {
		boolean equal = true;

		if (first != null && second != null) {
			firstCal.setTimeInMillis(first);
			secondCal.setTimeInMillis(second);

			equal = firstCal.get(Calendar.DAY_OF_YEAR) == secondCal
					.get(Calendar.DAY_OF_YEAR)
					&& firstCal.get(Calendar.YEAR) == secondCal
							.get(Calendar.YEAR);

		} else if (first != null || second != null) {
			// Exactly one null means different groups; two nulls count as equal.
			equal = false;
		}

		return equal;
	}

}
