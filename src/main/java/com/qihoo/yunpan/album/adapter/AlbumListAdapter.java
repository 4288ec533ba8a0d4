/*
 * Adapter for photo folders of the cloud drive, held as `CategorizedNode` items. `setAlbums`
 * replaces the list, `appendAlbums` adds to it, and both refresh the view. `getView` binds each
 * row's name and thumbnail through a holder kept as the row's tag; the holder also carries the
 * row's current position and album, which are rewritten at every bind. All rows share the one
 * click listener given to the constructor.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Folders of the cloud drive that hold photos, each with its first picture.
 */
public class AlbumListAdapter extends BaseAdapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<CategorizedNode> albums = new ArrayList<CategorizedNode>();

    public AlbumListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAlbums(ArrayList<CategorizedNode> list) {
        albums.clear();
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end without clearing, so loading 20 and then 20 more gives 40 rows.
     */
    public void appendAlbums(ArrayList<CategorizedNode> list) {
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Gives the same value as `getCount`.
     */
    public int getAlbumCount() {
        return albums.size();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public CategorizedNode getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_album_item, parent, false);
            holder = new AlbumViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.album_thumb);
            holder.name = (TextView) convertView.findViewById(R.id.album_name);
            convertView.setTag(holder);
            // The listener is attached once, when the row is inflated; which album a click belongs
            // to comes from the holder in the tag, which is refreshed at every bind.
            convertView.setOnClickListener(clickListener);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        CategorizedNode album = albums.get(position);
        // Rewritten at each bind because a recycled row may have shown another position before.
        holder.position = position;
        holder.album = album;
        holder.name.setText(album.name);
        // Cancels any image load still pending for this recycled `ImageView`, so an older album's
        // picture cannot land in this row. The placeholder then shows until the new thumbnail
        // arrives.
        ImageLoader.getInstance().cancelDisplayTask(holder.thumb);
        holder.thumb.setImageResource(R.drawable.album_photo_default);
        ImageHelper.displayThumb1(album, holder.thumb, null);
        return convertView;
    }
}
