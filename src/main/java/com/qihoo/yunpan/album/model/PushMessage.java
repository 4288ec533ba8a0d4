/*
 * Holds one push notification and maps its numeric category code to one of six TYPE_ display
 * types. mapCategory does the mapping, getTypeName turns a type into a localized label, and
 * getTypesForCategory lists the category codes that map back to a type, so filtering by type and
 * labelling agree only while these switches match. setTime and setExtraJson convert raw strings as
 * they arrive, and getPushCategory applies mapCategory to the stored category.
 */
package com.qihoo.yunpan.album.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.qihoo.yunpannew.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a message received from push service.
 */
public class PushMessage {
    /**
     * These values serve below as category codes: mapCategory sends 400, 601 and 701 to
     * TYPE_CIRCLE and 500 to TYPE_SMS.
     */
    public static final int ERROR_BAD_REQUEST = 400;
    public static final int ERROR_CONFLICT = 601;
    public static final int ERROR_FORBIDDEN = 701;
    public static final int ERROR_SERVER = 500;

    /**
     * Display types returned by mapCategory and accepted by getTypeName and getTypesForCategory.
     */
    public static final int TYPE_SYSTEM = 1001;
    public static final int TYPE_CIRCLE = 1002;
    public static final int TYPE_FRIEND = 1003;
    public static final int TYPE_ALBUM = 1004;
    public static final int TYPE_SMS = 1005;
    public static final int TYPE_GROUP = 1006;

    /**
     * The three CATEGORY_GROUP_ codes map to TYPE_GROUP; CATEGORY_NONE, CATEGORY_ONE and
     * CATEGORY_TWO match no case in mapCategory and so become TYPE_SYSTEM.
     */
    public static final int CATEGORY_GROUP_A = 2001;
    public static final int CATEGORY_GROUP_B = 2002;
    public static final int CATEGORY_GROUP_C = 2003;
    public static final int CATEGORY_NONE = 0;
    public static final int CATEGORY_ONE = 1;
    public static final int CATEGORY_TWO = 2;

    public static final int SOURCE_ZERO = 0;
    public static final int SOURCE_ONE = 1;
    public static final int SOURCE_TWO = 2;
    public static final int SOURCE_THREE = 3;

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final int MODE_ONE_ALT = 1;
    public static final int MODE_ZERO_ALT = 0;
    public static final int MODE_TWO_ALT = 2;

    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    /**
     * Under mapCategory, 100 and 101 give TYPE_FRIEND; 200, 201, 202 and 204 give TYPE_ALBUM; 203
     * and the 3xx codes give TYPE_SYSTEM.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;


    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_204 = 204;
    public static final int CODE_203 = 203;
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;

    /**
     * CODE_302 and CODE_302_ALT hold the same value, so a switch can use only one of them as a
     * case label; getTypesForCategory lists 302 twice for TYPE_SYSTEM.
     */
    public static final int CODE_302 = 302;
    public static final int CODE_302_ALT = 302;

    /**
     * Set only through setRead: neither constructor assigns it and the copy constructor does not
     * carry it over, so every new instance starts unread.
     */
    private boolean read = false;

    /** The message type */
    private int type;

    /** The sub category */
    private int category;

    /** The message time in milliseconds */
    private long time;

    /** The message content */
    private String content;

    /** The message title */
    private String title;

    /** The sender id */
    private int sender;

    /** The receiver id */
    private int receiver;

    /** Flag word */
    private int flag;

    /** Message status */
    private int status;

    /** Additional text values */
    private JSONObject extra;

    /**
     * Default CTOR
     */
    public PushMessage() {
    }

    /**
     * POJO CTOR
     */
    public PushMessage(int type, int category, int sender, int receiver,
                       int status, int flag, long time, String title, String content, String extraJson) {
        // Fields are assigned before extraJson is parsed, so a bad JSON string still leaves them
        // set; on JSONException extra stays null and getExtraValue then returns an empty string.
        this.type = type;
        this.category = category;
        this.time = time;
        this.content = content;
        this.title = title;
        this.sender = sender;
        this.receiver = receiver;
        this.flag = flag;
        this.status = status;

        try {
            this.extra = new JSONObject(extraJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Ignored
        }
    }

    /**
     * Copy CTOR
     */
    public PushMessage(PushMessage message) {
        // Shallow copy: both messages share one extra JSONObject, so a change made through
        // getExtraJson on either shows in both; read is not copied.
        this.type = message.type;
        this.category = message.category;
        this.time = message.time;
        this.content = message.content;
        this.title = message.title;
        this.sender = message.sender;
        this.receiver = message.receiver;
        this.flag = message.flag;
        this.status = message.status;
        this.extra = message.extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getReceiver() {
        return receiver;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public long getTime() {
        return time;
    }

    /**
     * Takes the time in seconds and stores it in milliseconds.
     */
    public void setTime(String time) {
        // Null or empty text gives 0; otherwise the value is scaled by 1000, e.g. "90" becomes
        // 90000. Text that is not a whole number makes Long.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(time)) {
            this.time = 0;
        } else {
            this.time = Long.valueOf(time) * 1000;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public JSONObject getExtraJson() {
        return extra;
    }

    public String getExtraValue(String key) {
        // A null extra and a missing key both give an empty string, since optString defaults to
        // that, so callers cannot tell absent from empty.
        return extra == null ? "" : extra.optString(key);
    }

    public void setExtraJson(String json) {
        // Null or empty input and unparsable JSON both keep the previous extra; only a successful
        // parse replaces it.
        if (!TextUtils.isEmpty(json)) {
            try {
                extra = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getPushCategory() {
        // Computed from the stored category on each call, so a later setCategory changes the
        // result.
        return mapCategory(category);
    }

    public static int mapCategory(int category) {
        int type;
        // For example 202 gives TYPE_ALBUM (1004), 500 gives TYPE_SMS, and 203, 302 or any
        // unlisted code such as 0 reach default and give TYPE_SYSTEM; the 3xx cases only share
        // default's result.
        switch (category) {
            case CODE_100:
            case CODE_101:
                type = TYPE_FRIEND;
                break;

            case CODE_200:
            case CODE_201:
            case CODE_202:
            case CODE_204:
                type = TYPE_ALBUM;
                break;

            case ERROR_BAD_REQUEST:
            case ERROR_CONFLICT:
            case ERROR_FORBIDDEN:
                type = TYPE_CIRCLE;
                break;

            case CATEGORY_GROUP_A:
            case CATEGORY_GROUP_B:
            case CATEGORY_GROUP_C:
                type = TYPE_GROUP;
                break;

            case ERROR_SERVER:
                type = TYPE_SMS;
                break;

            case CODE_300:
            case CODE_301:
            case CODE_302:
            default:
                type = TYPE_SYSTEM;
                break;
        }
        return type;
    }

    public static String getTypeName(Context context, int type) {
        Resources resources = context.getResources();
        String content = "";

        // Each known type returns its string resource immediately, except TYPE_GROUP, which runs
        // into default's break and returns through the final return; any other type gives an empty
        // string.
        switch (type) {
            case PushMessage.TYPE_SYSTEM:
                content = resources.getString(R.string.push_message_system);
                return content;

            case PushMessage.TYPE_ALBUM:
                content = resources.getString(R.string.push_message_album);
                return content;
            case PushMessage.TYPE_CIRCLE:
                content = resources.getString(R.string.push_message_circle);
                return content;

            case PushMessage.TYPE_FRIEND:
                content = resources.getString(R.string.push_message_friend);
                return content;

            case PushMessage.TYPE_SMS:
                content = resources.getString(R.string.push_message_sms);
                return content;

            case PushMessage.TYPE_GROUP:
                content = resources.getString(R.string.push_message_group);

            default:
                break;
        }
        return content;
    }

    public static Integer[] getAllTypes() {
        // Fifteen category codes covering the album, system, friend, circle and group types; 500
        // (TYPE_SMS) and 302 are not in the list.
        return new Integer[] {
                CODE_200, CODE_201, CODE_202, CODE_204,
                CODE_300, CODE_301, CODE_203,
                CODE_100, CODE_101,
                ERROR_BAD_REQUEST, ERROR_CONFLICT, ERROR_FORBIDDEN,
                CATEGORY_GROUP_A, CATEGORY_GROUP_B, CATEGORY_GROUP_C
        };
    }

    public static Integer[] getTypesForCategory(int category) {
        Integer[] types = null;

        // Each code returned maps back to the requested type under mapCategory. An unknown type
        // returns null, not an empty array, so callers must check for null.
        switch (category) {
            case PushMessage.TYPE_SYSTEM:
                types = new Integer[] {
                        CODE_300, CODE_301, CODE_203, CODE_302, CODE_302_ALT
                };
                break;

            case PushMessage.TYPE_ALBUM:
                types = new Integer[] {
                        CODE_200, CODE_201, CODE_202, CODE_204
                };
                break;

            case PushMessage.TYPE_CIRCLE:
                types = new Integer[] {
                        ERROR_BAD_REQUEST, ERROR_CONFLICT, ERROR_FORBIDDEN
                };

                break;

            case PushMessage.TYPE_FRIEND:
                types = new Integer[] {
                        CODE_100, CODE_101
                };
                break;

            case PushMessage.TYPE_SMS:
                types = new Integer[] {
                        ERROR_SERVER
                };
                break;

            // TYPE_GROUP runs into default's break, which leaves the array just assigned in place.
            case PushMessage.TYPE_GROUP:
                types = new Integer[] {
                        CATEGORY_GROUP_A, CATEGORY_GROUP_B, CATEGORY_GROUP_C
                };

            default:
                break;
        }
        return types;
    }
}
