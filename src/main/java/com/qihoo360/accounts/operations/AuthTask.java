/*
 * Parses the text response of the owner's POST as JSON and reports to owner.callback. Unparseable
 * text becomes error type 10002 with code 20001, and a nonzero "errno" becomes type 10000 with
 * that errno and "errmsg". Otherwise the "data" array is returned as a list of ItemEntry.
 * Transport failures arrive in onErrorTask and go out as type 10001 with the given code.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.api.response.ItemEntry;
import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Runs AuthTaskLauncher's check and hands the server's list of client entries to its callback. */
class AuthTask extends AsyncStringPostRequestWrapper {
    final AuthTaskLauncher owner;

    AuthTask(AuthTaskLauncher owner, Context context, FormRequestProvider request) {
        super(context, request);
        this.owner = owner;
    }

    @Override
    protected void onSuccessTask(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            owner.callback.onError(10002, 20001, null);
            return;
        }
        // optInt gives 0 when "errno" is absent, so a reply without it counts as success.
        int errno = json.optInt("errno");
        if (errno != 0) {
            owner.callback.onError(10000, errno, json.optString("errmsg"));
            return;
        }
        List<ItemEntry> items = new ArrayList<ItemEntry>();
        JSONArray data = json.optJSONArray("data");
        // A missing or non-array "data" yields an empty list rather than an error.
        for (int i = 0; data != null && i < data.length(); i++) {
            ItemEntry item = new ItemEntry();
            item.fillFrom(data.optJSONObject(i));
            items.add(item);
        }
        owner.callback.onResult(items);
    }

    @Override
    public void onErrorTask(int errorCode) {
        owner.callback.onError(10001, errorCode, null);
    }
}
