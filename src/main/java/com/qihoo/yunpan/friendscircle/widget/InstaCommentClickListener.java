/*
 * Click listener that holds an ExpansionInstaComment; onClick is empty, so a tap has no effect.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.view.View;

class InstaCommentClickListener implements View.OnClickListener
{
	final ExpansionInstaComment owner;
	
	InstaCommentClickListener(ExpansionInstaComment comment)
	{ 
		owner = comment;
	}
	
	public void onClick(View v)
	{
	}
}
