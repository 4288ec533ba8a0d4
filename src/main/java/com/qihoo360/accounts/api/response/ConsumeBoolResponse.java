/*
 * Adds to the base reply a consume count and a boolean data flag, which stays false when "data" is
 * absent.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class ConsumeBoolResponse extends BaseResponse {
    public int consume;
    public boolean data;

    @Override
    public void fillFrom(JSONObject json) {
        super.fillFrom(json);
        if(json != null) {
            consume = json.optInt("consume");
            data = json.optBoolean("data");
        }
    }
}
