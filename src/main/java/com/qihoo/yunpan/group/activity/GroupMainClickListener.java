/*
 * Retry click for GroupMainActivity: it shows the progress state and reloads the current node,
 * passing true and false to loadNode.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class GroupMainClickListener implements View.OnClickListener {
	
	final GroupMainActivity owner;
	
	GroupMainClickListener(GroupMainActivity owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showViewState(ViewState.Progress);
		owner.loadNode(owner.currentNode, true, false);
	}

}
