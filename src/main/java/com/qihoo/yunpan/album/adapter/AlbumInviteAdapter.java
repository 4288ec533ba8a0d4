/*
 * Lists album invitations, one row per Recipient with an avatar, a name and an accept button.
 * setInvites swaps the backing list and redraws. getView binds each row through a view holder kept
 * as the row's tag. The same holder is also the accept button's tag, so the shared click listener
 * can read holder.invite to tell which invitation was accepted.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 相册邀请适配器。
 */
public class AlbumInviteAdapter extends BaseAdapter {

    /**
     * setInvites may replace this with null; getCount then reports 0 and getItem returns null.
     */
    private ArrayList<Recipient> invites = new ArrayList<Recipient>();

    private View.OnClickListener clickListener;

    public AlbumInviteAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInvites(ArrayList<Recipient> invites) {
        this.invites = invites;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invites == null ? 0 : invites.size();
    }

    @Override
    public Object getItem(int position) {
        // Any position out of range, including a negative one, yields null instead of throwing.
        return invites != null && position >= 0 && position < invites.size() ? invites.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled row this fresh holder is dropped in favour of the one stored in the row's
        // tag.
        AlbumInviteViewHolder viewHolder = new AlbumInviteViewHolder(this);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_invite_friend_item, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.album_invite_friend_item_avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.album_invite_friend_item_name);
            viewHolder.acceptButton = (Button) convertView.findViewById(R.id.btnAccept);
            viewHolder.acceptButton.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumInviteViewHolder) convertView.getTag();
        }

        Recipient invite = (Recipient) getItem(position);
        // The accept button's listener finds the invitation through this field on the holder.
        viewHolder.invite = invite;

        ImageHelper.displayUserAvatar(invite.recipientId, viewHolder.avatar, null);
        viewHolder.name.setText(invite.getRecipientName());
        // The listener is reattached on every bind, so every row shares the constructor's
        // listener.
        viewHolder.acceptButton.setOnClickListener(clickListener);

        return convertView;
    }
}
