/*
 * Updates an album on the photo API with up to two independent requests. When updateInfo is set,
 * it posts name, intro, readonly and join to Xiangce.edit. When updateCover is set, it then calls
 * Xiangce.editCover. Neither reply is used, and the method returns null.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class EditAlbumOperation implements Creator {
    private AlbumInfo album;
    private boolean updateInfo;
    private boolean updateCover;
    private String coverNid;

    public EditAlbumOperation(AlbumInfo album, boolean updateInfo,
            boolean updateCover, String coverNid) {
        this.album = album;
        this.updateInfo = updateInfo;
        this.updateCover = updateCover;
        this.coverNid = coverNid;
    }

    @Override
    public Object create(User user) {
        if (updateInfo) {
            // The owner is sent as intro, so a null owner becomes an empty string in the caller's
            // object as well.
            if (album.owner == null)
                album.owner = "";
            // readonly is the inverse of locked: a locked album sends 0 and an unlocked one sends
            // 1. This matches GetAlbumOperation, which sets locked when readonly is 0.
            int i = album.locked ? 0 : 1;
            String[] arrayOfString = CommonUtils.asArray(new String[]{
                    "name", album.name, "intro", album.owner,
                    "readonly", String.valueOf(i), "join",
                    String.valueOf(album.sortOrder)});

            PhotoApiBase.callPhotoApiPost(
                    user,
                    "Xiangce.edit",
                    CommonUtils.asArray(new String[]{"xid", album.albumId}),
                    arrayOfString);
        }

        if (updateCover) {
            // A null or empty nid is sent as "-1"; the replacement is stored in the field, so
            // later calls on this object send "-1" too.
            if (TextUtils.isEmpty(this.coverNid))
                this.coverNid = "-1";
            PhotoApiBase
                    .callPhotoApi(
                            user,
                            "Xiangce.editCover",
                            CommonUtils.asArray(new String[]{"xid",
                                    album.albumId, "nid", this.coverNid}),
                            null);
        }
        return null;
    }
}
