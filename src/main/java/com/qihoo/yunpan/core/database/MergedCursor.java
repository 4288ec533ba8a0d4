/*
 * Presents several source cursors as one cursor whose rows are all the source rows, sorted with
 * DATE_COMPARATOR. mergeRows records each row's source cursor and position. onMove moves that
 * source to the recorded position and makes it current, and every getter then reads from current.
 * Null sources are skipped throughout. One CursorObserver is registered on every source, and
 * requery re-runs the sources before rebuilding the merged order.
 */
package com.qihoo.yunpan.core.database;

import android.annotation.SuppressLint;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 合并游标
 */
public class MergedCursor extends AbstractCursor {
	public static final String[] MEDIA_COLUMNS = {
		MediaStore.Images.Media._ID, 
		MediaStore.Images.Media.DATE_ADDED,
		MediaStore.Images.Media.DATA, 
		MediaStore.Images.Media.DISPLAY_NAME,
		MediaStore.Images.Media.MIME_TYPE, 
		MediaStore.Images.Media.TITLE,
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
		MediaStore.Images.ImageColumns.DATE_TAKEN,
		MediaStore.Images.ImageColumns.SIZE
	};
	
	/**
	 * Column read with getLong for every row to build each CursorEntry.
	 */
	private final int idColumn;
	private final DataSetObserver childObserver = new CursorObserver(this);
	private final Cursor[] cursors;
	/**
	 * Merged row n is rows.get(n); each mergeRows replaces the whole list.
	 */
	private ArrayList<CursorEntry> rows;
	/**
	 * Source under the merged position. It stays null while no rows have ever been merged, and
	 * getColumnNames is the only reader that checks for that.
	 */
	private Cursor current;
	private static Comparator<CursorEntry> DATE_COMPARATOR = new DescendingComparator();
	
	/**
	 * The array is kept, not copied, and from here on its cursors belong to this object: close
	 * closes each of them.
	 */
	public MergedCursor(Cursor[] cursors, int idColumn) {
		this.cursors = cursors;
		this.idColumn = idColumn;

		for (int i = 0; i < cursors.length; i++) {
			Cursor cursor = cursors[i];
			if (cursor != null) {
				// Null cursors are skipped here and in mergeRows.
				cursors[i].registerDataSetObserver(childObserver);
			}
		}
		mergeRows();
	}
	
	/**
	 * 合并 多个 cursor
	 * */
	private final void mergeRows() {
		int numCursors = cursors.length;
		// Capacity is the summed source counts, for example 3 + 5 gives 8, so filling needs no
		// regrowth.
		ArrayList<CursorEntry> items = new ArrayList<CursorEntry>(getCount());
		for (int i = 0; i < numCursors; i++) {
			Cursor cur = cursors[i];
			if (cur == null) {
				continue;
			}
			// Rewinding to before the first row makes moveToNext start at row 0, wherever an
			// earlier onMove left this source.
			cur.moveToPosition(-1);
			while (cur.moveToNext()) {
				items.add(new CursorEntry(cur.getLong(idColumn), cur, cur.getPosition()));
			}
			cur.moveToPosition(-1);
		}

		// Collections.sort is stable, so entries that compare equal keep source order, with
		// earlier array slots first.
		Collections.sort(items, DATE_COMPARATOR);
		this.rows = items;
		// With no rows, current keeps its old value.
		if (items.size() > 0) {
			current = items.get(0).cursor;
		}
	}
	
	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		// Bounds are checked against rows, not against getCount(), which rereads the live sources.
		if (newPosition >= rows.size()) {
			return false;
		} else {
			CursorEntry element = rows.get(newPosition);
			current = element.cursor;
			// The source must be moved before any getter reads from it.
			current.moveToPosition(element.position);
			return true;
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				count += cursor.getCount();
			}
		}
		return count;
	}

	@Override
	public String getString(int column) {
		return current.getString(column);
	}

	@Override
	public short getShort(int column) {
		return current.getShort(column);
	}

	@Override
	public int getInt(int column) {
		return current.getInt(column);
	}

	@Override
	public long getLong(int column) {
		return current.getLong(column);
	}

	@Override
	public float getFloat(int column) {
		return current.getFloat(column);
	}

	@Override
	public double getDouble(int column) {
		return current.getDouble(column);
	}

	@SuppressLint("NewApi")
	@Override
	public int getType(int columnIndex) {
		return current.getType(columnIndex);
	}

	@Override
	public boolean isNull(int column) {
		return current.isNull(column);
	}

	@Override
	public byte[] getBlob(int column) {
		return current.getBlob(column);
	}

	@Override
	public String[] getColumnNames() {
		return current != null ? current.getColumnNames() : new String[0];
	}

	/** A source changed: the position is lost until the next move. */
	void resetPosition() {
		// mPos is AbstractCursor's position field; -1 means before the first row.
		mPos = -1;
	}

	@Override
	public void deactivate() {
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.deactivate();
			}
		}
		super.deactivate();
	}

	@Override
	public void close() {
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.close();
			}
		}
		super.close();
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		// Observers go straight to each source; the merged cursor keeps no list of its own.
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.registerContentObserver(observer);
			}
		}
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.unregisterContentObserver(observer);
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.registerDataSetObserver(observer);
			}
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				cursor.unregisterDataSetObserver(observer);
			}
		}
	}

	@Override
	public boolean requery() {
		// Stops at the first failure and leaves the later cursors unrequeried. rows is rebuilt
		// after a successful requery.
		for (Cursor cursor : cursors) {
			if (cursor != null) {
				if (!cursor.requery()) {
					return false;
				}
			}
		}
		// Rebuilt only after every source has requeried, because source rows and positions may
		// have changed.
		mergeRows();
		return true;
	}
}
