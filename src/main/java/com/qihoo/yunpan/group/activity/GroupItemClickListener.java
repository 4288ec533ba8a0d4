/*
 * Click handler for rows of the group list. It reads the GroupViewHolder stored as the row's tag
 * and records the group as recent. It saves the row's top offset in the static scrollPosition and
 * the gid with its position in the static lastSelected. It then passes the group to the action
 * listener and highlights it in the adapter.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;
import android.view.View;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.group.adapter.GroupViewHolder;

class GroupItemClickListener implements View.OnClickListener {

	final GroupListView owner;

	GroupItemClickListener(GroupListView groupListView) {
		this.owner = groupListView;
	}

	@Override
	public void onClick(View view) {
		// Views without a GroupViewHolder tag, and holders whose group is null, are ignored.
		if (view.getTag() instanceof GroupViewHolder) {
			// 处理选中的群
			GroupViewHolder holder = (GroupViewHolder) view.getTag();
			GroupInfo2 group = holder.group;

			if (group != null) {
				owner.serviceManager.getGroupManager().requestSaveRecentlyGroup(group.gid);

				owner.scrollPosition = view.getTop();

				// 保存最后一次点击
				GroupListView.lastSelected = new Pair<String, Integer>(group.gid, holder.position);
				if (owner.actionListener != null) {
					owner.actionListener.actionPerformed(66125830, group);
				}

				owner.adapter.setHighlightedGroupId(group.gid);
				// notifyDataSetChanged makes the visible rows redraw with the new highlight.
				owner.adapter.notifyDataSetChanged();
			}
		}
	}
}
