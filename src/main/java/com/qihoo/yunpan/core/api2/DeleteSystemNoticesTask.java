/*
 * Asks the server to delete notices of types 601 and 701, then calls ChatDao.clearPracomInfos on
 * the local database and returns its result.
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.util.CommonUtils;

public class DeleteSystemNoticesTask implements Creator {
    private SQLiteDatabase database;

    public DeleteSystemNoticesTask(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Object create(User user) {
        NoticeApi.callPhotoApiPlain(user, "Notice.deleteByType", null,
                CommonUtils.asArray("type", NoticeApi.joinWithBar(new Integer[]{601, 701})));
        return ChatDao.getInstance().clearPracomInfos(database);
    }
}
