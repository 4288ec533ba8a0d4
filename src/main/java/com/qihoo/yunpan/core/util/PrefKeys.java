/*
 * Names the string keys under which settings and one-time flags are saved and read, plus small int
 * constants. Interface fields are implicitly public, static and final, so every member is a
 * compile-time constant that callers share without an instance. The strings themselves, not the
 * field names, are what get stored. Renaming a value therefore makes data saved under the old
 * string unreachable. Changing an int value needs callers recompiled, because the compiler copies
 * constant values into each class that uses them.
 */
package com.qihoo.yunpan.core.util;

public interface PrefKeys {
    /**
     * Key values are mixed: most are lower-case, some carry a "param_" prefix, and some are
     * upper-case. Always reference the constant rather than retyping its string.
     */
    public static final String KEY_AUTO_BACKUP_BUCKET_ID = "auto_backup_bucket_id";
    public static final String KEY_AUTO_BACKUP = "param_auto_backup";
    public static final String KEY_AUTO_BACKUP_SMS = "param_auto_backup_sms";
    public static final String KEY_AUTO_BACKUP_CALL = "param_auto_backup_call";
    public static final String KEY_AUTO_BACKUP_CONTACT = "param_auto_backup_contact";
    public static final String KEY_AUTO_BACKUP_LAST_TIME = "param_auto_backup_last_time";
    public static final String KEY_AUTO_BACKUP_PHOTO_COUNT = "param_auto_backup_photo_count";
    public static final String KEY_USER_NAME = "param_user_name";
    public static final String KEY_AUTO_BACKUP_VIDEO = "param_auto_backup_video";
    public static final String KEY_AUTO_BACKUP_PAUSED = "param_auto_backup_paused";
    public static final String KEY_PHONE_TRAFFIC_WARNING = "param_phone_traffic_warning";
    public static final String KEY_RECENTLY_UPDATE_COUNT = "param_recently_update_count";
    public static final String KEY_DOWNLOADED_COUNT = "param_downloaded_count";
    public static final String KEY_LAST_CHOOSE_CLOUD_ALBUM = "param_last_choose_cloud_album";
    public static final String KEY_LAST_CHOOSE_CATEGORY2 = "param_last_choose_category2";
    /**
     * Java strings compare case-sensitively, so "PARAM_AUTO_BACKUP" is a different key from
     * "param_auto_backup" above. The two store separate values.
     */
    public static final String KEY_AUTO_BACKUP_GLOBAL = "PARAM_AUTO_BACKUP";
    public static final String KEY_AUTO_VIDEO_BACKUP_GLOBAL = "PARAM_AUTO_VIDEO_BACKUP";
    public static final String KEY_SHOW_GUIDE = "PARAM_SHOW_GUIDE";
    public static final String KEY_SHOW_NEW = "PARAM_SHOW_NEW";
    public static final String KEY_SHOW_BACKUP_NEW = "param_show_backup_new";
    /**
     * The field name and the stored string are spelled differently. Keep the string exactly as it
     * is so values already saved under it stay readable.
     */
    public static final String KEY_SHOW_CHAT_GUIDE = "PARAM_SHOW_CHAT_GIDE";
    public static final String KEY_SHOW_MORE_DIALOG = "PARAM_SHOW_MORE_DIALOG";
    public static final String KEY_GROUP_SORT_MODE = "group_sort_mode";
    public static final String KEY_GROUP_SAVE_PATH = "group_save_path";
    public static final String KEY_GROUP_IS_ADDED = "group_is_added";
    public static final String KEY_GROUP_IS_NEW = "group_is_new";
    public static final String KEY_APP_CURRENT_VERSION = "app_current_version";
    public static final String KEY_CONTACTER_ADD_BY_USER = "contacter_add_by_user";
    public static final String KEY_CURRENT_PHOTO_TAB_INDEX = "current_photo_tab_index";
    public static final String KEY_CURRENT_MUSIC_TAB_INDEX = "current_music_tab_index";
    public static final String KEY_NET_PHOTO_TRANSFER_STATUS = "net_photo_transfer_status";

    public static final String KEY_SAFEBOX_SORT_MODE = "safebox_sort_mode";
    public static final String KEY_LAST_UPDATE_SHOW_VERSION = "last_update_show_version";
    public static final String KEY_LAST_UPDATE_SHOW_TIME = "last_update_show_time";

    public static final String KEY_HAS_SHOW_AUTOBACKUP_BAR = "has_show_autobackup_bar";
    /**
     * As with other keys here, the field name does not match its string. Lookups depend only on
     * "open_bakcup_bar_close".
     */
    public static final String KEY_BACKUP_BAR_CLOSED = "open_bakcup_bar_close";

    public static final String KEY_LAST_LOGIN_TIME = "last_login_time";
    public static final String KEY_FAVORITE_GUIDE_SHOWN = "param_favorite_guide_shown";
    public static final String KEY_FAVORITE_REWARD_RECEIVED = "param_favorite_reward_received";
    public static final String KEY_HAS_ENTERED_MORE = "param_has_entered_more";
    public static final String KEY_HAS_ENTERED_FAVORITE = "param_has_entered_favorite";
    public static final String KEY_MOBILE_REWARD_RECEIVED = "param_mobile_reward_received";

    public static final String KEY_FILE_SAVE_SD = "FILE_SAVE_SD";
    public static final String KEY_NOTICE_PLAY_MUSIC = "param_notice_recevice_play_music";
    public static final String KEY_NOTICE_VIBRATE = "param_notice_recevice_vibrate";
    public static final String KEY_NOTICE_REMIND = "param_notice_recevice_remind";
    public static final String KEY_ALBUM_PAN_PROMPT = "album_pan_prompt";
    // protocol
    public static final String KEY_SHOW_PROTOCOL = "PARAM_SHOW_PROTOCAL";
    public static final String KEY_JOIN_EXPERIENCE = "PARAM_JOIN_EXPERIENCE";
    // safe box
    public static final String KEY_SAFE_BOX_IS_ON = "safe_box_is_on";
    public static final String KEY_MAIL_BOX_IS_NEW = "mail_box_is_new";
    public static final String KEY_MAIN_AVATAR_ANIM = "main_avatar_anim";
    public static final String KEY_MAIN_AVATAR_TIP = "main_avatar_tip";
    /**
     * Unlike the other keys, this value ends in an underscore and is named as a prefix. Text
     * appended to it stays separated from the fixed part.
     */
    public static final String KEY_FILE_OPEN_DEFAULT_APP_PREFIX = "file_open_default_app_";
    public static final String KEY_PHOTO_BACKUP_WARNING = "photo_backup_warning";
    public static final String KEY_GROUP_RECENTLY_LIST = "group_recntly_list";
    public static final String KEY_PHOTO_BACKUP_COUNT = "photo_backup_count";

    /**
     * Pairs with KEY_APP_CURRENT_VERSION and KEY_LAST_UPDATE_SHOW_VERSION as version-related
     * entries. Each uses its own distinct string.
     */
    public static final String KEY_USER_LAST_VERSION = "user_last_version";

    /**
     * Each value is the previous one plus one, which gives the run 1 through 8. For example,
     * VALUE_EIGHT = VALUE_SEVEN + 1 = 7 + 1 = 8. Editing VALUE_ONE shifts all eight.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = VALUE_ONE + 1;
    public static final int VALUE_THREE = VALUE_TWO + 1;
    public static final int VALUE_FOUR = VALUE_THREE + 1;
    public static final int VALUE_FIVE = VALUE_FOUR + 1;
    public static final int VALUE_SIX = VALUE_FIVE + 1;
    public static final int VALUE_SEVEN = VALUE_SIX + 1;
    public static final int VALUE_EIGHT = VALUE_SEVEN + 1;

    /**
     * Counts up from zero in steps of one, so ZERO_A..THREE_A are 0, 1, 2, 3. Changing ZERO_A
     * moves the whole group.
     */
    public static final int ZERO_A = 0;
    public static final int ONE_A = ZERO_A + 1;
    public static final int TWO_A = ONE_A + 1;
    public static final int THREE_A = TWO_A + 1;

    /**
     * Same chaining as above, giving 0 and 1.
     */
    public static final int ZERO_B = 0;
    public static final int ONE_B = ZERO_B + 1;

    public static final String KEY_LAST_SELECTED_TAB = "LAST_SELECTED_TAB";

    /**
     * A lone zero-valued constant, independent of ZERO_A and ZERO_B even though all three are 0.
     */
    public static final int ZERO_C = 0;

    /**
     * Sort-mode keys: one general key plus one per content type. Each type's mode is stored
     * separately, so changing one does not affect another.
     */
    public static final String KEY_SORT_MODE = "sort_mode";
    public static final String KEY_SORT_MODE_NAME = "sort_mode_name";
    public static final String KEY_SORT_MODE_FILE = "sort_mode_file";
    public static final String KEY_SORT_MODE_PHOTO = "sort_mode_photo";
    public static final String KEY_SORT_MODE_MUSIC = "sort_mode_music";
    public static final String KEY_SORT_MODE_VIDEO = "sort_mode_video";
    public static final String KEY_SORT_MODE_CATEGORY = "sort_mode_category";

    public static final String KEY_FAVOR_TIPS_SHOW = "param_favor_tips_show";
    public static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";
    public static final String KEY_QUIT_FLAG = "quit_flag";
    public static final String KEY_AUTO_BACKUP_STARTED = "auto_backup_started";
}
