/*
 * Lists the entries of a local folder for the folder picker. Only directories are enabled, and
 * plain files get a hover overlay and a size label. setFiles replaces the list and refreshes the
 * view. getView recycles rows through a view holder that also records the bound file.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

class SdcardFileAdapter extends BaseAdapter {
    final SelectSdcardDirActivity activity;
    HashMap<String, File> fileMap =  new LinkedHashMap<String, File>();
    ArrayList<File> files;

    SdcardFileAdapter(SelectSdcardDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public int getCount() {
        // Until setFiles is called, the adapter reports zero rows.
        return files == null ? 0 : files.size();
    }

    public File getFile(int index) {
        return files.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged redraws the rows from it.
     */
    public void setFiles(ArrayList<File> files) {
        this.files = files;
        this.notifyDataSetChanged();	// 通知VIEW层更新数据
    }

    @Override
    public boolean isEnabled(int position) {
        // Only directories report enabled, so rows for plain files cannot be clicked.
        File file = getFile(position);
        return file.isDirectory();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        SdcardFileViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.upload_file_item, null);
            holder = new SdcardFileViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_upload_item_fileicon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_upload_item_filename);
            holder.size = (TextView) convertView.findViewById(R.id.tv_upload_item_fliesize);
            holder.hover = convertView.findViewById(R.id.hover);
            // The item layout's checkbox is hidden in every row.
            convertView.findViewById(R.id.cb_upload_item).setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        else {
            holder = (SdcardFileViewHolder) convertView.getTag();
        }

        File file = files.get(index);
        holder.file = file;

        // Both branches set the icon and the size visibility, so a recycled row never keeps the
        // previous file's size.
        if (file.isDirectory()) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            CommonUtils.setVisibilityIfChanged(holder.size, View.GONE);
        } else {
            String ext = FileUtils.getFileExtension(file.getName());
            // The category value is passed straight to setImageResource as a drawable id.
            int type = FileUtils.getFileCategory(ext);
            holder.icon.setImageResource(type);
            String fileSize = CommonUtils.formatFileSize(file.length());
            holder.size.setText(fileSize);
            CommonUtils.setVisibilityIfChanged(holder.size, View.VISIBLE);
        }

        holder.name.setText(file.getName());
        // The overlay shows on rows that are not enabled, which means every plain file.
        holder.hover.setVisibility(isEnabled(index) ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
