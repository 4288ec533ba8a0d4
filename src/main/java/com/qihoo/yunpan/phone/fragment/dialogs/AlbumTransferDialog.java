/*
 * Copies or moves a list of file nodes into an album, depending on the cut flag. start shows a
 * progress dialog reading 0 of N. It then hands the nodes, album id, target path and cut flag to
 * the album manager, together with an AlbumTransferCallback that reads this object's package
 * fields to report back. The same CancelToken instance goes to that call and to onCancel, which
 * shuts it down.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.List;

public class AlbumTransferDialog extends NodeListOperation {

    Context context;
    List<FileNode> items;
    AlbumInfo album;
    String targetPath;
    boolean cut;
    Dialog dialog;
    /** 是否取消 */
    private CancelToken helper = new CancelToken();

    /**
     * This constructor never assigns cut, so it stays false and start performs a copy. Its
     * mGlobalManager parameter is not stored here.
     */
    public AlbumTransferDialog(Context context, List<FileNode> items, AlbumInfo album, String targetPath, GlobalManager mGlobalManager, EmptyNodeListCallback cb) {
        super(context, items, cb);
        this.context = context;
        this.items = items;
        this.album = album;
        this.targetPath = targetPath;
    }

    public AlbumTransferDialog(Context context, List<FileNode> items, AlbumInfo album, String targetPath,
            EmptyNodeListCallback cb, boolean cut) {
        super(context, items, cb);
        this.context = context;
        this.items = items;
        this.album = album;
        this.targetPath = targetPath;
        this.cut = cut;
    }

    @Override
    public void start() {
        
        // The progress string resource matches the one the callback updates, so the first message
        // and later updates share one format.
        setProgressDialogVisibility(
                true,
                context.getString(cut ? R.string.cut_to_album_progress : R.string.copy_to_album_progress, 0,
                        items.size()), null);// 复制进度框
        
        mGlobalManager.getAlbumManager().copyOrMoveNodes(
                new AlbumTransferCallback(this), helper, 
                album.albumId, targetPath, items, cut);
    }
    
    /**
     * Calls shutdown on the helper passed to transferToAlbum.
     */
    @Override
    protected void onCancel() {
        // Shutting down the token passed to copyOrMoveNodes is the only cancel action taken here.
        if (helper != null) {
            helper.shutdown();
        }
    }

}
