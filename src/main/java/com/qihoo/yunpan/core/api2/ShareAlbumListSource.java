/*
 * Supplies the album list for the home of a given vid. buildParams calls Xiangce.getHome with the
 * vid and the check key, and it returns null when the update key is unchanged. parseResponse keeps
 * every album except the pinned special, auto-upload and device ones.
 */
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

    public ShareAlbumListSource(boolean shared, String vid) {
        this.shared = shared;
        this.vid = vid;
    }

    @Override
    public String getUrl() {
        // When shared is false there is no key and null is returned; otherwise the vid is
        // appended, so vid "42" gives xiangce_album_share_list_42.
        return this.shared ? ("xiangce_album_share_list_" + this.vid) : null;
    }

    @Override
    public JSONObject buildParams(User user, String checkUpdateKey) {
        JSONObject json = PhotoApiBase.callPhotoApi(user,
                "Xiangce.getHome", CommonUtils.asArray(
                        new String[]{"vid", this.vid, "check_update_key",
                                checkUpdateKey}), null);
        String updateKey = json.optString("update_key");
        // As in MyAlbumListSource, null tells the caller nothing changed: the reply is dropped
        // only when update_key is non-empty and equals checkUpdateKey.
        if ((!TextUtils.isEmpty(updateKey)) && (updateKey.equals(checkUpdateKey)))
            json = null;
        return json;
    }

    @Override
    public Object parseResponse(JSONObject json) throws JSONException {
        JSONArray albums = PhotoApiBase.getJsonArray(json,
                "list");
        // Passing false selects exactly the albums that MyAlbumListSource's true would reject from
        // the same list.
        return AlbumFilter.filterAlbums(albums, false);
    }
}
