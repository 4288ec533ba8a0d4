/*
 * Shows an upload-in-progress record in the chat list. createView inflates the layout and wires
 * click and long-click listeners. bindData fills the title, icon, size and a circular progress
 * ring from the record's file list and mode. bindData casts the record to ChatStatusCache, so it
 * must only be given such records.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.album.view.CircleProgressView;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.List;

public class FileItemView extends ChatItemBase {
    private TextView titleView;
    private ImageView iconView;
    private TextView sizeView;
    private CircleProgressView progressView;

    public FileItemView(Context ctx) {
        super(ctx);
    }

    @Override
    public void bindTag(ViewHolderTag holder) {
        super.bindTag(holder);
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = inflate(getContext(), R.layout.chat_upload_file_item, parent);
        titleView =    (TextView)view.findViewById(R.id.chat_upload_file_item_title);
        iconView =     (ImageView)view.findViewById(R.id.chat_upload_file_item_icon);
        sizeView =     (TextView)view.findViewById(R.id.chat_upload_file_item_size);
        progressView = (CircleProgressView) view.findViewById(R.id.chat_upload_file_item_progress);
        // With a maximum of 100, mode is read as a percentage.
        progressView.setMaxProgress(100);
        view.setOnClickListener(new FileItemClickListener(this));
        view.setOnLongClickListener(new FileItemLongClickListener(this));
        return view;
    }

    @Override
    public void bindData(int position, ChatInfo record) {
        ViewHolderTag tag = (ViewHolderTag) getTag();
        ChatStatusCache uploadRecord = (ChatStatusCache) record;

        // Below 100 the upload is still running and the ring shows it; at 100 or more the ring is
        // hidden. For example, mode 42 shows the ring at 42 of 100.
        if(uploadRecord.mode < 100) {
            progressView.setVisibility(VISIBLE);
            progressView.setProgress(uploadRecord.mode);
        } else {
            progressView.setVisibility(GONE);
        }
        List<File> files = uploadRecord.files;
        // With no files, the title, icon and size views are left unchanged.
        if (files.size() > 0) {
            if (files.size() == 1) {
                File f = files.get(0);
                String name = f.getName();
                titleView.setText(name);

                // The icon resource comes from the category of the file name's extension.
                int iconId = FileUtils.getFileCategory(FileUtils.getFileExtension(name));
                iconView.setImageResource(iconId);

                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(CommonUtils.formatFileSize(f.length()));
            } else {
                String name = files.get(0).getName();
                // Several files show the first name plus the count, e.g. a.jpg with two others
                // gives "a.jpg等3个文件". They also get a folder icon and no size.
                titleView.setText(name + "等" + files.size() + "个文件");
                iconView.setImageResource(R.drawable.ic_type_folder);
                sizeView.setVisibility(View.GONE);
            }
        }
    }
}
