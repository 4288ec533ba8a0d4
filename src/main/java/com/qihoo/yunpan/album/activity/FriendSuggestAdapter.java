/*
 * List adapter for contact suggestions in FriendAddContactActivity. Each row's FriendViewHolder is
 * stored as the tag of both the row and its button. This lets the shared AddFriendClickListener
 * and InviteClickListener find the clicked row's ContactItem. The button takes one of three forms:
 * disabled "already added", green add, or invite. Which one depends on the item's isSelected and
 * isRegistered flags.
 */
package com.qihoo.yunpan.album.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ContactItem;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class FriendSuggestAdapter extends BaseAdapter {
    /**
     * A single listener instance per adapter is shared by all rows; it tells rows apart only by
     * the holder in the button tag.
     */
    View.OnClickListener addClickListener;
    private ArrayList<ContactItem> items;
    View.OnClickListener inviteClickListener;
    final FriendAddContactActivity activity;

    FriendSuggestAdapter(final FriendAddContactActivity activity) {
        super();
        this.items = new ArrayList<>();
        this.addClickListener = new AddFriendClickListener(this);
        this.inviteClickListener = new InviteClickListener(this);
        this.activity = activity;
    }

    /**
     * The list is cleared in place without notifying the adapter, so the caller must refresh the
     * view or switch view state itself.
     */
    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        // Null items count as an empty list, since setItems may store whatever reference it is
        // given.
        return this.items == null ? 0 : this.items.size();
    }

    public ArrayList<ContactItem> getItems() {
        return this.items;
    }

    @Override
    public Object getItem(final int position) {
        // Out-of-range positions or a null list return null, not an exception.
        return (this.items == null) || (position < 0) || (position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row id is just its position.
        return ((long)position);
    }

    /**
     * Only the first item whose nickName equals the argument is marked; null nickNames are
     * skipped, and a null argument matches nothing. This method does not notify the adapter, so
     * the row updates only when the caller refreshes the list.
     */
    public void markAdded(final String nickName) {
        for(ContactItem item : this.items) {
            if((item.nickName != null) && (item.nickName.equals(nickName))) {
                item.isRegistered = true;
                break;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        FriendViewHolder holder;
        // Rows are inflated and wired once, then reused through convertView, so everything that
        // varies per item must be set again below.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_friend_new_item, parent, false);
            holder = new FriendViewHolder(this.activity);
            // The avatar is hidden and the phone line is shown, because suggestion
            // rows come from contacts.
            convertView.findViewById(R.id.album_friend_new_item_avatar).setVisibility(View.GONE);
            holder.nameView = (TextView)convertView.findViewById(R.id.album_friend_new_item_name);
            holder.fromView = (TextView)convertView.findViewById(R.id.album_friend_new_item_from);
            holder.fromView.setVisibility(View.VISIBLE);
            holder.addButton = (Button)convertView.findViewById(R.id.album_friednd_new_item_add);
            // Tagging the button with the holder is what the click listeners use to reach the
            // row's item.
            holder.addButton.setTag(holder);
            convertView.setTag(holder);
        }
        else {
            holder = (FriendViewHolder)convertView.getTag();
        }

        ContactItem item = (ContactItem)this.getItem(position);
        // The holder's item is replaced on every bind, so a recycled row's button always acts on
        // the item now shown.
        holder.item = item;
        holder.nameView.setText(item.displayName);
        holder.fromView.setText(item.phone);
        // Selected items show their nickName next to the name. Registered ones get a disabled
        // "already added" button, the others an enabled add button. Unselected items get an invite
        // button.
        if(item.isSelected) {
            holder.nameView.setText(item.displayName + "(" + item.nickName + ")");
            if(item.isRegistered) {
                holder.addButton.setBackgroundDrawable(null);
                holder.addButton.setTextColor(this.activity.getResources().getColor(R.color.trans_failed_txt));
                holder.addButton.setText(R.string.album_add_friend_already);
                // A disabled button does not deliver clicks, so a listener kept from an earlier
                // binding cannot fire here.
                holder.addButton.setEnabled(false);
            }
            else {
                holder.addButton.setBackgroundResource(R.drawable.btn_bg_green);
                holder.addButton.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
                holder.addButton.setText(R.string.album_add_friend_add);
                holder.addButton.setEnabled(true);
                // The listener is set again on every bind because a recycled button may still hold
                // the invite listener from its last row.
                holder.addButton.setOnClickListener(this.addClickListener);
            }
        }
        else {
            holder.addButton.setBackgroundResource(R.drawable.bottom_dialog_item_selector);
            holder.addButton.setTextColor(this.activity.getResources().getColor(R.color.trans_failed_txt));
            holder.addButton.setText(R.string.album_invite_btn);
            holder.addButton.setEnabled(true);
            holder.addButton.setOnClickListener(this.inviteClickListener);
        }

        return convertView;
    }

    /**
     * The given list is stored by reference, not copied, and the adapter is notified right away.
     */
    public void setItems(final ArrayList<ContactItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
