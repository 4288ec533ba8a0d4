/*
 * Resets the merged cursor's position whenever the observed data changes or is invalidated, so
 * both events are handled the same way.
 */
package com.qihoo.yunpan.core.database;

import android.database.DataSetObserver;

class CursorObserver extends DataSetObserver {
    final MergedCursor cursor;

    CursorObserver(MergedCursor cursor2) {
        this.cursor = cursor2;
    }

    @Override
    public void onChanged() {
        this.cursor.resetPosition();
    }

    @Override
    public void onInvalidated() {
        this.cursor.resetPosition();
    }
}
