/*
 * Supplies list rows for category folders. setItems replaces the whole list and refreshes the
 * view. getView reuses or inflates a row, fills its holder, shows a placeholder for the activity's
 * category type, then asks the shared image loader for a thumbnail keyed by buildCoverKey. Each
 * item is cast to CategorizedNode to read its row count, so items of any other FileNode type would
 * fail there.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类目录数据适配器
 */
class CloudPhotoDirAdapter extends BaseAdapter {
    final SelectCloudPhotoDirActivity activity;
    /**
     * Starts empty so getCount returns 0 before the first setItems; setItems keeps the caller's
     * list reference rather than a copy.
     */
    private List<FileNode> items = new ArrayList<FileNode>(0);

    CloudPhotoDirAdapter(SelectCloudPhotoDirActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<FileNode> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        FileNode item = (FileNode) getItem(position);
        CloudPhotoDirViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_cloud_photo_list_item, parent,
                    false);
            holder = new CloudPhotoDirViewHolder(activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.textName);
            holder.countView = (TextView) convertView.findViewById(R.id.textCount);
            convertView.setTag(holder);
        } else {
            holder = (CloudPhotoDirViewHolder) convertView.getTag();
        }
        holder.item = item;
        // catetype 1, 4 and 3 select image, video and music placeholders; any other value leaves
        // whatever icon the recycled row last showed.
        if (activity.catetype == 1) {
            holder.icon.setImageResource(R.drawable.icon_img_default);
        } else if (activity.catetype == 4) {
            holder.icon.setImageResource(R.drawable.icon_video_default);
        } else if (activity.catetype == 3) {
            holder.icon.setImageResource(R.drawable.icon_music_default);
        }
        // Cancelling first keeps a load started for this view's previous item from landing on the
        // reused row.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        String url = ImageHelper.buildThumbUrlWithHash(item.thumb1, buildCoverKey(item));
        ImageLoader.getInstance().displayImage(url, holder.icon);
        holder.nameView.setText(item.name);
        CategorizedNode node = (CategorizedNode) item;
        holder.countView.setText(node.sourceId + "项");

        return convertView;
    }

    /**
     * Combines the node id with the hash of the thumbnail URL's path, or with modifyTime when
     * thumb1 does not parse as a URL, then appends the thumbnail query. For example, nid 42 with a
     * valid URL gives "cover_42_<pathHash> <query>".
     */
    private String buildCoverKey(final FileNode item) {
        String hash = "cover_" + item.nid;
        try {
            URL url = new URL(item.thumb1);
            hash += "_" + url.getPath().hashCode();
        } catch (Exception e) {
            hash += item.modifyTime;
        }
        hash += " " + ImageHelper.buildThumbQuery();
        return hash;
    }
}
