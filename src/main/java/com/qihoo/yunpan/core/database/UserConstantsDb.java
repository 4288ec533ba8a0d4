/*
 * Keeps contact entries in the userconstants table, keyed in practice by email. upsert looks a
 * contact up by email: a match has email_num incremented and modify_time reset, otherwise a new
 * row is inserted with cid, display name, email and phone number. listRecent returns at most 50
 * rows, most recently modified first and then by email. Failures are printed and surface as false,
 * an empty list or null rather than as exceptions.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UserConstantsDb {

    /**
     * Returns true only when the statement ran without throwing; null info or an empty email is
     * rejected before any query.
     */
    public static boolean upsert(SQLiteDatabase db, UserContactInfo info) {
        if(info == null || TextUtils.isEmpty(info.email)) {
            return false;
        }
        boolean result = false;
        try {
            UserContactInfo localInfo = findByEmail(db,info.email);
            StringBuffer sb = new StringBuffer("");
            Object[] bindArgs = new Object[0];
            // If the lookup failed, localInfo is null and the contact is inserted as new.
            if(localInfo != null && localInfo.id >= 0){
                sb.append("update userconstants");
                sb.append(" set email_num=email_num+1,");
                sb.append("modify_time='" + TimeUtil.getNowDateTime() + "' ");
                // The id is an int, so concatenating it cannot change the statement's shape.
                sb.append("where id="+localInfo.id);
            }else{
                sb.append("insert into userconstants");
                sb.append("(cid,");
                sb.append("display_name,");//显示名
                sb.append("email,");//邮箱
                sb.append("phone_number");//手机号
                sb.append(") values(");
                sb.append("?,");
                sb.append("?,");
                sb.append("?,");
                sb.append("?");
                sb.append(")");
                // values are bound as text, the same text the quoted literals held
                bindArgs = new Object[]{String.valueOf(info.cid), String.valueOf(info.displayName),
                        String.valueOf(info.email), String.valueOf(info.phoneNumber)};
            }
            // The update path passes an empty argument array, since its values are already in the
            // SQL text.
            db.execSQL(sb.toString(), bindArgs);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<UserContactInfo> listRecent(SQLiteDatabase db) {
        List<UserContactInfo> result = new ArrayList<UserContactInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer("");
            sb.append("select * from userconstants");
            sb.append(" order by modify_time desc,");
            // "limit 0,50" means offset 0, at most 50 rows.
            sb.append("email asc limit 0,50");
            cursor = db.rawQuery(sb.toString(),null);
            while(null != cursor && cursor.moveToNext()){
                // Rows that readInfo cannot map are skipped rather than ending the listing.
                UserContactInfo info = readInfo(cursor);
                if(null != info) {
                    result.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                CommonUtils.closeCursor(cursor);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    private static UserContactInfo findByEmail(SQLiteDatabase db, String email) {
        if(TextUtils.isEmpty(email)){
            return null;
        }
        UserContactInfo result = null;
        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer("");
            sb.append("select * from userconstants");
            sb.append(" where email=?");
            cursor = db.rawQuery(sb.toString(),new String[]{email});
            // If several rows share the email, only the first returned is used.
            if(null != cursor && cursor.moveToFirst()){
                result = readInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                CommonUtils.closeCursor(cursor);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for a null cursor, or when any expected column is absent, because
     * getColumnIndexOrThrow then throws IllegalArgumentException.
     */
    private static UserContactInfo readInfo(Cursor cursor) {
        UserContactInfo info = null;
        if(null != cursor){
            try {
                info = new UserContactInfo();
                info.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                info.cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
                info.displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                info.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
                info.emailNum = cursor.getInt(cursor.getColumnIndexOrThrow("email_num"));
                info.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"));
                info.addTime = cursor.getString(cursor.getColumnIndexOrThrow("add_time"));
                info.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow("modify_time"));
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return info;
    }

}
