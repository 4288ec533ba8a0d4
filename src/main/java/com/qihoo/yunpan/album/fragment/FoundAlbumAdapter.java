/*
 * Shows found albums in a list with their cover, name and a count line. Each row is inflated once
 * with the shared click listener, and its AlbumItemHolder tag is rebound on every getView call, so
 * the listener reads the album now shown in the tapped row.
 */
package com.qihoo.yunpan.album.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.adapter.AlbumItemHolder;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Albums found nearby or among the hot ones: cover, name and photo count; a tap goes to the
 * fragment's item listener with the row's AlbumItemHolder as tag.
 */
public class FoundAlbumAdapter extends BaseAdapter {
    /**
     * One listener for all rows; it tells rows apart by the holder in the clicked view's tag.
     */
    private final View.OnClickListener itemListener;
    private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    public FoundAlbumAdapter(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @SuppressWarnings("unchecked")
    public void setData(ArrayList data) {
        // Keeps the caller's list itself, so later changes to that list show up without another
        // setData, but only after notifyDataSetChanged is called.
        albums = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_found_list_item, parent, false);
            holder = new AlbumItemHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.detail = (TextView) convertView.findViewById(R.id.album_pic_count);
            convertView.setTag(holder);
            // Set only on a new view: a recycled view already has the listener and needs only its
            // holder updated.
            convertView.setOnClickListener(itemListener);
        } else {
            holder = (AlbumItemHolder) convertView.getTag();
        }
        AlbumInfo album = albums.get(position);
        // The holder's album is replaced on each bind, so a tap after recycling reports the album
        // now shown.
        holder.album = album;
        holder.name.setText(album.name);
        holder.detail.setText(parent.getContext().getString(R.string.pic_count_unit, album.imageWidth));
        // The placeholder is set first, so a recycled row shows it instead of the previous album's
        // cover unless displayAlbumCover sets another image.
        holder.cover.setImageResource(R.drawable.album_photo_default);
        ImageHelper.displayAlbumCover(album, holder.cover, null);
        return convertView;
    }
}
