/*
 * Lists album members (AlbumBean) with row controls chosen by mode. In mode 2 the check images
 * follow the selected map; in mode 0 the add button follows each member's added flag, which
 * getView recomputes from friendIds on every bind. Creator rows (type 1) get a badge and are never
 * put into the selection, and the current user's row shows the myself label instead of an add
 * button. Add button clicks go to the constructor's listener, with the holder as the button's tag.
 */
package com.qihoo.yunpan.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MemberListAdapter extends BaseAdapter {
    /**
     * setData replaces this by reference. getCount tolerates null, but getItem and getView index
     * it directly.
     */
    private ArrayList<AlbumBean> members = new ArrayList<AlbumBean>();
    private HashMap<String, AlbumBean> selected = new HashMap<String, AlbumBean>();
    /**
     * getView overwrites each bound member's added flag from this set, so a flag set by markAdded
     * lasts only until that row is bound again, unless the id is also in this set.
     */
    private HashSet<String> friendIds = new HashSet<String>();
    private int mode;
    private Drawable addIcon;
    private Context context;
    private View.OnClickListener clickListener;

    public MemberListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        addIcon = context.getResources().getDrawable(R.drawable.album_ic_add_blue);
        addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
    }

    public void setData(ArrayList<AlbumBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setItemIds(HashSet<String> friendIds) {
        this.friendIds = friendIds;
        notifyDataSetChanged();
    }

    /**
     * Stops at the first matching member and calls equals on each recipientId, so those must be
     * non-null. It does not refresh the list.
     */
    public void markAdded(String accoundid) {
        for (AlbumBean m : members) {
            if (m.recipientId.equals(accoundid)) {
                m.added = true;
                break;
            }
        }
    }

    /**
     * Does not refresh the list; getView reads it on the next bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void putSelected(String accoundid, AlbumBean member) {
        // Only non-creator members can be stored.
        if (member.type != 1) {
            selected.put(accoundid, member);
        }
    }

    public void removeSelected(String accoundid) {
        selected.remove(accoundid);
    }

    public void clearSelected() {
        selected.clear();
    }

    public boolean isSelected(String accoundid) {
        return selected.containsKey(accoundid);
    }

    /**
     * Clearing first drops ids that are no longer listed before the non-creators are put back.
     */
    public void selectAll() {
        selected.clear();
        for (AlbumBean m : members) {
            // role 1 is the creator
            if (m.type != 1) {
                putSelected(m.recipientId, m);
            }
        }
    }

    /**
     * Counts every non-creator member and compares the count with the number selected.
     */
    public boolean isAllSelected() {
        // Example: members of types 1, 0, 0 and 0 give a count of 3, so exactly 3 selected ids
        // return true.
        int count = 0;
        for (AlbumBean m : members) {
            if (m.type != 1) {
                count++;
            }
        }
        return selected.size() == count;
    }

    /**
     * Counts the same non-creator members that isAllSelected counts.
     */
    public int countSelectable() {
        int count = 0;
        for (AlbumBean m : members) {
            if (m.type != 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a new list in HashMap iteration order, not in row order.
     */
    public ArrayList<AlbumBean> getSelectedList() {
        ArrayList<AlbumBean> list = new ArrayList<AlbumBean>();
        list.addAll(selected.values());
        return list;
    }

    /**
     * Returns the live map, so changes made through it change which rows show as checked.
     */
    public Map<String, AlbumBean> getSelectedMap() {
        return selected;
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder(this);

            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.album_member_list_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.creatorBadge = (ImageView) convertView.findViewById(R.id.creator);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.ca_select);
            holder.levelView = (TextView) convertView.findViewById(R.id.level);
            holder.addButton = (TextView) convertView.findViewById(R.id.btnAdd);
            holder.addButton.setOnClickListener(clickListener);
            holder.addButton.setTag(holder);

            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        AlbumBean item = members.get(position);
        // The flag is recomputed from friendIds on every bind, replacing any value set earlier.
        item.added = friendIds.contains(item.recipientId);
        holder.member = item;

        // The level label and creator badge are hidden at the start of each bind so recycled rows
        // start clean; the creator and myself checks below show them again.
        CommonUtils.setVisibilityAll(View.GONE, new View[]{holder.levelView});
        CommonUtils.setVisibilityAll(View.GONE, new View[]{holder.creatorBadge});

        // The pending avatar request for this recycled ImageView is cancelled before requesting
        // the new one.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        ImageHelper.displayUserAvatar(item.recipientId, holder.icon, null);

        String name = item.getRecipientName();
        // A null or empty name shows the placeholder string.
        if (TextUtils.isEmpty(name)) {
            holder.nameView.setText(R.string.group_member_unknow);
        } else {
            holder.nameView.setText(name);
        }

        // mode 2: members can be checked; mode 0: add buttons are set up
        if (mode == 2) {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{holder.checkBox});
            CommonUtils.setVisibilityAll(View.INVISIBLE, new View[]{holder.addButton});

            if (isSelected(item.recipientId)) {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
            }
        } else if (mode == 0) {
            CommonUtils.setVisibilityAll(View.INVISIBLE, new View[]{holder.checkBox});
            // In mode 0 the add button is shown, and its state is configured below.
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{holder.addButton});

            // An added member gets a disabled button with no icon, so it cannot be added twice.
            if (item.added) {
                holder.addButton.setEnabled(false);
                holder.addButton.setCompoundDrawables(null, null, null, null);
                holder.addButton.setTextColor(context.getResources().getColor(R.color.album_added));
                holder.addButton.setText(R.string.album_add_friend_already2);
            } else {
                holder.addButton.setEnabled(true);
                holder.addButton.setCompoundDrawables(addIcon, null, null, null);
                holder.addButton.setTextColor(context.getResources().getColor(R.color.album_add));
                holder.addButton.setText(R.string.album_add_friend_ok);
            }
        }

        // This check runs after the mode branch, so in mode 2 a creator row's check image is
        // hidden again and the badge is shown.
        if (item.type == 1) {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{holder.creatorBadge});
            CommonUtils.setVisibilityAll(View.INVISIBLE, new View[]{holder.checkBox});
        }

        // Runs last, so on the current user's own row it hides the add button that mode 0 set and
        // shows the myself label instead.
        if (item.recipientId.equals(GlobalManager.getInstance().getSession().user.userCenterUser.qid)) {
            CommonUtils.setVisibilityAll(View.INVISIBLE, new View[]{holder.addButton});
            holder.levelView.setText(R.string.album_members_myself);
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{holder.levelView});
        }

        return convertView;
    }

}
