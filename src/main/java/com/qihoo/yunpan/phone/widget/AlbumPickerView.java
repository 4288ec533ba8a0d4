/*
 * Wraps an album ListView in a FrameLayout. The constructor inflates the layout, finds the list
 * and attaches a new AlbumListAdapter. Every other method forwards to that adapter or to the list,
 * so album data, check state and counts live only in the adapter. Row clicks go to the ListView's
 * item listener, while checkbox taps go to the FileListListener held by the adapter.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class AlbumPickerView extends FrameLayout {

    private ListView listView;
    private AlbumListAdapter adapter;

    public AlbumPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.upload_photo_all_list, this);
        listView = (ListView) findViewById(R.id.album_list);
        adapter = new AlbumListAdapter(this, context);
        listView.setAdapter(adapter);
    }

    /**
     * Set album data
     */
    public void setAlbumData(ArrayList<MediaUriResolver> albums) {
        // Null or empty input is ignored and the previous albums stay on screen, so this cannot
        // empty the list. clearAlbums does that.
        if (albums == null || albums.isEmpty())
            return;
        adapter.setAlbums(albums);
    }

    /**
     * Set OnItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Set OnItemViewClickListener
     */
    public void setOnItemViewClickListener(FileListListener listener) {
        adapter.setOnItemViewClickListener(listener);
    }

    /**
     * Set OnItemViewClickListener
     */
    public void setmOnItemClickListener(FileListListener listener) {
        // Does exactly what setOnItemViewClickListener does: both hand the listener to the
        // adapter.
        adapter.setOnItemViewClickListener(listener);
    }

    /**
     * Set show check status
     */
    public void setShowCheck(boolean showCheck) {
        // Takes effect on the next redraw, because the adapter does not notify the list on this
        // change.
        adapter.setShowCheck(showCheck);
    }

    /**
     * Whether certain item is checked
     */
    public boolean isAlbumChecked(MediaUriResolver album) {
        return adapter.isChecked(album);
    }

    /**
     * Check certain album
     */
    public void checkAlbum(MediaUriResolver album) {
        adapter.checkAlbum(album);
    }

    /**
     * Clear Checked
     */
    public void clearChecked() {
        adapter.clearChecked();
    }

    /**
     * Check all the album
     */
    public void checkAll() {
        adapter.checkAll();
    }

    /**
     * Uncheck all the album
     */
    public void uncheckAll() {
        adapter.uncheckAll();
    }

    public void uncheckAlbum(MediaUriResolver album) {
        adapter.uncheckAlbum(album);
    }

    /**
     * @return 选择的item的总数
     */
    public int getSelectedCount() {
        return adapter.getCheckedCount();
    }

    /**
     * get album
     */
    public MediaUriResolver getAlbum(int index) {
        // index must be below getAdapterCount(). No bounds check is made here.
        return adapter.getAlbum(index);
    }

    /**
     * get AdapterCount
     */
    public int getAdapterCount() {
        return adapter.getCount();
    }

    public ArrayList<MediaUriResolver> getAlbumsChecked() {
        // Returns a new list on each call, in hash order rather than list order.
        return adapter.getCheckedAlbums();
    }

    /**
     * Clear albums
     */
    public void clearAlbums() {
        if (adapter != null) {
            adapter.clearAlbums();
        }
    }

}
