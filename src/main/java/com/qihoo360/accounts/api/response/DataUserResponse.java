/*
 * Adds to the base reply a consume count and a UserInfo built from the nested "data" object.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class DataUserResponse extends BaseResponse {
    int consume;
    public UserInfo data;

    @Override
    public void fillFrom(JSONObject json) {
        super.fillFrom(json);
        if(json != null) {
            consume = json.optInt("consume");
            // This object is created even when "data" is absent; its fields then stay unset.
            data = new UserInfo();
            data.fillFrom(json.optJSONObject("data"));
        }
    }
}
