/*
 * When a save completes, returns GroupMainActivity to MODE_NORMAL.
 */
package com.qihoo.yunpan.group.activity;

class GroupMainRefreshListener implements SaveCompleteListener {
	
	final GroupMainActivity owner;
	
	GroupMainRefreshListener(GroupMainActivity owner){
		this.owner = owner;
	}

	@Override
	public void onSaved() {
		owner.setMode(GroupMainActivity.MODE_NORMAL);
	}

}
