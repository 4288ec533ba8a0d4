/*
 * Backs the mailbox file list: it holds the nodes to show and draws each row with an icon, name,
 * size or time, download status, selection state and a new-item tag. Callers fill it through
 * refreshNodes or setNodes and change state through the selection, edit-mode, transfer-task and
 * tag-info methods, most of which call notifyDataSetChanged so the list redraws. Selection lives
 * in two places: selectedNodes holds edit-mode picks keyed by nid and is pruned when the list
 * changes, while selectedIds only highlights rows. bindItemView reads all this state for each row
 * and shares one Date and one StringBuilder across rows, so it expects calls one at a time.
 */
package com.qihoo.yunpan.mailbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.util.TextUtils;

/**
 * <p>类型: FileListAdapter</p>
 * <p>功能: 文件列表的adapter</p>
 */
public class FileListAdapter extends BaseListAdapter {

    /**
     * Click kinds that onChildClick passes to notifyItemClick; TYPE_TRANSFER is also the default
     * viewType.
     */
    public static final int TYPE_TRANSFER = 0;
    public static final int TYPE_CHECK = 1;

    /**
     * Click kind for the row itself, and also the value getViewTypeCount returns, so every view
     * type must stay below 3.
     */
    public static final int TYPE_ITEM = 3;

    public static final int TYPE_CONTENT = 0;

    /**
     * Rows in display order; setNodes keeps the caller's list by reference instead of copying it.
     */
    protected List<FileNode> nodes = new ArrayList<FileNode>(0);
    /**根据nid获取选中的file节点*/
    protected HashMap<String, FileNode> selectedNodes = new HashMap<String, FileNode>();

    /**
     * Nids of files that markNewNode found newer than their parent's lastNid; bindItemView gives
     * these rows no tag, and refreshNodes empties the set.
     */
    protected HashSet<String> newNodeIds = new HashSet<String>();

    /**按节点id保存新文件提示信息*/
    protected HashMap<String, NodeTagInfo> nodeTagInfos = new HashMap<String, NodeTagInfo>();

    public int lastPosition = -1;
    /** 编辑模式 */
    protected boolean editMode = false;
    /**
     * Reused for every row instead of being allocated per row; bindItemView sets its time before
     * formatting.
     */
    private final Date dateBuffer = new Date();
    /**
     * Collects the date or group-owner text for one row; bindItemView must empty it after each
     * row, or text would pile up from row to row.
     */
    private final StringBuilder textBuffer = new StringBuilder();

    /**
     * A single view type that getItemViewType reports for every row.
     */
    private int viewType = TYPE_TRANSFER;

    /**
     * Active transfer jobs by nid; a job here turns on the progress bar for downloading or paused
     * rows.
     */
    public HashMap<String, TransferJob> transferTasks = new HashMap<String, TransferJob>();

    /**
     * Gives each file row its local download status code; it is built from the global download
     * queue and session.
     */
    private NodeDownloadStatusHolder statusHelper;

    /**
     * Nids to highlight with their own background colour; this set is separate from selectedNodes,
     * so leaving edit mode or replacing the nodes leaves it unchanged.
     */
    protected Set<String> selectedIds;
    /**
     * Appended to FilePaths.recycleBinDir to form the path passed to the status lookup; it stays
     * null until setCurrentPath is called.
     */
    private String currentPath;



    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    public FileListAdapter() {

        // Needs GlobalManager to already hold a download manager and a session, because both are
        // read here.
        GlobalManager manager = GlobalManager.getInstance();

        statusHelper = new NodeDownloadStatusHolder(manager.getDownloadManager().jobQueue, manager.getSession());
        selectedIds = new HashSet<String>();

    }

    /**
     * Keyed by the job's nid, so a second job for the same node replaces the first.
     */
    public void putTransferTask(TransferJob job) {
        transferTasks.put(job.nid, job);
        notifyDataSetChanged();
    }

    public void removeTransferTask(String nid) {
        transferTasks.remove(nid);
        notifyDataSetChanged();
    }

    public void addSelectedId(String id) {
        selectedIds.add(id);
        notifyDataSetChanged();
    }

    public void clearSelectedIds() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void setCurrentPath(String path) {
        currentPath = path;
    }

    public void setEditMode(boolean editMode) {

        // Does nothing when the mode is unchanged, so repeated calls cause no redraw.
        if (editMode != this.editMode) {

            if (!editMode) {
                //退出编辑状态后,清除选中的节点
                selectedNodes.clear();
            }

            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 返回用户选中的节点列表
     */
    public ArrayList<FileNode> getSelectedNodes() {

        // Returns a new list, so callers can change it without touching the selection; its order
        // follows the HashMap, not the rows.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.addAll(selectedNodes.values());

        return nodes;
    }


    /**
     * 返回已选中节点的个数
     */
    public int getSelectedCount() {
        return selectedNodes.size();
    }

    /**
     * Adds the node without calling notifyDataSetChanged, so the checkbox redraws only on a later
     * notify. Null is ignored, and a node with the same nid replaces the earlier entry.
     */
    public void selectNode(FileNode info) {
        if (info != null) {
            selectedNodes.put(info.nid, info);
        }
    }

    public void selectAll() {
        // Rebuilds the selection from scratch, so entries no longer in the list drop out and every
        // current row ends up selected.
        selectedNodes.clear();
        FileNode nodeInfo;
        for (int i = 0; i < nodes.size(); i++) {
            nodeInfo = nodes.get(i);
            selectedNodes.put(nodeInfo.nid, nodeInfo);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (!selectedNodes.isEmpty()) {
            selectedNodes.clear();
            notifyDataSetChanged();
        }
    }

    public void toggleNode(FileNode info) {

        // Looked up by nid, so a different FileNode object with the same nid counts as selected.
        if (isSelected(info)) {
            selectedNodes.remove(info.nid);
        } else {
            selectedNodes.put(info.nid, info);
        }

        notifyDataSetChanged();
    }

    public boolean isSelected(FileNode info) {
        return info != null && selectedNodes.get(info.nid) != null;
    }

    public boolean isAllSelected() {
        // Compares counts only; with zero rows and no selection it returns true. setNodes prunes
        // selections whose rows are gone, which keeps the two counts comparable.
        return nodes.size() == selectedNodes.size();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    public FileNode getNode(int position) {
        return nodes.get(position);
    }

    /**
     * 获取行ID
     */
    @Override
    public long getItemId(int position) {
        // Uses the node's numeric id field, not the position.
        return nodes.get(position).id;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the adapter-wide viewType, so all rows share one recycling pool.
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Three types are allowed, so setViewType must be given a value from 0 to 2.
        return TYPE_ITEM;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FileNode> getNodes() {
        return nodes;
    }

    public void setNodeTagInfos(HashMap<String, NodeTagInfo> infos) {
        // Locks on the map being replaced, empties it, then keeps the caller's map by reference;
        // anyone still holding the old map sees it empty.
        synchronized (nodeTagInfos) {
            nodeTagInfos.clear();
            nodeTagInfos = infos;
            this.notifyDataSetChanged();
        }
    }

    public void markNewNode(FileNode node) {
        synchronized (nodeTagInfos) {
            // Type 1 nodes drop their own tag entry; other nodes are compared with their parent's
            // entry.
            if (node.type == 1L) {
                if (nodeTagInfos.containsKey(node.nid))
                    nodeTagInfos.remove(node.nid);
            } else {
                if (nodeTagInfos.containsKey(node.pid)) {
                    String cachedMaxID = nodeTagInfos.get(node.pid).lastNid;
                    // Only all-digit lastNid values are compared; the emptiness test is needed
                    // because the pattern also matches an empty string.
                    if (!TextUtils.isEmpty(cachedMaxID) && cachedMaxID.matches("[0-9]*")) {
                        long userNodeID = Long.parseLong(node.nid);
                        long lastNodeId = Long.parseLong(cachedMaxID);
                        // Example: lastNid "120" and nid "135" give 135 > 120, so the nid is
                        // recorded; nid "100" is not recorded. The node's nid must also parse as a
                        // long.
                        if (userNodeID > lastNodeId && !newNodeIds.contains(node.nid)) {
                            newNodeIds.add(node.nid);
                        }
                    }
                }
            }
        }
    }

    public void refreshNodes(List<FileNode> nodes, int viewType) {
        setViewType(viewType);
        setNodes(nodes);
        // Runs after the new list is set, so marks from the previous list don't carry over.
        newNodeIds.clear();
    }

    public void setNodes(List<FileNode> nodes) {
        this.nodes = nodes;

        // Prunes the selection to nids still in the list. Example: selected {a, b} with new rows
        // [b, c] leaves only b selected, keeping the old FileNode object for b.
        if (!selectedNodes.isEmpty()) {
            HashMap<String, FileNode> cache = new HashMap<String, FileNode>();
            for (FileNode node : nodes) {
                cache.put(node.nid, node);
            }

            HashMap<String, FileNode> selected = new HashMap<String, FileNode>();
            // Copies first because selectedNodes is cleared and refilled while the copy is
            // iterated.
            selected.putAll(selectedNodes);
            selectedNodes.clear();
            for (String id : selected.keySet()) {
                if (cache.containsKey(id)) {
                    selectedNodes.put(id, selected.get(id));
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }


    private void setStatusVisibility(ImageView status, TextView transfer, boolean showTransfer) {
        // With true the first view is shown and transfer is hidden; with false it is the reverse.
        // Callers pass holder.check as the first view.
        if (showTransfer) {
            CommonUtils.setVisibilityIfChanged(status, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(transfer, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(status, View.GONE);
            CommonUtils.setVisibilityIfChanged(transfer, View.VISIBLE);
        }
    }

    @Override
    protected void onChildClick(View child, int position) {
        // Ignores positions past the last row, so a click on a row whose list has since shrunk
        // doesn't index out of range.
        if (position > nodes.size() - 1) {
            return;
        }

        // Children other than check and transfer, including the row itself, report TYPE_ITEM.
        switch (child.getId()) {
            case R.id.check:
                notifyItemClick(child, TYPE_CHECK, position);
                break;
            case R.id.transfer:

                notifyItemClick(child, TYPE_TRANSFER, position);
                break;
            default:

                notifyItemClick(child, TYPE_ITEM, position);
                break;
        }
    }

    @Override
    protected boolean onChildLongClick(View child, int position) {

        // Every long press is reported as TYPE_ITEM and consumed by returning true.
        notifyItemLongClick(child, TYPE_ITEM, position);
        return true;
    }


    public View bindItemView(final int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;
        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_filelist, parent, false);
            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.statusView = (ImageView) convertView.findViewById(R.id.statusView);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
            holder.check = (ImageView) convertView.findViewById(R.id.check);
            // The holder is set as the tag of check and transfer as well as the row, so a click on
            // either child can reach it.
            holder.check.setTag(holder);
            holder.transfer = (TextView) convertView.findViewById(R.id.transfer);

            setClickListener(holder.transfer);
            setClickListener(holder.check);

            holder.transfer.setTag(holder);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.newTag = (TextView) convertView.findViewById(R.id.tv_new);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are attached again on every bind, recycled views included.
        setClickListener(convertView);
        setLongClickListener(convertView);

        holder.position = position;

        FileNode item = getNode(position);

        ImageLoader imageLoadder;

        // The category result is used directly as a drawable id below.
        int cate = FileUtils.getFileCategory(FileUtils.getFileExtension(item.name));


        // 进度条
        int barProgress = -1;

        imageLoadder = ImageLoader.getInstance();

        // Cancels any pending image load on this recycled ImageView, so an earlier row's thumbnail
        // can't land on this row's icon.
        imageLoadder.cancelDisplayTask(holder.icon);

        // Type 1 rows get a fixed icon chosen by name, and the first match wins: the five exact
        // names first, then the two prefix tests, else the folder icon.
        if (item.type == 1L) {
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

            // Type 1 rows show only the checkbox. Status, transfer, detail, status text and
            // progress are hidden, which also resets views recycled from file rows.
            CommonUtils.setVisibilityIfChanged(holder.statusView, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.transfer, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.check, View.VISIBLE);

            CommonUtils.setVisibilityIfChanged(holder.detail, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.progress, View.GONE);

        } else {

            // Categories 1 and 4 set a placeholder (ft_jpg for 1, the category icon for 4) and
            // then request a thumbnail through displayThumb1.
            if (item.fileCategory == 1 || item.fileCategory == 4) {

                int icon = item.fileCategory == 4 ? cate : R.drawable.ft_jpg;

                holder.icon.setImageResource(icon);
                ImageHelper.displayThumb1(item, holder.icon, null);

            } else {

                holder.icon.setImageResource(cate);
            }


            // modifyTime is in seconds, and multiplying by 1000 gives milliseconds, so 1500
            // becomes 1500000.
            dateBuffer.setTime(item.modifyTime * 1000L);
            String modifyStr = null;
            // Non-group nodes put the minute-formatted time into textBuffer. Group nodes put two
            // spaces, the group_origin string and the owner name, or nothing when owner_name is
            // empty.
            if (!item.isGroupNode()) {
                modifyStr = CommonUtils.FORMAT_MINUTE.format(dateBuffer);
                textBuffer.append(modifyStr);
            } else {
                if (!TextUtils.isEmpty(item.owner_name)) {
                    textBuffer.append("  ")
                            .append(parent.getContext().getString(R.string.group_origin));

                    textBuffer.append(item.owner_name);
                }
            }


            // The status code comes from the lookup on recycleBinDir plus currentPath; each case
            // sets the status icon and chooses between the checkbox and the transfer view.
            int status = statusHelper.getLocalStatus(item, FilePaths.recycleBinDir + currentPath);
            switch (status) {
                case 0:
                    // 等待下载
                    holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                    // Codes 0 and 1 hide the checkbox and show the transfer view; the other cases
                    // do the reverse.
                    setStatusVisibility(holder.check, holder.transfer, false);
                    holder.statusText.setText(R.string.download_waiting);
                    holder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.file_list_status));
                    break;
                case 1:
                    // 下载中
                    holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                    setStatusVisibility(holder.check, holder.transfer, false);
                    if (transferTasks.containsKey(item.nid)) {
                        // Kept at 1 or more so a tracked job always brings up the bar: speed 0
                        // gives 1, and speed 42 gives 42.
                        barProgress = Math.max(transferTasks.get(item.nid).speed, 1);
                    }
                    break;
                case 1010:
                case 1000:
                case 1020:
                    // 显示暂停状态
                    holder.statusView.setBackgroundResource(R.drawable.job_status_pause);
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                    setStatusVisibility(holder.check, holder.transfer, true);
                    if (transferTasks.containsKey(item.nid)) {
                        barProgress = Math.max(transferTasks.get(item.nid).speed, 1);
                    }
                    break;
                case 4444:
                    // 下载失败
                    holder.statusView.setBackgroundResource(R.drawable.job_status_fail);
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                    setStatusVisibility(holder.check, holder.transfer, true);
                    holder.statusText.setText(textBuffer.toString());
                    holder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
                    break;
                case 10000:
                    // 下载完成
                    holder.statusView.setBackgroundResource(R.drawable.job_status_finished);
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                    setStatusVisibility(holder.check, holder.transfer, true);
                    holder.statusText.setText(textBuffer.toString());
                    holder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
                    break;
                default:
                    // Unknown codes hide the status icon but still show the row's text.
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.GONE);
                    setStatusVisibility(holder.check, holder.transfer, true);
                    holder.statusText.setText(textBuffer.toString());
                    holder.statusText.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_secondary));
            }

            // Emptied here, after every case has used it, so the next row starts with a blank
            // buffer.
            textBuffer.delete(0, textBuffer.length());

            // barProgress stays -1 unless the row is downloading or paused and has a job in
            // transferTasks.
            if (barProgress > 0) {
                CommonUtils.setVisibilityIfChanged(holder.statusText, View.GONE);
                holder.progress.setProgress(barProgress);
                CommonUtils.setVisibilityIfChanged(holder.progress, View.VISIBLE);
                holder.detail.setText(R.string.download_start);
            } else {
                CommonUtils.setVisibilityIfChanged(holder.statusText, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(holder.progress, View.GONE);
                // With no bar, detail shows the formatted countSize.
                holder.detail.setText(CommonUtils.formatFileSize(item.countSize));
            }

            CommonUtils.setVisibilityIfChanged(holder.detail, View.VISIBLE);

        }

        holder.txt.setText(item.name);
        holder.position = position;
        // Background priority: selected in edit mode, then highlighted by selectedIds, then the
        // list selector on ICS or later, else a plain colour.
        if ((selectedNodes.get(item.nid) != null)) {
            holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color
                    .file_list_selected));
            holder.check.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            if (selectedIds.contains(item.nid)) {
                holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color
                        .file_list_highlight));
            } else if (ViewCompat.isIcsOrLater()) {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
            } else {
                holder.itemLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color
                        .file_list_default));
            }
            holder.check.setImageResource(R.drawable.btn_checkbox_off);
        }


        if (item.type == 1L) {
            // Type 1 rows show newCount from their own tag entry, formatted by formatBadgeCount,
            // when it is above 0.
            if (nodeTagInfos.containsKey(item.nid) && nodeTagInfos.get(item.nid).newCount > 0) {
                CommonUtils.setVisibilityIfChanged(holder.newTag, View.VISIBLE);
                int diff = nodeTagInfos.get(item.nid).newCount;
                holder.newTag.setText(CommonUtils.formatBadgeCount(diff));
            } else {
                CommonUtils.setVisibilityIfChanged(holder.newTag, View.GONE);
            }
        } else {
            // Other rows show the fixed tag text when their nid is numerically above the parent's
            // lastNid and not in newNodeIds. For example, lastNid "7" and nid "9" show it.
            if (!newNodeIds.contains(item.nid) && nodeTagInfos.containsKey(item.pid)) {
                String cachedMaxID = nodeTagInfos.get(item.pid).lastNid;
                if (!TextUtils.isEmpty(cachedMaxID) && cachedMaxID.matches("[0-9]*")) {
                    long userNodeID = Long.parseLong(item.nid);
                    long lastNodeId = Long.parseLong(cachedMaxID);
                    if (userNodeID > lastNodeId) {
                        CommonUtils.setVisibilityIfChanged(holder.newTag, View.VISIBLE);
                        holder.newTag.setText("新");
                    } else {
                        CommonUtils.setVisibilityIfChanged(holder.newTag, View.GONE);
                    }
                } else {
                    CommonUtils.setVisibilityIfChanged(holder.newTag, View.GONE);
                }
            } else {
                CommonUtils.setVisibilityIfChanged(holder.newTag, View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Returns the same value as getCount.
     */
    public int getNodeCount() {
        return nodes.size();
    }

}
