/*
 * Lists cloud nodes for choosing a folder. A row is enabled only when its node is a folder (type
 * 1) and its nid is outside the disabled set, and all other rows show a hover overlay. setFiles
 * stores a list without refreshing, while updateFiles also calls notifyDataSetChanged. getView
 * binds folders and files with the same layouts and rules as CloudDirAdapter, except that category
 * 1 files always request a thumbnail.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectDirAdapter extends BaseAdapter {

    private List<FileNode> files;
    private HashSet<String> disabledIds;

    public SelectDirAdapter(Context context) {
    }

    public void setFiles(List<FileNode> files) {
        // Does not call notifyDataSetChanged, so an attached list keeps showing the old rows until
        // updateFiles or another refresh runs.
        this.files = files;
    }

    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getFileAt(i);
    }

    public FileNode getFileAt(int index) {
        return files.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void updateFiles(ArrayList<FileNode> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public void setDisabledIds(HashSet<String> disabledIds) {
        this.disabledIds = disabledIds;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the list that some rows may be disabled, so it checks isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Example: a folder whose nid is in disabledIds returns false, and so does any non-folder
        // node, while a folder returns true when disabledIds is null.
        return (disabledIds == null || !disabledIds.contains(getFileAt(position).nid)) && getFileAt(position).type == 1L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // prepare holder
        DirItemHolder holder;
        if (view == null) { // create view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.select_cloud_dir_item, parent, false);
            holder = new DirItemHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.txt);
            holder.detail = (TextView) view.findViewById(R.id.detail);
            holder.hover = view.findViewById(R.id.hover);
            // Detail starts hidden, and each bind then sets it according to the node type.
            view.findViewById(R.id.detail).setVisibility(View.GONE);
            view.setTag(holder);
        } else { // use old view
            holder = (DirItemHolder) view.getTag();
        }

        // prepare data
        final FileNode file = files.get(position);

        holder.title.setText(file.name);

        int fileType = FileUtils.getFileCategory(FileUtils
                .getFileExtension(file.name));

        // Drops any thumbnail load still bound to a recycled icon view before this row sets its
        // own image.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        if (file.type == 1L) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            CommonUtils.setVisibilityIfChanged(holder.detail, View.GONE);
            holder.title.setGravity(Gravity.CENTER);
        } else {
            holder.title.setGravity(Gravity.BOTTOM);
            // Category 1 rows get a thumbnail, other files the icon of their type.
            if(file.fileCategory==1) {
                ImageHelper.displayThumb1(file, holder.icon, null);
            } else {
                holder.icon.setImageResource(fileType);
            }

            holder.detail.setText(CommonUtils.formatFileSize(file.countSize));

            CommonUtils.setVisibilityIfChanged(holder.detail, View.VISIBLE);

        }
        // Disabled rows, such as every plain file, are set disabled and show the hover overlay.
        view.setEnabled(isEnabled(position));
        holder.hover.setVisibility(isEnabled(position) ? View.GONE : View.VISIBLE);

        return view;
    }

}
