/*
 * Caches one file row's views with its bound FileNode and ShareTarget. FileListAdapter stores it
 * as the row's tag, and ExpansionFileClickListener reads it back on a tap.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;

/**
 * 文件列表条目的视图持有类
 */
class FileItemHolder
{
	final FileListAdapter owner;
	
	FileItemHolder(FileListAdapter owner)
	{
		this.owner = owner;
	}
	ImageView icon;
    TextView titleView;
    TextView countView;
    FileNode file;
    View contentView;
    ShareTarget expandState;
}
