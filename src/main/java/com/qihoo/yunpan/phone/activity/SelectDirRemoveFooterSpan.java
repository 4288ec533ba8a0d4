/*
 * Clickable span that, when tapped, loads the activity's child nodes into the directory adapter
 * and removes the list's footer view.
 */
package com.qihoo.yunpan.phone.activity;

import android.text.style.ClickableSpan;
import android.view.View;

class SelectDirRemoveFooterSpan extends ClickableSpan {
    final SelectDirActivity activity;
            
    SelectDirRemoveFooterSpan(SelectDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.nodeAdapter.setFiles(activity.childNodes);
        activity.dirListView.removeFooterView(activity.footerView);
    }
}
