/*
 * Reads the error fields that every reply shares; subclasses call this fillFrom before reading
 * their own keys.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class BaseResponse extends JsonModel {

    public int errno;
    public String errnoText;
    public String errmsg;
    public JSONObject errDetail;

    @Override
    public void fillFrom(JSONObject json) {
        if(json != null) {
            errno = json.optInt("errno");
            // The same errno key is also kept as text; a missing key yields 0 above and "" here.
            errnoText = json.optString("errno");
            errmsg = json.optString("errmsg");
            errDetail = json.optJSONObject("errdetail");
        }
    }
}
