/*
 * Handles the album search started from the join screen, and both paths first hide the progress
 * dialog. A found album opens its detail screen. A failure shows the error inline in errorText
 * under the input.
 */
package com.qihoo.yunpan.album.activity;

import android.text.Selection;
import android.view.View;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.SystemUtil;

class AlbumJoinSearchCallback implements SimpleTaskCallback {
    final AlbumJoinActivity activity;

    AlbumJoinSearchCallback(AlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        this.activity.setProgressDialogVisibility(false, this.activity.progressDialogListener);
        AlbumInfo albumInfo = (AlbumInfo) obj;
        // A null result is treated as finished with nothing to show, so the user stays on the join
        // screen.
        if (albumInfo == null) {
            return Boolean.TRUE;
        } else {
            AlbumDetailActivity.start(this.activity, albumInfo);
            return Boolean.TRUE;
        }
    }

    @Override
    public Object taskFailed(Object obj) {
        this.activity.setProgressDialogVisibility(false, this.activity.progressDialogListener);
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.setVisibilityIfChanged(this.activity.errorText, View.VISIBLE);
        this.activity.errorText.setText(message);
        // Selecting the whole entered key lets the next typed key replace it at once. The soft
        // keyboard is then hidden with a delay.
        Selection.setSelection(this.activity.inputEdit.getText(), 0, this.activity.inputEdit.getText().length());
        SystemUtil.hideSoftInputDelayed(this.activity);
        return Boolean.TRUE;
    }
}
