/*
 * Fetches the cover nid from AllPhoto.getCover and returns it in a Pair with the constructor's
 * value, which passes through untouched.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取相册封面
 * </p>
 */
public class GetAlbumCoverOperation implements Creator {

    /**
     * Returned together with the cover nid.
     */
    private Object value;

    public GetAlbumCoverOperation(Object value) {
        this.value = value;
    }

    @Override
    public Object create(User user) throws JSONException {
        JSONObject json = PhotoApiBase.callPhotoApi(user,
                "AllPhoto.getCover", null, null);
        // getString throws JSONException if the reply lacks nid.
        String nid = json.getString("nid");
        return new Pair(nid, value);
    }
}
