/*
 * Backs an album selection grid: setAlbums supplies the list, getView binds each album's four
 * thumbnails, title, count and selected look, and onItemClick toggles the album's key in a
 * selection set. Selection is keyed by each item's artist string, not by position, and setAlbums
 * does not clear it. Every click reports the new selection size to the activity through
 * updateSelectedCount and redraws the grid. The inflater is stored on the activity by the
 * constructor, and getView reads it from there.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;

class AutoBackupAlbumAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private ArrayList<MediaUriResolver> albums;
	/**
	 * Artist strings of the selected albums; items that share an artist value are selected and
	 * deselected together.
	 */
	private HashSet<String> selectedKeys = new HashSet<String>();

	final AutoBackupAlbumSelectActivity activity;

	public AutoBackupAlbumAdapter(AutoBackupAlbumSelectActivity activity,
			Context context) {
		this.activity = activity;
		// Kept on the activity rather than in this adapter; getView inflates through
		// activity.inflater.
		activity.inflater = LayoutInflater.from(context);
	}

	public void setAlbums(ArrayList<MediaUriResolver> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setAlbums call, gives an empty grid.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AlbumViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.album_grid_item, null);
			holder = new AlbumViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.album_title);
			holder.countView = (TextView) convertView.findViewById(R.id.album_count);
			holder.imageZone = (RelativeLayout) convertView.findViewById(R.id.img_zone);
			holder.firstImage = (ImageView) convertView.findViewById(R.id.img_1);
			holder.secondImage = (ImageView) convertView.findViewById(R.id.img_2);
			holder.thirdImage = (ImageView) convertView.findViewById(R.id.img_3);
			holder.fourthImage = (ImageView) convertView.findViewById(R.id.img_4);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.album_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		final MediaUriResolver item = albums.get(position);

		// Each ImageView's tag holds the thumbnail URI it was last asked to show, so a recycled
		// cell already showing the same image skips reloading it.
		String headImageTask_key1 = (String) holder.firstImage.getTag();
		String headImageTask_key2 = (String) holder.secondImage.getTag();
		String headImageTask_key3 = (String) holder.thirdImage.getTag();
		String headImageTask_key4 = (String) holder.fourthImage.getTag();

		// Reloads when firstThumbId is -1 or the tag differs from the wanted URI; clearing the
		// bitmap first keeps a recycled cell from showing another album's image while loading. The
		// next three blocks repeat this with secondThumbId, thirdThumbId and otherThumbId.
		if (item.firstThumbId != -1
				&& item.thumbnailUri(0).equals(headImageTask_key1)) {
			// do nothing
		} else {
			holder.firstImage.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(item.thumbnailUri(0),
					holder.firstImage);
			holder.firstImage.setTag(item.thumbnailUri(0));
		}
		if (item.secondThumbId != -1
				&& item.thumbnailUri(1).equals(headImageTask_key2)) {
			// do nothing
		} else {
			holder.secondImage.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(item.thumbnailUri(1), holder.secondImage);
			holder.secondImage.setTag(item.thumbnailUri(1));
		}
		if (item.thirdThumbId != -1
				&& item.thumbnailUri(2).equals(headImageTask_key3)) {
			// do nothing
		} else {
			holder.thirdImage.setImageBitmap(null);
			ImageLoader.getInstance()
					.displayImage(item.thumbnailUri(2), holder.thirdImage);
			holder.thirdImage.setTag(item.thumbnailUri(2));
		}
		if (item.otherThumbId != -1
				&& item.thumbnailUri(3).equals(headImageTask_key4)) {
			// do nothing
		} else {
			holder.fourthImage.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(item.thumbnailUri(3),
					holder.fourthImage);
			holder.fourthImage.setTag(item.thumbnailUri(3));
		}

		// Both branches set the background and checkbox, so a recycled cell never keeps the look
		// of the album it showed before.
		if (selectedKeys.contains(item.artist)) {
			holder.imageZone.setBackgroundResource(R.drawable.photos_bg_press);
			holder.checkBox.setImageResource(R.drawable.ab_album_press);
		} else {
			holder.imageZone.setBackgroundResource(R.drawable.photos_bg_normal);
			holder.checkBox.setImageResource(R.drawable.ab_album_normal);
		}

		// The title text is album followed by extension, and the count string is formatted from
		// duration.
		String title = item.album;
		int count = item.duration;
		holder.titleView.setText(title + item.extension);
		holder.countView.setText(activity.getString(R.string.album_count, count));

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles this item's artist key: clicking an unselected cell with nothing else selected
		// passes 1 to the activity, and clicking it again removes the key and passes 0.
		MediaUriResolver item = albums.get(position);
		if (selectedKeys.contains(item.artist)) {
			selectedKeys.remove(item.artist);
		} else {
			selectedKeys.add(item.artist);
		}
		activity.updateSelectedCount(selectedKeys.size());
		notifyDataSetChanged();
	}

	public HashSet<String> getSelected() {
		// Returns the live set, so a caller that changes it changes the adapter's selection.
		return selectedKeys;
	}

	public void setSelected(HashSet<String> albumSet) {
		// A null argument keeps the current selection; in both cases the activity's count is
		// refreshed.
		if (albumSet != null) {
			selectedKeys = albumSet;
		}
		activity.updateSelectedCount(selectedKeys.size());
	}

}
