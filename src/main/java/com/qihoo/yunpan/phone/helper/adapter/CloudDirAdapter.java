/*
 * Feeds cloud file nodes to a list view. setFiles drops any node whose nid is in the disabled set,
 * so setDisabledIds must come first. getView binds each row's name, icon and size: folders (type
 * 1) get a folder icon, a centered title and no detail line, while other files get a
 * bottom-aligned title and a formatted size.
 */
package com.qihoo.yunpan.phone.helper.adapter;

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

/**
 * Adapter for cloud dirs.
 */
public class CloudDirAdapter extends BaseAdapter {

    private List<FileNode> files;
    /**
     * Ids of nodes to leave out, where null keeps all; only setFiles reads it, so changing it
     * later does not refilter the current list.
     */
    private HashSet<String> disabledIds;

    public void setFiles(List<FileNode> files) {
        if (disabledIds == null) {
            // The caller's list is kept by reference, so clearFiles empties that same list.
            this.files = files;
            notifyDataSetChanged();
        } else {
            // Example: nodes A, B and C with B's nid disabled give a new list [A, C], and the
            // caller's list stays untouched.
            List<FileNode> results = new ArrayList<FileNode>();
            for (FileNode fileNode : files) {
                if (!disabledIds.contains(fileNode.nid)) {
                    results.add(fileNode);
                }
            }
            this.files = results;
            notifyDataSetChanged();
        }
    }

    public void clearFiles() {
        if (files!=null) {
            files.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // files is null before the first setFiles, which counts as zero rows.
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getFileAt(i);
    }

    public FileNode getFileAt(int index) {
        // Throws for an out-of-range index, or before setFiles while files is still null.
        return files.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setFiles calls.
        return i;
    }

    public void setDisabledIds(HashSet<String> disableIds) {
        this.disabledIds = disableIds;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // prepare holder
        CloudDirHolder holder;
        if (view == null) { // create view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.select_cloud_dir_item, parent, false);
            holder = new CloudDirHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.txt);
            holder.detail = (TextView) view.findViewById(R.id.detail);
            holder.hover = view.findViewById(R.id.hover);

            // Starts hidden, and each bind then shows it for files and hides it for folders.
            view.findViewById(R.id.detail).setVisibility(View.GONE);
            view.setTag(holder);
        } else { // use old view
            holder = (CloudDirHolder) view.getTag();
        }

        // prepare data
        final FileNode file = files.get(position);

        holder.title.setText(file.name);

        int fileType = FileUtils.getFileCategory(FileUtils
                .getFileExtension(file.name));

        // A recycled view may still have a pending load from its earlier row, and cancelling it
        // keeps that image off this row.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        if (file.type == 1L) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            CommonUtils.setVisibilityIfChanged(holder.detail, View.GONE);
            holder.title.setGravity(Gravity.CENTER);
        } else {
            holder.title.setGravity(Gravity.BOTTOM);

            holder.icon.setImageResource(fileType);
            if(file.fileCategory==1) {
                if (!ImageHelper.isThumbReady(file, 1)) {
                    ImageHelper.displayThumb1(file, holder.icon, null);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(holder.icon);
                    holder.icon.setImageResource(R.drawable.img_default);
                }
            }
            holder.detail.setText(CommonUtils.formatFileSize(file.countSize));

            CommonUtils.setVisibilityIfChanged(holder.detail, View.VISIBLE);
        }
        // isEnabled is not overridden here, so BaseAdapter's default of true applies and the hover
        // overlay stays hidden.
        view.setEnabled(isEnabled(position));
        holder.hover.setVisibility(isEnabled(position) ? View.GONE : View.VISIBLE);

        return view;
    }

}
