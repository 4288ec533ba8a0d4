/*
 * Supplies the user's own album list. buildParams performs the Xiangce.getList request itself and
 * returns null when the server reports no change. parseResponse keeps only the pinned special,
 * auto-upload and device albums.
 */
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
        JSONObject json = PhotoApiBase
                .callPhotoApi(user, "Xiangce.getList", CommonUtils.asArray(
                        new String[]{"check_update_key", checkUpdateKey}),
                        null);
        String updateKey = json.optString("update_key");
        // Null means unchanged: for a check key "k1", a reply with update_key "k1" gives null,
        // while an empty or different update_key keeps the reply.
        if ((!TextUtils.isEmpty(updateKey)) && (updateKey.equals(checkUpdateKey)))
            json = null;
        return json;
    }

    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        // getJsonArray turns a null reply or a missing list into an empty array before filtering.
        return AlbumFilter.filterAlbums(PhotoApiBase.getJsonArray(
                json, "list"), true);
    }
}
