/*
 * Picks the recover session that matches a backup block's type and hands it the block's content.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.session.recover.CallLogRecoverSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.ContactRecoverSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.SmsRecoverSession;

public class SessionUtils {

    /**
     * The recover session for a block of a backup file, or null for a type it cannot restore.
     */
    public static RecoverBaseSession getRecoverSessionFromData(Context context, BackupVo data) {
        RecoverBaseSession session;
        switch (data.type) {
        case 1:
            session = new ContactRecoverSession(context, 1);
            break;
        case 2:
            session = new SmsRecoverSession(context, 2);
            break;
        case 9:
            session = new CallLogRecoverSession(context, 9);
            break;
        default:
            // Any type other than 1, 2 or 9 gives null, so callers must skip such blocks.
            return null;
        }
        // A file path wins over in-memory bytes; RecoverBaseSession.onExecute falls back to this
        // value when started with a null input, and SmsRecoverSession accepts either a String path
        // or a byte array.
        session.setRecoverData(data.filePath != null ? data.filePath : data.data);
        return session;
    }
}
