/*
 * Feeds ExtractFromSNSActivity's list of FileNode rows: folders get an icon picked by name, and
 * files get a size line and, for images, a thumbnail. setItems swaps in the whole list and
 * redraws. getView binds each row through a ViewHolder kept in the row's tag, and marks a row
 * selected when its nid is a key in selectedItems. Thumbnails load through ImageHelper with this
 * adapter's ImageLoadListener.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;

class SnsFileListAdapter extends BaseAdapter {
    final ExtractFromSNSActivity activity;
    /**
     * Selected nodes keyed by nid; getView only reads this map, so a change to it shows once the
     * list redraws.
     */
    protected HashMap<String, FileNode> selectedItems = new HashMap<String, FileNode>();
    private final StringBuilder builder = new StringBuilder();
    /**
     * Starts empty so getCount returns 0 before the first setItems.
     */
    private ArrayList<FileNode> items = new ArrayList<FileNode>();
    ImageLoadingListener imageLoadListener = new ImageLoadListener(this);

    SnsFileListAdapter(ExtractFromSNSActivity activity) {
        super();
        this.activity = activity;
    }

    public void setItems(ArrayList<FileNode> itemList) {
        // The passed list is stored as is, not copied, so later changes to it show on the next
        // redraw.
        items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ViewHolder holder;
        // A null v means there is no row to recycle: one is inflated and its child views cached in
        // a holder stored as its tag, so later calls skip findViewById.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_filelist, parent, false);
            holder = new ViewHolder(this);
            holder.itemLayout = (RelativeLayout) v.findViewById(R.id.itemLayout);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.statusView = (ImageView) v.findViewById(R.id.statusView);
            holder.titleView = (TextView) v.findViewById(R.id.txt);
            holder.detailView = (TextView) v.findViewById(R.id.detail);
            holder.statusText = (TextView) v.findViewById(R.id.statusText);
            holder.checkView = (ImageView) v.findViewById(R.id.check);
            // Tagging the check box and transfer view with the holder lets a listener that gets
            // only one of those views reach its row's position and nid.
            holder.checkView.setTag(holder);
            holder.transferView = (TextView) v.findViewById(R.id.transfer);
            holder.transferView.setTag(holder);
            holder.progressBar = (ProgressBar) v.findViewById(R.id.progress);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        FileNode item = (FileNode) getItem(pos);
        int category = FileUtils.getFileCategory(FileUtils.getFileExtension(item.name));
        // A recycled row may still have a thumbnail request pending for its old item; cancelling
        // it keeps that image from landing on this row.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        // Type 1 is drawn as a folder: the name is matched against localized folder names, exactly
        // for the first five and by prefix for browser and device, falling back to the plain
        // folder icon.
        if (item.type == 1) {
            if (item.name.equals(parent.getContext().getString(R.string.df_img))) {
                holder.icon.setImageResource(R.drawable.f_img);
            } else if (item.name.equals(parent.getContext().getString(R.string.df_book))) {
                holder.icon.setImageResource(R.drawable.f_book);
            } else if (item.name.equals(parent.getContext().getString(R.string.df_instraction))) {
                holder.icon.setImageResource(R.drawable.f_instructions);
            } else if (item.name.equals(parent.getContext().getString(R.string.df_video))) {
                holder.icon.setImageResource(R.drawable.f_video);
            } else if (item.name.equals(parent.getContext().getString(R.string.df_music))) {
                holder.icon.setImageResource(R.drawable.f_music);
            } else if (item.name.startsWith(parent.getContext().getString(R.string.df_browser))) {
                holder.icon.setImageResource(R.drawable.f_browser);
            } else if (item.name.startsWith(parent.getContext().getString(R.string.df_device))) {
                holder.icon.setImageResource(R.drawable.f_mobile);
            } else {
                holder.icon.setImageResource(R.drawable.ic_type_folder);
            }
            CommonUtils.setVisibilityIfChanged(holder.statusView, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.transferView, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.checkView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(holder.detailView, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.progressBar, View.GONE);
        } else {
            if (item.fileCategory == 1) {
                holder.icon.setImageResource(R.drawable.ft_jpg);
                // The jpg icon is set first so the row has an image before displayThumb1 is
                // called.
                ImageHelper.displayThumb1(item, holder.icon, imageLoadListener);
            } else {
                // The category value from FileUtils is used directly as a drawable resource id.
                holder.icon.setImageResource(category);
            }
            builder.delete(0, builder.length());
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(holder.progressBar, View.GONE);
            holder.detailView.setText(CommonUtils.formatFileSize(item.countSize));
            CommonUtils.setVisibilityIfChanged(holder.detailView, View.VISIBLE);
        }
        holder.titleView.setText(item.name);
        // position and nid are rewritten on every bind, since a recycled holder still carries its
        // previous row's values.
        holder.position = pos;
        holder.nid = item.nid;
        // Selected rows get the selected background and a checked box, the others are reset, so a
        // recycled row does not keep its previous selection.
        if (selectedItems.get(item.nid) != null) {
            holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.file_list_selected));
            holder.checkView.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
            holder.checkView.setImageResource(R.drawable.btn_checkbox_off);
        }
        return v;
    }
}
