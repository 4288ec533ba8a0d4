/*
 * Click handler that calls FunctionToolActivity's close method for whatever view was clicked.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class FunctionToolClickListener implements View.OnClickListener {

    final FunctionToolActivity activity;

    FunctionToolClickListener(FunctionToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
