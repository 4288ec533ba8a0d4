/*
 * List adapter for FriendSearchResultActivity's search results. Row views are recycled through
 * FriendSearchViewHolder tags, and each bind sets avatar, name and an add button styled by
 * isShared with the activity's addIcon. Row clicks go to FriendSearchRowClickListener and button
 * clicks to the activity's listener; both read the holder back from the clicked view's tag.
 */
package com.qihoo.yunpan.album.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * The lint warning is suppressed because getView inflates rows with a null parent.
 */
@SuppressLint("InflateParams")
class FriendSearchResultAdapter extends BaseAdapter {

    final FriendSearchResultActivity activity;

    /**
     * One instance is shared by every row and finds the user through the holder stored as the
     * row's tag.
     */
    final View.OnClickListener itemClickListener;

    private ArrayList<CloudItem> items;

    private View.OnClickListener buttonClickListener;

    public FriendSearchResultAdapter(FriendSearchResultActivity activity, final View.OnClickListener clickListener) {
        this.items = new ArrayList<CloudItem>();
        this.itemClickListener = new FriendSearchRowClickListener(this);

        this.activity = activity;
        buttonClickListener = clickListener;
    }

    public ArrayList<CloudItem> getItems() {
        return items;
    }

    public void setItems(final ArrayList<CloudItem> items) {
        // Keeps the caller's list by reference, so clearItems and markAdded act on that same list.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Marks only the first item whose fileId equals qid and stops, without notifying the list.
     */
    public void markAdded(final String qid) {
        for (final CloudItem item : items) {
            if (item.fileId.equals(qid)) {
                item.isShared = true;
                break;
            }
        }
    }

    /**
     * Empties the held list in place without notifyDataSetChanged, so the rows update only on the
     * next notify.
     */
    public void clearItems() {
        items.clear();
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Returns null for a null list or a position outside 0 to size-1 instead of throwing.
     */
    public Object getItem(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built on every call; a recycled row discards it for the one stored in its
        // tag.
        FriendSearchViewHolder viewHolder = new FriendSearchViewHolder(activity);
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // With no parent passed, the item layout's root layout attributes are not turned into
            // layout params.
            convertView = mInflater.inflate(R.layout.friend_search_result_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.album_invite_friend_item_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.album_invite_friend_item_name);
            viewHolder.button = (TextView) convertView.findViewById(R.id.btnAccept);
            viewHolder.button.setTag(viewHolder);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (FriendSearchViewHolder) convertView.getTag();
        }

        // Reads through the bounds-checked getItem; a ListView only asks for positions below
        // getCount.
        CloudItem item = (CloudItem) getItem(position);
        viewHolder.user = item;
        ImageHelper.displayUserAvatar(item.fileId, viewHolder.icon, null);
        // With more than one result, each name gets the shared name in parentheses, e.g. two hits
        // show A(B), while a single hit shows only A.
        if (getCount() > 1) {
            viewHolder.name.setText(item.getDisplayTitle() + "(" + item.getSharedName() + ")");
        } else {
            viewHolder.name.setText(item.getDisplayTitle());
        }

        // Both branches set enabled state, icon, colour and text, because a recycled row may come
        // from a user in the other state.
        if (item.isShared) {
            viewHolder.button.setEnabled(false);
            viewHolder.button.setCompoundDrawables(null, null, null, null);
            viewHolder.button.setTextColor(activity.getResources().getColor(R.color.album_added));
            viewHolder.button.setText(R.string.album_add_friend_already);
        } else {
            viewHolder.button.setEnabled(true);
            viewHolder.button.setCompoundDrawables(activity.addIcon, null, null, null);
            viewHolder.button.setTextColor(activity.getResources().getColor(R.color.album_add));
            viewHolder.button.setText(R.string.album_add_friend_ok);
        }
        // Listeners are reattached on every bind, recycled rows included; the button's tag already
        // carries the holder the add listener reads.
        viewHolder.button.setOnClickListener(buttonClickListener);

        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }
}
