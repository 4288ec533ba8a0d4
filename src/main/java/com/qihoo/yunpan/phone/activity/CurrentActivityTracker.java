/*
 * A lazily created singleton that remembers the current ActivityBase through a SoftReference. The
 * held activity can still be reclaimed under memory pressure, and getActivity then returns null.
 * setActivity always replaces the reference.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;

import java.lang.ref.SoftReference;

public class CurrentActivityTracker {
    private static CurrentActivityTracker instance = null;
    private SoftReference<ActivityBase> activityRef;

    private CurrentActivityTracker() {
    }

    public static CurrentActivityTracker getInstance() {
        if (instance == null) {
            instance = new CurrentActivityTracker();
        }
        return instance;
    }

    public Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public void setActivity(ActivityBase act) {
        this.activityRef = new SoftReference(act);
    }

    public void releaseActivity(ActivityBase act) {
    }

    public void clearActivity(ActivityBase act) {
        if (this.activityRef != null) {
            ActivityBase curActivity = this.activityRef.get();
            // The identity check stops an older activity's clear call from dropping a newer
            // activity that has since been set.
            if (act == curActivity) {
                this.activityRef = null;
            }
        }
    }
}
