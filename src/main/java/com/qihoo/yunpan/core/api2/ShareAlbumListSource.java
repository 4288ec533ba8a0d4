package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAlbumListSource implements JsonRequest {

    private boolean shared;
    private String vid;

    public ShareAlbumListSource(boolean shared, String paramUserIdentity) {
        this.shared = shared;
        this.vid = paramUserIdentity;
    }

    @Override
    public String getUrl() {
        // Without shared the cache key is null.
        return this.shared ? ("xiangce_album_share_list_" + this.vid) : null;
    }

    @Override
    public JSONObject buildParams(User user, String checkUpdateKey) {
        JSONObject localJSONObject = PhotoApiBase.callPhotoApi(user,
                "Xiangce.getHome", CommonUtils.asArray(
                        new String[]{"vid", this.vid, "check_update_key",
                                checkUpdateKey}), null);
        String str = localJSONObject.optString("update_key");
        // A null result means unchanged since checkUpdateKey.
        if ((!TextUtils.isEmpty(str)) && (str.equals(checkUpdateKey)))
            localJSONObject = null;
        return localJSONObject;
    }

    @Override
    public Object parseResponse(JSONObject paramJSONObject) throws JSONException {
        JSONArray localJSONArray = PhotoApiBase.getJsonArray(paramJSONObject,
                "list");
        // Keeps the albums the pinned-special test rejects.
        return AlbumFilter.filterAlbums(localJSONArray, false);
    }
}
