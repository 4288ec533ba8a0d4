/*
 * Album grid laid out in rows by GridRowAdapter. refreshPages turns the album count, plus one
 * optional add cell, into a row count and a total item count, and getChildView binds one cell at a
 * time. setAlbums and setAddEnabled both call refreshPages, so the grid size stays in step with
 * the data. One click listener serves every cover and create button. It finds its cell through the
 * AlbumListViewHolder tag, whose position and album fields are refreshed on each bind.
 */
package com.qihoo.yunpan.album.adapter;

import com.qihoo.yunpan.phone.helper.adapter.GridRowAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 相册列表适配器。
 */
public class AlbumGridAdapter extends GridRowAdapter {

    /**
     * Starts as an empty list so refreshPages and getChildView work before setAlbums is called.
     */
    private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    private View.OnClickListener clickListener;

    /**
     * Only mode 1 shows the owner badge on pinned albums.
     */
    private int mode;

    /**
     * When true, one extra cell after the last album serves as the create entry.
     */
    private boolean addEnabled;

    public AlbumGridAdapter(int mode, View.OnClickListener clickListener) {
        this.mode = mode;
        this.clickListener = clickListener;
    }

    /**
     * Changing the flag changes the cell count by one, so the rows are recomputed at once.
     */
    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
        refreshPages();
    }

    /**
     * The list is kept as passed, not copied, so later changes by the caller show up here only
     * after another refresh.
     */
    public void setAlbums(ArrayList<AlbumInfo> albums) {
        this.albums = albums;
        refreshPages();
    }

    /**
     * Recomputes the row count from the item count and the inherited column count. For example, 7
     * albums with adding enabled and 3 columns give 8 cells, 8 % 3 = 2 > 0, so 8 / 3 + 1 = 3 rows.
     * Zero items give zero rows.
     */
    private void refreshPages() {
        int totalSize = albums.size();
        if (addEnabled) {
            totalSize++;
        }
        // Rounds up, so a partly filled last row is still counted. Columns must be non-zero, or
        // the division throws.
        setItemCount(totalSize % columnCount > 0 ? (totalSize / columnCount) + 1 : (totalSize / columnCount));
        // Total cells, including the add cell when it is enabled.
        setTotalItems(totalSize);
        notifyDataSetChanged();
    }

    public ArrayList<AlbumInfo> getAlbums() {
        return albums;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an album when the data changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Works only for album positions. The add cell's position equals albums.size() and would
        // throw IndexOutOfBoundsException here.
        return albums.get(position);
    }

    @Override
    public View getChildView(int position, View convertView, ViewGroup parent, int type) {
        AlbumListViewHolder viewHolder;

        // Views are inflated once and then reused. The holder is stored on the root view and on
        // the clickable children, so the shared listener can find the cell it was called from.
        if (convertView == null) {
            viewHolder = new AlbumListViewHolder(this);
            // Inflated with a null parent, so no parent layout params are applied to the cell
            // root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, null);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.ca_bg);
            viewHolder.owner = (ImageView) convertView.findViewById(R.id.ca_owner);
            viewHolder.albumCount = (TextView) convertView.findViewById(R.id.album_list_albumCount);
            viewHolder.title = (TextView) convertView.findViewById(R.id.album_list_albumTitle);
            viewHolder.container = convertView.findViewById(R.id.ca_container);
            viewHolder.moreButton = convertView.findViewById(R.id.album_list_more);
            viewHolder.createButton = (TextView) convertView.findViewById(R.id.album_list_create);

            viewHolder.cover.setTag(viewHolder);
            viewHolder.cover.setOnClickListener(clickListener);
            viewHolder.createButton.setTag(viewHolder);
            viewHolder.createButton.setOnClickListener(clickListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumListViewHolder) convertView.getTag();
        }

        // Position is set on every bind because a reused view may now stand for a different cell.
        viewHolder.position = position;

        // 允许新建时，最后一项为新建相册入口
        if (addEnabled && position == albums.size()) {
            // The add cell hides the album container and count and shows the more button and the
            // title.
            CommonUtils.setVisibilityIfChanged(viewHolder.container, View.GONE);
            CommonUtils.setVisibilityIfChanged(viewHolder.moreButton, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(viewHolder.albumCount, View.GONE);
            CommonUtils.setVisibilityIfChanged(viewHolder.title, View.VISIBLE);

        } else {
            CommonUtils.setVisibilityIfChanged(viewHolder.container, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(viewHolder.moreButton, View.GONE);

            AlbumInfo album = albums.get(position);
            viewHolder.album = album;

            // The placeholder goes on first and the pending load for this view is cancelled, so an
            // image still loading for the previous album cannot land on the reused cell.
            viewHolder.cover.setBackgroundResource(R.drawable.album_photo_default);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.cover);

            // Auto-upload albums get a fixed cover and no count, and no remote cover is loaded for
            // them.
            if (album.isAutoUpload()) {
                viewHolder.albumCount.setVisibility(View.GONE);
                viewHolder.cover.setImageResource(R.drawable.album_cover_pan);
            } else {
                // The count label shows the album's imageWidth field.
                viewHolder.albumCount.setText(String.valueOf(album.imageWidth));
                viewHolder.albumCount.setVisibility(View.VISIBLE);
                // The default image stays until displayAlbumCover replaces it with the real cover.
                viewHolder.cover.setImageResource(R.drawable.album_photo_default);

                ImageHelper.displayAlbumCover(album, viewHolder.cover, null);
            }

            CommonUtils.setVisibilityIfChanged(viewHolder.title, View.VISIBLE);
            viewHolder.title.setText(album.name);

            // The owner badge appears only for pinned albums when the adapter's mode is 1. Every
            // other case hides it, so a reused view does not keep the badge by mistake.
            if (album.pinned && mode == 1) {
                CommonUtils.setVisibilityIfChanged(viewHolder.owner, View.VISIBLE);
            } else {
                CommonUtils.setVisibilityIfChanged(viewHolder.owner, View.GONE);
            }
        }

        return convertView;
    }
}
