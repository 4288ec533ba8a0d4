/*
 * Handles taps on the three thumbnail buttons of a trends row: it takes the ActionRecord from the
 * view tag, maps the button to an extras index counted from the end, and calls openPhoto, while
 * the shared busy flag ignores taps until the previous request's callback clears it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

import com.qihoo.yunpan.core.beans.ActionRecord;
import com.qihoo.yunpannew.R;

class TrendsClickListener implements View.OnClickListener {

    final TrendsAdapter adapter;

    TrendsClickListener(TrendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ActionRecord info = null;
        // isInstance is false for a null or foreign tag, leaving info null.
        if (ActionRecord.class.isInstance(view.getTag())) {
            info = (ActionRecord) view.getTag();
        }
        switch (view.getId()) {
        case R.id.photoIV01:
            if (!TrendsAdapter.busy) {
                TrendsAdapter.busy = true;
                if (info != null) {
                    // Size minus 1 matches showThumbnails putting the last extra on the first
                    // button.
                    adapter.openPhoto(info, info.extras.size() - 1);
                }
            }
            break;
        case R.id.photoIV02:
            if (!TrendsAdapter.busy) {
                TrendsAdapter.busy = true;
                if (info != null) {
                    adapter.openPhoto(info, info.extras.size() - 2);
                }
            }
            break;
        case R.id.photoIV03:
            if (!TrendsAdapter.busy) {
                TrendsAdapter.busy = true;
                if (info != null) {
                    adapter.openPhoto(info, info.extras.size() - 3);
                }
            }
            break;
        }
    }
}
