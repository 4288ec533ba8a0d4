/*
 * Adds to the base reply a consume count and a UserInfo built from the nested "user" object.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class UserResponse extends BaseResponse {
    int consume;
    public UserInfo user;

    @Override
    public void fillFrom(JSONObject json) {
        super.fillFrom(json);
        if(json != null) {
            consume = json.optInt("consume");
            // This object is created even without a "user" key, which leaves its fields unset.
            user = new UserInfo();
            user.fillFrom(json.optJSONObject("user"));
        }
    }
}
