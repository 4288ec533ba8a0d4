/*
 * Shows photo FileNodes in a grid built on GridAdapter. createItemView builds each cell once, and
 * bindItemView fills it with a thumbnail and, in select mode, a selection marker. Every list
 * change made through the adapter goes through refreshPages, which recomputes the row count and
 * total before redrawing. Taps and long presses on a cover pass through AlbumNodeClickListener and
 * AlbumNodeLongClickListener, which read the position stored on the cover's holder and forward it
 * to the caller's listeners. Selection is a map keyed by nid, and only toggleSelection checks
 * select mode.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumNodeAdapter extends GridAdapter {

    private ArrayList<FileNode> nodes = new ArrayList<FileNode>();
    protected OnNodeClickListener clickListener;
    protected OnNodeLongClickListener longClickListener;
    /**
     * Keyed by nid, so a node appears once however often it is selected.
     */
    private HashMap<String, FileNode> selected = new HashMap<String, FileNode>();
    private boolean selectMode;

    private View.OnClickListener itemClick = new AlbumNodeClickListener(this);

    private View.OnLongClickListener itemLongClick = new AlbumNodeLongClickListener(this);

    public AlbumNodeAdapter() {
    }

    public void setNodes(ArrayList<FileNode> nodes) {
        this.nodes = nodes;
        refreshPages();
    }

    /**
     * Inserts at the front, which shifts every later position by one.
     */
    public void addNode(FileNode node){
        this.nodes.add(0,node);
        refreshPages();
    }

    /**
     * 追加照片。
     */
    public void appendNodes(ArrayList<FileNode> nodes) {
        // Adds to the list this adapter holds, which after setNodes is the caller's own list.
        this.nodes.addAll(nodes);
        refreshPages();
    }

    public void setClickListener(OnNodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnNodeLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private void refreshPages() {
        int totalSize = nodes.size();
        // The row count is the ceiling of size over columns. With 7 nodes and 3 columns, 7 % 3 =
        // 1, so 7 / 3 + 1 = 3 rows; with 6 nodes it is 2 rows.
        setRowCount(totalSize % columns > 0 ? (totalSize / columns) + 1 : (totalSize / columns));
        setTotalItems(totalSize);
        notifyDataSetChanged();
    }

    public void removeNodes(List<FileNode> removingNodes) {
        nodes.removeAll(removingNodes);
        refreshPages();
        notifyDataSetChanged();
    }

    /**
     * 获取照片列表。
     * @return 照片列表。
     */
    public ArrayList<FileNode> getNodes() {
        // Returns the adapter's own list, so a caller's changes skip refreshPages until one of the
        // mutating methods runs.
        return nodes;
    }

    /**
     * 清空列表。
     */
    public void clearNodes() {
        nodes.clear();
        refreshPages();
        notifyDataSetChanged();
    }

    /**
     * 进入选择模式。
     */
    public void enterSelectMode() {
        selectMode = true;
        notifyDataSetChanged();
    }

    /**
     * 判断是否是选择模式。
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 退出选择模式。
     */
    public void exitSelectMode() {
        // Also empties the selection, so entering select mode again starts with nothing chosen.
        clearSelection();
        selectMode = false;
    }

    /**
     * 选择文件。
     */
    public void selectNode(String nid, FileNode node) {
        selected.put(nid, node);
    }

    /**
     * 取消选择文件。
     */
    public void deselectNode(String nid) {
        selected.remove(nid);
    }

    /**
     * 清空选择。
     */
    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * 判断nid对应文件是否已选择。
     */
    public boolean isSelected(String nid) {
        return selected.containsKey(nid);
    }

    /**
     * 使node选择状态反转。
     */
    public void toggleSelection(FileNode node) {
        // Outside select mode a tap leaves the selection unchanged.
        if (selectMode) {
            if (!selected.containsKey(node.nid)) {
                selectNode(node.nid, node);
            } else {
                deselectNode(node.nid);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 选择所有文件。
     */
    public void selectAll() {
        // Clearing first drops selected nodes that are no longer in the list.
        selected.clear();
        for(FileNode node : nodes) {
            selectNode(node.nid, node);
        }
        notifyDataSetChanged();
    }

    /**
     * 判断是否全部选择。
     */
    public boolean isAllSelected() {
        // Compares the size reported by getCount with the number of selected nids.
        return getCount() == selected.size();
    }

    /**
     * 获取所有选定的文件。
     */
    public ArrayList<FileNode> getSelectedNodes() {
        ArrayList<FileNode> list = new ArrayList<FileNode>();
        list.addAll(selected.values());
        return list;
    }

    public int getSelectedCount() {
        return selected.keySet().size();

    }

    public Map<String, FileNode> getSelectedMap() {
        // Returns the live map, so changes made through it alter this adapter's selection.
        return selected;
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public FileNode getNode(int position) {
        return this.nodes.get(position);
    }

    @Override
    public View createItemView(ViewGroup root) {
        AlbumNodeViewHolder viewHolder = new AlbumNodeViewHolder(this);
        View convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.album_node_item, null);
        viewHolder.cover = (ImageView) convertView.findViewById(R.id.ca_bg);
        viewHolder.selectBox = (ImageView) convertView.findViewById(R.id.ca_select);
        viewHolder.cover.setOnClickListener(itemClick);
        viewHolder.cover.setOnLongClickListener(itemLongClick);
        viewHolder.cover.setTag(viewHolder);
        convertView.setTag(viewHolder);

        return convertView;
    }

    @Override
    public void bindItemView(int position, View convertView, ViewGroup parent, int type) {
        FileNode node = nodes.get(position);
        AlbumNodeViewHolder viewHolder = (AlbumNodeViewHolder) convertView.getTag();
        // Recorded so the click listeners can report the position this cell shows now.
        viewHolder.position = position;
        // Cancelling the pending load and showing the placeholder first keeps a recycled cell from
        // showing the thumbnail of its earlier node.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.cover);
        viewHolder.cover.setImageResource(R.drawable.album_photo_default_item);
        ImageHelper.displayThumb1(node, viewHolder.cover, imageListener);

        if (selectMode) {
            CommonUtils.setVisibilityAll(View.VISIBLE, viewHolder.selectBox);
            if (isSelected(node.nid)) {
                viewHolder.selectBox.setBackgroundResource(R.drawable.photo_select);
            } else {
                viewHolder.selectBox.setBackgroundResource(R.drawable.album_un_select);
            }
        } else {
            CommonUtils.setVisibilityAll(View.GONE, viewHolder.selectBox);
        }
    }

    /**
     * Passed to every thumbnail load in bindItemView; its callbacks do nothing.
     */
    SimpleImageLoadingListener imageListener = new AlbumNodeImageListener(this);
}
