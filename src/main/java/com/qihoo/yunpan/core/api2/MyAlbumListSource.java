package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAlbumListSource implements JsonRequest {

    @Override
    public String getUrl() {
        return "xiangce_album_my_list";
    }

    @Override
    public JSONObject buildParams(User user, String checkUpdateKey) {
        JSONObject localJSONObject = PhotoApiBase
                .callPhotoApi(user, "Xiangce.getList", CommonUtils.asArray(
                        new String[]{"check_update_key", checkUpdateKey}),
                        null);
        String str = localJSONObject.optString("update_key");
        // Returns null when the server's update key equals the one sent, so callers keep their
        // cache.
        if ((!TextUtils.isEmpty(str)) && (str.equals(checkUpdateKey)))
            localJSONObject = null;
        return localJSONObject;
    }

    @Override
    public Object parseResponse(JSONObject paramJSONObject) throws JSONException {
        // Keeps only the pinned special, auto-upload or device albums.
        return AlbumFilter.filterAlbums(PhotoApiBase.getJsonArray(
                paramJSONObject, "list"), true);
    }
}
