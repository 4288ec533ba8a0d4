/*
 * Holds a phone number as zone and number strings; a null object leaves both fields null.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public class PhoneNumber extends JsonModel{
    public String zone, number;

    @Override
    public void fillFrom(JSONObject json) {
        if(json != null){
            zone = json.optString("zone");
            number = json.optString("number");
        }
    }
}
