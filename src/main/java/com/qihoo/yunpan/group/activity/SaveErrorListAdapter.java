/*
 * List adapter for the save-error dialog that pairs each failed FileNode with the ApiException at
 * the same index. Rows reuse a SaveErrorViewHolder stored in the view's tag. Each row shows the
 * file name and a reason text: the description of the server error code when there is one, or a
 * no-network text when the status code is 0.
 */
package com.qihoo.yunpan.group.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SaveErrorListAdapter extends BaseAdapter {

	private ArrayList<FileNode> items;
	private ArrayList<ApiException> infos;
	final SaveToPanHelper owner;

	/**
	 * The raw lists must hold FileNode and ApiException items in matching order, and result needs
	 * at least as many entries as filenodes, because getView reads both at the same position.
	 */
	public SaveErrorListAdapter(SaveToPanHelper saveToPanHelper, ArrayList filenodes, ArrayList result) {
		this.owner = saveToPanHelper;
		this.items = filenodes;
		this.infos = result;
	}

	@Override
	public int getCount() {
		// A null item list counts as empty, so the list shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaveErrorViewHolder holder;
		// New rows are inflated and their views looked up once; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.activity).inflate(R.layout.group_save_list_item, null);
			holder = new SaveErrorViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.fileName);
			holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else {
			holder = (SaveErrorViewHolder) convertView.getTag();
		}
		FileNode item = items.get(position);
		if (item != null) {
			holder.nameView.setText(item.name);
		}
		ApiException exc = infos.get(position);
		// A non-zero server error code takes priority: the code as a string and the server's
		// message go to the table schema's getErrorDescription. Otherwise a status code of 0 shows
		// the network_disabled text, and in other cases the reason view is not written.
		if (exc != null && exc.response != null && exc.response.errorCode != 0) {
			// 服务器返回错误
			String errorText = owner.serviceManager.getTableSchema().getErrorDescription(String.valueOf(exc.response.errorCode),
					exc.response.errorMessage);
			holder.reasonView.setText(errorText);
		} else if (exc != null && exc.statusCode == 0) {
			// 无网络
			holder.reasonView.setText(R.string.network_disabled);
		}
		return convertView;
	}
}
