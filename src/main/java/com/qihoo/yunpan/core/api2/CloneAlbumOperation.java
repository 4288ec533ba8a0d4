/*
 * Asks the photo API to clone an album and then fetches the new album by its returned xid, so one
 * call makes two requests.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CloneAlbumOperation implements Creator {
    private AlbumInfo album;

    public CloneAlbumOperation(AlbumInfo album) {
        this.album = album;
    }

    @Override
    public Object create(User user) throws JSONException {
        JSONObject json = PhotoApiBase.callPhotoApi(user,
                "Xiangce.setClone", CommonUtils
                        .asArray(new String[]{"xid", album.albumId}),
                null);
        // getString throws JSONException when the reply has no xid; the returned AlbumInfo comes
        // fresh from GetAlbumOperation, not from the album passed in.
        String xid = json.getString("xid");
        return new GetAlbumOperation(xid).create(user);
    }

}
