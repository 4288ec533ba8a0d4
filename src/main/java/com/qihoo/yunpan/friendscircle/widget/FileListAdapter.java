/*
 * Binds FileNode rows for ExpansionFileView, showing at most five rows while the shared
 * ShareTarget is unpinned and all rows when it is pinned. Each row's FileItemHolder carries the
 * file and the state, so the shared click listener can act on it.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

//文件列表适配器
public class FileListAdapter extends BaseAdapter {
	ArrayList<FileNode> files = new ArrayList<FileNode>();
	View.OnClickListener itemClickListener;
	ShareTarget expandState;

	public FileListAdapter(View.OnClickListener itemClick, ShareTarget expandState) {
		this.itemClickListener = itemClick;
		this.expandState = expandState;
	}
	
	public void setFiles(ArrayList<FileNode> files) {
		this.files = files;
	}

	public int getFileCount() {
		return files.size();
	}
	@Override
	public int getCount() {
		// The unpinned count is the smaller of the list size and view_number; 12 files give 5 and
		// 3 files give 3.
		if (!expandState.isPinned()) {
			return (files.size() > 5) ? view_number : (files.size() > view_number) ? view_number : files.size();
		} else {
			return files.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex_share_file_item, parent, false);
			holder = new FileItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.file_title);
			holder.countView = (TextView) convertView.findViewById(R.id.file_pic_count);
			holder.contentView = convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (FileItemHolder) convertView.getTag();
		}

		FileNode file = files.get(position);
		// Reassigned on every bind, because recycled rows keep the holder from an earlier
		// position.
		holder.expandState = expandState;
		holder.file = file;
		CommonUtils.setFileIcon(file, holder.icon, parent.getContext());
		holder.titleView.setText(file.name);
		// Type 1 rows hide the size text; other rows show countSize formatted.
		if (file.type != 1) {
			holder.countView.setText(CommonUtils.formatFileSize(file.countSize));
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(itemClickListener);
		// The position is stored under R.id.content as a second tag, which leaves the holder as
		// the main tag that the click listener reads.
		convertView.setTag(R.id.content, position);

		return convertView;
	}

	//私有定义
	private static final int view_number = 5;// 默认显示文件个数
}
