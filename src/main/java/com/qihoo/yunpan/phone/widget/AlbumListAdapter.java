/*
 * Backs a ListView of album rows. setAlbums supplies the list, and getView inflates or reuses a
 * row, fills in the name, photo count, optional summary and checkbox image, then asks the shared
 * ImageLoader for the thumbnail. Check state lives in a map keyed by album, apart from the list,
 * so it survives setAlbums and clearAlbums until uncheckAll or clearChecked empties it. Every
 * mutator except setShowCheck calls notifyDataSetChanged so visible rows redraw. Checkbox taps
 * reach onCheckClick, which forwards them through dispatchItemViewClick with TYPE_ALBUM and the
 * row position.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumListAdapter extends BaseListAdapter {

    public static final int TYPE_ALBUM = 0;
    private LayoutInflater inflater;
    private ArrayList<MediaUriResolver> albums;
    /**
     * Only the keys matter: isChecked uses containsKey, the count uses size, and unchecking
     * removes the key, so every stored value is true. Lookups go through the album object's own
     * equals and hashCode.
     */
    private HashMap<MediaUriResolver, Boolean> checkedAlbums = new HashMap<MediaUriResolver, Boolean>();
    /**
     * When false, getView hides every row's checkbox. Changing it does not notify the list, so it
     * shows on the next redraw.
     */
    private boolean showCheck = true;
    final AlbumPickerView owner;

    public AlbumListAdapter(AlbumPickerView owner, Context context) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    /**
     * Clear albums
     */
    public void clearAlbums() {
        // albums is null until setAlbums runs. clear() empties the very list object given to
        // setAlbums, because that method keeps the reference and not a copy.
        if (null != albums) {
            albums.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * @param albums the albums to set
     */
    public void setAlbums(ArrayList<MediaUriResolver> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isChecked(MediaUriResolver album) {
        return checkedAlbums.containsKey(album);
    }

    public void checkAll() {
        // Requires setAlbums to have been called, since albums starts as null.
        for (MediaUriResolver album : albums) {
            checkedAlbums.put(album, true);
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        checkedAlbums.clear();
        notifyDataSetChanged();
    }

    public void checkAlbum(MediaUriResolver album) {
        checkedAlbums.put(album, true);
        notifyDataSetChanged();
    }

    /**
     * clear Checked
     */
    public void clearChecked() {
        checkedAlbums.clear();
        notifyDataSetChanged();
    }

    public void uncheckAlbum(MediaUriResolver album) {
        checkedAlbums.remove(album);
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        return checkedAlbums.size();
    }

    public ArrayList<MediaUriResolver> getCheckedAlbums() {
        // The result follows the HashMap's iteration order, not the order of the album list, and
        // it is a new list on each call.
        ArrayList<MediaUriResolver> albums = new ArrayList<MediaUriResolver>();
        albums.addAll(checkedAlbums.keySet());
        return albums;
    }

    @Override
    public int getCount() {
        return albums != null ? albums.size() : 0;
    }

    public MediaUriResolver getAlbum(int position) {
        // Unlike getCount there is no null or range check, so positions must lie below getCount().
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        // Creation branch: the holder caches the child views and is stored as the row's tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upload_album_bucket_list_item, null);
            holder = new AlbumViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.album_name);
            holder.thumb = (ImageView) convertView.findViewById(R.id.album_thumb);
            holder.photoCount = (TextView) convertView.findViewById(R.id.album_photo_count);
            holder.summary = (TextView) convertView.findViewById(R.id.album_summary);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.album_check);
            // holder.position is rewritten on every bind below, so for a recycled row this tag
            // always leads to the row now shown.
            holder.checkBox.setTag(holder);

            bindViewHolder(holder.checkBox, holder);
            attachClickListener(holder.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        MediaUriResolver album = albums.get(position);
        holder.position = position;
        String name = album.album;
        holder.name.setText(name);
        // 图片数是album.duration
        holder.photoCount.setText(owner.getResources().getString(R.string.upload_photo_count, album.duration, ""));
        // Both branches set visibility, because a recycled row keeps whatever state its previous
        // album left. A null or empty extension collapses the summary.
        if (TextUtils.isEmpty(album.extension)) {
            holder.summary.setVisibility(View.GONE);
        } else {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(album.extension);
        }

        // 如果要此项不能checked，去掉这个判断
        if (showCheck) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (checkedAlbums.containsKey(album)) {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Each bind starts a new load into the reused ImageView with a fresh listener, which
        // writes either the bitmap or the fallback drawable into holder.thumb.
        ImageLoader.getInstance().displayImage(album.thumbnailUri(0), holder.thumb, new AlbumImageListener(this));

        return convertView;
    }

    @Override
    protected void onCheckClick(View view, int position) {
        // Only the checkbox id is dispatched. Clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.album_check:
                dispatchItemViewClick(view, TYPE_ALBUM, position);
                break;
        }
    }

}
