/*
 * Shows photo FileNodes in a three-column grid for picking a photo. The override of
 * notifyDataSetChanged recomputes the row count and total before every redraw, so setNodes and any
 * outside notify keep the grid size in step with the list. Each image is tagged with its
 * AlbumNodeSelectViewHolder, whose position is refreshed on bind, so the constructor's click
 * listener can tell which photo was tapped.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 相册照片选择适配器。
 */
public class AlbumNodeSelectAdapter extends GridAdapter {

    private ArrayList<FileNode> nodes = new ArrayList<FileNode>();

    private View.OnClickListener clickListener;

    public AlbumNodeSelectAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // updatePages divides by columns, so it is set here before the first notify runs.
        this.columns = 3;
    }

    public void setNodes(ArrayList<FileNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    private void updatePages() {
        int totalSize = nodes.size();
        // With 10 nodes and 3 columns this gives 10 / 3 + 1 = 4 rows.
        setRowCount(totalSize % columns > 0 ? (totalSize / columns) + 1 : (totalSize / columns));
        setTotalItems(totalSize);
    }

    @Override
    public void notifyDataSetChanged() {
        // The counts are updated before the base class redraws, so the redraw sees the new size.
        updatePages();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View createItemView(ViewGroup root) {
        AlbumNodeSelectViewHolder viewHolder = new AlbumNodeSelectViewHolder(this);
        View convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.album_node_select_item, null);
        viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
        viewHolder.image.setOnClickListener(clickListener);
        viewHolder.image.setTag(viewHolder);
        convertView.setTag(viewHolder);

        return convertView;
    }

    @Override
    public void bindItemView(int position, View convertView, ViewGroup parent, int type) {
        AlbumNodeSelectViewHolder viewHolder = (AlbumNodeSelectViewHolder) convertView.getTag();
        FileNode node = nodes.get(position);
        viewHolder.position = position;
        // nid 为 "-1" 的项只显示默认封面
        if (node.nid.equals("-1")) {
            viewHolder.image.setImageResource(R.drawable.album_cover_default);
        } else {
            // Stops any load still pending for the recycled image, so an earlier photo cannot
            // appear in this cell.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
            // A thumbnail that is not ready shows the default cover and starts a load; a ready
            // thumbnail is displayed.
            if (!ImageHelper.isThumbReady(node, 1)) {
                viewHolder.image.setImageResource(R.drawable.album_cover_default);
                ImageHelper.displayThumb1(node, viewHolder.image, imageListener);
            } else {
                ImageHelper.displayThumb1(node, viewHolder.image, imageListener);
            }
        }

    }

    /**
     * Shared by every thumbnail load of this adapter.
     */
    SimpleImageLoadingListener imageListener = new AlbumNodeSelectImageListener(this);
}
