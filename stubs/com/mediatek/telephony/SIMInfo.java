// Stand-in for MediaTek's android.provider.Telephony.SIMInfo (MTK Gemini framework): a row of the
// framework's SIM table (content://telephony/siminfo) with the SIM's id and the slot it sits in.
// android-all holds android.provider.Telephony, so the stand-in lives in a vendor package.
package com.mediatek.telephony;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SIMInfo {

    private static final Uri CONTENT_URI = Uri.parse("content://telephony/siminfo");

    public long mSimId;

    public int mSlot;

    public static SIMInfo getSIMInfoBySlot(Context context, int slot) {
        return query(context, "slot=?", String.valueOf(slot));
    }

    public static SIMInfo getSIMInfoById(Context context, long simId) {
        return query(context, "_id=?", String.valueOf(simId));
    }

    private static SIMInfo query(Context context, String selection, String arg) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] {"_id", "slot"},
                selection, new String[] {arg}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SIMInfo info = new SIMInfo();
            info.mSimId = cursor.getLong(0);
            info.mSlot = cursor.getInt(1);
            return info;
        } finally {
            cursor.close();
        }
    }
}
