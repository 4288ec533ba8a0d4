/*
 * Holds one item record read from JSON: three int fields and a string body, which default to 0 and
 * "" when their keys are missing.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONObject;

public final class ItemEntry extends JsonModel {
    public int id;
    public int flags;
    public int values;
    public String body;
    
    @Override
    public void fillFrom(JSONObject json) {
        if(json != null){
            id = json.optInt("id");
            flags = json.optInt("flags");
            values = json.optInt("values");
            body = json.optString("body");
        }
        
    }
}
