/*
 * Holds the result of a registration request: the base error fields plus eight strings read from
 * their keys, each "" when missing.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class RegisterResponse extends BaseResponse {
    public String isRegSuccess;
    public String randCode;
    public String bizParams;
    public String mobile;
    public String qid;
    public String randPwd;
    public String q, t;

    @Override
    public void fillFrom(JSONObject json) {
        // When this object is used as RegisterDataResponse.data, errno and errmsg come from the
        // nested object, not from the outer reply.
        super.fillFrom(json);
        if(json != null) {
            isRegSuccess = json.optString("isregsucc");
            randCode = json.optString("randcode");
            bizParams = json.optString("bizparams");
            mobile = json.optString("mobile");
            qid = json.optString("qid");
            randPwd = json.optString("randpwd");
            q = json.optString("q");
            t = json.optString("t");
        }
    }
}
