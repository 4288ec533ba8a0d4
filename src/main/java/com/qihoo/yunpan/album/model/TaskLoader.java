/*
 * Loads something for a user, reporting through the given Callback and also returning an object.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.User;

public interface TaskLoader {
    Object load(User user, Callback callback);
}
