/*
 * Grid adapter for cloud album photos that combines thumbnails, a selection mode and each photo's
 * download status. The selection is a map keyed by node id. selectItem, deselectItem and selectAll
 * change it and report the selected count and an all-selected flag to the ActionListener. Mode 1
 * shows the check boxes; mode 2 hides them and also tells the activity to switch mode. getView
 * asks the activity's download status holder for each photo's local state and, depending on it,
 * attaches either the normal click and long-click listeners or a listener that opens a download
 * info dialog, kept in currentDialog so the other listeners can dismiss it.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.PhotoStatusInfo;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 云相册照片列表适配器
 */
class CloudAlbumAdapter extends BaseAdapter  {
    /**
     * The grid's data. setItems copies elements into this list instead of keeping the caller's
     * list, so later changes to the argument do not show here.
     */
    ArrayList<FileNode> items = new ArrayList<FileNode>();
    private ActionListener actionListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Display mode: 1 shows the selection boxes and 2 hides them. Other values, such as the
     * initial 0, leave the boxes as the recycled view had them.
     */
    private int mode;
    /**
     * The transfer info dialog last opened by a PhotoDownloadClickListener. The cancel and close
     * listeners dismiss it and reset this field to null.
     */
    Dialog currentDialog;
    private GridView gridView;
    /**
     * Selected nodes keyed by nid. Selecting a key again replaces the earlier node, so one id is
     * never counted twice.
     */
    protected Map<String, FileNode> selectedItems = new HashMap<String, FileNode>();
    /**
     * The grid's last visible position, sampled only when a new cell is inflated.
     * AlbumImageLoadListener compares positions against it.
     */
    int lastVisiblePosition = 0;
    final CloudAlbumNodeActivity activity;

    public CloudAlbumAdapter(CloudAlbumNodeActivity activity, Context context, GridView gridViewe) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        gridView = gridViewe;
    }

    public void setItems(ArrayList<FileNode> files) {
        items.clear();
        // The old items are cleared before the copy, so a null argument makes addAll throw after
        // the list has already been emptied.
        items.addAll(files);
        notifyDataSetChanged();
    }

    public ArrayList<FileNode> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Every return to mode 2 also switches the activity to its mode 0, so the activity's mode
        // follows the adapter's.
        if (mode == 2) {
            activity.switchMode(0);
        }
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public void selectItem(String key, FileNode fileNode) {
        selectedItems.put(key, fileNode);
        notifyActionListener();
    }

    public void deselectItem(String key) {
        selectedItems.remove(key);
        // Removing the last selected id drops back to mode 2 before the listener is told, so the
        // listener sees a count of 0.
        if (selectedItems.size() == 0) {
            setMode(2);
        }
        notifyActionListener();
    }

    public void clearSelection() {
        selectedItems.clear();
        // Unlike deselectItem, this does not notify the ActionListener; only the mode change and
        // the redraw happen.
        setMode(2);
    }

    final boolean isSelected(String key) {
        return selectedItems.containsKey(key);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public boolean isAllSelected() {
        // Compares counts, not ids. With 5 items and 5 selected entries this is true, and with
        // zero items and nothing selected it is also true.
        return this.getCount() == selectedItems.size();
    }

    public ArrayList<FileNode> getSelectedItems() {
        // Returns a new list in the map's iteration order, not in grid order.
        ArrayList<FileNode> addItems = new ArrayList<FileNode>();
        addItems.addAll(selectedItems.values());
        return addItems;
    }

    public Map<String, FileNode> getSelectedMap() {
        // Returns the live map, so a caller's changes alter the selection without notifying the
        // listener or redrawing.
        return selectedItems;
    }

    public void notifyActionListener() {
        if (actionListener != null) {
            int selectCount = selectedItems.size();
            // Sends the fixed action code with the selected count and the all-selected flag; for
            // example, 3 selected of 10 items sends 3 and false.
            actionListener.actionPerformed(65929221, selectCount, isAllSelected());
        }
    }

    public void selectAll() {
        // Each selectItem also notifies, so with 4 items the listener receives the counts 1, 2, 3
        // and 4, then 4 again below. Items that share a nid collapse into one entry, which makes
        // isAllSelected false.
        selectedItems.clear();
        for (FileNode item : items) {
            selectItem(item.nid, item);
        }
        notifyActionListener();
        notifyDataSetChanged();
    }

    public void deselectAll() {
        // Clears without changing the mode or redrawing, so check boxes already drawn keep their
        // look until the next refresh.
        selectedItems.clear();
        notifyActionListener();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileNode fileEntry = items.get(position);
        CloudAlbumViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cloud_album_node_item, null);

            holder = new CloudAlbumViewHolder(activity);

            assert convertView != null;

            holder.selectBox = (ImageView) convertView.findViewById(R.id.ca_select);
            holder.photoView = (PhotoView) convertView.findViewById(R.id.ca_bg);
            holder.downloadZone = (RelativeLayout) convertView.findViewById(R.id.download_zone);
            holder.downloadStatusZone = (LinearLayout) convertView.findViewById(R.id.down_status_zone);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.ca_status_img);
            holder.statusText = (TextView) convertView.findViewById(R.id.ca_status_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.down_progress);

            convertView.setTag(holder);

            // Sampled only for freshly inflated cells. Recycled cells leave the earlier value in
            // place, and AlbumImageLoadListener reads it when loading starts.
            lastVisiblePosition = gridView.getLastVisiblePosition();

        } else {
            holder = (CloudAlbumViewHolder) convertView.getTag();
        }

        // A new load listener is built on every bind so that it carries this bind's position and
        // holder.
        com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadListener = createImageLoadListener(fileEntry, holder, gridView, position);
        ImageHelper.displayThumb1(fileEntry, holder.photoView, imageLoadListener);

        if (mode == 1) {
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.selectBox);
            if (isSelected(fileEntry.nid)) {
                holder.selectBox.setBackgroundResource(R.drawable.photo_select);
            } else {
                holder.selectBox.setBackgroundResource(R.drawable.album_un_select);
            }
        } else if (mode == 2) {
            CommonUtils.setVisibilityAll(View.GONE, holder.selectBox);
        }

        // The status code comes from the activity's download status holder, looked up against the
        // cloud album directory.
        int status = activity.downloadStatusHolder.getLocalStatus(fileEntry, FilePaths.cloudAlbumDir);
        Logger.info("test", "status = " + status);

        // 不在下载队列中（含已下载完成）：可以正常点击和长按
        if (status != 1 && status != 0 && status != 1000 && status != 1010 && status != 1020) {
            // Only 10000 keeps the download zone visible with its downloaded badge. Any other
            // status in this branch, such as 4444, hides the whole zone.
            if (status == 10000) {
                updateStatusView(status, holder);
            } else {
                CommonUtils.setVisibilityAll(View.GONE, holder.downloadZone);
            }
            CommonUtils.setVisibilityIfChanged(holder.progressBar, View.GONE);

            // Listeners are set on every bind because a recycled view may come from a cell with
            // another position or state.
            View.OnClickListener cloudAlbumItemClickListener = createItemClickListener(position, fileEntry, holder.photoView);
            holder.photoView.setOnClickListener(cloudAlbumItemClickListener);
            View.OnLongClickListener onLongClickListener = createLongClickListener(position, fileEntry, holder.photoView);
            holder.photoView.setOnLongClickListener(onLongClickListener);
        } else {
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.downloadZone);
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.downloadStatusZone);
            // The progress bar is shown only for status 1; statuses 0, 1000, 1010 and 1020 show
            // the zone without it.
            CommonUtils.setVisibilityIfChanged(holder.progressBar, status == 1 ? View.VISIBLE : View.GONE);

            updateStatusView(status, holder);

            // When no download info is found for the node, the photo's click listener is left as
            // it was.
            PhotoStatusInfo info = activity.dataManager.getNodeManager().getNodeLoader().getDownloadInfo(fileEntry);
            if (info != null) {
                View.OnClickListener onPhotoDownLoadClickListener = createPhotoClickListener(info.state, fileEntry, holder.photoView);
                holder.photoView.setOnClickListener(onPhotoDownLoadClickListener);
            }

            // Long press is turned off while the photo is queued or downloading.
            holder.photoView.setOnLongClickListener(null);
        }
        return convertView;
    }

    /**
     * Builds the listener that shows the transfer info dialog for a photo that is still
     * downloading.
     */
    private View.OnClickListener createPhotoClickListener(int state, final FileNode fileEntry, final PhotoView photoView) {
        return new PhotoDownloadClickListener(this, photoView, fileEntry, state);
    }

    /**
     * Handles a click on a normal cell: it either toggles selection or opens the gallery,
     * depending on the activity's mode.
     */
    private View.OnClickListener createItemClickListener(int position, FileNode fileEntry, PhotoView photoView) {
        return new GridItemClickListener(this, position);
    }

    private View.OnLongClickListener createLongClickListener(int position, FileNode fileEntry, PhotoView photoView) {
        return new GridItemLongClickListener(this, position);
    }

    /**
     * Maps the status to a badge and text: 0 is waiting, 1 is downloading, 10000 is downloaded
     * with no text, 4444 is failed with no text, and 1010 and 1020 are paused. Other codes only
     * make the zone visible.
     */
    private void updateStatusView(int status, CloudAlbumViewHolder holder) {
        CommonUtils.setVisibilityAll(View.VISIBLE, holder.downloadZone);
        if (status == 0) {
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.statusText);
            holder.statusText.setText("等待下载");
            holder.statusImage.setImageResource(R.drawable.photo_download_waiting);
        } else if (status == 1) {
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.statusText);
            holder.statusText.setText("正在下载");
            holder.statusImage.setImageResource(R.drawable.photo_downloading);
        } else if (status == 10000) {
            CommonUtils.setVisibilityAll(View.GONE, holder.statusText);
            holder.statusImage.setImageResource(R.drawable.photo_downloaded);
        } else if (status == 4444) {
            CommonUtils.setVisibilityAll(View.GONE, holder.statusText);
            holder.statusImage.setImageResource(R.drawable.photo_download_fail);
        } else if (status == 1010 || status == 1020) {
            CommonUtils.setVisibilityAll(View.VISIBLE, holder.statusText);
            holder.statusText.setText("暂停中");
            holder.statusImage.setImageResource(R.drawable.photo_downloading);
        }
    }

    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createImageLoadListener(FileNode fileEntry, CloudAlbumViewHolder holder, GridView gridView, int position) {
        return new AlbumImageLoadListener(this, position, holder);
    }
}
