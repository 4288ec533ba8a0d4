/*
 * Asks User.isOffSync and returns TRUE only when need_off_sync is 1; a missing key counts as 0, so
 * the result is FALSE.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;

public class OffSyncCheckOperation implements Creator {
    @Override
    public Object create(User user) {
        return Boolean.valueOf(PhotoApiBase.callPhotoApi(user,
                "User.isOffSync", null, null).optInt("need_off_sync", 0) == 1);
    }
}
