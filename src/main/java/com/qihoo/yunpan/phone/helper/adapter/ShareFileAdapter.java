/*
 * Binds files for a share picker and keeps a selection map from key to FileNode apart from the
 * list itself. selectFile, deselectFile, clearSelection and selectAll change the map and refresh
 * the view, and getView checks each row's box by looking up the file's nid. A non-empty
 * selectedPositions set switches to a mode in which selectAll and countVisibleFiles skip folders
 * and folder checkboxes are hidden. Checkbox clicks go to the listener given at construction,
 * which reaches the row through the holder set as the checkbox's tag.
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
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Adapter for share files.
 */
public class ShareFileAdapter extends BaseAdapter {

    /**
     * selectFile and deselectFile take their keys from the caller, while selectAll and getView use
     * nid, so a row shows as checked only when its nid is the key.
     */
    private HashMap<String, FileNode> selectedFiles = new HashMap<String, FileNode>();

    private List<FileNode> files = new ArrayList<FileNode>();
    private View.OnClickListener checkListener;
    /**
     * A non-empty set excludes folder rows from selectAll and from the visible count, and only its
     * size is read here.
     */
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();


    public ShareFileAdapter(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setFiles(List<FileNode> files) {
        // Stores the list as given without notifyDataSetChanged, whereas updateFiles does both.
        this.files = files;
    }

    public void selectPosition(int position) {
        // After this call, the set holds exactly this one position.
        selectedPositions.clear();
        selectedPositions.add(position);
    }

    public void setSelectedPositions(HashSet<Integer> selectedPositions) {
        // Replaces the set by reference, and it must not be null because later size checks read
        // it.
        this.selectedPositions = selectedPositions;
    }

    public void selectFile(String groupId, FileNode file) {
        selectedFiles.put(groupId, file);
        notifyDataSetChanged();
    }

    public void deselectFile(String groupId) {
        selectedFiles.remove(groupId);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // folders are skipped while a position is selected
        final boolean isDir = selectedPositions.size() != 0;
        for (FileNode file : files) {
            if (isDir && file.isDir()) continue;
            // Adds to the current selection rather than replacing it, and re-adding an existing
            // nid overwrites its entry.
            selectedFiles.put(file.nid, file);
        }
        notifyDataSetChanged();
    }

    public void resetSelection() {
        clearSelection();
    }

    public int getSelectedCount() {
        // Counts distinct keys, so selecting the same key twice counts once.
        return selectedFiles.keySet().size();
    }

    public boolean isSelected(String gid) {
        return selectedFiles.containsKey(gid);
    }

    public ArrayList<FileNode> getSelectedFiles() {
        // The order follows HashMap iteration, not list order.
        ArrayList<FileNode> files = new ArrayList<FileNode>();
        for(Map.Entry<String, FileNode> entry : selectedFiles.entrySet()){
            files.add(entry.getValue());
        }
        return files;
    }

    public int countVisibleFiles(){
        int count = 0;
        for(FileNode file : files){
            // Example: two files and one folder give 2 while a position is selected and 3 when
            // none is.
            if(selectedPositions.size()>0 && file.isDir()){
                continue;
            }
            count++;
        }
        return count;
    }

    @Override
    public int getCount() {
        // files starts as an empty list, and a null from setFiles or updateFiles reads as zero
        // rows.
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

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        // prepare holder
        ShareFileHolder holder;
        if (view == null) { // create view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.select_share_file_item, parent, false);
            holder = new ShareFileHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.txt);
            holder.detail = (TextView) view.findViewById(R.id.detail);
            holder.hover = view.findViewById(R.id.hover);
            holder.checkBox = (ImageView)view.findViewById(R.id.check);
            // Listener and tag are set once per inflated view, and the tag lets the shared
            // listener find the holder, whose file is refreshed on each bind.
            holder.checkBox.setOnClickListener(checkListener);
            holder.checkBox.setTag(holder);
            view.findViewById(R.id.detail).setVisibility(View.GONE);
            view.setTag(holder);
        } else { // use old view
            holder = (ShareFileHolder) view.getTag();
        }

        // prepare data
        final FileNode file = files.get(position);
        // Must be reassigned on every bind, because a recycled view carries the previous row's
        // holder.
        holder.file = file;
        holder.title.setText(file.name);

        int fileType = FileUtils.getFileCategory(FileUtils
                .getFileExtension(file.name));

        // Cancels any load that a recycled icon view still has from an earlier row.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        if (file.type == 1L) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            CommonUtils.setVisibilityIfChanged(holder.detail, View.GONE);
            holder.title.setGravity(Gravity.CENTER);
            if (!AppConfig.isStatEnabled) {
                CommonUtils.setVisibilityIfChanged(holder.checkBox, View.GONE);
            }


            if (isSelected(file.nid)) {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
            }
            // Folder checkboxes are hidden while a position is selected and shown otherwise.
            if(selectedPositions.size()!=0) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.title.setGravity(Gravity.BOTTOM);

            if(file.fileCategory==1) {
                // The default image replaces the recycled row's icon before the thumbnail request.
                holder.icon.setImageResource(R.drawable.img_default);
                ImageHelper.displayThumb1(file, holder.icon, null);
            } else {
                holder.icon.setImageResource(fileType);
            }

            holder.detail.setText(CommonUtils.formatFileSize(file.countSize));
            if (isSelected(file.nid)) {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
            } else {
                holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
            }
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{holder.detail, holder.checkBox});
        }
        // Every row is enabled, so the hover overlay is always hidden.
        view.setEnabled(isEnabled(position));
        holder.hover.setVisibility(isEnabled(position) ? View.GONE : View.VISIBLE);

        return view;
    }

}
