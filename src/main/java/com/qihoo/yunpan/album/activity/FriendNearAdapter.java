/*
 * List adapter for FriendListNearActivity's nearby users. Row views are recycled through
 * FriendNearViewHolder tags, and each bind sets avatar, name, a distance label and an add button
 * styled by isShared. Row clicks go to FriendNearRowClickListener and add-button clicks to the
 * activity's listener; both read the holder back from the clicked view's tag. markAdded flips
 * isShared on one item, and refresh or setItems redraws the rows.
 */
package com.qihoo.yunpan.album.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class FriendNearAdapter extends BaseAdapter {

	final FriendListNearActivity activity;

	/**
	 * One instance is shared by every row; it needs the holder stored as the row's tag to find the
	 * clicked user.
	 */
	final View.OnClickListener rowClickListener;

	/**
	 * Supplied by the activity and attached to the add button of each newly inflated row.
	 */
	private View.OnClickListener addClickListener;

	private ArrayList<CloudItem> items;

	private Drawable addIcon;

	public FriendNearAdapter(final FriendListNearActivity activity, final View.OnClickListener clickListener) {
		this.items = new ArrayList<CloudItem>();
		this.rowClickListener = new FriendNearRowClickListener(this);

		this.activity = activity;
		addClickListener = clickListener;

		// Bounds are set here because setCompoundDrawables, used in getView, draws nothing for a
		// drawable without bounds.
		addIcon = activity.getResources().getDrawable(R.drawable.album_ic_add_blue);
		addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
	}

	public void setItems(final ArrayList<CloudItem> items) {
		// Keeps the caller's list by reference, so markAdded later changes that same list's items.
		this.items = items;
		notifyDataSetChanged();
	}

	/** Redraws the rows, e.g. after friends were added elsewhere. */
	public void refresh() {
		notifyDataSetChanged();
	}

	public ArrayList<CloudItem> getItems() {
		return items;
	}

	/**
	 * Marks only the first item whose fileId equals qid and stops. It does not notify, so the
	 * button changes only after refresh or another notifyDataSetChanged.
	 */
	public void markAdded(final String qid) {
		for (final CloudItem item : items) {
			if (item.fileId.equals(qid)) {
				item.isShared = true;
				break;
			}
		}
	}

	public int getCount() {
		// A null list counts as zero rows.
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FriendNearViewHolder holder;
		// Only a freshly inflated row gets a new holder and listeners; a recycled row reuses the
		// holder from its tag, and all its fields are rebound below.
		if (convertView == null) {
			holder = new FriendNearViewHolder(activity);
			LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
			convertView = mInflater.inflate(R.layout.album_friend_near_list_item, parent, false);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.addButton = (TextView) convertView.findViewById(R.id.btnAdd);
			holder.addButton.setOnClickListener(addClickListener);

			holder.addButton.setTag(holder);
			convertView.setTag(holder);
			convertView.setOnClickListener(rowClickListener);

			holder.addButton.setTag(holder);
		} else {
			holder = (FriendNearViewHolder) convertView.getTag();
		}

		final CloudItem item = items.get(position);
		holder.user = item;
		// Cancels any pending avatar load on this possibly recycled ImageView, so an earlier row's
		// image does not land on it after the new request.
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		ImageHelper.displayUserAvatar(item.fileId, holder.icon, null);
		holder.name.setText(item.getDisplayTitle());
		// uploadTime is shown as a distance in metres. Below 100 reads within 100 m, and below 500
		// within 500 m. Below 1000 the value is shown as is, e.g. 750 gives 750米. From 1000 on it
		// is divided by 1000 and labelled 公里.
		if (item.uploadTime < 100) {
			holder.distance.setText("100米以内");
		} else if (item.uploadTime < 500) {
			holder.distance.setText("500米以内");
		} else if (item.uploadTime < 1000) {
			holder.distance.setText(item.uploadTime + "米");
		} else {
			holder.distance.setText(item.uploadTime / 1000 + "公里");
		}

		// Both branches set enabled state, icon, colour and text, because a recycled row may come
		// from a user in the other state.
		if (item.isShared) {
			holder.addButton.setEnabled(false);
			holder.addButton.setCompoundDrawables(null, null, null, null);
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.album_added));
			holder.addButton.setText(R.string.album_add_friend_already);
		} else {
			holder.addButton.setEnabled(true);
			holder.addButton.setCompoundDrawables(addIcon, null, null, null);
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.album_add));
			holder.addButton.setText(R.string.album_add_friend_ok);
		}

		return convertView;
	}
}
