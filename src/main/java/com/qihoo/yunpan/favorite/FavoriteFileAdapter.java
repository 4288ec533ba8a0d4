/*
 * Binds favorite-file cursor rows to list items and keeps a set of selected node ids, read from
 * cursor column 4, beside them. newView inflates a row and builds a FavoriteItemViewHolder that
 * bindView then fills: icon from the extension, name, modified time, size, and a status picked
 * from the local cache file or the download queue's per-node state. Selection changes through
 * toggleSelection, selectAll, clearSelection and setSelectionMode; the last three redraw by
 * themselves, while toggleSelection leaves the redraw to its caller. Jobs passed to putTransfer
 * supply the progress value for their rows.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.DownloadCache;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class FavoriteFileAdapter extends CursorAdapter {

    /**
     * Node ids of checked rows; survives cursor changes until pruneSelection drops ids no longer
     * present.
     */
    private HashSet<String> selectedKeys;

    /**
     * Attached to every checkbox in newView; the checkbox carries the holder as its tag so the
     * listener can find the row.
     */
    private View.OnClickListener checkListener;

    private boolean selectionMode;

    /**
     * Reused by bindView for every row so formatting the modified time does not allocate a Date
     * per bind.
     */
    private final Date date;

    /**
     * Scratch buffer for the formatted time; bindView must empty it after each row or text from
     * earlier rows would pile up.
     */
    private final StringBuilder statusBuilder;

    /**
     * Active transfer jobs keyed by node id; bindView reads a job's speed field as the progress
     * value for its row.
     */
    public HashMap<String, TransferJob> transferTasks;

    /**
     * Last snapshot built by snapshotSelection.
     */
    private FavoriteSelectionSnapshot selection;

    private Context context;

    /**
     * Source of the download queue's tagCounts map, which bindView looks up by node id to choose a
     * row's status.
     */
    private GlobalManager downloadManager;

    /**
     * Attached to each row's transfer text, which also carries the holder as its tag.
     */
    private View.OnClickListener transferClickListener;

    public FavoriteFileAdapter(Cursor cursor, Context context, GlobalManager downloadManager, View.OnClickListener onClickListener, View.OnClickListener transferClickListener) {
        // autoRequery is false, so the adapter does not requery the cursor by itself when content
        // changes.
        super(context, cursor, false);
        this.selectedKeys = new HashSet();
        this.selectionMode = false;
        this.date = new Date();
        this.statusBuilder = new StringBuilder();
        this.transferTasks = new HashMap<>();
        this.context = context;
        this.checkListener = onClickListener;
        this.downloadManager = downloadManager;
        this.transferClickListener = transferClickListener;
    }

    /**
     * A later job with the same nid replaces the earlier one.
     */
    public void putTransfer(TransferJob transferJob) {
        this.transferTasks.put(transferJob.nid, transferJob);
    }

    public void removeTransfer(String id) {
        this.transferTasks.remove(id);
    }

    /**
     * Drops selected ids that no longer appear in the cursor and returns whether any were removed.
     * Example: selected {a, b} with rows a and c leaves {a} and returns true; a null cursor leaves
     * the set untouched and returns false.
     */
    public boolean pruneSelection() {
        ArrayList<String> keys = new ArrayList<>();
        Cursor cursor = getCursor();
        boolean changed = false;
        if (cursor == null) {
            changed = false;
        } else {
            // Rewinds first so every row is read no matter where earlier code left the cursor.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(4));
            }
            changed = this.selectedKeys.retainAll(keys);
        }
        return changed;
    }

    public int getSelectedCount() {
        return this.selectedKeys.size();
    }

    /**
     * Returns the live set, so a caller that modifies it changes the adapter's selection directly.
     */
    public HashSet<String> getSelectedKeys() {
        return this.selectedKeys;
    }

    /**
     * Walks the whole cursor and reads a full FileNode for each row whose id is selected, keeping
     * cursor order.
     */
    public ArrayList<FileNode> getSelectedFiles() {
        ArrayList<FileNode> files = new ArrayList<>();
        Cursor cursor = getCursor();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (this.selectedKeys.contains(cursor.getString(4))) {
                files.add(NodeTable.readNode(cursor, new FileNode(), true));
            }
        }
        return files;
    }

    /**
     * Only flips membership; the caller has to call notifyDataSetChanged to redraw the checkbox.
     */
    public void toggleSelection(String nid) {
        if (isSelected(nid)) {
            this.selectedKeys.remove(nid);
        } else {
            this.selectedKeys.add(nid);
        }
    }

    /**
     * Copies the current ids into a new snapshot, so later selection changes do not alter it; the
     * snapshot is also kept in the selection field.
     */
    public FavoriteSelectionSnapshot snapshotSelection() {
        this.selection = new FavoriteSelectionSnapshot(this);
        this.selection.selectedIds.addAll(this.selectedKeys);
        return this.selection;
    }

    /**
     * Rebuilds the selection from every cursor row; on an empty cursor moveToFirst fails,
     * isAfterLast is true and the set stays empty.
     */
    public void selectAll() {
        this.selectedKeys.clear();
        Cursor cursor = getCursor();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            this.selectedKeys.add(cursor.getString(4));
            cursor.moveToNext();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedKeys.clear();
        notifyDataSetChanged();
    }

    public boolean isSelected(String nid) {
        return this.selectedKeys.contains(nid);
    }

    /**
     * Does nothing when the mode is unchanged; leaving selection mode also clears every selected
     * id before the redraw.
     */
    public void setSelectionMode(boolean mode) {
        if (mode != this.selectionMode) {
            if (!mode) {
                this.selectedKeys.clear();
            }
            this.selectionMode = mode;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Fills a row from the cursor's current position. The time goes into statusBuilder first, then
     * one status branch sets the icon, checkbox or transfer-text visibility and the status text;
     * next a positive progress swaps the size for a progress bar, and last the selection decides
     * the checkbox image and background.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FavoriteItemViewHolder holder = (FavoriteItemViewHolder) view.getTag();

        long size = cursor.getLong(9);
        String nodeId = cursor.getString(4);
        long lastModified = cursor.getLong(6);
        int progress = -1;
        String name = cursor.getString(1);
        String ext = FileUtils.getFileExtension(name);
        int category = FileUtils.getFileCategory(ext);
        holder.icon.setImageResource(category);
        // Date takes milliseconds, so the stored value is multiplied by 1000; a stored 60 becomes
        // 60000 ms.
        this.date.setTime(lastModified * 1000);
        this.statusBuilder.append(CommonUtils.FORMAT_MINUTE.format(this.date));
        holder.nameText.setText(name);
        // Click listeners read this back to fetch the row through adapter.getItem.
        holder.position = cursor.getPosition();
        // Defaults set before the branches; the branches below may override them.
        CommonUtils.setVisibilityIfChanged(holder.transferText, View.GONE);
        CommonUtils.setVisibilityIfChanged(holder.checkBox, View.VISIBLE);
        FileNode downloadNode = NodeTable.readNode(cursor, new FileNode(), false);
        // A local cache file wins over any queue state: the row shows the finished icon, the
        // checkbox and the time.
        if (DownloadCache.cacheFileFor(downloadNode).exists()) {
            holder.statusIcon.setBackgroundResource(R.drawable.job_status_finished);
            CommonUtils.setVisibilityIfChanged(holder.statusIcon, View.VISIBLE);
            updateStatusViews(holder.checkBox, holder.transferText, true);
            holder.statusText.setText(this.statusBuilder.toString());
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.text_color_secondary));
        } else {
            // Queue state for this node, or null when the node is not queued.
            Integer state = this.downloadManager.getDownloadManager().jobQueue.tagCounts.get(nodeId);
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.VISIBLE);
            if (state != null) {
                // State 0 hides the checkbox, shows the transfer text and the download_waiting
                // string.
                if (state.intValue() == 0) {
                    holder.statusIcon.setBackgroundResource(R.drawable.job_status_down);
                    CommonUtils.setVisibilityIfChanged(holder.statusIcon, View.VISIBLE);
                    updateStatusViews(holder.checkBox, holder.transferText, false);
                    holder.statusText.setText(R.string.download_waiting);
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.file_list_status));
                } else if (state.intValue() == 1) {
                    holder.statusIcon.setBackgroundResource(R.drawable.job_status_down);
                    CommonUtils.setVisibilityIfChanged(holder.statusIcon, View.VISIBLE);
                    updateStatusViews(holder.checkBox, holder.transferText, false);
                    if (this.transferTasks.containsKey(downloadNode.nid)) {
                        progress = Math.max(this.transferTasks.get(downloadNode.nid).speed, 1);
                    }
                } else if (state.intValue() == 1010 || state.intValue() == 1000 || state.intValue() == 1020) {
                    holder.statusIcon.setBackgroundResource(R.drawable.job_status_pause);
                    CommonUtils.setVisibilityIfChanged(holder.statusIcon, View.VISIBLE);
                    updateStatusViews(holder.checkBox, holder.transferText, true);
                    if (this.transferTasks.containsKey(downloadNode.nid)) {
                        progress = Math.max(this.transferTasks.get(downloadNode.nid).speed, 1);
                    }
                } else if (state.intValue() == 4444) {
                    holder.statusIcon.setBackgroundResource(R.drawable.job_status_fail);
                    CommonUtils.setVisibilityIfChanged(holder.statusIcon, View.VISIBLE);
                    updateStatusViews(holder.checkBox, holder.transferText, true);
                    holder.statusText.setText(this.statusBuilder.toString());
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.text_color_secondary));
                }
            } else {
                // Neither cached nor queued: no status icon, checkbox visible, time shown.
                CommonUtils.setVisibilityIfChanged(holder.statusIcon, View.GONE);
                updateStatusViews(holder.checkBox, holder.transferText, true);
                holder.statusText.setText(this.statusBuilder.toString());
                holder.statusText.setTextColor(this.context.getResources().getColor(R.color.text_color_secondary));
            }
        }
        // Empties the shared buffer so the next row's time does not append to this one.
        this.statusBuilder.delete(0, this.statusBuilder.length());
        // Progress stays -1 unless a branch took it from a tracked job, so only rows with an entry
        // in transferTasks show the bar.
        if (progress > 0) {
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.GONE);
            holder.progressBar.setProgress(progress);
            CommonUtils.setVisibilityIfChanged(holder.progressBar, View.VISIBLE);
            holder.detailText.setText(R.string.download_start);
        } else {
            CommonUtils.setVisibilityIfChanged(holder.statusText, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(holder.progressBar, View.GONE);
            holder.detailText.setText(CommonUtils.formatFileSize(size));
        }
        // Selected rows return early with the checked image and highlight color; all other rows
        // get the unchecked image and a background that depends on the platform level.
        if (this.selectedKeys.contains(nodeId)) {
            holder.checkBox.setImageResource(R.drawable.btn_checkbox_on);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_selected));
            return;
        }
        holder.checkBox.setImageResource(R.drawable.btn_checkbox_off);
        // ICS and later use the list_selector drawable; older versions get a flat default color.
        if (ViewCompat.isIcsOrLater()) {
            holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_default));
        }
    }

    /**
     * Inflates the row and looks up each child once; the holder is stored on the row, the checkbox
     * and the transfer text so bindView and both click listeners reach it from any of them.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.favorite_file_list_item, parent, false);
        FavoriteItemViewHolder holder = new FavoriteItemViewHolder(this);
        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.nameText = (TextView) view.findViewById(R.id.txt);
        holder.detailText = (TextView) view.findViewById(R.id.detail);
        holder.statusText = (TextView) view.findViewById(R.id.statusText);
        holder.checkBox = (ImageView) view.findViewById(R.id.check);
        holder.checkBox.setTag(holder);
        holder.checkBox.setOnClickListener(this.checkListener);
        holder.statusIcon = (ImageView) view.findViewById(R.id.statusView);
        holder.transferText = (TextView) view.findViewById(R.id.transfer);
        holder.transferText.setOnClickListener(this.transferClickListener);
        holder.transferText.setTag(holder);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        view.setTag(holder);
        return view;
    }

    /**
     * Reports every row as enabled, so the list dispatches clicks for all positions.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * true shows the checkbox and hides the transfer text; false does the reverse, so exactly one
     * of the two is visible.
     */
    private void updateStatusViews(ImageView checkBox, TextView transferText, boolean isVisible) {
        if (isVisible) {
            CommonUtils.setVisibilityIfChanged(checkBox, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(transferText, View.GONE);
            return;
        }
        CommonUtils.setVisibilityIfChanged(checkBox, View.GONE);
        CommonUtils.setVisibilityIfChanged(transferText, View.VISIBLE);
    }

    /**
     * Forwards only non-null observers to the superclass; a null one is ignored.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
