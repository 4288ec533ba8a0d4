/*
 * Lists album members as Recipients and draws each row according to an int mode. In mode 2 a
 * checkbox reflects a selection map keyed by recipientId; in mode 0 an add button reflects the
 * recipient's isSelected flag. Only recipients of type 5 can enter the selection map. Type 1 rows
 * show a creator badge. The row whose recipientId equals the session user's qid shows the myself
 * label instead of the add button. The add button carries the row holder as tag, so the
 * constructor's click listener can identify the recipient.
 */
package com.qihoo.yunpan.album.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 好友列表适配器。
 */
public class AlbumMemberListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Recipient> invites = new ArrayList<Recipient>();

    private HashMap<String, Recipient> selected = new HashMap<String, Recipient>();

    private View.OnClickListener clickListener;

    private Drawable addIcon;
    private int mode;

    public AlbumMemberListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here
        // from its minimum size; without them the icon would not appear.
        addIcon = this.context.getResources().getDrawable(R.drawable.album_ic_add_blue);
        addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
    }

    public void setInvites(ArrayList<Recipient> invites) {
        this.invites = invites;
        notifyDataSetChanged();
    }

    /**
     * Flags only the first recipient with a matching id and does not redraw; the row changes on
     * the next notifyDataSetChanged or rebind.
     */
    public void markAdded(String recipientId) {
        for (Recipient invite : invites) {
            if (invite.recipientId.equals(recipientId)) {
                invite.isSelected = true;
                break;
            }
        }
    }

    /**
     * Stores the mode that getView reads: 2 gives checkbox rows and 0 gives add-button rows.
     */
    public void setTotalItems(int mode) {
        this.mode = mode;
    }

    public void selectInvite(String recipientId, Recipient invite) {
        // Recipients of any other type are silently ignored, so the selection only ever holds type
        // 5 entries.
        if(invite.type == 5){
            selected.put(recipientId, invite);
        }
    }

    public void deselectInvite(String recipientId) {
        selected.remove(recipientId);
    }

    public void clearSelection() {
        selected.clear();
    }

    public boolean isSelected(String recipientId) {
        return selected.containsKey(recipientId);
    }

    /**
     * Replaces the selection with every recipient of type 5. Like the other selection methods, it
     * does not redraw.
     */
    public void getTotalItems() {
        selected.clear();
        for (Recipient invite : invites) {
            if(invite.type == 5){
                selectInvite(invite.recipientId, invite);
            }

        }
    }

    /**
     * True when the selection holds exactly one fewer entry than there are recipients. For
     * example, 5 recipients with 4 selected gives true, and with 5 selected gives false.
     */
    public boolean getColumns() {
        return getCount() - 1 == selected.size();
    }

    public ArrayList<Recipient> getSelectedInvites() {
        ArrayList<Recipient> list = new ArrayList<Recipient>();
        list.addAll(this.selected.values());
        return list;
    }

    public Map<String, Recipient> getSelectedMap() {
        // Returns the live map, so changes made through it alter this adapter's selection.
        return selected;
    }

    @Override
    public int getCount() {
        return invites != null ? invites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumMemberListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AlbumMemberListViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_member_list_item, parent, false);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.creatorBadge = (ImageView) convertView.findViewById(R.id.creator);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.ca_select);
            viewHolder.level = (TextView) convertView.findViewById(R.id.level);
            viewHolder.addButton = (TextView) convertView.findViewById(R.id.btnAdd);
            viewHolder.addButton.setOnClickListener(clickListener);
            viewHolder.addButton.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumMemberListViewHolder) convertView.getTag();
        }

        Recipient invite = invites.get(position);
        viewHolder.invite = invite;

        // Reset before the mode checks so a recycled row does not keep the badge or label of an
        // earlier recipient.
        CommonUtils.setVisibilityAll(View.GONE, viewHolder.level);
        CommonUtils.setVisibilityAll(View.GONE, viewHolder.creatorBadge);

        ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
        ImageHelper.displayUserAvatar(invite.recipientId, viewHolder.avatar, null);
        viewHolder.name.setText(invite.getRecipientName());

        // For any mode other than 0 and 2, the checkbox and add button keep whatever visibility
        // the recycled row last had.
        if (mode == 2) {
            CommonUtils.setVisibilityAll(View.VISIBLE, viewHolder.checkBox);
            CommonUtils.setVisibilityAll(View.INVISIBLE, viewHolder.addButton);
            if (isSelected(invite.recipientId)) {
                viewHolder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
            }
        } else if (mode == 0) {
            CommonUtils.setVisibilityAll(View.INVISIBLE, viewHolder.checkBox);
            CommonUtils.setVisibilityAll(View.VISIBLE, viewHolder.addButton);
            // A recipient flagged by markAdded gets a disabled button with no icon and the
            // album_added colour and text; otherwise the button is enabled with the add icon.
            if (invite.isSelected) {
                viewHolder.addButton.setEnabled(false);
                viewHolder.addButton.setCompoundDrawables(null, null, null, null);
                viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.album_added));
                viewHolder.addButton.setText(R.string.album_add_friend_already2);
            } else {
                viewHolder.addButton.setEnabled(true);
                viewHolder.addButton.setCompoundDrawables(addIcon, null, null, null);
                viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.album_add));
                viewHolder.addButton.setText(R.string.album_add_friend_ok);
            }
        }

        // This runs after the mode branch, so a creator's checkbox is hidden even in mode 2.
        if (invite.type == 1) {
            CommonUtils.setVisibilityAll(View.VISIBLE, viewHolder.creatorBadge);
            CommonUtils.setVisibilityAll(View.INVISIBLE, viewHolder.checkBox);
        }

        // 成员是自己时屏蔽添加按钮，并标记为自己
        if (invite.recipientId.equals(GlobalManager.getInstance().getSession().user.userCenterUser.qid)) {
            CommonUtils.setVisibilityAll(View.INVISIBLE, viewHolder.addButton);
            viewHolder.level.setText(R.string.album_members_myself);
            CommonUtils.setVisibilityAll(View.VISIBLE, viewHolder.level);
        }
        return convertView;
    }
}
