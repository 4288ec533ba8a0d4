/*
 * Feeds the error list in the add-from-drive result dialog, one row per node that failed to save.
 * It pairs beans and results by position. Rows are inflated once and recycled through an
 * AddFromPanItemHolder stored as the view tag.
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

class AddFromPanListAdapter extends BaseAdapter {
	
	final AddFromPanDialog owner;
	
	private ArrayList<FileNode> beans;
	private ArrayList<ApiException> results;

	/**
	 * The raw lists are accepted unchecked. Results must be at least as long as beans, because
	 * getView reads both at the same position.
	 */
	@SuppressWarnings("unchecked")
	public AddFromPanListAdapter(AddFromPanDialog owner,ArrayList beans,
			ArrayList errors) {
		super();
		this.owner = owner;
		this.beans = beans;
		this.results = errors;
	}

	@Override
	public int getCount() {
		// A null beans list gives an empty list rather than an error.
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddFromPanItemHolder holder = null;
		// Only a new row is inflated and searched for its views; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.group_save_list_item, null);
			holder = new AddFromPanItemHolder(this);
			holder.fileNameView = (TextView) convertView
					.findViewById(R.id.fileName);
			holder.reasonView = (TextView) convertView
					.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else {
			holder = (AddFromPanItemHolder) convertView.getTag();
		}
		FileNode node = beans.get(position);
		if (node != null) {
			holder.fileNameView.setText(node.name);
		}
		// When the server response has a nonzero error code, the reason comes from the table
		// schema lookup, with the server message as the second argument. Otherwise the
		// network-disabled text is shown.
		ApiException result = results.get(position);
		if (result != null && result.response != null && result.response.errorCode != 0) {
			String msg = owner.manager.getTableSchema().getErrorText(String.valueOf(result.response.errorCode),result.response.errorMessage);
			holder.reasonView.setText(msg);
		}else if (result != null && result.statusCode == 0) {
			holder.reasonView.setText(R.string.network_disabled);
		}else {
			holder.reasonView.setText(R.string.network_disabled);
		}
		
		return convertView;
	}
}
