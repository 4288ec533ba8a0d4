/*
 * Plain serializable bean for one recommended app, with public fields filled by the code that
 * reads the app list; it has no behaviour of its own.
 */
package com.qihoo.yunpan.album.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recommended app from the server's app list, with its download and install state.
 */
public class RecommendedApp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The STATE_ constants are the values expected in installState.
     */
    public static final int STATE_NOT_INSTALLED = 0;
    public static final int STATE_DOWNLOADED = 1;
    public static final int STATE_INSTALLED = 2;
    public static final int STATE_UPGRADE = 3;

    public int id;
    public String icon;
    public String appName;
    public String packageName;
    public String md5;
    public String url;
    public String description;
    public ArrayList<AlbumNote> urls;
    /** Cloud path of the package. */
    public String fid;
    public long fileSize;
    /** 0 is a normal app. */
    public int appType;
    public int installState;
    /**
     * Kept apart from installState, so nothing here keeps the two in step.
     */
    public boolean installed;
    public boolean selected;
}
