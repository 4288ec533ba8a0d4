/*
 * Delayed task that shows the selection bar again only if the owner is still in action mode when
 * it runs.
 */
package com.qihoo.yunpan.album.fragment;

class ToolBarShowTask implements Runnable {

	final PhotoTimeLineFragmentEx owner;

	ToolBarShowTask(PhotoTimeLineFragmentEx owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.inActionMode) {
			owner.selectToolBar.show();
		}
	}

}
