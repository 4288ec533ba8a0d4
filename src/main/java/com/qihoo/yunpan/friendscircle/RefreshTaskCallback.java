/*
 * Completes a friends-circle list load. On success it notes the last item's title on the list
 * view, hands the result and search keyword to the action listener, removes the footer and clears
 * the loading flag. The footer is rebuilt after a failure, or after a success unless the load was
 * refresh-only.
 */
package com.qihoo.yunpan.friendscircle;

import java.util.ArrayList;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class RefreshTaskCallback implements SimpleTaskCallback {
    final FriendsCircleListView listView;
    final String keyword;
    final boolean refreshOnly;
    
    RefreshTaskCallback(FriendsCircleListView listView, String keyword, boolean refreshOnly) {
        this.listView = listView;
        this.keyword = keyword;
        this.refreshOnly = refreshOnly;
    }
    
    @Override
    public Object taskFinished(Object result) {
        // The result must be a non-null list; an empty one leaves lastTitle unchanged.
        ArrayList<ShareTarget> items = (ArrayList<ShareTarget>) result;
        if (!items.isEmpty())
            listView.lastTitle = items.get(items.size() - 1).title;
        
        listView.actionListener
            .actionPerformed(314572801, result, keyword);
        
        listView.removeFooterView(listView.footerView);
        if (!refreshOnly) {
            listView.updateFooter();
        }
        listView.loading = false;
        return null;
    }
    
    @Override
    public Object taskFailed(Object errorResult) {
        listView.removeFooterView(listView.footerView);
        listView.updateFooter();
        listView.loading = false;
        return null;
    }
}
