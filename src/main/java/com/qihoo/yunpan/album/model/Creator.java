/*
 * Produces an object for the given user; AlbumFolderJob casts the result to AlbumInfo.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;

public interface Creator {
    Object create(User user) throws JSONException;
}
