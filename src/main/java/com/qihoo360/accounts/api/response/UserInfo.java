/*
 * Holds a user profile read from JSON, with a nested PhoneNumber for the secure mobile and the
 * source object kept in rawJson.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class UserInfo extends JsonModel {

    public String qid;
    public String username;
    public String loginEmail;
    public String nickname;
    public String q;
    public String t;
    public String headPic;
    public int headFlag;
    public PhoneNumber secMobile;
    public String secEmail;
    public boolean isNewUser;
    public JSONObject rawJson;

    @Override
    public void fillFrom(JSONObject json) {
        if (json != null) {
            qid = json.optString("qid");
            username = json.optString("username");
            loginEmail = json.optString("loginemail");
            nickname = json.optString("nickname");
            q = json.optString("q");
            t = json.optString("t");
            headPic = json.optString("head_pic");
            headFlag = json.optInt("head_flag");
            // secMobile is created even when "secmobile" is absent; its zone and number then stay
            // null.
            secMobile = new PhoneNumber();
            secMobile.fillFrom(json.optJSONObject("secmobile"));
            secEmail = json.optString("secemail");
            // Any nonzero value counts as new, so 1 or 2 give true, while 0 or a missing key give
            // false.
            isNewUser = json.optInt("is_new_user") != 0;
            rawJson = json;
        }
    }

}
