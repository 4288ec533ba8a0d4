/*
 * Interface for a unit of work that builds a request for a user, validates and applies its
 * response, and reports a delay and a name.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;

public interface ItemProcessor {
    static final long DEFAULT_DELAY = 500;

    Object buildRequest(User user) throws JSONException;

    void apply(Object response);

    boolean isValid(Object response);

    long getDelay();

    String getName();
}
