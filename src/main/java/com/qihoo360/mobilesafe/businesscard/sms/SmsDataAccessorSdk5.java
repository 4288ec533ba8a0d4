/*
 * Supplies the sms column list with locked as its last entry, and reads that column into
 * SmsInfo.mLocked after the base class fills the other fields.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Message access on API level 5 and up, where the sms table has the locked column.
 */
public class SmsDataAccessorSdk5 extends SmsDataAccessor {

    private static final String[] PROJECTION = {"_id", "thread_id", "address", "person", "date",
            "protocol", "read", "status", "type", "reply_path_present", "subject", "body",
            "service_center", "locked"};

    @Override
    protected String[] getProjections() {
        return PROJECTION;
    }

    @Override
    protected String[] getProjectionsIncludeGid() {
        // Copies all 14 columns and appends the gid column name that SupportColumn resolved for
        // this provider, so gid sits at index 14.
        String[] projection = new String[PROJECTION.length + 1];
        System.arraycopy(PROJECTION, 0, projection, 0, PROJECTION.length);
        projection[PROJECTION.length] = CLM_GID.mRealColumn;
        return projection;
    }

    @Override
    protected SmsInfo injectSmsInfo(SmsInfo si, Cursor cursor, ContentResolver cr) {
        super.injectSmsInfo(si, cursor, cr);
        // Index 13 is "locked" in both projections, so this read works for cursors built from
        // either one.
        si.mLocked = cursor.getInt(13);
        return si;
    }
}
