/*
 * Click listener given to ExpansionImageView's adapter; its onClick body is empty, so taps do
 * nothing.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.view.View;

class ImageZoneClickListener implements View.OnClickListener
{
	final ExpansionImageView owner;
	
	ImageZoneClickListener(ExpansionImageView owner)
	{
		this.owner = owner;
	}
    public void onClick(View v) {
	}
}
