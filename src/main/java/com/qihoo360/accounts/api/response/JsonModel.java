/*
 * Base for JSON-backed models: parseJson parses text and passes the resulting object to the
 * subclass's fillFrom.
 */
package com.qihoo360.accounts.api.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {
    
    private static final String TAG = "ACCOUNT.Jsonable";
    
    public abstract void fillFrom(JSONObject json);
    
    public final boolean parseJson(String data) {
        boolean ok;
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            ;
        }
        // Text that is not a JSON object skips fillFrom, so the fields keep their old values and
        // false is returned.
        if (json == null) {
            ok = false;
        } else {
            fillFrom(json);
            ok = true;
        }
        return ok;
    }
}
