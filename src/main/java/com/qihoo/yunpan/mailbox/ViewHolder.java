package com.qihoo.yunpan.mailbox;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Child views of one mailbox file row, kept as the row's tag.
 */
class ViewHolder {
    /**
     * The row's position in its list, stored alongside the views that show it.
     */
    RelativeLayout itemLayout;
    ImageView icon;
    ImageView statusView;
    TextView txt;
    TextView detail;
    TextView statusText;
    ImageView check;
    TextView transfer;
    ProgressBar progress;
    TextView newTag;
    int position;
}
