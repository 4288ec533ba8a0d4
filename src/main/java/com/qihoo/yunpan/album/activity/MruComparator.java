/*
 * Sorts app entries so that those later in a most-recently-used name list come first, and entries
 * not in the list come last.
 */
package com.qihoo.yunpan.album.activity;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.http.util.TextUtils;

class MruComparator implements Comparator {

    final ShareToAppMru owner;

    private ArrayList<String> mruList = null;

    @Override
    public int compare(Object o1, Object o2) {
        return compareByMru((ResolveInfo) o1, (ResolveInfo) o2);
    }

    public MruComparator(ShareToAppMru owner, ArrayList mruList) {
        this.owner = owner;
        this.mruList = null;
        this.mruList = mruList;
    }

    /**
     * Returns the first index whose name equals the entry's activity name, else -1; empty names
     * never match.
     */
    private int rankOf(ResolveInfo info) {
        for (int i = 0; i < mruList.size(); ++i) {
            String name = mruList.get(i);
            if (!TextUtils.isEmpty(name) && name.equals(info.activityInfo.name))
                return i;
        }
        return -1;
    }

    public int compareByMru(ResolveInfo o1, ResolveInfo o2) {
        int r1 = rankOf(o1);
        int r2 = rankOf(o2);

        // Ranks 0 and 3 give 3, so o1 sorts after o2; an unlisted entry (-1) against rank 0 gives
        // 1, which places the unlisted entry after.
        return r2 - r1;
    }
}
