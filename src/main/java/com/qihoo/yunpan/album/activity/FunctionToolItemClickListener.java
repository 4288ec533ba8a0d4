/*
 * Click handler for FunctionToolActivity rows. It reads the FoundItemHolder from the clicked
 * view's tag and opens the app when it is selected, or starts its download otherwise. A view
 * without a holder is ignored.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.FoundItemHolder;
import com.qihoo.yunpan.album.model.RecommendedApp;

class FunctionToolItemClickListener implements View.OnClickListener {

    final FunctionToolActivity activity;

    FunctionToolItemClickListener(FunctionToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final FoundItemHolder holder = (FoundItemHolder) v.getTag();
        if (holder != null) {
            RecommendedApp item = holder.app;
            if (item.selected) {
                activity.openItem(item);
            } else {
                FunctionToolActivity.startDownload(activity, item);
            }
        }
    }
}
