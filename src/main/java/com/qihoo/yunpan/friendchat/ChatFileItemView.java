/*
 * Renders a chat message that shares files and folders. createView runs from the ChatItemBase
 * constructor: it inflates the layout, attaches listeners to the arrow zone and the get button,
 * and makes this view the list and action listener of a ChatFileAdapter. bindData runs from
 * ChatItemBase.bindMessage after the message is stored. It hands the message to the adapter, then
 * updateFileInfo counts files against folders to fill the summary bar. Taps and long presses on
 * list rows return through onItemClick and onItemLongClick. They are forwarded to the item
 * listener with the row position held in the ViewHolderTag.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpannew.R;

/**
 * 显示一个文件列表
 */
public class ChatFileItemView extends ChatItemBase implements FileActionListener, FileListListener {
    private TextView getButton;

    private ChatFileAdapter fileAdapter;

    private ImageView arrowImage;

    private TextView arrowTitle;

    private ListView fileList;

    private View dividerView;

    private View bottomView;

    private RelativeLayout arrowZone;

    public ChatFileItemView(Context context) {
        super(context);
    }

    @Override
    public void bindTag(ViewHolderTag tag) {
        super.bindTag(tag);
        arrowZone.setTag(getTag());
        getButton.setTag(getTag());
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflates into the bubble layout that ChatItemBase.initViews passes in as parent.
        View convertView = inflate(getContext(), R.layout.chat_item_file, parent);
        arrowZone = (RelativeLayout) convertView.findViewById(R.id.chat_item_bottom);
        fileList = (ListView) convertView.findViewById(R.id.chat_file_list);
        arrowZone = (RelativeLayout) convertView.findViewById(R.id.chat_arrow_zone);
        arrowZone.setOnClickListener(new FileArrowClickListener(this));
        dividerView = findViewById(R.id.chat_item_content_divider);
        arrowImage = (ImageView) convertView.findViewById(R.id.chat_arrow_img);
        arrowTitle = (TextView) convertView.findViewById(R.id.chat_arrow_title);
        getButton = (TextView) convertView.findViewById(R.id.chat_get);
        getButton = (TextView) convertView.findViewById(R.id.chat_get);
        getButton.setOnClickListener(new FileGetClickListener(this));
        bottomView = findViewById(R.id.chat_item_bottom);
        fileAdapter = new ChatFileAdapter();
        // The adapter reports row clicks and long presses back to this view, which maps them to
        // the item listener.
        fileAdapter.setFileListListener(this);
        fileAdapter.setFileActionListener(this);
        fileList.setAdapter(fileAdapter);
        return convertView;
    }

    @Override
    public void bindData(int position, ChatInfo message) {
        // The tag is the ViewHolderTag set through setTag; updateFileInfo reads tag.selected from
        // it when more than one entry is shown.
        ViewHolderTag tag = (ViewHolderTag) getTag();
        fileAdapter.bindAlbum(message, tag);

        updateFileInfo(tag, message);

        // adjustListHeight is skipped when the message has no items.
        if (message.items.size() > 0) {
            fileAdapter.adjustListHeight(fileList);
        }
    }

    /**
     * Counts entries by node type, then shows or hides the summary bar and, when it is shown, sets
     * the arrow, colours, count text and get-button width.
     */
    private void updateFileInfo(ViewHolderTag tag, ChatInfo message) {
        int fileCount = 0;
        int dirCount = 0;

        for (FileNode node : message.items) {
            // A node type of 0 counts as a file; every other type value counts as a folder.
            if (node.type == 0L) {
                fileCount++;
            } else {
                dirCount++;
            }
        }

        // The get-button label is set to chat_view only when itemCount is 1; in other cases this
        // method leaves the label as it is.
        if (getButton != null && this.message.itemCount == 1) {
            getButton.setText(R.string.chat_view);
        }

        // The bottom summary bar appears only when the message holds more than one entry.
        if (fileCount + dirCount > 1) {
            bottomView.setVisibility(View.VISIBLE);

            if (message.itemCount == 1) {
                getButton.setVisibility(View.VISIBLE);
            } else {
                getButton.setVisibility(View.VISIBLE);
            }

            // The arrow points up when tag.selected is true and down otherwise.
            if (tag.selected) {
                arrowImage.setImageResource(R.drawable.sns_expansion_up);
            } else {
                arrowImage.setImageResource(R.drawable.sns_expansion_down);
            }

            // An itemCount of 1 selects white for the arrow tint and divider; other values use the
            // grey tint and the sns_file_divider colour.
            if (this.message.itemCount == 1) {
                arrowTitle.setTextColor(this.getResources().getColor(R.color.ex_title_text));
                arrowImage.setColorFilter(this.getResources().getColor(R.color.white));
                dividerView.setBackgroundResource(R.color.white);
            } else {
                arrowTitle.setTextColor(this.getResources().getColor(R.color.ex_title_text));
                arrowImage.setColorFilter(0x999999);
                dividerView.setBackgroundResource(R.color.sns_file_divider);
            }

            String strFile = getResources().getString(R.string.chat_share_file_count, fileCount);
            String strDir = getResources().getString(R.string.chat_share_dir_count, dirCount);

            // Example: 3 files and 2 folders give the folder string, a full-width comma, then the
            // file string. 0 folders leave only the file string. Folders with 0 files leave only
            // the folder string.
            if (dirCount == 0) {
                strDir = "";
            } else {
                if (fileCount > 0) {
                    strDir += "，";
                } else {
                    strFile = "";
                }
            }

            arrowTitle.setText(strDir + strFile);

            arrowZone.setVisibility(View.VISIBLE);

            // Fixes the get button at 80 dp, converted with the screen density and truncated. At
            // density 1.5 this gives 120 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getButton.getLayoutParams();
            params.width = (int) (80 * AppConfig.screenDensity);
            getButton.setLayoutParams(params);

        } else {
            // With one entry or none, the whole bottom bar is hidden.
            if (message.itemCount == 1) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A long press on any row is reported as a long press on the whole message; fileIndex and
     * subIndex are not passed on.
     */
    @Override
    public void onItemLongClick(View v, int fileIndex, int subIndex) {
        if (itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) getTag();
            itemListener.onItemLongPress(tag.position);
        }
    }

    /**
     * A row tap passes the message position and subIndex to the listener; fileIndex is dropped.
     */
    @Override
    public void onItemClick(View v, int fileIndex, int subIndex) {
        if (itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) getTag();
            itemListener.onSubItemClick(tag.position, subIndex);
        }
    }

}
