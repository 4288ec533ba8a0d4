/*
 * On a click it shows the progress state, then loads data from scratch if there is no current
 * folder yet, or navigates to the current one again.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

/**
* <p>类型: RefreshClickListener</p>
* <p>功能: 刷新按钮点击</p>
*/
class RefreshClickListener implements View.OnClickListener {

    final MailBoxFileListFrament fragment;

    RefreshClickListener(MailBoxFileListFrament fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        fragment.setState(ListState.Progress);
        // Without a current folder there is nothing to navigate to, so loadData runs instead.
        if (fragment.controller.currentFolder == null) {
            fragment.loadData();
        } else {
            fragment.controller.navigateTo(fragment.controller.currentFolder, true, false);
        }
    }
}
