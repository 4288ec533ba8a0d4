package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

/**
 * View holder for a file row; every field is public and set directly by whoever inflates the row.
 */
public class FileItemHolder extends BaseViewHolder {

    public String fileName;
    public RelativeLayout container;
    public ImageView thumbnail;
    public ImageView arrow;
    public ImageView checkBox;
    public TextView title;
    public ImageView statusIcon;
    public TextView detail;
    public ProgressBar progressBar;
    public TextView date;
    public TextView size;
    public TextView count;
}
