/*
 * Loads a page of friend share feed entries older than a given feed id through the JsonRequest
 * interface. getUrl returns a key built from the feed id and page size. buildParams runs the
 * Feed.getOldList request itself and returns null when the server's update key matches the
 * caller's. parseResponse turns each list entry into a ShareTarget and drops entries the parser
 * returns as null.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendShareFeedLoader implements JsonRequest {
    private String feedId;
    private int pageSize;

    public FriendShareFeedLoader(String feedId, int pageSize) {
        this.feedId = feedId;
        // A null or empty feed id defaults to "1".
        if (TextUtils.isEmpty(this.feedId)) {
            this.feedId = "1";
        }
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // For example, feed id "1" with page size 20 gives "xiangce_friend_share_list_1_20".
        return "xiangce_friend_share_list_" + this.feedId + "_" + String.valueOf(this.pageSize);
    }

    @Override
    public JSONObject buildParams(User user, String checkUpdateKey) {
        // The format field asks the server for up to five comments and one like per feed entry.
        JSONObject ret = PhotoApiBase.callPhotoApiPost(user, "Feed.getOldList", CommonUtils.asArray("feed_id", this.feedId, "page_size", String.valueOf(this.pageSize), "check_update_key", checkUpdateKey), CommonUtils.asArray("format", "{\"Feed_Comment\":{\"comment_limit\":5,\"like_limit\":1}}"));
        String updateKey = ret.optString("update_key");
        // Null means unchanged: server key "a" with check key "a" gives null, and an empty server
        // key always returns the response.
        return (!TextUtils.isEmpty(updateKey) && updateKey.equals(checkUpdateKey)) ? null : ret;
    }

    @Override
    public Object parseResponse(JSONObject ret) throws JSONException {
    	ArrayList<ShareTarget> albums = new ArrayList<ShareTarget>();
    	JSONArray objList = PhotoApiBase.getJsonArray(ret, "list");
        for (int i = 0, len = objList.length(); i < len; ++i) {
        	ShareTarget p = GroupParser.parseFeed(objList.getJSONObject(i));
            if (p != null) {
                albums.add(p);
            }
        }
        return albums;
    }
}
