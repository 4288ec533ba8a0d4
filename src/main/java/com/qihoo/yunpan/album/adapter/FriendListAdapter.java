package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Friends and contacts. With a FriendSelectListener it is the recent friends list (rows with
 * unread marks, FriendListHolder tags); otherwise the full list sorted by initial, optionally
 * with letter sections (FriendViewHolder tags).
 */
public class FriendListAdapter extends SessionListAdapter implements View.OnClickListener {
    /**
     * Never null: setFriends puts an empty list in place of null. It holds the caller's list
     * itself, so later changes to that list show here after a refresh.
     */
    private ArrayList<AlbumBase> friends = new ArrayList<AlbumBase>();
    private FriendSelectListener selectListener;
    private AlbumItemClickListener clickListener;
    private boolean showSections = true;

    public FriendListAdapter(Context context) {
        super(context);
    }

    /**
     * Raw list from generic callers; a non-AlbumBase element fails only when a row reads it.
     */
    @SuppressWarnings("unchecked")
    public void setItems(ArrayList list) {
        setFriends(list);
    }

    public void setFriends(ArrayList<AlbumBase> list) {
        friends = list != null ? list : new ArrayList<AlbumBase>();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<AlbumBase> list) {
        setFriends(list);
    }

    public void setItemClickListener(FriendSelectListener listener) {
        selectListener = listener;
    }

    public void setClickListener(AlbumItemClickListener listener) {
        clickListener = listener;
    }

    public void setShowSections(boolean show) {
        showSections = show;
        notifyDataSetChanged();
    }

    /**
     * Unchecked: a wrong T fails with ClassCastException at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends AlbumBase> T getFriend(int position) {
        return (T) friends.get(position);
    }

    /** First position whose initial letter is the given one, or -1. */
    public int getPositionForLetter(String letter) {
        // Returns the first match, so it finds a letter's block only if the list is sorted by
        // initial. Entries with a null initial never match, and letter must not be null.
        for (int i = 0; i < friends.size(); i++) {
            if (letter.equalsIgnoreCase(friends.get(i).initial)) return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public AlbumBase getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the avatar's tag, which every bind rewrites, so a reused row
        // reports its current index.
        int position = (Integer) v.getTag(R.id.avatar);
        // The select listener wins; with neither listener set, a tap does nothing.
        if (selectListener != null) {
            selectListener.onItemClick(position);
        } else if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumBase friend = friends.get(position);
        // The presence of the select listener alone picks the row kind, so setting or clearing it
        // switches every row's layout.
        return selectListener != null ? recentRow(position, friend, convertView, parent)
                : fullRow(position, friend, convertView, parent);
    }

    private View recentRow(int position, AlbumBase friend, View convertView, ViewGroup parent) {
        FriendListHolder holder;
        // Checking the tag type makes a recycled row of the other kind be inflated anew rather
        // than cast wrongly.
        if (convertView == null || !(convertView.getTag() instanceof FriendListHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
            holder = new FriendListHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unread = (TextView) convertView.findViewById(R.id.message);
            holder.avatar.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (FriendListHolder) convertView.getTag();
        }
        holder.position = position;
        // Null for entries that are not a CloudItem.
        holder.friend = friend instanceof CloudItem ? (CloudItem) friend : null;
        holder.name.setText(friend.getDisplayName());
        int unread = unreadOf(friend.getKey());
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Text is set even when hidden, so a reused row never shows a stale count.
        holder.unread.setText(String.valueOf(unread));
        // Must be rewritten on every bind; onClick reads the position from here.
        holder.avatar.setTag(R.id.avatar, position);
        ImageHelper.displayUserAvatar(friend.getKey(), holder.avatar, null);
        return convertView;
    }

    private View fullRow(int position, AlbumBase friend, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // Same guard as in recentRow, for rows left over from the recent list.
        if (convertView == null || !(convertView.getTag() instanceof FriendViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_friend_list_item, parent, false);
            holder = new FriendViewHolder();
            holder.section = (TextView) convertView.findViewById(R.id.alpha);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.avatar.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.friend = friend;
        holder.name.setText(friend.getDisplayName());
        String secondary = friend.getSecondaryName();
        holder.detail.setVisibility(TextUtils.isEmpty(secondary) ? View.GONE : View.VISIBLE);
        // Set even when hidden, so a reused row does not keep the old text.
        holder.detail.setText(secondary);
        // A header starts a letter block: the first row, or an initial different from the row
        // above. For example, initials A, A, B show headers on rows 0 and 2. TextUtils.equals
        // treats two null initials as equal.
        boolean firstOfLetter = position == 0
                || !TextUtils.equals(friends.get(position - 1).initial, friend.initial);
        holder.section.setVisibility(showSections && firstOfLetter ? View.VISIBLE : View.GONE);
        holder.section.setText(friend.initial);
        holder.avatar.setTag(R.id.avatar, position);
        ImageHelper.displayUserAvatar(friend.getKey(), holder.avatar, null);
        return convertView;
    }
}
