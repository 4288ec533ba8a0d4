/*
 * Debounced click handler for a single-file extract screen. A click on the extract_file view opens
 * the cloud-folder picker with the activity's chatInfo; any other view id does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.widget.DebouncedClickListener;
import com.qihoo.yunpannew.R;

class SingleFileExtractClickListener extends DebouncedClickListener {
    final SingleFileExtractActivity activity;

    SingleFileExtractClickListener(SingleFileExtractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.extract_file:
                SelectExtractCloudDirActivity.start(activity, activity.chatInfo);
                break;
        }
    }

}
