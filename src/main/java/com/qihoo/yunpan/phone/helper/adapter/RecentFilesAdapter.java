/*
 * Wraps a FileItemArrayAdapter as a list adapter for recent files grouped into runs of consecutive
 * equal labels, and implements the section indexer and pinned-header callbacks. rebuildSections
 * counts label runs and computeSections fills the titles and per-section numbers from which an
 * ArraySectionIndexer is built; RecentDataObserver repeats this after every change to the inner
 * adapter. getView binds each row and shows its header only on the first position of its section.
 * Row clicks go through RecentClickListener, which calls back into openGallery for category 1
 * files. Most list queries delegate to the inner adapter after passing the position through
 * toAdapterPosition.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;
import com.qihoo.yunpan.phone.widget.PinnedHeaderCallback;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.NodeHolder;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentFilesAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter, SectionIndexer, PinnedHeaderCallback {
    /**
     * Registered on the inner adapter in the constructor, so the notify in updateItems rebuilds
     * the sections.
     */
    private final DataSetObserver dataObserver = new RecentDataObserver(this);
    /**
     * Reused by every getView call instead of creating a new Date per row.
     */
    private final Date date = new Date();
    Context context;
    private View headerView;
    private View.OnClickListener clickListener = new RecentClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener;
    final FileItemArrayAdapter adapter;
    private final Map<String, View> viewsByKey = new HashMap();
    /**
     * Shared buffer for row detail text; getView empties it after each use so text does not build
     * up across rows.
     */
    private final StringBuilder textBuilder = new StringBuilder();
    /**
     * One more than the inner adapter's view type count; set in rebuildSections.
     */
    private int viewTypeCount;
    ArraySectionIndexer sectionIndexer;
    /**
     * Per-section numbers from computeSections, passed together with sectionTitles to the indexer.
     */
    int[] sectionStarts;
    String[] sectionTitles;
    /**
     * Only grows in rebuildSections, so it must be zeroed before each rebuild.
     */
    int sectionCount = 0;

    /**
     * The sections are built once here from the inner adapter; because its item list starts empty,
     * the first real grouping follows updateItems.
     */
    public RecentFilesAdapter(Context context, List<NodeHolder> items) {
        this.context = context;
        adapter = new FileItemArrayAdapter(this, context, R.id.fileName, items);
        adapter.registerDataSetObserver(this.dataObserver);
        rebuildSections();
        sectionIndexer = new ArraySectionIndexer(sectionTitles, sectionStarts);
    }

    public void updateItems(List<NodeHolder> items) {
        // setItems alone does not notify; this notify triggers RecentDataObserver, which rebuilds
        // the sections.
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
    }

    private boolean equalsNullable(String a, String b) {
        // Null-aware equality: two nulls are equal, and null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Walks the items keeping tmp as the previous label; each label change stores the new title
     * and closes the previous run. For labels A, A, B, B, B this gives sectionTitles {A, B} and
     * sectionStarts {2, 3}. Both arrays are sized by sectionCount, so that count must be current.
     */
    private void computeSections() { //对 sectionTitles 和 sectionStarts 进行赋值
        sectionTitles = new String[this.sectionCount];
        sectionStarts = new int[this.sectionCount];
        int index = 0;
        int sectionIndex = 0;
        String tmp = null;
        int itemCount = this.adapter.getCount();
        String title = null;
        for (int i = 0; i < itemCount; i++) {
            index++;
            title = this.adapter.items.get(i).label;
            if (!equalsNullable(tmp, title)) {
                sectionTitles[sectionIndex] = title;
                if (sectionIndex == 1) {
                    sectionStarts[0] = index - 1;
                } else if (sectionIndex != 0) {
                    sectionStarts[sectionIndex - 1] = index;
                }
                sectionIndex++;
                if (i != 0) {
                    index = 0;
                }
                tmp = title;
            } else {
                tmp = title;
                if (i == itemCount - 1) {
                    sectionStarts[sectionIndex - 1] = index + 1;
                }
            }
        }
    }

    /**
     * Sets viewTypeCount, then adds one to sectionCount for each item whose label differs from the
     * last counted label, and calls computeSections to size and fill the arrays from that count.
     */
    final synchronized void rebuildSections() { //统计 section 数量
        int itemCount;
        this.viewTypeCount = this.adapter.getViewTypeCount() + 1;
        itemCount = this.adapter.getCount();
        String title = "";
        int i = 0;
        while (i < itemCount) {
            NodeHolder item = this.adapter.getItemAt(i);
            if (!equalsNullable(title, item.label)) {
                this.sectionCount++;
                title = item.label;
            }
            i++;
        }
        computeSections();
    }

    @Override
    public synchronized int getCount() {
        return this.adapter.getCount();
    }

    @Override
    public synchronized Object getItem(int position) {
        Integer offset = toAdapterPosition(position);
        return this.adapter.getItemAt(offset.intValue());
    }

    public synchronized String getSectionTitle(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return this.adapter.getItemId(toAdapterPosition(position).intValue());
    }

    /**
     * Subclasses can override this to map list positions; getItem, getItemId, getItemViewType,
     * isEnabled and onItemClick all go through it.
     */
    protected Integer toAdapterPosition(int position) { //默认不进行任何转换
        return Integer.valueOf(position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.adapter.getItemViewType(toAdapterPosition(position).intValue());
    }

    protected synchronized void putViewForKey(String key, View view) {
        if (this.viewsByKey.containsKey(view)) {
            this.viewsByKey.remove(view);
        }
        this.viewsByKey.put(key, view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentItemHolder viewHolder;
        if (convertView == null) { //新建一个用于展示的layout
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_list_item, parent, false);
            // Child views are looked up once per inflated row and kept in the holder stored as the
            // row's tag.
            viewHolder = new RecentItemHolder(this);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
            // Every row's item layout shares one click listener.
            viewHolder.itemLayout.setOnClickListener(this.clickListener);
            viewHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.header_parent);
            viewHolder.headerText = (TextView) convertView.findViewById(R.id.header);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecentItemHolder) convertView.getTag();
        }
        // A position outside the item list, or a null entry, leaves a reused row showing whatever
        // it held before.
        if (this.adapter != null && this.adapter.items != null && position >= 0 && position < this.adapter.items.size()) {
            NodeHolder entry = this.adapter.items.get(position);
            if (entry != null) {
                viewHolder.file = entry;
                int nSectionPosition = getSectionForPosition(position);
                if (getPositionForSection(nSectionPosition) == position) { //每个section的第一条记录展示headerView
                    viewHolder.headerLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.headerLayout.setVisibility(View.GONE);
                }
                FileNode fileNode = entry.getNode();
                viewHolder.headerText.setText(entry.label);
                viewHolder.nameText.setText(fileNode.name); //name 为文件名称

                // Cancels any image load still pending for this reused icon view, so an earlier
                // row's thumbnail cannot land on it.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.iconView);

                // Category 1 gets a placeholder and then a thumbnail load; other files get a fixed
                // icon chosen from the file-name extension.
                if (fileNode.fileCategory == 1) {
                    viewHolder.iconView.setImageResource(R.drawable.img_default);
                    ImageHelper.displayThumb1(fileNode, viewHolder.iconView, null);
                } else {
                    int iconRes = FileUtils.getFileCategory(FileUtils.getFileExtension(fileNode.name));
                    viewHolder.iconView.setImageResource(iconRes);
                }
                // Detail text is the formatted size, two spaces, the upload-time label and the
                // formatted time.
                this.textBuilder.append(CommonUtils.formatFileSize(fileNode.countSize)).append("  ");
                // The value is turned into text and cut to its first 13 characters before parsing;
                // a non-numeric value makes Long.parseLong throw NumberFormatException.
                String strDate = new String("" + fileNode.nv);
                if (strDate.length() > 13) {
                    strDate = strDate.substring(0, 13);
                }
                this.date.setTime(Long.parseLong(strDate));
                this.textBuilder.append(parent.getContext().getString(R.string.upload_time));
                this.textBuilder.append(CommonUtils.FORMAT_MINUTE.format(this.date));

                viewHolder.detailText.setText(this.textBuilder.toString());
                // Emptied for the next row.
                this.textBuilder.delete(0, this.textBuilder.length());
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return this.viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return this.adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return this.adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Outside observers are added to the inner adapter, where dataObserver also listens.
        this.adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int i) {
        return this.adapter.isEnabled(toAdapterPosition(i).intValue());
    }

    /**
     * Subtracts one: view position 3 maps to data position 2.
     */
    public int toDataPosition(int viewPosition) {
        return viewPosition - 1;
    }

    public synchronized View getHeaderView() {
        return this.headerView;
    }

    protected void onSectionBound(String title) {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.itemClickListener != null) {
            // Forwards the click with the position converted through toAdapterPosition and the id
            // unchanged.
            this.itemClickListener.onItemClick(adapterView, view, toAdapterPosition(position).intValue(), id);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer != null) {
            return sectionIndexer.getSectionForPosition(position);
        }
        return -1;
    }


    @Override
    public int getPositionForSection(int section) {
        if (sectionIndexer != null) {
            return sectionIndexer.getPositionForSection(section);
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        if (sectionIndexer != null) {
            return sectionIndexer.getSections();
        }
        // Without an indexer, a single-element array is returned.
        return new String[]{""};
    }

    /**
     * Returns 0 for a negative position or when no indexer is set, 2 for the position just before
     * the next section's start, and 1 otherwise. If the next section starts at 5, position 4 gets
     * 2.
     */
    @Override
    public int getItemFlags(int position) {
        int flags = 0;
        if (sectionIndexer == null || position < 0) {
            return flags;
        }
        // 下一个 section 的前一条为当前 section 的最后一条
        int headerPosition = getPositionForSection(getSectionForPosition(position) + 1);
        if (headerPosition != -1 && position == headerPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onItemMoved(View view, int position, int currentHeaderTop) {
        // Writes the current section's title into the header's text view; any exception, such as
        // one from a -1 section index, is caught and leaves the header unchanged.
        try {
            int section = getSectionForPosition(position);
            if (sectionIndexer != null && sectionIndexer.getSections() != null && sectionIndexer.getSections().length > section) {
                String title = (String) sectionIndexer.getSections()[section];
                TextView headerText = (TextView) view.findViewById(R.id.header_text);
                headerText.setText(title);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes the first visible position so the pinned header can follow scrolling.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
        }
    }

    /**
     * Keeps only category 1 nodes and finds the tapped node's index in that filtered list by
     * comparing nid with equals; with categories 1, 2, 1, 1 and the tapped node third, current is
     * 1. If no nid matches, the gallery opens at 0, and if several match, the last one wins. The
     * context is cast to ActivityBase, so any other context type throws ClassCastException.
     */
    void openGallery(ArrayList<FileNode> nodes, FileNode currentFile) {
        ArrayList<FileNode> imageNodeList = new ArrayList();
        int current = 0;
        int i = 0;
        for (FileNode node : nodes) {
            if (node.fileCategory == 1) {
                imageNodeList.add(node);
                if (node.nid.equals(currentFile.nid)) {
                    current = i;
                }
                i++;
            }
        }
        GalleryActivity.launch((ActivityBase) this.context, imageNodeList, current, "");
    }
}
