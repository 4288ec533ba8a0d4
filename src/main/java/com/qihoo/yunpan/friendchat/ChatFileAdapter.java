/*
 * Lists the files of one chat entry, one row per FileNode taken from the ChatInfo given to
 * bindAlbum, with a ViewHolderTag deciding whether the list is collapsed or expanded. Until a
 * state is bound, getCount reports no rows, and getView also reads the bound album, so bindAlbum
 * is the expected first call. Each row gets its own click and long-click listener carrying its
 * position; they call back into onItemClick/onItemLongClick, which forward to the base adapter's
 * notify methods. adjustListHeight sizes the ListView to hold every counted row, using one
 * measured sample row.
 */
package com.qihoo.yunpan.friendchat;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFileAdapter extends BaseListAdapter {
    /**
     * Row cap applied by getCount while the state is not selected.
     */
    private static final int INITIAL_SHOW_COUNT = 1;
    private ChatInfo album;
    /**
     * Starts as an empty list so size-based calls work before bindAlbum swaps in the album's own
     * list.
     */
    List<? extends FileNode> items = new ArrayList<FileNode>();
    private ViewHolderTag listState;
    private int showLimit = INITIAL_SHOW_COUNT;

    public List<? extends FileNode> getItems() {
        return items;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Takes the album's list by reference rather than copying it, keeps the album for getView's
     * itemCount check, and notifies so the ListView asks getCount again.
     */
    public void bindAlbum(ChatInfo album, ViewHolderTag state) {
        this.album = album;
        items = album.items;
        this.listState = state;
        notifyDataSetChanged();
    }

    /**
     * Changing only the state still needs a notify, because getCount switches between the
     * collapsed and full counts on listState.selected.
     */
    public void setListState(ViewHolderTag state) {
        this.listState = state;
        notifyDataSetChanged();
    }

    /**
     * Counts every item whatever the collapse state, unlike getCount.
     */
    public int getTotalSize() {
        return items.size();
    }

    /**
     * Inflates one sample row, measures it with no size limit and multiplies its height by
     * getCount, then adds one divider between each pair of rows; for example, rows 60px high, 3
     * rows and a 1px divider give 60*3 + 1*2 = 182. It assumes every row is as tall as the sample.
     */
    public void adjustListHeight(ListView listView) {
        View view = LayoutInflater.from(listView.getContext()).inflate(
                R.layout.chat_file_item, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int totalHeight = view.getMeasuredHeight() * getCount();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Collapsed, this works out to the smaller of the item count and INITIAL_SHOW_COUNT: 5 items
     * give 1 row, 0 items give 0. Expanded, it gives all items.
     */
    @Override
    public int getCount() {
        // while collapsed, at most INITIAL_SHOW_COUNT items are shown
        if (listState == null)
            return 0;
        else if (!listState.selected) {
                return items.size() <= INITIAL_SHOW_COUNT ?  (items.size() <= showLimit ? items.size() : items.size()) : INITIAL_SHOW_COUNT;
        } else
            return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Position is an index into items, so an out-of-range position throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated only when there is none to recycle; its holder is stored as
        // the view's tag so later reuse skips the findViewById calls.
        ChatFileViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            holder = new ChatFileViewHolder(this);
            convertView = inflater.inflate(R.layout.chat_file_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.chat_file_item_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.chat_file_item_title);
            holder.size = (TextView) convertView
                    .findViewById(R.id.chat_file_item_size);
            convertView.setTag(holder);
        } else {
            holder = (ChatFileViewHolder) convertView.getTag();
        }
        // Listeners are rebuilt on every bind because a recycled view may now show a different
        // position.
        convertView.setOnClickListener(new ChatFileClickListener(this, position));
        convertView.setOnLongClickListener(new ChatFileLongClickListener(this, position));
        FileNode file = items.get(position);
        CommonUtils.setFileIcon(file, holder.icon, parent.getContext());
        Resources res = parent.getResources();
        if (album.itemCount == 1) {
            holder.title.setTextColor(res.getColor(R.color.black));
            holder.size.setTextColor(res.getColor(R.color.sns_file_size));
        } else {
            holder.title.setTextColor(res.getColor(R.color.black));
            holder.size.setTextColor(res.getColor(R.color.sns_file_size));
        }
        holder.title.setText(file.name);
        // Nodes whose type is 1 get no size line; GONE also removes the space the line would take
        // up.
        if (file.type != 1L) {
            holder.size
                    .setText(CommonUtils.formatFileSize(file.countSize));
            holder.size.setVisibility(View.VISIBLE);
        } else {
            holder.size.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // -1 is passed as the column because this list has a single column.
        notifyItemClick(view, -1, position);
        
    }

    @Override
    protected boolean onItemLongClick(View view, int position) {
        notifyItemLongClick(view, -1, position);
        return false;
    }
}
