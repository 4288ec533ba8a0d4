package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.CategorizedNode;

/**
 * Views of one row of the cloud-drive photo folder list, and the folder it shows.
 */
public class AlbumViewHolder {
    /**
     * Rewritten on every bind, so a recycled row always reports the item it currently shows.
     */
    public int position;
    public CategorizedNode album;
    ImageView thumb;
    TextView name;
}
