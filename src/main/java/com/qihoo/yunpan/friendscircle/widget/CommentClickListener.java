/*
 * Holds the CommentExpansionView that creates it, which passes it to each CommentPanel as the row
 * click listener.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.view.View;

class CommentClickListener implements View.OnClickListener{
    final CommentExpansionView owner;

     CommentClickListener(CommentExpansionView expansionView) {
        owner = expansionView;
    }

    @Override
    public void onClick(View v) {
    }
}
