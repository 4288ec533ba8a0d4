/*
 * Forwards any click on its view to the recommend-app activity's registerListener, whichever view
 * was clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class RecommendAppClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;
            
    RecommendAppClickListener(RecommendAppActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.registerListener();
    }
}
