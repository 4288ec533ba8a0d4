/*
 * Adapter for a feed's photo grid, built on GridRowAdapter. setItems turns the photo list into a
 * row count, capped at three rows unless the ShareTarget is pinned, and getChildView creates and
 * binds one photo cell per call. Cells show thumbnails through ImageHelper, and tapping a photo
 * opens the gallery at it. A selection map keyed by position is kept alongside, and changes to it
 * are reported to the ActionListener with the selected count. The adapter registers itself as the
 * ListView's scroll listener and rebinds when scrolling stops.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.GridRowAdapter;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** 好友圈九宫格图片适配器 */
public class ImageAdapter extends GridRowAdapter implements AbsListView.OnScrollListener {
    /**
     * Source tag passed to the gallery by PhotoClickListener.
     */
    public static final String SOURCE_TAG = "SNS";
    ArrayList<FileNode> items;
    Context context;
    private ListView listView;
    private View.OnClickListener clickListener;
    private int scrollState = 0;
    /**
     * Selection keyed by photo position; LinkedHashMap keeps selection order for getSelectedItems.
     */
    private LinkedHashMap<Integer, FileNode> selectedItems = new LinkedHashMap<Integer, FileNode>();
    private ShareTarget config;
    private ActionListener actionCallback;

    public ImageAdapter(Context ctx,
                        View.OnClickListener clickListener,
                        ListView listView,
                        ActionListener callback,
                        int columnCount, ShareTarget config) {
        super();
        items = new ArrayList<FileNode>();

        this.clickListener = clickListener;
        this.context = ctx;
        this.config = config;
        this.actionCallback = callback;
        this.listView = listView;
        // setOnScrollListener holds a single listener, so this replaces any listener set on the
        // list earlier.
        this.listView.setOnScrollListener(this);
        setColumnCount(columnCount);
    }

    /**
     * Ceiling of photos over columns: 7 photos in 3 columns give 7/3 + 1 = 3 pages. A column count
     * of zero makes the % throw ArithmeticException.
     */
    public int getPageCount() {
        int itemCount = getItemCount();
        if (itemCount % columnCount > 0) {
            return itemCount / columnCount + 1;
        }
        return itemCount / columnCount;
    }

    /**
     * Passes the row count, not the photo count, to setItemCount, and the photo count to
     * setTotalItems. Example: 10 photos in 3 columns make 4 rows, cut to 3 when the target is not
     * pinned; 9 photos make exactly 3.
     */
    public void setItems(ArrayList<FileNode> items) {
        this.items = items;
        final int itemCount = getItemCount();
        int rowCount;
        if (itemCount % columnCount > 0) {
            rowCount = itemCount / columnCount + 1;
        } else {
            rowCount = itemCount / columnCount;
        }

        if (!config.isPinned() && rowCount > 3) {
            rowCount = 3;
        }

        setItemCount(rowCount);
        setTotalItems(itemCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every position reports type 1, which getChildView maps to img.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Two types, one per GridItemType constant.
     */
    @Override
    public int getViewTypeCount() {
        return GridItemType.values().length;
    }

    /**
     * Looks up by position, so it refers to whichever photo sits at that index now.
     */
    public boolean isSelected(int pos) {
        return selectedItems.containsKey(pos);
    }

    /**
     * Removes this position's selection entry without refreshing the grid or notifying the
     * callback.
     */
    public void removeItem(int position) {
        if (!"".equals(position)) {
            selectedItems.remove(position);
        }
    }

    /**
     * Both clear methods act only when something is selected and both report a count of 0; this
     * one and resetSelection differ only in the last argument sent to the callback.
     */
    public void clearSelection() {
        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
            notifyDataSetChanged();
            if (actionCallback != null)
                actionCallback.actionPerformed(65929221, 0, 406323217);
        }
    }

    public void resetSelection() {
        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
            notifyDataSetChanged();
            if (actionCallback != null)
                actionCallback.actionPerformed(65929221, 0, 0);
        }
    }

    /**
     * Reports to the callback before notifyDataSetChanged, with the selection count as it stands.
     */
    public void onDataChanged() {
        dispatchAction(406323216);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns a new list in selection order; changing it leaves the selection untouched.
     */
    public ArrayList<FileNode> getSelectedItems() {
        ArrayList<FileNode> arrays = new ArrayList<FileNode>();
        arrays.addAll(selectedItems.values());
        return arrays;
    }

    // 通知选中数量及动作
    private void dispatchAction(int action) {
        if (actionCallback != null) {
            actionCallback.actionPerformed(65929221,
                    getSelectedCount(),
                    action);
        }
    }

    int getItemCount() {
        return items.size();
    }

    @Override
    public View getChildView(int position, View convertView, ViewGroup parent, int index) {
        // getItemViewType always returns 1, so type ends as img; the camera default applies only
        // if that changes.
        final int itemType = getItemViewType(position);
        GridItemType type = GridItemType.camera;

        if (itemType == 1) {
            type = GridItemType.img;
        }

        // Only a null convertView gets a new cell; a recycled view is rebound as it is.
        if (convertView == null) {
            convertView = createView(parent, type);
        }

        // Negative positions are clamped to 0. An empty item list binds a blank FileNode instead
        // of indexing, while a non-empty list needs the position to be below its size.
        if (position < 0)
            position = 0;

        FileNode item = new FileNode();

        bindItem(position, convertView, !items.isEmpty() ? items.get(position) : item, type);
        return convertView;
    }

    /**
     * Builds a fresh cell and stores its holder in the cell's tag, which bindItem casts back; img
     * cells also tag the PhotoView with the same holder.
     */
    public View createView(ViewGroup parent, final GridItemType type) {
        View convertView = null;

        if (type == GridItemType.img) {
            PhotoItemHolder holder;

            if (convertView == null) {
                holder = new PhotoItemHolder(this);
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.photo_local_album_item, null);
                holder.photo = (PhotoView) convertView.findViewById(R.id.ca_bg);
                holder.photo.setTag(holder);
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();

                if (!(tag instanceof PhotoItemHolder)) {
                    holder = new PhotoItemHolder(this);
                    LayoutInflater li = LayoutInflater.from(parent.getContext());
                    convertView = li.inflate(R.layout.photo_local_album_item, null);
                    holder.photo = (PhotoView) convertView.findViewById(R.id.ca_bg);
                    holder.checkBox = (ImageView) convertView.findViewById(R.id.ca_checkbox);
                    holder.photo.setTag(holder);
                    convertView.setTag(holder);
                }
            }
        } else if (type == GridItemType.camera) {
            AddAlbumHolder holder;

            if (convertView == null) {
                holder = new AddAlbumHolder(this);
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.album_list_item_add, null);
                holder.addButton = (ImageView) convertView.findViewById(R.id.addAlbum);
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();

                if (!(tag instanceof PhotoItemHolder)) {
                    holder = new AddAlbumHolder(this);
                    LayoutInflater li = LayoutInflater.from(parent.getContext());
                    convertView = li.inflate(R.layout.album_list_item_add, null);
                    holder.addButton = (ImageView) convertView.findViewById(R.id.addAlbum);
                    convertView.setTag(holder);
                }
            }
        }

        return convertView;
    }

    /**
     * Only img cells are bound; camera cells are left as inflated.
     */
    public void bindItem(int position, View convertView, FileNode item, GridItemType type) {
        if (type == GridItemType.img) {
            PhotoItemHolder holder = (PhotoItemHolder) convertView.getTag();
            holder.photoItem = item;
            // Caps the photo view at 80px in each direction.
            holder.photo.setMaxWidth(80);
            holder.photo.setMaxHeight(80);
            // 取消上次的加载
            ImageLoader.getInstance().cancelDisplayTask(holder.photo);

            // Only when the thumb is not ready is a placeholder shown; the thumb is then displayed
            // either way, so a recycled cell never keeps the previous item's image.
            if (!ImageHelper.isThumbReady(item, 1)) {
                holder.photo.setImageResource(R.drawable.album_photo_default);
            }
            ImageHelper.displayThumb1(item, holder.photo, createImageListener());
            // A new listener per bind captures this position, so a recycled cell opens the photo
            // it now shows.
            holder.photo.setOnClickListener(new PhotoClickListener(this, position));
        }
    }

    /**
     * 获取图片的监听回调
     */
    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createImageListener() {
        // Each thumbnail load gets its own AlbumImageListener tied to this adapter.
        return new AlbumImageListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Only the idle state refreshes the grid, so cells rebind once scrolling stops.
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Returns true only when a selection existed and was cleared through resetSelection.
     */
    public boolean clearIfSelected() {
        if (getSelectedCount() <= 0)
            return false;
        resetSelection();
        return true;
    }

}
