/*
 * Lists CloudItem rows with an avatar, a display name and a check image, and keeps a selection map
 * keyed by an id string. selectAll keys the map by fileId and getView looks selection up by
 * fileId, so putSelected and removeSelected need the same key. Clicks on the check image go to the
 * constructor's listener, which can reach the row through the holder set as that image's tag. The
 * adapter never changes selection on its own; after the caller changes it, a notifyDataSetChanged
 * is needed before the check images update.
 */
package com.qihoo.yunpan.group.adapter;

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
 * 在云相册添加成员里面用的成员适配器
 */
public class AlbumMemberAddAdapter extends BaseAdapter {
    /**
     * setItems can replace this with null, which getCount treats as an empty list.
     */
    private ArrayList<CloudItem> items = new ArrayList<CloudItem>();
    /**
     * Putting the same id twice replaces the entry, so each id counts once.
     */
    private HashMap<String, CloudItem> selected = new HashMap<String, CloudItem>();
    private boolean hideCheckbox;
    private View.OnClickListener checkClickListener;

    public AlbumMemberAddAdapter(View.OnClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    public void setItems(ArrayList<CloudItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void putSelected(String accoundid, CloudItem member) {
        selected.put(accoundid, member);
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
     * Clearing first drops ids that are no longer in the list, and items that share a fileId
     * collapse into one entry.
     */
    public void selectAll() {
        selected.clear();
        for (CloudItem m : items) {
            putSelected(m.fileId, m);
        }
    }

    /**
     * Read only when a row is first inflated, so it affects rows created afterwards; recycled rows
     * keep their earlier check image visibility and listener.
     */
    public void setHideCheckbox(boolean hideCheckbox) {
        this.hideCheckbox = hideCheckbox;
    }

    /**
     * Only sizes are compared: 3 items and 3 selected ids give true even if a selected id is not
     * among the items.
     */
    public boolean isAllSelected() {
        return getCount() == selected.size();
    }

    /**
     * Returns a new list in HashMap iteration order, not in row order.
     */
    public ArrayList<CloudItem> getSelectedList() {
        ArrayList<CloudItem> list = new ArrayList<CloudItem>();
        list.addAll(selected.values());
        return list;
    }

    /**
     * Returns the live map, so changes made through it change what the adapter shows as selected.
     */
    public Map<String, CloudItem> getSelectedMap() {
        return selected;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumMemberViewHolder holder = null;
        if (convertView == null) {
            holder = new AlbumMemberViewHolder(this);

            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.album_member_add_list_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.ca_select);
            if (hideCheckbox) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setOnClickListener(checkClickListener);
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // The click listener receives the check image, and its tag leads to the holder and so
            // to the bound member.
            holder.checkBox.setTag(holder);

            convertView.setTag(holder);
        } else {
            holder = (AlbumMemberViewHolder) convertView.getTag();
        }

        CloudItem item = items.get(position);
        // Reassigned on every bind, so a recycled row's holder always points at its current item.
        holder.member = item;

        // The pending avatar request for this recycled ImageView is cancelled first, so an older
        // request cannot overwrite the new avatar.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        ImageHelper.displayUserAvatar(item.fileId, holder.icon, null);

        holder.name.setText(item.getDisplayName());

        // Both branches set the image, so a recycled row never keeps the previous row's check
        // state.
        if (isSelected(item.fileId)) {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        }

        return convertView;
    }

}
