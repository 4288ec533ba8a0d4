/*
 * List adapter for chats. setItems replaces the rows with a copy of the given list, removeItem
 * drops one row, and updateStatus passes session data to SessionListAdapter. Each row shows the
 * chat title, the creation time and the owner's avatar. Below the title it shows the owner's
 * unread count when it is above zero, else the description. Unread counts come from the inherited
 * unreadOf and are keyed by owner id.
 */
package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.api2.ChatUnreadInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shares (chats) of the user, newest first, with the owner's unread count.
 */
public class ChatListAdapter extends SessionListAdapter {
    /**
     * The adapter keeps its own list and fills it by copying, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final ArrayList<ChatInfo> chats = new ArrayList<ChatInfo>();

    public ChatListAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void setItems(List list) {
        chats.clear();
        // A null list clears the rows. Elements must be ChatInfo, because the unchecked addAll
        // only fails later, when getView reads an element.
        if (list != null) chats.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(ChatInfo chat) {
        // Removes the first element that equals chat. Nothing changes if it is absent, but the
        // list is still notified.
        chats.remove(chat);
        notifyDataSetChanged();
    }

    public void updateStatus(Map map) {
        setSessions(map);
    }

    public ChatInfo getChat(int position) {
        // An out-of-range position gives null instead of throwing, unlike getItem.
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    public ChatUnreadInfo getUnreadInfo(String id) {
        // A new object is built on every call, and only its unreadCount is filled.
        ChatUnreadInfo info = new ChatUnreadInfo();
        info.unreadCount = unreadOf(id);
        return info;
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public ChatInfo getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets the list's layout
            // params.
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
            holder = new ChatViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        ChatInfo chat = chats.get(position);
        holder.position = position;
        holder.name.setText(chat.title);
        int unread = unreadOf(chat.ownerId);
        // For example, an owner with 3 unread shows "3"; with 0 unread the description is shown
        // instead.
        holder.message.setText(unread > 0 ? String.valueOf(unread) : chat.description);
        holder.time.setText(CommonUtils.formatTimestamp(chat.createTime, CommonUtils.FORMAT_CHINESE_DATE_TIME));
        ImageHelper.displayUserAvatar(chat.ownerId, holder.avatar, null);
        return convertView;
    }
}
