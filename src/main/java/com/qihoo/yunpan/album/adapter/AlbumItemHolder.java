package com.qihoo.yunpan.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumInfo;

/**
 * Views of one row of a found (nearby or hot) album list, and the album it shows.
 */
public class AlbumItemHolder {
    /**
     * Public fields, so code outside this package can fill and read them.
     */
    public AlbumInfo album;
    public ImageView cover;
    public TextView name;
    public TextView detail;
    public View hover;
}
