/*
 * List adapter for the entries of a delete confirmation dialog. Each row shows a FileNode's name,
 * an icon and, for non-folders, its formatted size. getView inflates a row and a holder once,
 * stores the holder as the row's tag, and rebinds every field on each call so reused rows show the
 * current item.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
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

import java.util.List;

public class DeleteDialogAdapter extends BaseAdapter {

    private List<FileNode> items;

    public DeleteDialogAdapter(Context context, List<FileNode> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list asks for no views.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a reused convertView already carries
        // its holder as tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.delete_dialog_list_item, parent, false);
            DeleteDialogViewHolder viewHolder = new DeleteDialogViewHolder(DeleteDialogAdapter.this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        }

        final DeleteDialogViewHolder holder = (DeleteDialogViewHolder) convertView.getTag();

        FileNode item = items.get(position);
        holder.nameView.setText(item.name);
        // The category computed from the name's extension is used directly as a drawable resource
        // id, a default icon that the branches below may replace.
        int cat = FileUtils.getFileCategory(FileUtils
                .getFileExtension(item.name));
        holder.icon.setImageResource(cat);
        // Type 1 is drawn as a folder with the detail line hidden. Every other type shows its
        // size. Visibility is set in both branches because rows are reused.
        if (item.type == 1) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            convertView.findViewById(R.id.detail).setVisibility(View.GONE);
        } else {
            // For file category 1 the icon depends on ImageHelper.isThumbReady. When it returns
            // false, displayThumb1 loads into the icon. Otherwise any pending load on this view is
            // cancelled and the default image is shown.
            if (item.fileCategory == 1) {
                if (!ImageHelper.isThumbReady(item, 1))
                    ImageHelper.displayThumb1(item, holder.icon, null);
                else {
                    ImageLoader.getInstance().cancelDisplayTask(holder.icon);
                    holder.icon.setImageResource(R.drawable.img_default);
                }
            }
            holder.detailView.setText(CommonUtils.formatFileSize(item.countSize));
            convertView.findViewById(R.id.detail).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
