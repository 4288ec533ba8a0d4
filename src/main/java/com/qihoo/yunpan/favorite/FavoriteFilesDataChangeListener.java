/*
 * Takes the result of loading the file favourites. While the fragment is still attached, a
 * finished load shows the cursor and picks a state, and a failed load hands its result to the
 * network-error display.
 */
package com.qihoo.yunpan.favorite;

import android.database.Cursor;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Shows a loaded cursor of file favourites, or the network error.
 */
class FavoriteFilesDataChangeListener implements SimpleTaskCallback {

    final FavoriteFilesFragment fragment;

    FavoriteFilesDataChangeListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object result) {
        if (fragment.isAdded()) {
            Cursor cursor = (Cursor) result;
            fragment.showCursor(cursor);
            // A null cursor or one with zero rows gives Empty; a cursor with any row gives List.
            fragment.showState(cursor == null || cursor.getCount() == 0 ? FavoriteFilesState.Empty
                    : FavoriteFilesState.List);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (fragment.isAdded()) {
            fragment.showNetworkError(result);
        }
        return null;
    }
}
