/*
 * Holds one comment row's avatar, name, time and text views plus its raw content, tied to the
 * owning CommentPanel.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 评论条目的视图持有类
 */
class CommentHolder
{
	final CommentPanel owner;
	
	CommentHolder(CommentPanel owner)
	{
		this.owner = owner;
	}
	
    ImageView avatar;//头像
    TextView nameView;
    TextView timeView;
    TextView commentView;
    String content;
}
