/*
 * Binds shared chat records to list rows, one row per share, on top of the session base that
 * tracks unread counts. Callers hand in the shares with setItems and the friend records with
 * setFriendInfos. Both calls replace their data and redraw. When a row is bound, the share's
 * ownerId is looked up among the friend records for the name and in the session map for the unread
 * count. A click on the avatar reports the row position to the ChatAvatarListener.
 */
package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shares received from friends, one row per share with the sender's name (the friend list's
 * name when the sender is a known friend) and unread mark; the avatar opens the sender.
 */
public class FriendChatListAdapter extends SessionListAdapter implements View.OnClickListener {
    /**
     * Shares in display order. Row position is the index into this list, and getItemId returns
     * that same index.
     */
    private final ArrayList<ChatInfo> shares = new ArrayList<ChatInfo>();
    /**
     * Friend records keyed by getKey(). Rows look them up by the share's ownerId, so a friend only
     * matches when its key is that same id. A later record with an equal key replaces the earlier
     * one.
     */
    private final HashMap<String, AlbumBase> friends = new HashMap<String, AlbumBase>();
    private ChatAvatarListener avatarListener;

    public FriendChatListAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void setItems(ArrayList list) {
        shares.clear();
        if (list != null) shares.addAll(list);
        notifyDataSetChanged();
    }

    public void setFriendInfos(ArrayList<AlbumBase> list) {
        // The previous friend records are dropped first, so a sender missing from the new list
        // falls back to the share's own name.
        friends.clear();
        if (list != null) {
            for (AlbumBase f : list) friends.put(f.getKey(), f);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ChatAvatarListener listener) {
        avatarListener = listener;
    }

    public String getUserId(int position) {
        // Positions past the end give null rather than throwing. getQid returns this same value.
        return position < shares.size() ? shares.get(position).ownerId : null;
    }

    public String getQid(int position) {
        return getUserId(position);
    }

    public String getDisplayName(int position) {
        // A friend record's display name wins over the share's ownerName. A share whose owner is
        // not in the friend map shows the name carried on the share.
        if (position >= shares.size()) return null;
        ChatInfo share = shares.get(position);
        AlbumBase friend = friends.get(share.ownerId);
        return friend != null ? friend.getDisplayName() : share.ownerName;
    }

    public String getName(int position) {
        return getDisplayName(position);
    }

    /** Phone number of the sender as a contact, for senders without a cloud id. */
    public String getFallbackId(int position) {
        // Gives null when the position is past the end or the sender has no friend record.
        // Otherwise it gives that record's mobile value.
        AlbumBase friend = position < shares.size() ? friends.get(shares.get(position).ownerId) : null;
        return friend != null ? friend.getMobile() : null;
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public ChatInfo getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The clicked avatar's tag is the row holder set in getView, and its position is the row
        // last bound to that view. With no listener set, the click is ignored.
        if (avatarListener != null) avatarListener.onAvatarClick(((ChatViewHolder) v.getTag()).position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
            holder = new ChatViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            // The adapter is attached as the avatar listener only when a row is inflated. Reused
            // rows keep it and only have their holder fields updated.
            holder.avatar.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        ChatInfo share = shares.get(position);
        holder.position = position;
        holder.friend = friends.get(share.ownerId);
        // The avatar carries the holder as well as the row, because onClick receives the avatar
        // view and not the row.
        holder.avatar.setTag(holder);
        holder.name.setText(getDisplayName(position));
        // Read from the session state of the sender's id. The base clamps it at zero, so a missing
        // session reads as 0.
        int unread = unreadOf(share.ownerId);
        // A positive unread count replaces the text, so 3 unread shows "3". With none, the title
        // is shown, or the description when the title is empty.
        holder.message.setText(unread > 0 ? String.valueOf(unread)
                : (TextUtils.isEmpty(share.title) ? share.description : share.title));
        holder.time.setText(CommonUtils.formatTimestamp(share.createTime, CommonUtils.FORMAT_CHINESE_DATE_TIME));
        // The avatar is loaded by the sender's id, whether or not that sender is in the friend
        // list.
        ImageHelper.displayUserAvatar(share.ownerId, holder.avatar, null);
        return convertView;
    }
}
