/*
 * Reads phone numbers from the device contacts provider into ContactItem objects and checks them
 * against a mobile-number pattern. loadContacts normalizes each number with normalizePhone and
 * then flags it with isValidPhone.
 */
package com.qihoo.yunpan.album.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录读取与手机号校验工具。
 */
public final class ContactUtils {

    /**
     * 标准化手机号（去除 +86/86 前缀与空格）
     */
    private static String normalizePhone(String number) {
        String getPhone = "";
        if (TextUtils.isEmpty(number)) {
            return getPhone;
        }
        getPhone = number;
        // The plus form is tested first; for example "+86 12 34" becomes " 12 34" and then "1234"
        // once spaces are removed.
        if (number.startsWith("+86")) {
            getPhone = number.substring(3);
        } else if (number.startsWith("86")) {
            getPhone = number.substring(2);
        }

        if (!TextUtils.isEmpty(getPhone)) {
            // Only space characters are removed; other separators stay.
            getPhone = getPhone.replace(" ", "");
        }
        return getPhone;
    }

    /**
     * 是否为有效的手机号
     */
    public static boolean isValidPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        String real = normalizePhone(number);
        real.replace(" ", "");

        // Matches exactly 11 characters: a 1, one character from the bracketed set, then nine
        // digits.
        Pattern pattern = Pattern.compile("^1[3,4,5,6,7,8,9][0-9]{9}$");
        Matcher matcher = pattern.matcher(real);
        if (matcher.matches()) {
            return true;
        }

        return false;
    }

    /**
     * 获得所有联系人
     *
     * @param context
     * @return ArrayList<ContactItem>
     */
    public static ArrayList<ContactItem> loadContacts(Context context) {
        ArrayList<ContactItem> contactsList = new ArrayList<ContactItem>();
        String[] projection = {
                Phone.DISPLAY_NAME,
                Phone.NUMBER
        };
        Cursor cursor = null;
        try {
            // Each row is one phone number, so a contact with several numbers yields several
            // items; a null cursor or any exception ends the loop and the items built so far are
            // returned.
            cursor = context.getContentResolver().query(
                    Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    "display_name COLLATE LOCALIZED ASC");
            while (cursor.moveToNext()) {
                ContactItem linkmanItem = new ContactItem();
                // 得到名称与手机号码所在列
                int index_display_name = cursor.getColumnIndex(Phone.DISPLAY_NAME);
                int index_number = cursor.getColumnIndex(Phone.NUMBER);
                linkmanItem.displayName = cursor.getString(index_display_name);
                linkmanItem.phone = cursor.getString(index_number);

                // The name falls back to the raw number, read before it is normalized.
                if (TextUtils.isEmpty(linkmanItem.displayName)) {
                    linkmanItem.displayName = linkmanItem.phone;
                }
                linkmanItem.phone = normalizePhone(linkmanItem.phone);
                // Rows whose number is empty after normalizing are dropped.
                if (!TextUtils.isEmpty(linkmanItem.phone)) {
                    linkmanItem.isValidPhone = isValidPhone(linkmanItem.phone);
                    contactsList.add(linkmanItem);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    // Close errors are ignored so the list is still returned.
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return contactsList;
    }
}
