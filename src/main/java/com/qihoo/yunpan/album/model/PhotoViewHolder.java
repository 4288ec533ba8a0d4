/*
 * Holds the child views of one feed item (thumbnail, select icon, containers, text fields and
 * layouts) together with the FeedAdapter passed in; it has no behaviour of its own.
 */
package com.qihoo.yunpan.album.model;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PhotoViewHolder {

    ImageView thumbnail;

    ImageView selectIcon;

	FrameLayout thumbContainer;

    FrameLayout videoContainer;

    FrameLayout overlayContainer;

    TextView durationText;

    TextView dateText;

    TextView sizeText;

    TextView countText;

    LinearLayout headerLayout;

    LinearLayout contentLayout;



    final FeedAdapter owner;

    PhotoViewHolder(FeedAdapter owner) {
        this.owner = owner;
    }
}
