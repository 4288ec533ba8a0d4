/*
 * Shows a plain text message. createView inflates a text view into the bubble and makes a long
 * press anywhere on the row report the row position. bindData sets the text colours and shows
 * message.title.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpannew.R;

public class ChatTextItemView extends ChatItemBase {
    private TextView contentText;

    /**
     * Assigned only after super returns, so it is still null while createView runs from the base
     * constructor.
     */
    private Context context;

    public ChatTextItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup root) {
        View convertView = inflate(getContext(), R.layout.chat_item_text, root);
        contentText = (TextView) convertView.findViewById(R.id.chatinfo_text);
        // The listener goes on the whole row, not only on the text view.
        setOnLongClickListener(new TextLongClickListener(this));
        return convertView;
    }

    @Override
    public void bindData(int position, ChatInfo message) {
        // Both branches set black text and the chat_link_rec link colour, whatever the itemCount
        // is.
        if (message.itemCount == 1) {
            contentText.setTextColor(getResources().getColor(R.color.black));
            contentText.setLinkTextColor(getResources().getColor(R.color.chat_link_rec));
        } else {
            contentText.setTextColor(getResources().getColor(R.color.black));
            contentText.setLinkTextColor(getResources().getColor(R.color.chat_link_rec));
        }
        contentText.setText(message.title);
    }
}
