/*
 * Wraps a cursor and exposes only the rows whose column 5 is 1, renumbering them from 0. The
 * constructor scans every row once to build two index maps. Each move method then works in the
 * filtered numbering and translates through those maps to the wrapped cursor.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

public class FilteredCursor extends CursorWrapper {

    /**
     * Maps an original row number to its filtered position. filteredPositions holds the reverse
     * mapping and is sized for all rows, but only the first filteredCount entries are used.
     */
    private HashMap<Integer, Integer> positionMap;
    private int[] filteredPositions;
    private int filteredCount = 0;
    private int filteredPosition = 0;

    public FilteredCursor(Cursor cursor) {
        super(cursor);
        positionMap = new HashMap<Integer, Integer>();
        filteredCount = super.getCount();
        filteredPositions = new int[filteredCount];
        // Example: column 5 values 1, 0, 1, 1, 0 give filteredPositions {0, 2, 3}, positionMap {0
        // to 0, 2 to 1, 3 to 2} and a count of 3.
        for (int i = 0; i < filteredCount; ++i) {
            super.moveToPosition(i);
            int type = cursor.getInt(5);
            // keep only rows whose column 5 equals 1
            if (type == 1) {
                positionMap.put(i, filteredPosition);
                filteredPositions[filteredPosition++] = i;
            }
        }
        filteredCount = filteredPosition;
        // Both the filtered and the wrapped positions are reset to before the first row, so a
        // moveToNext loop starts at filtered row 0.
        filteredPosition = -1;
        super.moveToPosition(-1);
    }

    @Override
    public boolean move(int offset) {
        // Offsets apply in filtered numbering, so move(1) skips any hidden rows between visible
        // ones.
        return moveToPosition(filteredPosition + offset);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(filteredPosition + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(filteredPosition - 1);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(filteredCount - 1);
    }

    @Override
    public boolean isFirst() {
        return filteredCount > 0 && filteredPosition == 0;
    }

    @Override
    public boolean isLast() {
        return filteredCount > 0 && filteredPosition == filteredCount - 1;
    }

    @Override
    public boolean moveToPosition(int position) {
        // A target out of range returns false and leaves the current position unchanged.
        if (position >= filteredCount || position < 0) {
            return false;
        }
        filteredPosition = position;
        return super.moveToPosition(filteredPositions[position]);
    }

    @Override
    public int getCount() {
        return filteredCount;
    }

    @Override
    public int getPosition() {
        return filteredPosition;
    }

    public int getMappedPosition(Integer position) {
        return (positionMap == null) ? 0 : positionMap.get(position);
    }
}
