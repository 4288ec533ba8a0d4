/*
 * Shows a caller-supplied list of albums as rows with a cover, a name and a count, and highlights
 * rows whose albumId is in a selection set. Callers pass the list in through setAlbums or
 * refreshAlbums and change the selection through the add, remove and clear methods. getView reads
 * both on each bind. Rows reuse a holder stored as the view tag, and each bind cancels any pending
 * cover load on the icon before starting a new one.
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
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AlbumListAdapter extends BaseAdapter {

	/**
	 * Ids of albums drawn highlighted. The add, remove and clear methods don't call
	 * notifyDataSetChanged, so a change shows only when rows are next bound.
	 */
	protected Set<String> selectedIds = new HashSet<String>();
	private ArrayList<AlbumInfo> albums;
	private Context context;

	@Override
	public Object getItem(int i) {
		return getAlbum(i);
	}
	
	public AlbumListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list without notifying observers, unlike refreshAlbums, so visible rows keep
	 * the old data until a redraw happens.
	 */
	public void setAlbums(ArrayList<AlbumInfo> albums) {
		this.albums = albums;
	}

	@Override
	public int getCount() {
		// A null list, as before any setter runs, reports zero rows.
		if (albums != null) {
			return albums.size();
		}
		return 0;
	}

	public ArrayList<AlbumInfo> getAlbums() {
		return albums;
	}


	public void addSelectedId(String id) {
		selectedIds.add(id);
	}

	public void removeSelectedId(String id) {
		selectedIds.remove(id);
	}

	public void clearSelectedIds() {
		selectedIds.clear();
	}

	public AlbumInfo getAlbum(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refreshAlbums(ArrayList<AlbumInfo> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list view ask isEnabled for each position; BaseAdapter answers
		// true for every position.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_cloud_album_item, parent, false);
			holder = new AlbumItemHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.album_icon);
			holder.title = (TextView)convertView.findViewById(R.id.album_title);
			holder.count = (TextView)convertView.findViewById(R.id.album_pic_count);
			holder.content = convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (AlbumItemHolder)convertView.getTag();
		}
		AlbumInfo album = albums.get(position);
		// A recycled icon may still have a cover load in flight for its previous album. Cancelling
		// it first stops that image from landing on this row.
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		ImageHelper.displayAlbumCover(album, holder.icon, createCoverCallback(holder));
		holder.title.setText(album.name);
		holder.count.setText(context.getString(R.string.pic_count_unit, album.imageWidth));
		
		
		if (selectedIds.contains(album.albumId)) {
			holder.content.setBackgroundColor(parent.getContext().getResources()
					.getColor(R.color.file_list_highlight));
		} else {
			if (ViewCompat.isIcsOrLater()) {
				holder.content.setBackgroundResource(R.drawable.list_selector);
			} else {
				holder.content.setBackgroundColor(parent.getContext()
						.getResources().getColor(R.color.file_list_default));
			}
		}
		
		return convertView;
	}
	
	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createCoverCallback(AlbumItemHolder holder) {
		return new AlbumCoverListener(this, holder);
	}
}
