package com.qihoo.yunpan.view;

/**
 * The letter index's callbacks under the search names some lists use.
 */
public interface SearchViewListener extends OnAlphaChangedListener {
    void onSearchQuery(String query, int index);

    void onSearchInputChanged();

    /**
     * Routes the index bar's callbacks to the search names, so implementers write only those two.
     */
    @Override
    default void scrollToLetter(String s, int index) {
        onSearchQuery(s, index);
    }

    @Override
    default void scheduleRefresh() {
        onSearchInputChanged();
    }
}
