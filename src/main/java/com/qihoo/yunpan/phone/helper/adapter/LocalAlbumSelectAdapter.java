/*
 * Backs a list of local albums held as MediaUriResolver entries. The caller supplies the list, and
 * each row shows a thumbnail loaded through ImageLoader, the display name and a count. The row
 * background shows whether the album's artist value is among the selected keys. Selection is a set
 * of strings changed by selectKey, deselectKey and clearSelection. None of these notify the list,
 * so rows change only when getView runs again, for example after notifyDataSetChanged or
 * updateAlbums.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists local albums; a selected album gets a highlighted background.
 */
public class LocalAlbumSelectAdapter extends BaseAdapter {

    /**
     * Null until setAlbums or updateAlbums is called. getCount treats null as empty, but
     * getAlbumAt and getView index the list directly, so they must only be reached after a list is
     * set.
     */
    private List<MediaUriResolver> albums;

    /**
     * Holds the album keys compared against each album's artist field when binding.
     */
    protected Set<String> selectedKeys = new HashSet<String>();

    private Context context;

    public LocalAlbumSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list without notifying observers, unlike updateAlbums, so a list already on screen
     * keeps its old rows until something triggers a redraw.
     */
    public void setAlbums(List<MediaUriResolver> albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums != null ? albums.size() : 0;
    }

    public List<MediaUriResolver> getAlbums() {
        return albums;
    }

    /**
     * The set absorbs a duplicate key, so a single deselectKey removes it however often it was
     * added.
     */
    public void selectKey(String groupId) {
        selectedKeys.add(groupId);
    }

    public void deselectKey(String key) {
        selectedKeys.remove(key);
    }

    public void clearSelection() {
        selectedKeys.clear();
    }

    @Override
    public Object getItem(int i) {
        return getAlbumAt(i);
    }

    public MediaUriResolver getAlbumAt(int index) {
        return albums.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an album when the list changes.
        return i;
    }

    public void updateAlbums(ArrayList<MediaUriResolver> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row; this adapter does not override it, so
        // BaseAdapter answers true for every position.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // prepare holder
        AlbumHolder holder;
        // A recycled view carries its AlbumHolder as its tag, so the findViewById lookups run only
        // once per inflated row.
        if (view == null) { // create view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.select_album_item, parent, false);
            holder = new AlbumHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.album_icon);
            holder.title = (TextView) view.findViewById(R.id.album_title);
            holder.count = (TextView) view.findViewById(R.id.album_pic_count);
            holder.content = view.findViewById(R.id.content);

            view.setTag(holder);
        } else { // use old view
            holder = (AlbumHolder) view.getTag();
        }

        // prepare data
        final MediaUriResolver albumItem = albums.get(position);

        // Cancels any pending load on the recycled icon before starting a new one, so a late image
        // cannot land on the wrong row.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        String uri = albumItem.thumbnailUri(0);
        ImageLoader.getInstance().displayImage(uri, holder.icon, new AlbumImageListener(this));
        holder.title.setText(albumItem.displayName);
        // The count shown in the string comes from the album's duration field.
        holder.count.setText(context.getString(R.string.pic_count_unit, albumItem.duration));

        // Matching uses the artist field, so selectKey must be given that value for a row to
        // highlight; an album whose artist is "x" highlights only after selectKey("x").
        if (selectedKeys.contains(albumItem.artist)) {
            holder.content.setBackgroundColor(parent.getContext().getResources().getColor(R.color.choose_albums_list_press));
        } else {
            // The drawable background is used on ICS or later; older versions get a plain color.
            if (ViewCompat.isIcsOrLater()) {
                holder.content.setBackgroundResource(R.drawable.choose_album_to_upload_bg);
            } else {
                holder.content.setBackgroundColor(parent.getContext().getResources().getColor(R.color.choose_albums_list_normal));
            }
        }
        return view;
    }

}
