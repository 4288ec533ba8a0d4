/*
 * Creates an album on the photo API from the fields of a given AlbumInfo, then writes the server's
 * values back into that same object and returns it.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAlbumOperation implements Creator {

    private AlbumInfo album;

    public CreateAlbumOperation(AlbumInfo album) {
        this.album = album;
    }

    @Override
    public Object create(User user) throws JSONException {
        // The owner is sent as the intro value, so a null owner is replaced by an empty string;
        // this also changes the caller's object.
        if (album.owner == null)
            album.owner = "";

        JSONObject json = PhotoApiBase.callPhotoApiPost(
                user, "Xiangce.create", null,
                CommonUtils.asArray(new String[]{"name", album.name, "intro",
                        album.owner, "type", String.valueOf(album.type),
                        "join", String.valueOf(album.sortOrder)}));

        // xid, name and cqid are required and throw JSONException when missing; recover, ctime and
        // mtime fall back to an empty string or 0.
        album.albumId = json.getString("xid");
        album.name = json.getString("name");
        album.coverUrl = json.getString("cqid");
        album.tag = json.optString("recover");
        album.startTime = json.optLong("ctime");
        album.endTime = json.optLong("mtime");
        // imageHeight is the field that GetAlbumOperation fills from member_count.
        album.imageHeight = 1;
        album.checked=true;
        return album;
    }
}
