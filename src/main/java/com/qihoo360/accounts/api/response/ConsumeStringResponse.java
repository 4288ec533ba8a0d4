/*
 * Adds to the base reply a consume count and a string payload, which is empty when "data" is
 * absent.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class ConsumeStringResponse extends BaseResponse {
    int consume;
    public String data;

    @Override
    public void fillFrom(JSONObject json) {
        super.fillFrom(json);
        if(json != null) {
            consume = json.optInt("consume");
            data = json.optString("data");
        }
    }
}
