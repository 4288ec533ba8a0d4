/*
 * Adapter for the friends list. setFriends swaps in a new list of CloudItem entries and redraws.
 * Each row shows the friend's avatar, loaded from its fileId, and its display title.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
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

class FriendsAdapter extends BaseAdapter {

	final FriendsActivity activity;
	private ArrayList<CloudItem> friends = new ArrayList();

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	public FriendsAdapter(final FriendsActivity parent, Context context) {
		this.activity = parent;
	}

	public void setFriends(ArrayList<CloudItem> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, which setFriends can install, counts as empty.
		if (this.friends != null) {
			return this.friends.size();
		}
		return 0;
	}

	public CloudItem getFriend(int position) {
		// No range check here: an invalid position throws from ArrayList.get, and getItem inherits
		// that.
		return this.friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (convertView == null) {
			holder = new FriendViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.friend_list_item, null);
			holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
			holder.nameView = ((TextView) convertView.findViewById(R.id.name));
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		CloudItem friend = this.friends.get(position);
		// Any avatar load still pending on a recycled icon view is cancelled before the new one
		// starts.
		ImageLoader.getInstance().cancelDisplayTask(holder.icon);
		ImageHelper.displayUserAvatar(friend.fileId, holder.icon, null);
		holder.nameView.setText(friend.getDisplayTitle());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// notifyDataSetChanged and refreshList both end in BaseAdapter's notification. refreshList
		// must call super, not this method, or the two would recurse without end.
		refreshList();
	}

	public void refreshList() {
		super.notifyDataSetChanged();
	}
}
