/*
 * Backs a file list view. It holds the node list, the selected nodes keyed by nid, a set of cached
 * nids that lets appends skip duplicates, the ongoing transfer jobs and the highlighted nids, and
 * getView turns each node into a recycled row. Callers supply nodes through setNodes or
 * updateNodes; both trim the selection to the nids that are still present and then notify the
 * view, as toggleNode and selectAll also do. getView reads all of this shared state, plus the
 * status that NodeDownloadStatusHolder gives for each file, to choose the icon, status icon,
 * progress bar, text and background of each row. Each row's check and transfer views call the
 * listeners given to the constructor, with the row holder set as their tag.
 */
package com.qihoo.yunpan.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.AppHub;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.PhotoStatusInfo;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.TextUtils;

/**
 * 文件列表适配器
 */
public class FileListAdapter extends BaseAdapter {
    /**
     * Set on every row's check view in getView; that view's tag is the row's FileListViewHolder,
     * so the listener can tell which node was tapped.
     */
    protected android.view.View.OnClickListener checkListener;
    /**
     * Set on every row's transfer text in getView, with the row holder as the tag in the same way
     * as the check view.
     */
    protected android.view.View.OnClickListener transferListener;
    /**
     * setNodes and updateNodes can install the caller's own list here, so a later append in
     * updateNodes or a removeNodes call also changes that caller's list.
     */
    protected ArrayList<FileNode> items = new ArrayList<FileNode>(0);
    /**
     * Keyed by nid, so selecting the same nid twice keeps one entry, and a different FileNode
     * object with the same nid counts as selected.
     */
    protected HashMap<String, FileNode> selectedNodes = new HashMap<String, FileNode>();
    /**
     * Serves as a set of the nids already in items; markCached only ever stores the empty string
     * as the value. An updateNodes append checks it so that each nid is added once.
     */
    protected HashMap<String, String> cachedNids = new HashMap<String, String>();
    /**
     * Names the folder whose children are in items. updateNodes compares the folder it receives
     * with this value to choose between appending and replacing, and it changes this value only
     * when it replaces.
     */
    public String currentFolderId = "";
    /**
     * Changed through setSelectMode, which clears the selection when select mode is turned off.
     */
    protected boolean selectMode = false;
    /**
     * The row whose nid equals this value gets the New marker in getView; the default value
     * matches no row.
     */
    protected String newNid = "" ;
    private String parentNid;
    /**
     * 重复使用的代码片段
     */
    private final Date date = new Date();

    /**
     * 重复使用的代码片段
     */
    private final StringBuilder statusBuilder = new StringBuilder();

    /**
     * PathResolver
     */
    private final PathResolver pathResolver = AppHub.getInstance().getNodeManager().getNodeLoader();

    /**
     * 下载状态信息的拥有者
     */
    private NodeDownloadStatusHolder downloadStatusHolder;

    /**
     * transferJobs hold nodes' ongoing job.
     */
    public HashMap<String, TransferJob> transferJobs = new HashMap<String, TransferJob>();

    /**
     * 高亮显示的节点id
     */
    protected Set<String> highlightedNids;

	/**
	 * Keeps the two listeners and the status holder for getView, and starts with an empty
	 * highlight set.
	 */
	public FileListAdapter(AppHub comContext, View.OnClickListener checkListener, View.OnClickListener transferListener, NodeDownloadStatusHolder downloadStatusHolder) {
        this.checkListener = checkListener;
        this.transferListener = transferListener;
        this.downloadStatusHolder = downloadStatusHolder;
        highlightedNids = new HashSet<String>();
    }

    /**
     * Keyed by the job's nid, so a second job for the same nid replaces the first. getView reads
     * the job's speed as the row's progress.
     */
    public void addTransferJob(TransferJob job) {
        transferJobs.put(job.nid, job);
    }

    /**
     * Once the job is removed, getView shows the file size for that row again instead of a
     * progress bar.
     */
    public void removeTransferJob(String nid) {
        transferJobs.remove(nid);
    }
    
    
    /**
     * A highlight shows only on a row that is not selected, because getView gives a selected row
     * the selected colour first.
     */
    public void addHighlight(String nid){
        highlightedNids.add(nid);
    }
    
    /**
     * Does not notify the view, so rows are repainted only at the next data change; navigateTo and
     * the refresh action both reload the list after calling this.
     */
    public void clearHighlights(){
        highlightedNids.clear();
    }

    public void setParentNid(String parentNid) {
        this.parentNid = parentNid;
    }

    /**
     * 设置选中模式
     * @param selectMode 如果是true，则变成选中模式，反之，变成导航模式
     */
    public void setSelectMode(boolean selectMode) {
        // Does nothing if the mode is unchanged, so repeated calls cause no extra repaint.
        if(selectMode != this.selectMode) {
            if (!selectMode) {
                // When select mode is turned off, the selection is dropped before the repaint so
                // that no row stays checked.
                selectedNodes.clear();
            }
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 设置新节点的id
     * @param s id
     */
    public void setNewNid(String s) {
        // Does not notify the view; the marker appears the next time getView runs.
        newNid = s;
    }

    /**
     * 获取当前选中的对象
     * @return 没有任何选中的对象时返回空列表
     */
    public ArrayList<FileNode> getSelectedNodes() {
        // Returns a new list, so a caller can change it without touching the selection. The order
        // comes from the HashMap, not from items.
        ArrayList<FileNode> value = new ArrayList<FileNode>();
        value.addAll(selectedNodes.values());
        return value;
    }

    public int getSelectedCount() {
        return selectedNodes.size();
    }

    /**
     * 选中指定对象
     * @param node 需要选中的对象，如果null的话，此操作无效
     */
    public void selectNode(FileNode node) {
        // Unlike toggleNode, this does not notify the view; a null node is ignored.
        if(node == null) return;
        selectedNodes.put(node.nid, node);
    }

    /**
     * 选择所有项目
     */
    public void selectAll() {
        // Clearing first removes nids that are no longer in items before every current item is
        // added.
        selectedNodes.clear();
        for(FileNode fn : items) {
            selectedNodes.put(fn.nid, fn);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空选中
     */
    public void clearSelection() {
        if(!selectedNodes.isEmpty()) {
            selectedNodes.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 切换指定对象的选中状态
     */
    public void toggleNode(FileNode node) {
        // Looks the node up by nid through isSelected, so the same nid on a newer FileNode object
        // is still removed.
        if(isSelected(node)) {
            selectedNodes.remove(node.nid);
        } else {
            selectedNodes.put(node.nid, node);
        }
        notifyDataSetChanged();
    }

    /**
     * 判断当前对象是否被选中
     */
    public boolean isSelected(FileNode node) {
        return node != null && selectedNodes.get(node.nid) != null;
    }

    /**
     * 判断当前节点列表里的节点是否已经全被选中了
     */
    public boolean isAllSelected() {
        // Compares counts only. Because setNodes and updateNodes trim the selection to nids in
        // items, equal counts mean that every item is selected when item nids are distinct. An
        // empty list with no selection gives true.
        return items.size() == selectedNodes.size();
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
        // Uses the node's numeric id field, not its nid string.
        return items.get(position).id;
    }

    public ArrayList<FileNode> getNodes(){
        // Returns the live list, so changes the caller makes show up in the adapter.
        return items;
    }

    private boolean isCached(String id) {
        return cachedNids.containsKey(id);
    }

    /**
     * Removes the nids from the cache first, so a later updateNodes append can bring these nodes
     * back. removeAll matches nodes by FileNode.equals. Selected entries for removed nodes stay
     * until the next setNodes or updateNodes.
     */
    public void removeNodes(ArrayList<FileNode> removes) {
        for (FileNode node : removes) {
            cachedNids.remove(node.nid);
        }
        items.removeAll(removes);
        notifyDataSetChanged();
    }

    public void markCached(FileNode node) {
        if (node == null) return;
        cachedNids.put(node.nid, "");
    }

    public void clearCache() {
        cachedNids.clear();
    }

    /**
     * Replaces items without resetting cachedNids or currentFolderId, so a later append in
     * updateNodes still checks against the cache built by earlier calls.
     */
    public void setNodes(ArrayList<FileNode> filenodes) {
        this.items = filenodes;
        //更新当前所有选中对象的缓存
        if(!selectedNodes.isEmpty()) {
            // The new list is indexed by nid so that each selected nid can be looked up in
            // constant time.
            HashMap<String, FileNode> latestNodesMap = new HashMap<String, FileNode>();
            for(FileNode temp : filenodes) {
                latestNodesMap.put(temp.nid, temp);
            }

            HashMap<String, FileNode> tempMap = new HashMap<String, FileNode>();
            // The selection is copied before it is cleared, because the same map is rebuilt in
            // place.
            tempMap.putAll(selectedNodes);

            selectedNodes.clear();
            for(Map.Entry<String, FileNode> entry : tempMap.entrySet()) {
                String nid = String.valueOf(entry.getKey());
                if(latestNodesMap.containsKey(nid)) {
                    // A surviving nid keeps the FileNode object it was selected with, not the one
                    // from the new list. For example, a selection of {a,b} with a new list of
                    // [b,c] becomes {b}.
                    selectedNodes.put(nid, entry.getValue());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Example: with currentFolderId "x", a call for folder "x" with notifyType 1 and nodes [p,q],
     * where p is already cached, appends only q. A call for folder "y" makes [p,q] the whole list
     * and sets currentFolderId to "y".
     */
    public void updateNodes(ArrayList<FileNode> newnodes, String folderid, int notifyType) {
        // An append happens only when folderid matches the folder shown now and notifyType is
        // non-zero. Any other call replaces the list and rebuilds the nid cache from scratch.
        if (folderid.equals(currentFolderId)
            && notifyType != 0) {
            for (FileNode node : newnodes) {
                // Skips null nodes and nids that are already cached, so loading the same page
                // twice adds no duplicate rows.
                if (node != null && !isCached(node.nid)) {
                    markCached(node);
                    items.add(node);
                }
            }
        } else {
            // The replace path keeps the caller's list itself, with any null entries in it;
            // markCached ignores those null entries.
            items = newnodes;
            clearCache();
            for (FileNode node : newnodes) {
                markCached(node);
            }
            currentFolderId = folderid;
        }

        //更新当前所有选中对象的缓存
        if(!selectedNodes.isEmpty()) {
            // The same trimming as in setNodes, but it runs over items after the append, so
            // appended nodes count as present.
            HashMap<String, FileNode> latestNodesMap = new HashMap<String, FileNode>();
            // Unlike the loop above, a null entry in items throws here when a selection exists.
            for(FileNode temp : items) {
                latestNodesMap.put(temp.nid, temp);
            }

            HashMap<String, FileNode> tempMap = new HashMap<String, FileNode>();
            tempMap.putAll(selectedNodes);

            selectedNodes.clear();
            for(Map.Entry<String, FileNode> entry : tempMap.entrySet()) {
                String nid = String.valueOf(entry.getKey());
                if(latestNodesMap.containsKey(nid)) {
                    selectedNodes.put(nid, entry.getValue());
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * FileListViewHolder.onLoadingComplete calls this with the row's position and nid after a
     * thumbnail loads; its body is empty here.
     */
    public void notifyNodeChanged(int position, String nid) {
    }



    /**
     * Rows are recycled, so every branch below sets the state of each view explicitly; otherwise a
     * row would keep the icons, visibility or text of the node it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileListViewHolder filelistUi;
        // A new row inflates the layout once and keeps its views in a FileListViewHolder stored as
        // the row's tag; a recycled row reads the holder back from that tag.
        if (convertView == null) {
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.listitem_filelist, parent, false);
            filelistUi = new FileListViewHolder(this);
            filelistUi.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            filelistUi.icon = (ImageView) convertView.findViewById(R.id.icon);
            filelistUi.statusView = (ImageView) convertView.findViewById(R.id.statusView);
            filelistUi.nameText = (TextView) convertView.findViewById(R.id.txt);
            filelistUi.detailText = (TextView) convertView.findViewById(R.id.detail);
            filelistUi.statusText = (TextView) convertView.findViewById(R.id.statusText);
            filelistUi.checkView = (ImageView) convertView.findViewById(R.id.check);
            filelistUi.checkView.setOnClickListener(checkListener);
            // The tag lets the check listener get the holder, and through it the position and nid
            // that the row currently shows.
            filelistUi.checkView.setTag(filelistUi);
            filelistUi.transferText = (TextView) convertView.findViewById(R.id.transfer);
            filelistUi.transferText.setOnClickListener(transferListener);
            filelistUi.transferText.setTag(filelistUi);
            filelistUi.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(filelistUi);
        } else {
            filelistUi = (FileListViewHolder) convertView.getTag();
        }

        FileNode filenode = (FileNode) getItem(position);
        Context context = parent.getContext();

        // Computed for every node, but only non-image files use it as their icon.
        int fileIconId = FileUtils.getFileCategory(FileUtils.getFileExtension(filenode.name));

        //Cancel any pending image work for the view it is associated with.
        ImageLoader.getInstance().cancelDisplayTask(filelistUi.icon);

        // Type 1 is drawn as a folder. Names are checked in order: five exact matches with
        // built-in folder names, then two prefix matches, then the plain folder icon.
        if (filenode.type == 1) {//folder
            //set icon
            if (filenode.name.equals(context.getString(R.string.df_img))) {
                filelistUi.icon.setImageResource(R.drawable.f_img);
            } else if (filenode.name.equals(context.getString(R.string.df_book))) {
                filelistUi.icon.setImageResource(R.drawable.f_book);
            } else if (filenode.name.equals(context.getString(R.string.df_instraction))) {
                filelistUi.icon.setImageResource(R.drawable.f_instructions);
            } else if (filenode.name.equals(context.getString(R.string.df_video))) {
                filelistUi.icon.setImageResource(R.drawable.f_video);
            } else if (filenode.name.equals(context.getString(R.string.df_music))) {
                filelistUi.icon.setImageResource(R.drawable.f_music);
            } else if (filenode.name.startsWith(context.getString(R.string.df_browser))) {
                filelistUi.icon.setImageResource(R.drawable.f_browser);
            } else if (filenode.name.startsWith(context.getString(R.string.df_device))) {
                filelistUi.icon.setImageResource(R.drawable.f_mobile);
            } else {
                filelistUi.icon.setImageResource(R.drawable.ic_type_folder);
            }

            //为了防止重画的code，所有的view都需要调这个方法
            CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.GONE);
            CommonUtils.setVisibilityIfChanged(filelistUi.transferText, View.GONE);
            // Folder rows always show the check box and hide the status icon, transfer text,
            // detail, status text and progress bar.
            CommonUtils.setVisibilityIfChanged(filelistUi.checkView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(filelistUi.detailText, View.GONE);
            CommonUtils.setVisibilityIfChanged(filelistUi.statusText, View.GONE);
            CommonUtils.setVisibilityIfChanged(filelistUi.progressBar, View.GONE);
        } else {//file
            /**
             * 图片，使用异步渲染的方式展示缩略图
             */
            if (filenode.fileCategory == 1) {
                // Set the placeholder first and then display the thumbnail.
                filelistUi.icon.setImageResource(R.drawable.ft_jpg);
                // The placeholder is set first so that a recycled row does not show the previous
                // node's thumbnail while this one loads.
                ImageHelper.displayThumb1(filenode, filelistUi.icon, filelistUi);
            } else {
                filelistUi.icon.setImageResource(fileIconId);
            }

            //let's now handle all the complicated business logic so that ui updates can be simplified
            int progress = -1;

            // modifyTime is treated as seconds and multiplied by 1000 for Date. The shared Date
            // and StringBuilder are reused on every call instead of being created for each row.
            date.setTime(filenode.modifyTime * 1000l);
            // A group node shows its owner name instead of the time; if the owner name is empty,
            // the builder stays empty and the status text is blank.
            if (!filenode.isGroupNode())
                statusBuilder.append(CommonUtils.FORMAT_MINUTE.format(date));
            else {
                // 如果当前节点是群节点，则显示创建者信息，而不是修改时间
                if (!TextUtils.isEmpty(filenode.owner_name)) {
                    statusBuilder.append("  ").append(context.getString(R.string.group_origin));
                    statusBuilder.append(filenode.owner_name);
                }
            }

            //find the download status for the file
            PhotoStatusInfo photoStatusInfo = pathResolver.getDownloadInfo(filenode);

            // The returned code chooses the branch below. Codes 0 and 1 hide the check box and
            // show the transfer text; every other code shows the check box and hides the transfer
            // text.
            int statusCode = downloadStatusHolder.getPhotoStatus(filenode, photoStatusInfo);

            //set progress
            if (statusCode == 0) {
                filelistUi.statusView.setBackgroundResource(R.drawable.job_status_down);
                CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.VISIBLE);
                setStatusVisibility(filelistUi.checkView, filelistUi.transferText, false);

                filelistUi.statusText.setText(R.string.download_waiting);
                filelistUi.statusText.setTextColor(context.getResources().getColor(R.color.file_list_status));
            } else if (statusCode == 1) {
                filelistUi.statusView.setBackgroundResource(R.drawable.job_status_down);
                CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.VISIBLE);
                setStatusVisibility(filelistUi.checkView, filelistUi.transferText, false);
                // Progress comes from the job's speed field. A job with a speed of 0 or less still
                // gets 1, so the bar appears; with no job, progress stays -1 and the size is
                // shown.
                if(transferJobs.containsKey(filenode.nid)) {
                    TransferJob job = transferJobs.get(filenode.nid);
                    progress = job.speed;
                    if (progress <= 0) {
                        progress = 1;
                    }
                }
            } else if (statusCode == 1010
                    || statusCode == 1000
                    || statusCode == 1020) {
                filelistUi.statusView.setBackgroundResource(R.drawable.job_status_pause);
                CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.VISIBLE);
                setStatusVisibility(filelistUi.checkView, filelistUi.transferText, true);
                if(transferJobs.containsKey(filenode.nid)) {
                    TransferJob job = transferJobs.get(filenode.nid);
                    progress = job.speed;
                    if (progress <= 0) {
                        progress = 1;
                    }
                }
            } else if (statusCode == 4444) {
                // Code 4444 gets the fail icon but still shows the time or owner text.
                filelistUi.statusView.setBackgroundResource(R.drawable.job_status_fail);
                CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.VISIBLE);
                setStatusVisibility(filelistUi.checkView, filelistUi.transferText, true);

                filelistUi.statusText.setText(statusBuilder.toString());
                filelistUi.statusText.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            } else if (statusCode == 10000) {
                filelistUi.statusView.setBackgroundResource(R.drawable.job_status_finished);
                CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.VISIBLE);
                setStatusVisibility(filelistUi.checkView, filelistUi.transferText, true);

                filelistUi.statusText.setText(statusBuilder.toString());
                filelistUi.statusText.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            } else {
                // Any code not handled above hides the status icon and shows the time or owner
                // text.
                CommonUtils.setVisibilityIfChanged(filelistUi.statusView, View.GONE);
                setStatusVisibility(filelistUi.checkView, filelistUi.transferText, true);

                filelistUi.statusText.setText(statusBuilder.toString());
                filelistUi.statusText.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            }

            // Must run for every file row, because the builder is shared across getView calls;
            // otherwise text would pile up from one row to the next.
            statusBuilder.delete(0, statusBuilder.length());

            // 更新进度条的长度和时间的字符串，均为statusText的样式
            if (progress > 0) {
                // A positive progress value replaces the status text with the bar and sets the
                // detail to the start string; otherwise the detail shows the formatted file size.
                CommonUtils.setVisibilityIfChanged(filelistUi.statusText, android.view.View.GONE);
                filelistUi.progressBar.setProgress(progress);
                CommonUtils.setVisibilityIfChanged(filelistUi.progressBar, View.VISIBLE);
                filelistUi.detailText.setText( R.string.download_start);
            } else {
                CommonUtils.setVisibilityIfChanged(filelistUi.statusText, android.view.View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(filelistUi.progressBar, View.GONE);

                // 附加状态信息
                filelistUi.detailText.setText(CommonUtils.formatFileSize(filenode.countSize));
            }
            CommonUtils.setVisibilityIfChanged(filelistUi.detailText, View.VISIBLE);
        }

        // Only the node named by setNewNid gets the New suffix; every other row shows its plain
        // name.
        if (!"".equals(newNid) && newNid.equals(filenode.nid)) {
            // 文件名先转义，避免被当作HTML解析
            Spanned mHtmlSpanned = Html.fromHtml(android.text.TextUtils.htmlEncode(filenode.name) + "<font color=#E61A6B>~New~</font>");
            filelistUi.nameText.setText(mHtmlSpanned);
        } else {
            filelistUi.nameText.setText(filenode.name);
        }
        // Position and nid let the click listeners and the image callback find the node that this
        // recycled row now shows.
        filelistUi.position = position;
        filelistUi.nid = filenode.nid;

        //选中时，背景效果
        if(selectedNodes.get(filenode.nid) != null) {
            // Selection comes before highlighting: a selected row always gets the selected colour
            // and a checked box.
            filelistUi.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_selected));
        	filelistUi.checkView.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            //高亮
            if(highlightedNids.contains(filenode.nid)) {
                filelistUi.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_highlight));
            } else if (ViewCompat.isIcsOrLater()) {
                filelistUi.itemLayout.setBackgroundResource(R.drawable.list_selector);
            }else {
                filelistUi.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_default));
            }
            
        	filelistUi.checkView.setImageResource(R.drawable.btn_checkbox_off);
        }

        return convertView;
    }

    /**
     * true shows the check box and hides the transfer text, and false does the reverse, so the two
     * never show together.
     */
    private void setStatusVisibility(ImageView checkView, TextView transferText, boolean flag) {
        if (flag) {
            CommonUtils.setVisibilityIfChanged(checkView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(transferText, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(checkView, View.GONE);
            CommonUtils.setVisibilityIfChanged(transferText, View.VISIBLE);
        }
    }

}
