/*
 * Holds one stored key and value with a last-used time in milliseconds; touch refreshes that time,
 * and toJson and the JSON constructor round-trip all three fields. Ordering uses only the time,
 * oldest first. Equality and hash use only the key, so two entries with the same key are equal
 * whatever their values.
 */
package com.qihoo360.accounts.sso.svc.store;

import org.json.JSONException;
import org.json.JSONObject;

/** One key/value an app stored with an account; the least recently used is dropped first. */
class UserDataEntry implements Comparable<UserDataEntry> {
    final String key;
    final String value;
    private long lastUsed;

    UserDataEntry(String key, String value) {
        this.key = key;
        this.value = value;
        this.lastUsed = System.currentTimeMillis();
    }

    UserDataEntry(JSONObject json) throws JSONException {
        this.key = json.getString("key");
        // A missing "value" stays null. A missing "time" becomes 0, which sorts the entry as the
        // oldest.
        this.value = json.optString("value", null);
        this.lastUsed = json.optLong("time");
    }

    void touch() {
        lastUsed = System.currentTimeMillis();
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("key", key);
        o.put("value", value);
        o.put("time", lastUsed);
        return o;
    }

    @Override
    public int compareTo(UserDataEntry other) {
        return Long.compare(lastUsed, other.lastUsed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserDataEntry && key.equals(((UserDataEntry) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
