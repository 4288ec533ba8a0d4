/*
 * Orders apps so that the one whose activity name sits later in the recent list comes first, and
 * names not in the list come last.
 */
package com.qihoo.yunpan.album.activity;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.http.util.TextUtils;

class TextShareToAppComparator implements Comparator {

    final TextShareToAppRecentStore owner;

    private ArrayList<String> recent = null;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByRecent((ResolveInfo) lhs, (ResolveInfo) rhs);
    }

    public TextShareToAppComparator(TextShareToAppRecentStore owner, ArrayList recent) {
        this.owner = owner;
        this.recent = recent;
    }

    private int indexOfRecent(ResolveInfo info) {
        for (int i = 0; i < recent.size(); i++) {
            String appName = recent.get(i);
            if (!TextUtils.isEmpty(appName) && appName.equals(info.activityInfo.name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns index(info2) minus index(info1). With recent [A, B, C], compare(C, A) gives 0 - 2 =
     * -2, so C comes first. An unlisted X against A gives 0 - (-1) = 1, so A comes first.
     */
    public int compareByRecent(ResolveInfo info1, ResolveInfo info2) {
        int index1, index2;
        index2 = indexOfRecent(info1);
        index1 = indexOfRecent(info2);
        return index1 - index2;
    }
}
