/*
 * Opens the more-actions dialog for a long-pressed comment, passing the comment text cut from the
 * TextView.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

class CommentLongClickListener implements View.OnLongClickListener
{
	final CommentPanel owner;
	
	CommentLongClickListener(CommentPanel owner)
	{
		this.owner = owner;
	}
    public boolean onLongClick(View v) {  
    	TextView tv = (TextView)v;
        int startPos = (Integer)v.getTag(R.id.cmt_uname);
        String txt = tv.getText().toString();
        // Skips two characters past the tagged start position; for example "Tom: hi" with tag 3
        // gives "hi".
        String comment = txt.substring(startPos + 2, txt.length());

        Dialog alert = DialogFactory.createSnsMoreDialog(owner.context, owner.actionCallback, comment);
        alert.show();  
        
        // Returning true consumes the long press.
        return true;  
    } 
}
