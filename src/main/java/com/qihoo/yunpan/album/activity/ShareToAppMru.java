/*
 * Keeps a most-recently-used list of app names in shared preferences and sorts resolved apps by
 * it. load reads the pipe-joined list, or the built-in default when none is stored. add moves a
 * name to the end and saves at once. sortByMru ranks entries with MruComparator, so names near the
 * end come first. The list starts empty, so load should run before sorting.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ShareToAppMru {

    final PhotoShareToAppActivity activity;

    private static final String mruPrefsName = "share_to_app_mru";
    private static final String imagePrefKey = "image_v2";
    private static final String defaultApps = "com.qihoo360.groupshare.main.SendingActivity|com.sina.weibo.EditActivity|com.tencent.mobileqq.activity.JumpActivity|com.tencent.mm.ui.tools.ShareToTimeLineUI|com.tencent.mm.ui.tools.ShareImgUI";

    ArrayList<String> apps;
    Context context;

    public ShareToAppMru(PhotoShareToAppActivity activity, Context context) {
        this.activity = activity;
        apps = new ArrayList<String>();
        this.context = context;
    }

    public void load() {
        SharedPreferences prefs = context.getSharedPreferences(
                mruPrefsName, 0);
        String appsString = prefs.getString(imagePrefKey, defaultApps);

        // split takes a regex, so the pipe is escaped in order to split on the literal character.
        String[] loadedApps = appsString.split("\\|");
        apps.clear();
        for (int i = 0; i < loadedApps.length; i++)
            apps.add(loadedApps[i]);
    }

    public void sortByMru(List<ResolveInfo> resolvedActivities) {
        Collections.sort(resolvedActivities, new MruComparator(this, apps));
    }

    private void save() {
        String appsString = "";
        for (String name : apps) {
            if (appsString.length() > 0)
                appsString += "|";
            appsString += name;
        }

        SharedPreferences prefs = context.getSharedPreferences(
                mruPrefsName, 0);
        prefs.edit().putString(imagePrefKey, appsString).commit();
    }

    /**
     * Example: [A, B, C] with add(A) becomes [B, C, A], so A now sorts first; a new name is simply
     * appended.
     */
    public void add(String packageName) {
        apps.remove(packageName);
        apps.add(packageName);
        save();
    }
}
