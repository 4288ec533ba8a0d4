package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlbumOperation implements Creator {

    private String xid;

    public GetAlbumOperation(String xid) {
        this.xid = xid;
    }

    @Override
    public Object create(User user) throws JSONException {
        JSONObject localJSONObject = PhotoApiBase.callPhotoApi(user,
                "Xiangce.getXiangceByXid", CommonUtils
                        .asArray(new String[]{"xid", this.xid}),
                null);
        AlbumInfo localAlbumInfo = new AlbumInfo();
        localAlbumInfo.albumId = localJSONObject.getString("xid");
        localAlbumInfo.name = localJSONObject.getString("name");
        localAlbumInfo.owner = localJSONObject.getString("intro");
        // The creator fields are stored in localPath and coverUrl, and the counts in the image
        // fields.
        localAlbumInfo.localPath = localJSONObject.getString("creater");
        localAlbumInfo.coverUrl = localJSONObject.getString("creater_qid");
        localAlbumInfo.imageWidth = localJSONObject.optInt("photo_count");
        localAlbumInfo.imageHeight = localJSONObject.optInt("member_count");
        localAlbumInfo.orientation = localJSONObject.optInt("member_limit");
        localAlbumInfo.tag = localJSONObject.optString("recover");
        localAlbumInfo.type = localJSONObject.getInt("type");
        localAlbumInfo.sortOrder = localJSONObject.getInt("join");
        localAlbumInfo.startTime = localJSONObject.optLong("ctime");
        localAlbumInfo.endTime = localJSONObject.optLong("mtime");
        // Latitude and longitude are read into their matching fields.
        localAlbumInfo.latitude = localJSONObject.optDouble("latitude");
        localAlbumInfo.longitude = localJSONObject.optDouble("longitude");
        // checked is left at its default when ismember is absent.
        if (localJSONObject.has("ismember"))
            localAlbumInfo.checked = localJSONObject.getInt("ismember") != 0;
        // readonly==0, or readonly missing, marks the album locked.
        localAlbumInfo.locked = localJSONObject.optInt("readonly") == 0;
        return localAlbumInfo;
    }

}
