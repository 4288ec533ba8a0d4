/*
 * Confirm button for the open-with chooser, which acts on the selected option. If the set-default
 * box is enabled and checked, that option's component is stored as the default for the file's
 * extension. It goes into both the in-memory cache and the session task helper before the choice
 * is handled. A null option does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.FileUtils;

class FileOpenWayConfirmListener implements View.OnClickListener {
    final FileOpenWayActivity activity;

    FileOpenWayConfirmListener(FileOpenWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = this.activity.adapter.getSelectedPosition();
        OpenWayOption opt = (OpenWayOption) this.activity.adapter.getItem(index);
        if (opt != null) {
            if (this.activity.setDefaultBox.isEnabled() && this.activity.setDefaultBox.isChecked()) {
                String ext = FileUtils.getFileExtension(this.activity.filePath);
                String componentName = opt.getOpenWayId();
                FileOpenWayActivity.componentCache.put(ext, componentName);
                GlobalManager.getInstance().getSession().taskHelper.setDefaultOpenApp(ext, componentName);
            }
            this.activity.handleItemClick(opt);
        }
    }
}
