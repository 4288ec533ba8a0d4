/*
 * Holds the views of one recommended-app row and the app bound to it, stored as the row's tag so
 * recycled rows and click handlers can reach both.
 */
package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.RecommendedApp;

/**
 * Views of one row of the recommended app list, and the app it shows.
 */
public class FoundItemHolder {
    public RecommendedApp app;
    public ImageView icon;
    public TextView name;
    public TextView description;
    public ImageView check;
}
