/*
 * Record for one saved blacklist row, converted to and from a JSON object keyed pkg, id, flag,
 * values and body.
 */
package com.qihoo360.accounts.sso.svc.impl;

import org.json.JSONException;
import org.json.JSONObject;

final class BlacklistEntry {
    public String packageName;
    public int id;
    public int flag;
    public int values;
    public String body;

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("pkg", packageName);
            object.put("id", id);
            object.put("flag", flag);
            object.put("values", values);
            object.put("body", body);
        } catch (JSONException ignore) {
        }
        return object;
    }

    /**
     * A key missing from the JSON leaves its field at the default, 0 for ints and null for
     * strings, so a row without pkg yields a null packageName; a present key of the wrong type
     * still throws JSONException.
     */
    public static BlacklistEntry fromJson(final JSONObject json) throws JSONException {
        BlacklistEntry entry = new BlacklistEntry();
        if(json.has("id")) {
            entry.id = json.getInt("id");
        }
        if(json.has("pkg")) {
            entry.packageName = json.getString("pkg");
        }
        if(json.has("flag")) {
            entry.flag = json.getInt("flag");
        }
        if(json.has("values")) {
            entry.values = json.getInt("values");
        }
        if(json.has("body")) {
            entry.body = json.getString("body");
        }
        return entry;
    }
}
