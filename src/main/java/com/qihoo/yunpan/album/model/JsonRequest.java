/*
 * Describes a JSON request: its URL, the parameters built for a user, and how a JSONObject reply
 * becomes a result object.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonRequest {
    String getUrl();

    JSONObject buildParams(User user, String params);

    Object parseResponse(JSONObject options) throws JSONException;
}
