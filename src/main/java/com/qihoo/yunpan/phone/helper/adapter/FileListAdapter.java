/*
 * Backs a list view of FileNode items, drawing each as a detailed row in list, video and group
 * modes, or as a row of three thumbnail cells in grid mode. Items arrive through setItems,
 * setItemsWithMode, setPagedItems and updateItems, which also rebuild the nid set and drop
 * selections whose nid is gone. The overridden notifyDataSetChanged recomputes rowCount first, so
 * getCount stays in step with the items in grid mode. The view mode has to be set before items are
 * loaded, because the row count and section index depend on it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.LinkNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.widget.ColumnGridLayout;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileListAdapter extends BaseListAdapter {

    /**
     * The transfer view maps to ACTION_TRANSFER, the check view to ACTION_CHECK, and every other
     * clicked view to ACTION_ITEM, which is also the code used for long clicks.
     */
    public static final int ACTION_TRANSFER = 0;
    public static final int ACTION_CHECK = 1;
    public static final int ACTION_ITEM = 3;

    /**
     * The DISPLAY_ values double as view type ids through getItemViewType, so they must stay below
     * viewTypeCount (4).
     */
    public static final int DISPLAY_LIST = 0;
    public static final int DISPLAY_GRID = 1;
    public static final int DISPLAY_VIDEO = 2;
    public static final int DISPLAY_GROUP = 3;

    /**
     * replaceItems and page 0 of updateItems store the caller's list object itself, and later
     * pages are appended into that same object.
     */
    protected List<FileNode> items;
    /**
     * Keyed by nid. Both row kinds read it to draw the checked state, and every reload keeps only
     * entries whose nid is still in the items.
     */
    protected HashMap<String, FileNode> selectedItems;
    /**
     * Used as a set of the loaded nids, with every value "". Paging uses it to skip nodes that are
     * already present.
     */
    protected HashMap<String, String> itemIds;

    /**
     * Maps each shareUrl to the 1-based position where its run starts. It is filled only in
     * DISPLAY_GROUP mode and read by getSectionPosition.
     */
    private HashMap<String, Integer> sectionIndex;
    public int selectedPosition;
    protected boolean selectMode;
    /**
     * The empty string means that no row carries the new marker.
     */
    protected String newItemNid;
    /**
     * Shared by every list bind and overwritten each time; it only carries the modify time into
     * the formatter.
     */
    private final Date tempDate;
    /**
     * Collects the status line during a list bind. getListItemView empties it after each
     * non-type-1 row, so text never leaks into the next row.
     */
    private final StringBuilder statusBuilder;
    /**
     * itemCount and rowCount are recomputed only in updateRowCount, and columnCount only in
     * setViewMode.
     */
    private int viewMode, columnCount, itemCount, rowCount;
    private int gridCellWidth = 40, gridCellHeight = 0, gridPaddingX = 1, gridPaddingY = 2;
    private double ratio;
    private boolean checkVisible;
    private String filterKey;
    /**
     * Keyed by nid. getListItemView reads a job's speed from here to decide whether a row shows a
     * progress bar.
     */
    public HashMap<String, TransferJob> transferTasks;
    /**
     * Supplies the per-node local status code that picks the status icon and layout in list rows.
     */
    private NodeDownloadStatusHolder statusProvider;
    protected Set<String> highlightedIds;
    private final int viewTypeCount = 4;


    public FileListAdapter() {
        items = new ArrayList<FileNode>(0);
        selectedItems = new HashMap<String, FileNode>();
        itemIds = new HashMap<String, String>();
        sectionIndex = new HashMap<String, Integer>();
        selectedPosition = -1;
        selectMode = false;
        newItemNid = "";
        tempDate = new Date();
        statusBuilder = new StringBuilder();
        viewMode = DISPLAY_LIST;
        columnCount = 3;
        itemCount = 0;
        rowCount = 0;
        ratio = 1;
        checkVisible = true;
        transferTasks = new HashMap<String, TransferJob>();

        // Needs the GlobalManager's download manager and session to be ready before the adapter is
        // built.
        GlobalManager globalManager = GlobalManager.getInstance();
        statusProvider = new NodeDownloadStatusHolder(
                globalManager.getDownloadManager().jobQueue, globalManager.getSession());
        highlightedIds = new HashSet<String>();
    }

    public void addTransferTask(TransferJob task) {
        transferTasks.put(task.nid, task);
        // Notifying rebinds rows, so the progress bar or status text follows the task change.
        notifyDataSetChanged();
    }

    public void removeTransferTask(String key) {
        transferTasks.remove(key);
        notifyDataSetChanged();
    }

    public void addHighlightedId(String nid) {
        highlightedIds.add(nid);
        notifyDataSetChanged();
    }

    /**
     * Notifies only when something was actually cleared.
     */
    public void clearHighlights() {
        if (highlightedIds != null && highlightedIds.size() > 0) {
            highlightedIds.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; the key is passed to getLocalStatus on the next bind.
     */
    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    /**
     * Leaving select mode drops every selection. Calling with the current mode does nothing, not
     * even a refresh.
     */
    public void setSelectMode(boolean y) {
        if (y != selectMode) {
            if (!y) {
                selectedItems.clear();
            }
            selectMode = y;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setNewItemNid(String id) {
        newItemNid = id;
    }

    /**
     * Returns a new list each call, in HashMap iteration order rather than display order.
     */
    public ArrayList<FileNode> getSelectedItems() {
        ArrayList<FileNode> tt = new ArrayList<FileNode>();
        tt.addAll(selectedItems.values());
        return tt;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Unlike the other selection methods this does not notify, so the caller must refresh before
     * the check shows.
     */
    public void selectItem(FileNode node) {
        if (node != null) {
            selectedItems.put(node.nid, node);
        }
    }

    /**
     * Entries are keyed by nid, so items that share a nid leave only one entry.
     */
    public void selectAll() {
        selectedItems.clear();
        for (FileNode node : items) {
            selectedItems.put(node.nid, node);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Flips membership by nid and always refreshes, including in grid mode where the cell checkbox
     * is redrawn.
     */
    public void toggleItemSelection(FileNode node) {
        TagLogger.logAdapter("toggle");
        if (isItemSelected(node)) {
            selectedItems.remove(node.nid);
        } else {
            selectedItems.put(node.nid, node);
        }
        notifyDataSetChanged();
    }

    public boolean isItemSelected(FileNode node) {
        return node != null && selectedItems.get(node.nid) != null;
    }

    /**
     * Compares only the two sizes, so an empty list with no selection counts as all selected.
     */
    public boolean isAllSelected() {
        return items.size() == selectedItems.size();
    }

    /**
     * With one column each item is a row. Otherwise rowCount (rows of columnCount cells) is used,
     * as kept current by notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return columnCount == 1 ? items.size() : rowCount;
    }

    public FileNode getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Indexes items directly with the adapter position.
        return getItemAt(position).id;
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Only DISPLAY_GRID gets three columns, so video and group modes render as one-column list
     * rows. This does not notify, so rowCount is stale until the next notifyDataSetChanged.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        if (this.viewMode == DISPLAY_GRID) {
            columnCount = 3;
            ratio = 1;
        } else {
            columnCount = 1;
            ratio = 1;
        }
    }

    /**
     * Returning the mode as the type keeps the list from handing a grid row to a list bind or the
     * reverse, since recycled views are matched by type.
     */
    @Override
    public int getItemViewType(int position) {
        return viewMode;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    public List<FileNode> getItems() {
        return items;
    }

    protected boolean containsItemId(String key) {
        return itemIds.containsKey(key);
    }

    /**
     * Ids are dropped first so paging can add those nodes again. Items are then removed by equals,
     * not by nid.
     */
    public void removeItems(List<FileNode> list) {

        for (FileNode node : list) {
            removeItemId(node);
        }
        items.removeAll(list);
        notifyDataSetChanged();
    }

    public void addItemId(FileNode node) {
        if (node != null) {
            itemIds.put(node.nid, "");
        }
    }

    public void removeItemId(FileNode node) {
        itemIds.remove(node.nid);
    }

    public void clearItemIds() {
        itemIds.clear();
    }

    /**
     * Always builds the section index in group mode. setItemsWithMode lets the caller skip it with
     * notBuilderIndex set to true.
     */
    public void setItems(List<FileNode> list, int viewMode) {
        setViewMode(viewMode);
        replaceItems(list, false);
    }

    public void setItemsWithMode(List<FileNode> list, int viewMode,
                                 boolean notBuilderIndex) {
        setViewMode(viewMode);
        replaceItems(list, notBuilderIndex);
    }

    /**
     * An empty later page leaves the items unchanged and only refreshes, while an empty page 0
     * clears the list through updateItems.
     */
    public void setPagedItems(List<FileNode> list, int viewMode, int page) {
        setViewMode(viewMode);
        if (!list.isEmpty() || page == 0) {
            updateItems(list, page);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored entirely: no reset and no refresh.
     */
    public void replaceItems(List<FileNode> list, boolean notBuilderIndex) {
        if (list == null) {
            return;
        }
        items = list;
        itemIds.clear();
        for (FileNode node : list) {
            addItemId(node);
        }
        sectionIndex.clear();
        // Every item is cast to LinkNode here, so group mode requires a list made only of LinkNode
        // items.
        if (viewMode == DISPLAY_GROUP && !notBuilderIndex) {
            String sectionKey = "";
            int i = 0;
            int l = items.size();
            while (i < l) {
                LinkNode vNode = (LinkNode) items.get(i);
                if (!sectionKey.equals(vNode.shareUrl)) {
                    // Stores i + 1 at each change of shareUrl. For shareUrls a, a, b this stores
                    // a→1 and b→3. A url that comes back after a different one is overwritten with
                    // the later run's start.
                    sectionIndex.put(vNode.shareUrl, i + 1);
                    sectionKey = vNode.shareUrl;
                }
                i++;
            }
        }

        // remove invalid selected items
        if (!selectedItems.isEmpty()) {
            // Builds a nid lookup of the new list, then keeps only the backed-up selections whose
            // nid is found in it.
            HashMap<String, FileNode> tmp = new HashMap<String, FileNode>();
            for (FileNode node : list) {
                tmp.put(node.nid, node);
            }

            HashMap<String, FileNode> backup = new HashMap<String, FileNode>();
            backup.putAll(selectedItems);
            selectedItems.clear();

            Set<String> ids = backup.keySet();
            for (String id : ids) {
                if (tmp.containsKey(id)) {
                    // Keeps the previously selected FileNode object, not the one from the new
                    // list.
                    selectedItems.put(id, backup.get(id));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a fresh list with the node first, so the previously held list object is not modified.
     */
    public void prependItem(FileNode node) {
        ArrayList<FileNode> tmp = new ArrayList<FileNode>();
        tmp.add(node);
        tmp.addAll(items);
        items = tmp;
        notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the list and the nid set. Later pages append only non-null nodes whose nid
     * is not yet in itemIds, which also dedupes nids repeated within the page.
     */
    public void updateItems(List<FileNode> list, int page) {
        if (page == 0) {
            items = list;
            clearItemIds();
            for (FileNode node : list) {
                addItemId(node);
            }
        } else {
            for (FileNode node : list) {
                if (node != null && !containsItemId(node.nid)) {
                    addItemId(node);
                    items.add(node);
                }
            }
        }

        // remove invalid selected items
        if (!selectedItems.isEmpty()) {
            HashMap<String, FileNode> tmp = new HashMap<String, FileNode>();
            for (FileNode node : items) {
                tmp.put(node.nid, node);
            }

            HashMap<String, FileNode> backup = new HashMap<String, FileNode>();
            backup.putAll(selectedItems);
            selectedItems.clear();

            Set<Map.Entry<String, FileNode>> ids = backup.entrySet();
            for (Map.Entry<String, FileNode> entry : ids) {
                final String id = String.valueOf(entry.getKey());
                if (tmp.containsKey(id)) {
                    selectedItems.put(id, entry.getValue());
                }
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View itemView, ViewGroup container) {
        // Video and group modes share the list row path, and only DISPLAY_GRID goes to grid rows.
        if (viewMode == DISPLAY_LIST || viewMode == DISPLAY_VIDEO || viewMode == DISPLAY_GROUP) {
            return getListItemView(position, itemView, container);
        } else {
            return getGridRowView(position, itemView, container);
        }
    }

    /**
     * Shows exactly one of the two views. When true the check icon shows and the transfer text is
     * hidden; when false it is the other way round.
     */
    private void toggleIconAndText(ImageView icon, TextView txtNode, boolean replace_download) {
        if (replace_download) {
            CommonUtils.setVisibilityIfChanged(icon, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(txtNode, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(icon, View.GONE);
            CommonUtils.setVisibilityIfChanged(txtNode, View.VISIBLE);
        }
    }

    @Override
    protected void onItemAction(View view, int position) {
        // Positions past the last item are ignored, so a stale position from a view bound before
        // the list shrank does not dispatch.
        if (position <= (items.size() - 1)) {
            switch (view.getId()) {
                case R.id.transfer:
                    dispatchItemAction(view, FileListAdapter.ACTION_TRANSFER, position);
                    break;
                case R.id.check:
                    dispatchItemAction(view, FileListAdapter.ACTION_CHECK, position);
                    break;
                default:
                    dispatchItemAction(view, FileListAdapter.ACTION_ITEM, position);
                    break;
            }
        }
    }

    @Override
    protected boolean onItemLongClick(View view, int position) {
        // Always reports the long click as consumed.
        dispatchItemLongClick(view, FileListAdapter.ACTION_ITEM, position);
        return true;
    }

    /**
     * Binds one list row. It reuses the FileItemHolder stored as the view's tag, fills the group
     * header, icon, status, progress and name from the node, then sets the background and check
     * from the selection and highlight state.
     */
    public View getListItemView(int position, View view, ViewGroup group) {
        FileItemHolder holder;
        int iconId;
        final FileNode node = getItemAt(position);
        // The layout is chosen only when no view is recycled, by video mode first and then by
        // whether the node is a CategorizedNode.
        if (view == null) {
            if (viewMode == DISPLAY_VIDEO) {
                view = LayoutInflater.from(group.getContext())
                        .inflate(R.layout.listitem_video_filelist, group, false);
            } else {
                if (node instanceof CategorizedNode) {
                    view = LayoutInflater.from(group.getContext())
                            .inflate(R.layout.listitem_big_filelist, group, false);
                } else {
                    view = LayoutInflater.from(group.getContext())
                            .inflate(R.layout.listitem_filelist, group, false);
                }
            }
            holder = new FileItemHolder();
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            holder.alphaText = (TextView) view.findViewById(R.id.alpha);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.statusView = (ImageView) view.findViewById(R.id.statusView);
            holder.nameText = (TextView) view.findViewById(R.id.txt);
            holder.detailText = (TextView) view.findViewById(R.id.detail);
            holder.statusText = (TextView) view.findViewById(R.id.statusText);
            holder.checkView = (ImageView) view.findViewById(R.id.check);
            // The check and transfer views carry the holder as their tag, and holder.position is
            // refreshed on every bind so it matches the current node.
            holder.checkView.setTag(holder);
            holder.transferText = (TextView) view.findViewById(R.id.transfer);
            bindClickListener(holder.transferText);
            bindClickListener(holder.checkView);
            holder.transferText.setTag(holder);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.overlay = (ImageView) view.findViewById(R.id.overlay);
            view.setTag(holder);
        } else {
            holder = (FileItemHolder) view.getTag();
        }

        // The row listeners are bound on every bind, for new and recycled views alike.
        bindClickListener(view);
        bindLongClickListener(view);

        if ((node instanceof LinkNode) && viewMode == DISPLAY_GROUP) {
            final String title = ((LinkNode) node).shareUrl;
            // The first row always shows the header. Later rows show it only when their shareUrl
            // differs, ignoring case, from the previous row's, so each run of equal urls gets one
            // header.
            if (position < 1) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(title);
            } else {
                LinkNode previousNode = (LinkNode) getItemAt(position - 1);
                if (previousNode.shareUrl.compareToIgnoreCase(title) != 0) {
                    holder.alphaText.setVisibility(View.VISIBLE);
                    holder.alphaText.setText(title);
                } else {
                    holder.alphaText.setVisibility(View.GONE);
                }
            }
        }


        holder.position = position;
        iconId = FileUtils.getFileCategory(FileUtils.getFileExtension(node.name));

        // Cancels any image load still pending on this recycled icon so it cannot land on the new
        // node. lastCover keeps the old signed url for the comparison below.
        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
        final String lastCover = holder.coverUrl;
        holder.coverUrl = null;

        // Rows with type 1 hide status, transfer, detail and progress and show the check. Their
        // icon comes from the category cover or from a match on the node name.
        if (node.type == 1L) {
            CommonUtils.setVisibilityIfChanged(holder.statusView, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.transferText, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.checkView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(holder.detailText, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.GONE);
            CommonUtils.setVisibilityIfChanged(holder.progressBar, View.GONE);

            if (node instanceof CategorizedNode) {
                // A cover is loaded only when sourceId is non-zero and thumb1 is non-empty;
                // otherwise setDefaultIcon picks a drawable from fileCategory.
                if (((CategorizedNode) node).sourceId != 0L &&
                        !TextUtils.isEmpty(node.thumb1)) {
                    final String sign = ImageHelper.buildThumbUrlWithHash(node.thumb1, buildCoverKey(node));
                    // The placeholder is set only when the signed URL changes, so rebinding the
                    // same row does not flash it; the load itself is always requested again.
                    if (lastCover == null || !sign.equals(lastCover)) {
                        holder.icon.setImageResource(R.drawable.icon_cateroy_cover);
                        ImageLoader.getInstance().cancelDisplayTask(holder.icon);
                    }
                    ImageLoader.getInstance().displayImage(sign, holder.icon,
                            new ThumbLoadListener(this, node));
                    holder.coverUrl = sign;
                } else {
                    setDefaultIcon(holder.icon, node.fileCategory);
                }
                final CategorizedNode cNode = (CategorizedNode) node;
                CommonUtils.setVisibilityIfChanged(holder.detailText, View.VISIBLE);
                // Detail shows sourceId followed by a suffix chosen by category 4, 1 or 3. Only
                // category 4 turns on the overlay, and other categories keep whatever detail text
                // was bound before.
                if (node.fileCategory == 4) {
                    holder.detailText.setText(cNode.sourceId + "\u90e8");
                    CommonUtils.setVisibilityIfChanged(holder.overlay, View.VISIBLE);
                } else if (node.fileCategory == 1) {
                    holder.detailText.setText(cNode.sourceId + "\u5f20");
                } else if (node.fileCategory == 3) {
                    holder.detailText.setText(cNode.sourceId + "\u9996");
                }
            } else {
                // Exact matches against localized folder names pick special icons, while the
                // browser and device names match as prefixes; anything else gets the plain folder
                // icon.
                if (node.name.equals(group.getContext().getString(R.string.df_img))) {
                    holder.icon.setImageResource(R.drawable.f_img);
                } else if (node.name.equals(group.getContext().getString(R.string.df_book))) {
                    holder.icon.setImageResource(R.drawable.f_book);
                } else if (node.name.equals(group.getContext().getString(R.string.df_instraction))) {
                    holder.icon.setImageResource(R.drawable.f_instructions);
                } else if (node.name.equals(group.getContext().getString(R.string.df_video))) {
                    holder.icon.setImageResource(R.drawable.f_video);
                } else if (node.name.equals(group.getContext().getString(R.string.df_music))) {
                    holder.icon.setImageResource(R.drawable.f_music);
                } else if (node.name.startsWith(group.getContext().getString(R.string.df_browser))) {
                    holder.icon.setImageResource(R.drawable.f_browser);
                } else if (node.name.startsWith(group.getContext().getString(R.string.df_device))) {
                    holder.icon.setImageResource(R.drawable.f_mobile);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_type_folder);
                }
            }
        } else {
            // Categories 1, 4 and 3 get a thumbnail load over the placeholder, with the video
            // placeholder replacing the category icon for category 4 in video mode. Other
            // categories keep only the category icon.
            if (node.fileCategory == 1 ||
                    node.fileCategory == 4 ||
                    node.fileCategory == 3) {
                if (node.fileCategory == 4 && viewMode == DISPLAY_VIDEO) {
                    iconId = R.drawable.album_video_default_item;
                }
                // The placeholder is always set first, then the thumbnail is requested.
                holder.icon.setImageResource(iconId);
                ImageHelper.displayThumb1(node, holder.icon, null);
            } else {
                holder.icon.setImageResource(iconId);
            }

            // modifyTime may be given in seconds or in milliseconds
            if (node.modifyTime < 10000000000L) {
                // For example 1,500,000,000 is below 10,000,000,000 and so is treated as seconds,
                // becoming 1,500,000,000,000 ms, while a value already that large is used as is.
                tempDate.setTime(node.modifyTime * 1000L);
            } else {
                tempDate.setTime(node.modifyTime);
            }
            // Non-group nodes put the formatted time in the status line. Group nodes instead
            // append the origin label and owner name, and only when owner_name is non-empty.
            if (!node.isGroupNode()) {
                statusBuilder.append(CommonUtils.FORMAT_MINUTE.format(tempDate));
            } else {
                if (!org.apache.http.util.TextUtils.isEmpty(node.owner_name)) {
                    statusBuilder.append("  ").append(
                            group.getContext().getString(
                                    R.string.group_origin));
                    statusBuilder.append(node.owner_name);
                }
            }
            // The status code picks the statusView drawable and whether the check icon or transfer
            // text shows. Only code 0 sets fixed waiting text, and codes 4444, 10000 and the
            // default case show statusBuilder's text.
            int status = statusProvider.getLocalStatus(node, filterKey);
            int speed = -1;
            if (status == 0) {
                holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                toggleIconAndText(holder.checkView, holder.transferText, false);
                holder.statusText.setText(R.string.download_waiting);
                holder.statusText.setTextColor(group.getContext().getResources().getColor(R.color.file_list_status));
            } else {
                if (status == 1) {
                    holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                    CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                    toggleIconAndText(holder.checkView, holder.transferText, false);
                    if (transferTasks.containsKey(node.nid)) {
                        final TransferJob localTask = transferTasks
                                .get(node.nid);
                        // Clamping to at least 1 means any tracked job makes speed positive, so
                        // the progress bar shows even when the job reports speed 0.
                        speed = Math.max(localTask.speed, 1);
                    }
                } else {
                    if (status == 1010 ||
                            status == 1000 ||
                            status == 1020) {
                        holder.statusView.setBackgroundResource(R.drawable.job_status_pause);
                        CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                        toggleIconAndText(holder.checkView, holder.transferText, true);
                        if (transferTasks.containsKey(node.nid)) {
                            TransferJob pausedTask = transferTasks.get(node.nid);
                            speed = Math.max(pausedTask.speed, 1);
                        }
                    } else {
                        if (status == 4444) {
                            holder.statusView.setBackgroundResource(R.drawable.job_status_fail);
                            CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                            toggleIconAndText(holder.checkView, holder.transferText, true);
                            holder.statusText.setText(statusBuilder.toString());
                            holder.statusText.setTextColor(group.getContext().getResources().getColor(R.color.text_color_secondary));
                        } else {
                            if (status == 10000) {
                                holder.statusView.setBackgroundResource(R.drawable.job_status_finished);
                                CommonUtils.setVisibilityIfChanged(holder.statusView, View.VISIBLE);
                                toggleIconAndText(holder.checkView, holder.transferText, true);
                                holder.statusText.setText(statusBuilder.toString());
                                holder.statusText.setTextColor(group.getContext()
                                        .getResources()
                                        .getColor(R.color.text_color_secondary));
                            } else {
                                CommonUtils.setVisibilityIfChanged(holder.statusView, View.GONE);
                                toggleIconAndText(holder.checkView, holder.transferText, true);
                                holder.statusText.setText(statusBuilder.toString());
                                holder.statusText.setTextColor(group.getContext().getResources().getColor(R.color.text_color_secondary));
                            }
                        }
                    }
                }
            }

            // Emptied here, after every branch has read it, so the next row starts blank.
            statusBuilder.delete(0, statusBuilder.length());
            // A positive speed swaps the status text for the progress bar and a start label in
            // detail; otherwise detail shows the formatted countSize.
            if (speed > 0) {
                CommonUtils.setVisibilityIfChanged(holder.statusText, View.GONE);
                holder.progressBar.setProgress(speed);
                CommonUtils.setVisibilityIfChanged(holder.progressBar, View.VISIBLE);
                holder.detailText.setText(R.string.download_start);
            } else {
                CommonUtils.setVisibilityIfChanged(holder.statusText, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(holder.progressBar, View.GONE);
                holder.detailText.setText(CommonUtils.formatFileSize(node.countSize));
            }
            CommonUtils.setVisibilityIfChanged(holder.detailText, View.VISIBLE);
        }
        // The name is HTML-encoded before the marker markup is added, so characters in file names
        // are not parsed as tags by Html.fromHtml.
        if (!"".equals(newItemNid) && newItemNid.equals(node.nid)) {
            holder.nameText.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(node.name))
                    + "<font color=#E61A6B>~New~</font>"));
        } else {
            holder.nameText.setText(node.name);
        }

        holder.position = position;

        // Background precedence is selected, then highlighted, then the default selector or color
        // depending on platform level. Only the selected case shows the checked box.
        if (selectedItems.get(node.nid) != null) {
            holder.itemLayout.setBackgroundColor(group.getContext()
                    .getResources()
                    .getColor(R.color.file_list_selected));
            holder.checkView.setImageResource(R.drawable.btn_checkbox_on);
        } else {
            if (highlightedIds.contains(node.nid)) {
                holder.itemLayout.setBackgroundColor(group.getContext()
                        .getResources()
                        .getColor(R.color.file_list_highlight));
            } else {
                if (ViewCompat.isIcsOrLater()) {
                    holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
                } else {
                    holder.itemLayout.setBackgroundColor(group.getContext()
                            .getResources()
                            .getColor(R.color.file_list_default));
                }
            }
            holder.checkView.setImageResource(R.drawable.btn_checkbox_off);
        }

        // Runs last because earlier branches may have made the check visible. INVISIBLE keeps its
        // space in the layout.
        if (!checkVisible) {
            CommonUtils.setVisibilityIfChanged(holder.checkView, View.INVISIBLE);
        }

        return view;
    }

    /**
     * Binds one grid row, where cell i shows item position * columnCount + i; for example row 2
     * with 3 columns shows items 6, 7 and 8.
     */
    private View getGridRowView(int position, View itemView, ViewGroup container) {
        ColumnGridLayout vg;
        if (itemView == null) {
            vg = (ColumnGridLayout) createGridRow(container);
        } else {
            vg = (ColumnGridLayout) itemView;
        }

        for (int i = 0; i < columnCount; i++) {
            View cell = vg.getChildAt(i);
            int ccItemPosition = (position * columnCount) + i;
            // With 7 items and 3 columns rem is 1, so in the last row (index 2) cells 1 and 2 are
            // hidden. When the count divides evenly rem is 0 and every cell stays visible.
            int rem = itemCount % columnCount;
            // hide the unused cells of the last, partly filled row
            if ((rowCount - 1 == position && i >= rem && rem > 0)) {
                cell.setVisibility(View.GONE);
            } else {
                cell.setVisibility(View.VISIBLE);
                bindGridCell(ccItemPosition, cell, container, position);
            }
        }
        return vg;
    }

    /**
     * The row's cell count and ratio are fixed from columnCount and ratio at creation, and
     * recycled rows keep them.
     */
    private final ViewGroup createGridRow(ViewGroup parent) {
        ColumnGridLayout layout = new ColumnGridLayout(parent.getContext());
        layout.setSpacing(gridPaddingX, gridPaddingY);
        layout.setPaddingAndRecalculate(gridCellWidth, gridCellHeight);
        layout.setColumnCount(columnCount);
        layout.setRatio(ratio);
        for (int i = 0; i < columnCount; i++) {
            View cell = this.createGridCell(parent);
            layout.addView(cell);
        }
        return layout;
    }

    @Override
    public void notifyDataSetChanged() {
        // The row count must be refreshed before the list asks getCount, hence before the
        // superclass call.
        updateRowCount();
        super.notifyDataSetChanged();
    }

    private void updateRowCount() {
        itemCount = getItemCount();
        // Rounds up. For example 7 items in 3 columns give 7 / 3 + 1 = 3 rows, 6 items give 2, and
        // 0 items give 0.
        setRowCount(itemCount % columnCount > 0 ?
                itemCount / columnCount + 1 : itemCount / columnCount);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @SuppressLint("InflateParams")
    public View createGridCell(ViewGroup parent) {
        // The ItemHolder is the tag of both the cell and its thumbnail, so a click on the
        // thumbnail can reach the holder and its item position.
        ItemHolder item = new ItemHolder(this);
        View cell = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.file_node_gird_item, null);
        item.thumbnail = (ImageView) cell.findViewById(R.id.ca_bg);
        item.checkBox = (ImageView) cell.findViewById(R.id.ca_select);
        item.typeIcon = (ImageView) cell.findViewById(R.id.ca_overlay);
        item.title = (TextView) cell.findViewById(R.id.file_title);
        bindClickListener(item.thumbnail);
        bindLongClickListener(item.thumbnail);
        item.thumbnail.setTag(item);
        cell.setTag(item);
        return cell;
    }

    public void bindGridCell(int itemPosition, View cell, ViewGroup parent,
                             int positionInGroup) {
        // itemPosition is the absolute index into items, not the row index.
        final FileNode node = items.get(itemPosition);
        ItemHolder item = (ItemHolder) cell.getTag();
        item.position = itemPosition;

        // Cancels the recycled cell's pending load, then sets the placeholder for the mode before
        // requesting the new thumbnail.
        ImageLoader.getInstance().cancelDisplayTask(item.thumbnail);

        if (viewMode == DISPLAY_GRID) {
            item.thumbnail.setImageResource(R.drawable.album_photo_default);
        } else {
            item.thumbnail
                    .setImageResource(R.drawable.album_video_default_item);
        }

        item.title.setText(node.name);

        ImageHelper.displayThumb1(node, item.thumbnail, null);

        // The checkbox shows only in select mode, with its background taken from the selection
        // state.
        if (selectMode) {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{item.checkBox});
            if (isItemSelected(node)) {
                item.checkBox.setBackgroundResource(R.drawable.photo_select);
            } else {
                item.checkBox.setBackgroundResource(R.drawable.album_un_select);
            }
        } else {
            CommonUtils.setVisibilityAll(View.GONE, new View[]{item.checkBox});
        }

        // Plain grid mode shows only the thumbnail; other modes also show the type overlay and the
        // title.
        if (viewMode == DISPLAY_GRID) {
            CommonUtils.setVisibilityIfChanged(item.typeIcon, View.GONE);
            CommonUtils.setVisibilityIfChanged(item.title, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(item.typeIcon, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(item.title, View.VISIBLE);
        }
    }

    /**
     * Builds "cover_" + nid + "_" + the hash of thumb1's url path, then a space and
     * ImageHelper.buildThumbQuery(). This key is hashed into the signed cover url, so an unchanged
     * path gives the same url and the placeholder is not reset.
     */
    private String buildCoverKey(FileNode node) {
        StringBuilder b = new StringBuilder();
        b.append("cover_").append(node.nid);
        try {
            URL url = new URL(node.thumb1);
            b.append("_").append(url.getPath().hashCode());
        } catch (Exception e) {
            // When thumb1 does not parse as a URL, modifyTime is appended directly with no
            // separator.
            b.append(node.modifyTime);
        }
        b.append(" ").append(ImageHelper.buildThumbQuery());
        return b.toString();
    }

    /** The first item whose name starts with the text, ignoring case, or -1. */
    public int findPosition(String text) {
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).name;
            // A case-insensitive prefix test: text "ab" matches "ABc.txt", a text longer than the
            // name never matches, and null names are skipped.
            if (name != null && name.regionMatches(true, 0, text, 0, text.length())) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionPosition(String key) {
        // Returns the stored 1-based run start from replaceItems, or -1 for an unknown key or when
        // no index was built.
        return (sectionIndex.get(key) != null) ? sectionIndex.get(key) : -1;
    }

    public void setCheckVisible(boolean visible) {
        checkVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Categories 3, 1 and 4 get their default drawables, and any other value falls back to the
     * folder icon.
     */
    void setDefaultIcon(ImageView view, int category) {
        if (category == 3) {
            view.setImageResource(R.drawable.icon_music_default);
        } else if (category == 1) {
            view.setImageResource(R.drawable.icon_img_default);
        } else if (category == 4) {
            view.setImageResource(R.drawable.icon_video_default);
        } else {
            view.setImageResource(R.drawable.ic_type_folder);
        }
    }
}
