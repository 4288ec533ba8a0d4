/*
 * Empties the menu container of the activity reached through its AnimationEndHideListener owner,
 * and does nothing when that container is null.
 */
package com.qihoo.yunpan.group.activity;

class ClearViewsRunnable implements Runnable {
	
	final AnimationEndHideListener owner;
	
	ClearViewsRunnable(AnimationEndHideListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.menuContainer != null) {
        	owner.owner.menuContainer.removeAllViews();
        }
	}

}
