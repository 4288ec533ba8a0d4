/*
 * Adapts a GroupedCursor<String> so it can be used both as a Cursor and as a Grid. Grouping calls
 * such as groupCount, childCount, getGroup and getChild go to the source's grouping methods. Every
 * Cursor method goes through the cursor field to the same source, seen as a Cursor, so the source
 * must itself implement Cursor. close closes the cursor and then releases the source.
 */
package com.qihoo.yunpan.core.database;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Grid;

/**
 * cursor 适配器
 */
public class WrappedCursor implements Cursor, Grid {

	private final GroupedCursor<String> source;
	/**
	 * The same object as source, cast once in the constructor.
	 */
	private final Cursor cursor;

	/**
	 * Grid children are sub-cursors taken from the source, and groups are its String group values.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getSubCursor(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getItem(groupPosition);
	}

	public WrappedCursor(final GroupedCursor<String> source) {
		this.source = source;
		// A source that does not implement Cursor fails here with ClassCastException, not on first
		// use.
		cursor = ((Cursor) this.source);
	}

	@Override
	public int groupCount() {
		return source.getGroupCount();
	}

	@Override
	public int childCount(int groupPosition) {
		return source.getChildCount(groupPosition);
	}

	/**
	 * Group value at this position, taken directly from the source.
	 */
	public String getItem(int position) {
		return source.getGroup(position);
	}

	/**
	 * Returns the Cursor the source gives for this group and child position.
	 */
	public Cursor getSubCursor(int groupPosition, int childPosition) {
		return source.getChild(groupPosition, childPosition);
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	@Override
	public int getColumnIndex(String columnName) {
		return cursor.getColumnIndex(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName) {
		return cursor.getColumnIndexOrThrow(columnName);
	}

	@Override
	public String getColumnName(int columnIndex) {
		return cursor.getColumnName(columnIndex);
	}

	@Override
	public String[] getColumnNames() {
		return cursor.getColumnNames();
	}

	@Override
	public double getDouble(int columnIndex) {
		return cursor.getDouble(columnIndex);
	}

	@Override
	public Bundle getExtras() {
		return cursor.getExtras();
	}

	@Override
	public void setExtras(Bundle extras) {
		cursor.setExtras(extras);
	}

	@Override
	public float getFloat(int columnIndex) {
		return cursor.getFloat(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) {
		return cursor.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) {
		return cursor.getLong(columnIndex);
	}

	@Override
	public short getShort(int columnIndex) {
		return cursor.getShort(columnIndex);
	}

	@Override
	public String getString(int columnIndex) {
		return cursor.getString(columnIndex);
	}

	@Override
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
		cursor.copyStringToBuffer(columnIndex, buffer);
	}

	@Override
	public byte[] getBlob(int columnIndex) {
		return cursor.getBlob(columnIndex);
	}

	/**
	 * This and the move methods all follow the wrapped cursor, so the position is shared with
	 * anything else that uses the source.
	 */
	@Override
	public boolean getWantsAllOnMoveCalls() {
		return cursor.getWantsAllOnMoveCalls();
	}

	@Override
	public boolean isAfterLast() {
		return cursor.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() {
		return cursor.isBeforeFirst();
	}

	@Override
	public boolean isFirst() {
		return cursor.isFirst();
	}

	@Override
	public boolean isLast() {
		return cursor.isLast();
	}

	@Override
	@SuppressLint("NewApi")
	public int getType(int columnIndex) {
		return cursor.getType(columnIndex);
	}

	@Override
	public boolean isNull(int columnIndex) {
		return cursor.isNull(columnIndex);
	}

	@Override
	public boolean moveToLast() {
		return cursor.moveToLast();
	}

	@Override
	public boolean move(int offset) {
		return cursor.move(offset);
	}

	@Override
	public boolean moveToPosition(int position) {
		return cursor.moveToPosition(position);
	}

	@Override
	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	@Override
	public int getPosition() {
		return cursor.getPosition();
	}

	@Override
	public boolean moveToPrevious() {
		return cursor.moveToPrevious();
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		cursor.registerContentObserver(observer);
	}

	/**
	 * Observers are registered on the source directly, so they receive its notifications.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		cursor.registerDataSetObserver(observer);
	}

	/**
	 * Delegates to the deprecated Cursor.requery; the wrapper keeps no state of its own to
	 * rebuild.
	 */
	@Override
	public boolean requery() {
		return cursor.requery();
	}

	@Override
	public Bundle respond(Bundle extras) {
		return cursor.respond(extras);
	}

	@Override
	public void setNotificationUri(ContentResolver cr, Uri uri) {
		cursor.setNotificationUri(cr, uri);
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		cursor.unregisterContentObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		cursor.unregisterDataSetObserver(observer);
	}

	@Override
	public int getColumnCount() {
		return cursor.getColumnCount();
	}

	@Override
	public void deactivate() {
		cursor.deactivate();
	}

	@Override
	public void close() {
		// Closes the cursor view first, then lets the source release; both calls act on the same
		// object.
		CommonUtils.closeCursor(cursor);
		source.release();
	}

	@Override
	public boolean isClosed() {
		return cursor.isClosed();
	}

	/**
	 * Returns null regardless of setNotificationUri, which only reaches the wrapped cursor.
	 */
	@Override
	public Uri getNotificationUri() {
		return null;
	}

	/**
	 * Returns the same object as getSource, typed as Cursor.
	 */
	public Cursor getCursor() {
		return cursor;
	}

	public GroupedCursor<String> getSource() {
		return source;
	}

}
