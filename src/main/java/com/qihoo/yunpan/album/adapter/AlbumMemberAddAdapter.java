/*
 * Lists CloudItem members that can be added to an album. Each row shows an avatar, a title and a
 * checkbox image. Checked members are kept in a map keyed by fileId. selectMember, deselectMember,
 * selectAll and clearSelection change that map without redrawing, so the caller must call
 * notifyDataSetChanged for the checkbox images to follow. The checkbox carries its row's holder as
 * tag, which lets the constructor's click listener find holder.member.
 */
package com.qihoo.yunpan.album.adapter;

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
import java.util.HashMap;
import java.util.Map;

/**
 * Add members into an album.
 */
public class AlbumMemberAddAdapter extends BaseAdapter {

    private ArrayList<CloudItem> members = new ArrayList<CloudItem>();

    private View.OnClickListener checkClickListener;

    /**
     * This flag is read only when a row is first inflated. Changing it affects rows created
     * afterwards, while recycled rows keep the checkbox setup they were built with.
     */
    private boolean selectMode;

    /**
     * Keyed by fileId, so selecting the same fileId twice keeps one entry, holding the later
     * CloudItem.
     */
    private HashMap<String, CloudItem> selected = new HashMap<String, CloudItem>();

    public AlbumMemberAddAdapter(View.OnClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    public void setMembers(ArrayList<CloudItem> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void selectMember(String fileId, CloudItem member) {
        selected.put(fileId, member);
    }

    public void deselectMember(String fileId) {
        selected.remove(fileId);
    }

    public void clearSelection() {
        selected.clear();
    }

    public boolean isSelected(String fileId) {
        return selected.containsKey(fileId);
    }

    /**
     * 全选。
     */
    public void selectAll() {
        // Clearing first drops any selected entries whose fileIds are no longer among the members.
        selected.clear();
        for (CloudItem member : members) {
            selectMember(member.fileId, member);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * 判断是否全部选择。
     */
    public boolean isAllSelected() {
        // Compares counts only; with no members and nothing selected it returns true.
        return getCount() == selected.size();
    }

    public ArrayList<CloudItem> getSelectedMembers() {
        ArrayList<CloudItem> list = new ArrayList<CloudItem>();
        // The order follows the map's iteration, not the order of members.
        list.addAll(this.selected.values());
        return list;
    }

    public Map<String, CloudItem> getSelectedMap() {
        // Returns the live map, so changes made through it alter this adapter's selection.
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
        AlbumMemberAddViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AlbumMemberAddViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_member_add_list_item, null);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.ca_select);

            // In select mode the checkbox is hidden and gets no listener; otherwise it is shown
            // and clickable.
            if (selectMode) {
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.checkBox.setOnClickListener(checkClickListener);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
            viewHolder.checkBox.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumMemberAddViewHolder) convertView.getTag();
        }

        CloudItem cloudItem = members.get(position);
        viewHolder.member = cloudItem;

        // Cancels any avatar load still pending for the recycled view, so a previous member's
        // image cannot land on this row.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
        ImageHelper.displayUserAvatar(cloudItem.fileId, viewHolder.avatar, null);
        viewHolder.name.setText(cloudItem.getDisplayTitle());

        if (isSelected(cloudItem.fileId)) {
            viewHolder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        }

        return convertView;
    }
}
