/*
 * Holds the chat records shown in the list and builds a row view for each one. Every mutator edits
 * the one backing list in place, or replaces it, and then calls notifyDataSetChanged.
 * getItemViewType maps each record to one of seven types using its class, pageSize, itemCount and
 * file categories. getView creates a matching ChatItemBase subclass, stamps its ViewHolderTag with
 * the position, and binds the record and its time header.
 */
package com.qihoo.yunpan.friendchat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for album records.
 *
 */
public class RecordListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Records run oldest first: prependRecords puts history at the front and addRecord appends new
     * ones.
     */
    private List<ChatInfo> records = new ArrayList<ChatInfo>();


    public RecordListAdapter(Activity activity) {
        this.activity = activity;
    }


    public List<ChatInfo> getRecords() {
        return records;
    }

    /**
     * The given list becomes the backing list itself, so later edits through this adapter also
     * change the caller's list.
     */
    public void setRecords(List<ChatInfo> list) {
        records = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry with the same localId, not just the first.
     */
    public void updateRecord(ChatInfo record) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).localId == record.localId) {
                records.set(i, record);
            }
        }
        notifyDataSetChanged();
    }

    public void prependRecords(List<ChatInfo> list) {
        // The list is inserted at index 0 in the given order, so it must be ordered oldest first.
        records.addAll(0,list);
        notifyDataSetChanged();
    }

    public void addRecord(ChatInfo record){
        records.add(record);
        notifyDataSetChanged();
    }

    public void removeRecord(ChatInfo record){
        for(ChatInfo item:records){
            if(item.localId == record.localId){
                // The loop breaks right after the remove, because continuing a for-each over a
                // just-modified list would throw ConcurrentModificationException. Only the first
                // localId match is removed.
                records.remove(item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void addUploadRecord(ChatStatusCache uploadRecord) {
        records.add(uploadRecord);
        notifyDataSetChanged();
    }

    public void clearRecords() {
        records.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(ChatItemListener listener) {
        this.itemClickListener = listener;
    }

    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_FILE = 1;
    private static final int VIEW_TYPE_IMAGE = 2;
    private static final int VIEW_TYPE_TEXT_SENT = 3;
    private static final int VIEW_TYPE_FILE_SENT = 4;
    private static final int VIEW_TYPE_IMAGE_SENT = 5;
    private static final int VIEW_TYPE_UPLOAD = 6;

    /**
     * Each constant equals its index, so viewTypes[X] is X itself. Types therefore run 0 to 6,
     * matching the getViewTypeCount of 7 that ListView requires.
     */
    private int[] viewTypes = {VIEW_TYPE_TEXT, VIEW_TYPE_FILE, VIEW_TYPE_IMAGE,
            VIEW_TYPE_TEXT_SENT, VIEW_TYPE_FILE_SENT, VIEW_TYPE_IMAGE_SENT,
            VIEW_TYPE_UPLOAD};

    @Override
    public int getItemViewType(int position) {
        int type;
        ChatInfo record = records.get(position);

        // Upload records use the upload type until cleared, then the sent file or sent image type.
        // For example, a cleared record whose items are all category 1 gets type 4.
        if (record instanceof ChatStatusCache) {
            type = ((ChatStatusCache) record).cleared ? (isAllFiles(record) ? viewTypes[VIEW_TYPE_FILE_SENT] : viewTypes[VIEW_TYPE_IMAGE_SENT]) : viewTypes[VIEW_TYPE_UPLOAD];
        } else if (record.pageSize == 10) {
            // itemCount 1 selects the sent variant of each type.
            type = record.itemCount == 1 ? viewTypes[VIEW_TYPE_TEXT_SENT] : viewTypes[VIEW_TYPE_TEXT];
        } else if (record.pageSize == 20) {
            type = record.itemCount == 1 ? viewTypes[VIEW_TYPE_FILE_SENT] : viewTypes[VIEW_TYPE_FILE];
        } else if (record.pageSize == 30) {
            boolean alFiles = isAllFiles(record);
            // For example, pageSize 30 with itemCount 2 and one item not in category 1 gives
            // alFiles false and type 2.
            type = record.itemCount == 1 ? (alFiles ? viewTypes[VIEW_TYPE_FILE_SENT] : viewTypes[VIEW_TYPE_IMAGE_SENT])
                    : (alFiles ? viewTypes[VIEW_TYPE_FILE] : viewTypes[VIEW_TYPE_IMAGE]);
        } else {
            // Any other pageSize falls back to the text type.
            type = viewTypes[VIEW_TYPE_TEXT];
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public ChatInfo getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private ChatItemListener itemClickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ChatItemBase ct;
        ViewHolderTag holder = null;
        // A new row view is built only when there is none to recycle. ListView recycles only views
        // of the same type, so a reused view already matches.
        if (convertView == null) {
            holder = new ViewHolderTag(this);
            if (type == viewTypes[VIEW_TYPE_UPLOAD]) {
                ct = new FileItemView(activity);
            } else if (type == viewTypes[VIEW_TYPE_TEXT] || type == viewTypes[VIEW_TYPE_TEXT_SENT]) {
                ct = new ChatTextItemView(activity);
            } else if (type == viewTypes[VIEW_TYPE_FILE] || type == viewTypes[VIEW_TYPE_FILE_SENT]) {
                ct = new ChatImageItemView(activity);
            } else if (type == viewTypes[VIEW_TYPE_IMAGE] || type == viewTypes[VIEW_TYPE_IMAGE_SENT]) {
                ct = new ChatFileItemView(activity);
            } else {
                ct = null;
            }
            ct.setOnItemViewClick(itemClickListener);
            ct.setTag(holder);
            convertView = ct;
            ((ChatItemBase) convertView).setRetryListener(retryListener);
        } else {
            ct = (ChatItemBase) convertView;
            holder = (ViewHolderTag) ct.getTag();
        }
        // The position is rewritten on every bind because recycled views move between rows, and
        // the click listeners read it from the tag.
        holder.position = position;
        ChatInfo record = records.get(position);
        ((ChatItemBase) convertView).bindMessage(position, record);

        // The first row has no previous record. Every other row passes its predecessor, so the
        // time view can be set relative to it.
        if (position == 0) {
            ct.updateTimeView(record, null);
        } else {
            ct.updateTimeView(record, records.get(position - 1));
        }
        return convertView;
    }

    /**
     * Returns true when every item has fileCategory 1, stopping at the first item that does not.
     * An empty items list gives true.
     */
    public static boolean isAllFiles(ChatInfo rd) {
        boolean result = true;
        for (FileNode node : rd.items) {
            result = node.fileCategory == 1;
            if (!result)  {
                break;
            }
        }
        return result;
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }
}
