/*
 * When the panel animation ends, clears and hides GroupMainActivity's multiMenu. Doing this at the
 * end keeps the views in place while the animation plays.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class GroupPanelAnimationListener extends AnimationEndListener {
	
	final GroupMainActivity owner;
	
	GroupPanelAnimationListener(GroupMainActivity owner){
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        if(owner.multiMenu != null){
        	owner.multiMenu.removeAllViews();
        	owner.multiMenu.setVisibility(View.GONE);
        }
	}

}
