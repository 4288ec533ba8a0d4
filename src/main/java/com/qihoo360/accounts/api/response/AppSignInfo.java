/*
 * Holds app signing details read from a JSON object: four string fields copied from matching keys,
 * with permit taken from the key "permit1".
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class AppSignInfo extends JsonModel {
    public String sig;
    public String pkg;
    public String ver;
    public String permit;

    @Override
    public void fillFrom(JSONObject json) {
        if(json != null) {
            sig = json.optString("sig");
            pkg = json.optString("pkg");
            ver = json.optString("ver");
            permit = json.optString("permit1");
        }
    }
}
