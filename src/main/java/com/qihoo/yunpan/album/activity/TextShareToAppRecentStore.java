/*
 * Keeps the most-recently-used order of share target activities in shared preferences as one
 * pipe-separated string, and sorts a list of apps by that order. load must run before
 * sortByRecent, since the list starts empty. addRecent moves a name to the end, which the
 * comparator ranks first, and saves at once.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class TextShareToAppRecentStore {
    private static final String PREFS_NAME = "share_to_app_mru";

    private static final String KEY_RECENT_APPS = "text_v2";

    /**
     * Used by load when nothing has been saved under the key yet.
     */
    private static final String DEFAULT_APPS = "com.qihoo360.contacts.ui.messages.NewChatInput|com.android.mms.ui.ComposeMessageMms|com.sina.weibo.EditActivity|com.tencent.mobileqq.activity.JumpActivity|com.tencent.mm.ui.tools.ShareToTimeLineUI|com.tencent.mm.ui.tools.ShareImgUI";

    ArrayList<String> recentApps;

    Context context;

    final TextShareToAppActivity activity;

    public TextShareToAppRecentStore(TextShareToAppActivity activity, Context context) {
        this.activity = activity;
        this.recentApps = new ArrayList<String>();
        this.context = context;
    }

    public void load() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        String savedString = prefs.getString(KEY_RECENT_APPS, DEFAULT_APPS);

        // The pipe is escaped because split takes a regular expression.
        String[] apps = savedString.split("\\|");
        recentApps.clear();
        for (int i = 0; i < apps.length; i++) {
            recentApps.add(apps[i]);
        }
    }

    /**
     * Sorts the given list in place. Collections.sort is stable, so apps of equal rank, such as
     * two unlisted ones, keep their incoming order.
     */
    public void sortByRecent(List<ResolveInfo> currentList) {
        Comparator comp = new TextShareToAppComparator(this, recentApps);
        Collections.sort(currentList, comp);
    }

    private void save() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        String joinString = "";
        for (String recentApp : recentApps) {
            if (joinString.length() > 0) {
                joinString += "|";
            }
            joinString += recentApp;
        }
        // commit writes the change before returning, so a later load sees the new order.
        prefs.edit().putString(KEY_RECENT_APPS, joinString).commit();
    }

    public void addRecent(String appName) {
        // move an already listed app to the most recent position
        recentApps.remove(appName);
        recentApps.add(appName);
        save();
    }
}
