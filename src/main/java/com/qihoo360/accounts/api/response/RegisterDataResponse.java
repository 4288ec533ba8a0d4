/*
 * Adds to the base reply a consume count and a RegisterResponse built from the nested "data"
 * object.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class RegisterDataResponse extends BaseResponse {
    public int consume;
    public RegisterResponse data;

    @Override
    public void fillFrom(JSONObject json) {
        super.fillFrom(json);
        if(json != null) {
            consume = json.optInt("consume");
            // This object is created for every non-null reply, even one without a "data" key.
            data = new RegisterResponse();
            data.fillFrom(json.optJSONObject("data"));
        }
    }
}
