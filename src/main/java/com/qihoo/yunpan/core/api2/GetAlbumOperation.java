/*
 * Loads one album by xid from Xiangce.getXiangceByXid and copies the reply into a new AlbumInfo.
 */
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
        JSONObject json = PhotoApiBase.callPhotoApi(user,
                "Xiangce.getXiangceByXid", CommonUtils
                        .asArray(new String[]{"xid", this.xid}),
                null);
        AlbumInfo album = new AlbumInfo();
        // Several reply fields go into AlbumInfo fields with other names: intro into owner,
        // creater into localPath, creater_qid into coverUrl, photo_count into imageWidth,
        // member_count into imageHeight and member_limit into orientation.
        album.albumId = json.getString("xid");
        album.name = json.getString("name");
        album.owner = json.getString("intro");
        album.localPath = json.getString("creater");
        album.coverUrl = json.getString("creater_qid");
        album.imageWidth = json.optInt("photo_count");
        album.imageHeight = json.optInt("member_count");
        album.orientation = json.optInt("member_limit");
        album.tag = json.optString("recover");
        // type and join must be present, like the string fields above, or a JSONException is
        // thrown; the opt reads beside them default to 0 or an empty string.
        album.type = json.getInt("type");
        album.sortOrder = json.getInt("join");
        album.startTime = json.optLong("ctime");
        album.endTime = json.optLong("mtime");
        // Latitude and longitude are read into their matching fields.
        album.latitude = json.optDouble("latitude");
        // optDouble gives NaN when a coordinate key is absent.
        album.longitude = json.optDouble("longitude");
        // checked changes only when ismember is present, so a missing key leaves the new object's
        // default; any nonzero value means true.
        if (json.has("ismember"))
            album.checked = json.getInt("ismember") != 0;
        // A missing readonly reads as 0, which marks the album as locked.
        album.locked = json.optInt("readonly") == 0;
        return album;
    }

}
