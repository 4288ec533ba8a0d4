/*
 * Caches the child views of one file list row together with the row's position and nid.
 * SnsFileListAdapter.getView fills the view fields once when it inflates the row, rewrites
 * position and nid on each bind, and keeps the holder as the row's tag.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    static final int ITEM_KIND_ONE = 1;
    static final int ITEM_KIND_TWO = 2;
    static final int ITEM_KIND_THREE = 3;
    public ImageView icon;
    public TextView titleView;
    public TextView detailView;
    public TextView statusText;
    public TextView transferView;
    public ProgressBar progressBar;
    public ImageView checkView;
    public ImageView statusView;
    public View rootView;
    public RelativeLayout itemLayout;
    public int position;
    public String nid;
    final SnsFileListAdapter adapter;

    ViewHolder(SnsFileListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
