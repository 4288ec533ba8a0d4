/*
 * Sends one AllPhoto.dumpFileFromPanToAllPhoto request with no parameters and the user's
 * credentials, ignores the reply and always returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;

public class DumpToAllPhotoOperation implements Creator {
    @Override
    public Object create(User user) {
        PhotoApiBase.callPhotoApi(user,
                "AllPhoto.dumpFileFromPanToAllPhoto", null, null);
        return null;
    }
}
