/*
 * List adapter for local files offered for upload. The selection is kept in an insertion-ordered
 * map keyed by absolute path. setFiles replaces the list and redraws. getView builds a holder once
 * per inflated row, gives its checkbox the caller's click listener with the holder as tag, and
 * rebinds icon, name, size, date and checkbox on each call. toggleSelection does not redraw, so a
 * caller changing the selection must notify the adapter itself.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UploadFileAdapter extends BaseAdapter {

    private OnClickListener clickListener;
    private ArrayList<File> files;
    // Store all selected. keyed by their absolute path
    private HashMap<String, File> selectedFiles = new LinkedHashMap<String, File>();

    public UploadFileAdapter(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Before setFiles is called the list is null and no rows are shown.
        return files==null?0:files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a new list, so changing it does not change the selection.
     */
    public ArrayList<File> getSelectedFiles(){
        ArrayList<File> result = new ArrayList<File>();
        result.addAll(selectedFiles.values());
        return result;
    }

    /**
     * Skips the redraw when nothing was selected.
     */
    public void clearSelection() {
        if (!selectedFiles.isEmpty()) {
            selectedFiles.clear();
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return selectedFiles.size();
    }

    /**
     * Selection is by absolute path, so two File objects for the same path count as one.
     */
    public void toggleSelection(File file) {
        if (isSelected(file))
            selectedFiles.remove(file.getAbsolutePath());
        else
            selectedFiles.put(file.getAbsolutePath(), file);
    }

    /**
     * Adds every file not yet selected and keeps existing entries in their order. setFiles must
     * have been called first, since the loop reads the list directly.
     */
    public void selectAll() {
        for (File info : files) {
            if (!isSelected(info))
                selectedFiles.put(info.getAbsolutePath(), info);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(File file) {
        // Null files are never selected. Stored values are the non-null files themselves, so get
        // != null works as a containment test.
        return file != null && selectedFiles.get(file.getAbsolutePath())!=null;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_file_item, null);
            UploadFileViewHolder holder = new UploadFileViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_upload_item_fileicon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_upload_item_filename);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_upload_item_fliesize);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_upload_item_filetime);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_upload_item);
            holder.checkBox.setTag(holder);
            holder.checkBox.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }

        UploadFileViewHolder holder = (UploadFileViewHolder) convertView.getTag();
        File item = files.get(position);
        // The holder keeps the bound file, so the checkbox listener, which gets the holder as tag,
        // knows which file the row shows.
        holder.file = item;
        // Cancels any load still pending for a recycled row, whatever it shows now, so an old
        // image cannot land on it.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);

        // Files get a category icon, replaced by a loaded thumbnail for image extensions, plus a
        // size line. Directories get the folder icon, no size line, and a vertically centred name.
        if (item.isFile()) {
            int cat = FileUtils.getFileCategory(FileUtils.getFileExtension(item.getName()));
            holder.icon.setImageResource(cat);
            String extension = FileUtils.getFileExtension(item.getAbsolutePath());
            if (FileUtils.isInExtensionList(FileUtils.IMAGE_EXTENSIONS, extension)) {
                ImageHelper.displayFile(holder.icon, item.getAbsolutePath());
            }
            holder.sizeView.setText(CommonUtils.formatFileSize(item.length()));
            CommonUtils.setVisibilityIfChanged(holder.sizeView, View.VISIBLE);
            // Bottom-aligning the name and top-aligning the size stacks the two lines around the
            // row's middle.
            holder.nameView.setGravity(Gravity.BOTTOM);
            holder.sizeView.setGravity(Gravity.TOP);
        } else {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            CommonUtils.setVisibilityIfChanged(holder.sizeView, View.GONE);
            holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
        }
        holder.nameView.setText(item.getName());

        // File.lastModified returns 0 for a missing file, which shows as the epoch.
        Date date = new Date();
        date.setTime(item.lastModified());
        holder.timeView.setText(CommonUtils.FORMAT_MINUTE.format(date));

        // Checked when the map holds an entry under this path; the second test compares that
        // entry's path with the key it is stored under.
        if (null != selectedFiles.get(item.getAbsolutePath())
                && selectedFiles.get(item.getAbsolutePath()).getAbsolutePath()
                    .equals(item.getAbsolutePath()))
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
        else
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        return convertView;
    }
}
