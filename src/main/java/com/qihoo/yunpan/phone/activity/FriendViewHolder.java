/*
 * Holds a friend row's avatar and name views for reuse by FriendsAdapter.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {

	ImageView icon;
	TextView nameView;
	final FriendsAdapter adapter;

	FriendViewHolder(final FriendsAdapter parent) {
		this.adapter = parent;
	}
}
