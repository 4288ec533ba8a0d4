/*
 * Child views of one favorite row, looked up once by FavoriteFileAdapter.newView and stored as the
 * tag of the row, its checkbox and its transfer text.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FavoriteItemViewHolder {

    public ImageView checkBox;

    ImageView icon;

    TextView nameText;

    TextView detailText;

    /**
     * Cursor row this view was last bound to; set in bindView and read by click listeners to fetch
     * the item.
     */
    public int position;

    View emptyView;

    View errorView;

    View placeholderView;

    public ProgressBar progressBar;

    TextView statusText;

    ImageView statusIcon;

    TextView transferText;

    RelativeLayout itemLayout;

    final FavoriteFileAdapter adapter;

    public FavoriteItemViewHolder(FavoriteFileAdapter adapter) {
        this.adapter = adapter;
    }
}
