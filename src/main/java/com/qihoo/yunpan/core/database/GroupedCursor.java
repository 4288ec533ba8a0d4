package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;

/**
 * A cursor split into groups of consecutive rows whose grouper keys are equal (for example files
 * under a date label). getChild moves this cursor to the row and returns it.
 */
public class GroupedCursor<T> extends CursorWrapper {

    private final Cursor cursor;
    private final ArrayList<T> groups = new ArrayList<T>();
    private final ArrayList<Integer> starts = new ArrayList<Integer>();
    private final int count;

    /** Reads the first count rows of the cursor to find the groups. */
    public GroupedCursor(Cursor cursor, Grouper<T, Cursor> grouper, int count) {
        super(cursor);
        this.cursor = cursor;
        this.count = count;
        T last = null;
        // Stops at count, or at the first row the cursor cannot reach. Zero or no rows leaves no
        // groups.
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            T key = grouper.convert(cursor);
            // Row 0 always opens a group, whatever isEqual says of the null start. Only neighbours
            // merge: keys A,A,B,A start groups at 0, 2 and 3.
            if (i == 0 || !grouper.isEqual(last, key)) {
                groups.add(key);
                starts.add(i);
            }
            last = key;
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    public T getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getChildCount(int groupPosition) {
        // The last group runs to count: starts 0,2,3 with count 5 give 2, 1 and 2 children.
        int end = groupPosition + 1 < starts.size() ? starts.get(groupPosition + 1) : count;
        return end - starts.get(groupPosition);
    }

    public Cursor getChild(int groupPosition, int childPosition) {
        cursor.moveToPosition(starts.get(groupPosition) + childPosition);
        // Returns this wrapper, so every child shares one cursor position.
        return this;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /** Closes the rows. */
    public void release() {
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
