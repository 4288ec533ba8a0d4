/*
 * Plain view holder whose public fields cache the image, text and progress views of one file row
 * together with a cover URL string. It adds no behaviour beyond BaseViewHolder.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

public class FileItemHolder extends BaseViewHolder {

    public String coverUrl;
    public RelativeLayout itemLayout;
    public ImageView icon;
    public ImageView overlay;
    public ImageView checkView;
    public TextView nameText;
    public ImageView statusView;
    public TextView detailText;
    public ProgressBar progressBar;
    public TextView alphaText;
    public TextView statusText;
    public TextView transferText;
}
