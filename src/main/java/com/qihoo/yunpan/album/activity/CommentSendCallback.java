/*
 * Handles the result of sending a comment from AlbumNodeActivity, keeping the parent id and type
 * the comment was sent with. Success broadcasts that pair through the album manager, shows a
 * toast, adds the comment locally, clears the input and hides the keyboard. Failure shows the
 * error text. Both paths clear loadingPage.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class CommentSendCallback implements SimpleTaskCallback
{
    final AlbumNodeActivity activity;

    final String parentId;

    final int type;

    CommentSendCallback(AlbumNodeActivity owner, String s, int pType)
    {
        activity = owner;
        parentId = s;
        type = pType;
    }

    @Override
    public Object taskFinished(Object data)
    {
        // The event payload is a two-element array: the parent id, then the type boxed as an
        // Integer.
        activity.globalManager.getAlbumManager().dispatch(412876812, new Object[] { parentId, Integer.valueOf(type) });
        CommonUtils.showToastRes(activity, R.string.send_cmt_suc);
        activity.addComment(parentId);
        activity.commentEdit.setText("");
        SystemUtil.hideSoftInput(activity, activity.commentEdit.getWindowToken());
        activity.loadingPage = false;
        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
        CommonUtils.showToast(activity, error);
        activity.loadingPage = false;
        return null;
    }
}
