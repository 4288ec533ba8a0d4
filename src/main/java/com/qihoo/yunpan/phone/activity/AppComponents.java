/*
 * Holds the services tied to one logged-in session: data store, user, preferences, resources,
 * working directories and a ManagerHolder. Availability needs both a user and no prior shutdown.
 * shutdown only sets the flag and stops the business manager, while release clears every reference
 * and must come after it, because it releases bizManager and then drops it.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.DatabaseWrapper;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.core.util.Startable;

import java.io.File;

public class AppComponents implements Startable {
    public DatabaseWrapper dataStore;
    public User user = null;
    /**
     * The holder receives this instance during field initialisation, so it exists before any other
     * field is assigned.
     */
    public ManagerHolder managers = new ManagerHolder(this);

    public PreferenceStore taskHelper;
    public Resources resources;
    public File cacheDir;
    public File tempDir;
    public File downloadDir;
    public File thumbDir;
    public SharedPreferences preferences;
    public ContentResolver contentResolver;

    private boolean stopped = false;

    /**
     * Stays false until a user is set, and stays false for good after shutdown even if the user is
     * still present.
     */
    public boolean isAvailable() {
        return user != null && !stopped;
    }

    @Override
    public void release() {
        dataStore = null;
        user = null;

        taskHelper = null;
        resources = null;
        cacheDir = null;
        tempDir = null;
        downloadDir = null;
        thumbDir = null;
        preferences = null;
        contentResolver = null;

        // bizManager must still be set when this runs; a second release, or a shutdown after
        // release, would dereference null.
        managers.bizManager.release();
        managers.bizManager = null;
        managers.networkMonitor = null;
    }

    @Override
    public void shutdown() {
        stopped = true;
        managers.bizManager.shutdown();
    }

    @Override
    public boolean isShutdown() {
        return stopped;
    }
}
