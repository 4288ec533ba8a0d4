/*
 * Connects the search box to the category list. Each non-blank query shows an overlay with its
 * text and jumps to the row that findPosition returns. Each input change schedules the overlay to
 * be hidden.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.view.SearchViewListener;

class FileSearchListener implements SearchViewListener {
    final FileCategoryListFragment fragment;

    FileSearchListener(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onSearchInputChanged() {
        // Removing the callback before posting restarts the 100 ms delay, so during rapid typing
        // the overlay is hidden once, 100 ms after the last change.
        fragment.handler.removeCallbacks(fragment.hideSearchHintRunnable);
        fragment.handler.postDelayed(fragment.hideSearchHintRunnable, 100);
    }

    @Override
    public void onSearchQuery(String query, int increament) {
        if (query == null || query.trim().length() <= 0) return;
        fragment.overlayText.setText(query);
        fragment.overlayText.setVisibility(View.VISIBLE);
        int selection = fragment.listAdapter.findPosition(query);
        // With no match (-1), an increment of 0 jumps back to the top; any other increment leaves
        // the list where it is.
        if (selection != -1) {
            fragment.listView.setSelection(selection);
        } else if (increament == 0) {
            fragment.listView.setSelection(0);
        }
    }
}
