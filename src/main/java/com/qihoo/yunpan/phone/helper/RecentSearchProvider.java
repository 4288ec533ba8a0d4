/*
 * Supplies recent search suggestions through Android's SearchRecentSuggestionsProvider. Its
 * authority string must match the provider's manifest declaration, and DATABASE_MODE_QUERIES
 * stores only the query text.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String authority = "com.qihoo.yunpannew.phone.RecentSearchProvider";
    public final static int mode = DATABASE_MODE_QUERIES;

    public RecentSearchProvider() {
        setupSuggestions(authority, mode);
    }
}
