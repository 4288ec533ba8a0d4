/*
 * Reacts to taps and long presses on chat rows. Each handler looks the record up by adapter
 * position and opens the matching screen: the file list, a single-file extract, the gallery, or a
 * record menu dialog. Every handler does nothing while the activity has no adapter.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.phone.activity.ChatFileListActivity;
import com.qihoo.yunpan.phone.activity.SingleFileExtractActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;

import java.util.ArrayList;

class ChatItemActionListener implements ChatItemListener {
    final ChatActivity activity;

    ChatItemActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetClick(int position) {
        if (activity.adapter != null) {
            ChatInfo record = activity.adapter.getRecord(position);
            ChatFileListActivity.start(activity, record);
        }
    }

    @Override
    public void onSubItemClick(int position, int index) {
        if (activity.adapter != null) {
            ChatInfo record = activity.adapter.getRecord(position);
            // Records still being uploaded ignore taps.
            if (record instanceof ChatStatusCache) {
                return;
            }
            boolean allfiles = RecordListAdapter.isAllFiles(record);

            FileNode node = record.items.get(index);

            // Only records with pageSize 30 react. The index must be valid in record.items, which
            // is read before this check.
            if (record.pageSize == 30) {
                if (!allfiles) {
                    // For mixed content, a directory opens the whole record's file list and any
                    // other file opens on its own.
                    if (node.isDir()) {
                        ChatFileListActivity.start(activity, record);
                    } else {
                        SingleFileExtractActivity.start(activity, record, node);
                    }
                } else {
                    openImageGallery(record, node);
                }
            }
        }
    }

    /**
     * Collects the category-1 items in order and finds the tapped one's place among them by nid.
     * For items [A, B, C], tapping C gives index 2. If no nid matches, the index stays 0; if a nid
     * repeats, the last match wins.
     */
    private void openImageGallery(ChatInfo record, FileNode node) {
        ArrayList<FileNode> images = new ArrayList<FileNode>();
        int index = 0;
        int i = 0;
        for (FileNode item : record.items) {
            if (item.fileCategory == 1) {
                images.add(item);
                if (item.nid.equals(node.nid)) {
                    index = i;
                }
                i++;
            }
        }
        GalleryActivity.start(activity, images, index, record);
    }

    @Override
    public void onItemLongPress(int position) {
        if (activity.adapter != null) {
            ChatInfo record = activity.adapter.getRecord(position);
            // The menu listener keeps this object and the record, so its actions can reach the
            // activity and act on that one record.
            DialogFactory.createChatInfoDialog(activity, record, new RecordMenuClickListener(this, record)).show();
        }
    }
}
