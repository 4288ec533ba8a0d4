/*
 * Clickable span that, when tapped, loads the activity's child nodes into the directory adapter
 * and hides the empty-folder text.
 */
package com.qihoo.yunpan.phone.activity;

import android.text.style.ClickableSpan;
import android.view.View;

class SelectDirHideSpan extends ClickableSpan {
    final SelectDirActivity activity;
            
    SelectDirHideSpan(SelectDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.nodeAdapter.setFiles(activity.childNodes);
        activity.dirEmptyText.setVisibility(View.GONE);
    }
}
