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

/**
 * Lists friends by avatar and display title.
 */
class FriendsAdapter extends BaseAdapter {

	final FriendsActivity activity;
	/**
	 * Starts empty; setFriends may replace it with null, which getCount treats as zero rows.
	 */
	private ArrayList<CloudItem> friends = new ArrayList();

	@Override
	public Object getItem(int paramInt) {
		return getFriend(paramInt);
	}

	public FriendsAdapter(final FriendsActivity parent, Context paramContext) {
		this.activity = parent;
	}

	public void setFriends(ArrayList<CloudItem> paramArrayList) {
		this.friends = paramArrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (this.friends != null) {
			return this.friends.size();
		}
		return 0;
	}

	/**
	 * Throws for positions outside the list, and when the list is null.
	 */
	public CloudItem getFriend(int paramInt) {
		return (CloudItem) this.friends.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		FriendViewHolder localFriendViewHolder;
		if (paramView == null) {
			localFriendViewHolder = new FriendViewHolder(this);
			LayoutInflater localLayoutInflater = LayoutInflater.from(paramViewGroup.getContext());
			paramView = localLayoutInflater.inflate(R.layout.friend_list_item, null);
			localFriendViewHolder.icon = ((ImageView) paramView.findViewById(R.id.icon));
			localFriendViewHolder.nameView = ((TextView) paramView.findViewById(R.id.name));
			paramView.setTag(localFriendViewHolder);
		} else {
			localFriendViewHolder = (FriendViewHolder) paramView.getTag();
		}
		CloudItem localCloudItem = (CloudItem) this.friends.get(paramInt);
		// Clears any pending image on a recycled row before loading this friend's avatar.
		ImageLoader.getInstance().cancelDisplayTask(localFriendViewHolder.icon);
		// The avatar is keyed by the item's fileId.
		ImageHelper.displayUserAvatar(localCloudItem.fileId, localFriendViewHolder.icon, null);
		localFriendViewHolder.nameView.setText(localCloudItem.getDisplayTitle());
		return paramView;
	}

	@Override
	public void notifyDataSetChanged() {
		refreshList();
	}

	public void refreshList() {
		super.notifyDataSetChanged();
	}
}
