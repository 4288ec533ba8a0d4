/*
 * Describes an auth server entry that converts both ways with JSON. fillFrom reads id, sig, pkg
 * and ver, toJson writes the same four keys back, and listToJson turns a list of entries into one
 * JSON array string.
 */
package com.qihoo360.accounts.api.response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthServerInfo extends JsonModel {

    private static final String TAG = "ACCOUNT.CsAuthServer";
    public String sig;
    public String pkg;
    public String ver;
    public int id;

    public AuthServerInfo() {

    }

    public AuthServerInfo(String sig, String pkg, String ver) {
        this.sig = sig;
        this.pkg = pkg;
        this.ver = ver;
    }

    @Override
    public void fillFrom(JSONObject json) {
        if(json != null) {
            id = json.optInt("id");
            sig = json.optString("sig");
            pkg = json.optString("pkg");
            ver = json.optString("ver");
        }
    }
    
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Any JSONException from put is ignored, so the object comes back holding whatever
            // keys were added before it.
            json.put("id", id);
            json.put("sig", sig);
            json.put("pkg", pkg);
            json.put("ver", ver);
        } catch (JSONException e) {
            ;
        }
        return json;
    }
    
    public static final String listToJson(List<AuthServerInfo> servers) {
        JSONArray jsonArray = new JSONArray();
        // Entries keep the list's order. An empty list gives "[]", and a null list throws.
        for(AuthServerInfo info : servers) {
            jsonArray.put(info.toJson());
        }
        return jsonArray.toString();
    }
    
}
