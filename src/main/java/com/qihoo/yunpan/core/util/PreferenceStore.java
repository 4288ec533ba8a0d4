/*
 * Wraps two Android SharedPreferences files behind typed getters and setters for app settings,
 * one-time UI flags, backup switches, counters, paths and sort modes. The store held in prefs
 * backs almost every accessor, while globalPrefs is only read, by the two global auto-backup
 * checks. Every setter goes through putInt, putBoolean, putLong or putString, which call commit
 * synchronously, so the value is persisted before the setter returns. Each getter supplies its own
 * default for an absent key. The file sort mode is stored indirectly: the saved sort-mode name
 * chooses which per-category key holds the mode.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

import java.io.File;

/**
 * Most key constants come from the implemented PrefKeys interface, but a few keys are literal
 * strings written inline, such as network_lost, LAST_SELECTED_TAB and sort_order.
 */
public class PreferenceStore implements PrefKeys {
    private static final String TAG = "PrefUtil";
    /**
     * The store named by prefsName, which every setter in this class writes to.
     */
    private final SharedPreferences prefs;
    /**
     * Read-only here: no method in this class writes to the store named by globalName.
     */
    private final SharedPreferences globalPrefs;

    /**
     * Both files are opened in MODE_PRIVATE. Keys in the two files are independent even when their
     * names match.
     */
    public PreferenceStore(Context context, String prefsName, String globalName) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.globalPrefs = context.getSharedPreferences(globalName, Context.MODE_PRIVATE);
    }

    /**
     * Reads the global file, so its value is independent of isAutoBackupEnabled, which reads
     * KEY_AUTO_BACKUP from prefs. Both return off when the key is absent.
     */
    public boolean isAutoBackupOn() {
        return globalPrefs.getBoolean(KEY_AUTO_BACKUP_GLOBAL, false);
    }

    public boolean isAutoVideoBackupOn() {
        return globalPrefs.getBoolean(KEY_AUTO_VIDEO_BACKUP_GLOBAL, false);

    }


    /**
     * Always commits; this is the path every String setter below uses.
     */
    public void putString(String key, String value) {
        putStringCommitOptional(key, value, true);
    }

    /**
     * With commit set to true this does exactly what putString does.
     */
    public void putStringCommitOptional(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = this.prefs.edit().putString(key, value);
        if (commit) {
            editor.commit();
        }
    }

    /**
     * Returns false for an absent key without opening an editor. Otherwise it returns the result
     * of commit, so false can also mean the removal failed to persist.
     */
    public boolean removeKey(String key) {
        if (!this.prefs.contains(key)) {
            return false;
        }
        return this.prefs.edit().remove(key).commit();
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean bool) {
        this.prefs.edit().putBoolean(key, bool).commit();
    }


    /**
     * Returns 0 both for a stored 0 and for an absent key. Use getIntWithDefault to tell the two
     * apart.
     */
    public int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    /**
     * The primitive read is boxed on return, so the result is never null. An absent key gives 0.
     */
    public Long getLong(String key) {
        return this.prefs.getLong(key, 0);
    }


    public void putLong(String key, long value) {
        this.prefs.edit().putLong(key, value).commit();
    }


    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).commit();
    }

    /** Set while the network is down, so the reconnect work runs once per outage. */
    public boolean isNetworkLost() {
        return getBoolean("network_lost", false);
    }

    /**
     * Must use the same literal key as isNetworkLost, since there is no shared constant for it.
     */
    public void setNetworkLost(boolean lost) {
        putBoolean("network_lost", lost);
    }

    /**
     * The literal key is shared with setLastSelectedTab. The default 0 selects the first tab
     * index.
     */
    public int getLastSelectedTab() {
        return this.prefs.getInt("LAST_SELECTED_TAB", 0);
    }

    public void setLastSelectedTab(int value) {
        putInt("LAST_SELECTED_TAB", value);
    }


    /**
     * Trace: if the sort-mode name is 1, the key is KEY_SORT_MODE_PHOTO and the default is 4. If
     * the name is 0 or any unmapped value such as 7, the key is KEY_SORT_MODE_FILE and the default
     * is 1. The stored int under that key wins when present.
     */
    public int getFileSortMode() {
        String key = getSortModeKey(getSortModeName());
        Logger.info(TAG, "get-key:" + key);
        int defaultSortMdoe = getDefaultSortMode(key);
        return prefs.getInt(key, defaultSortMdoe);
    }

    /**
     * The default is 4, unlike the group and safe-box sort modes, which default to 1.
     */
    public int getSortModeCategory() {
        return this.prefs.getInt(KEY_SORT_MODE_CATEGORY, 4);
    }

    public int getGroupIsAdded() {
        return this.prefs.getInt(KEY_GROUP_IS_ADDED, 0);
    }

    public boolean getHasShowAutobackupBar() {
        return prefs.getBoolean(KEY_HAS_SHOW_AUTOBACKUP_BAR, false);
    }

    public void setHasShowAutobackupBar(boolean value) {
        putBoolean(KEY_HAS_SHOW_AUTOBACKUP_BAR, value);
    }

    public void setUserName(String user) {
        putString(KEY_USER_NAME, user);
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, "");
    }

    /**
     * Writes under the key for whichever category getSortModeName currently returns. Call
     * setSortModeName first to target a different category.
     */
    public void setFileSortMode(int sortMode) {
        putInt(getSortModeKey(getSortModeName()), sortMode);
    }

    public void setSortModeCategory(int sortMode) {
        putInt(KEY_SORT_MODE_CATEGORY, sortMode);
    }

    public int getGroupSortMode() {
        return this.prefs.getInt(KEY_GROUP_SORT_MODE, 1);
    }

    /**
     * Only the category index is stored here. Values outside 0 to 3 are accepted but later map to
     * the file key.
     */
    public void setSortModeName(int sortMode) {
        Logger.info(TAG, "set-key:" + sortMode);
        putInt(KEY_SORT_MODE_NAME, sortMode);
    }

    public int getSortModeName() {
        return prefs.getInt(KEY_SORT_MODE_NAME, 0);
    }

    public void setGroupSortMode(int sortMode) {
        putInt(KEY_GROUP_SORT_MODE, sortMode);
    }

    public void setGroupIsAdded(int value) {
        putInt(KEY_GROUP_IS_ADDED, value);
    }

    /**
     * Per-name switch, separate from the global flag read by isAutoBackupOn.
     */
    public boolean isAutoBackupEnabled() {
        return prefs.getBoolean(KEY_AUTO_BACKUP, false);
    }

    public void setAutoBackupEnabled(boolean value) {
        putBoolean(KEY_AUTO_BACKUP, value);
    }

    public boolean isAutoBackupSmsEnabled() {
        return prefs.getBoolean(KEY_AUTO_BACKUP_SMS, false);
    }

    public void setAutoBackupSmsEnabled(boolean value) {
        putBoolean(KEY_AUTO_BACKUP_SMS, value);
    }

    public boolean isAutoBackupCallEnabled() {
        return prefs.getBoolean(KEY_AUTO_BACKUP_CALL, false);
    }

    public void setAutoBackupCallEnabled(boolean value) {
        putBoolean(KEY_AUTO_BACKUP_CALL, value);
    }

    public boolean isAutoBackupVideoEnabled() {
        return prefs.getBoolean(KEY_AUTO_BACKUP_VIDEO, false);
    }

    public void setAutoBackupVideoEnabled(boolean value) {
        putBoolean(KEY_AUTO_BACKUP_VIDEO, value);
    }

    public boolean isAutoBackupPaused() {
        return prefs.getBoolean(KEY_AUTO_BACKUP_PAUSED, false);
    }

    public void setAutoBackupPaused(boolean value) {
        putBoolean(KEY_AUTO_BACKUP_PAUSED, value);
    }

    /**
     * The default is computed by AlbumBucketHelper.getAllBucketIdsString on every call, because
     * Java evaluates the argument even when the key is stored.
     */
    public String getAutoBackupBucketId() {
        return prefs.getString(KEY_AUTO_BACKUP_BUCKET_ID, AlbumBucketHelper.getAllBucketIdsString());
    }

    public void setAutoBackupBucketId(String bucketId) {
        putString(KEY_AUTO_BACKUP_BUCKET_ID, bucketId);
    }

    public boolean isFavorTipsShown() {
        return getBoolean(KEY_FAVOR_TIPS_SHOW, false);
    }

    public void setFavorTipsShown(boolean value) {
        putBoolean(KEY_FAVOR_TIPS_SHOW, value);
    }


    public void setPhoneTrafficWarning(boolean value) {
        putBoolean(KEY_PHONE_TRAFFIC_WARNING, value);
    }

    /**
     * Defaults to true, so the warning is on until a false is explicitly stored.
     */
    public boolean isPhoneTrafficWarning() {
        return prefs.getBoolean(KEY_PHONE_TRAFFIC_WARNING, true);
    }

    public void setRecentlyUpdateCount(String value) {
        putString(KEY_RECENTLY_UPDATE_COUNT, value);
    }

    /**
     * Returns an empty string, not "0", when nothing was saved. A caller parsing it as a number
     * must handle that case.
     */
    public String getRecentlyUpdateCount() {
        String count = prefs.getString(KEY_RECENTLY_UPDATE_COUNT, "");
        return count;
    }

    public void setDownloadedCount(String value) {
        putString(KEY_DOWNLOADED_COUNT, value);
    }

    /**
     * Same empty-string default as the recently-updated count.
     */
    public String getDownloadedCount() {
        String count = prefs.getString(KEY_DOWNLOADED_COUNT, "");
        return count;
    }

    /**
     * The default is 1 rather than 0.
     */
    public int getLastChooseCategory2() {
        return prefs.getInt(KEY_LAST_CHOOSE_CATEGORY2, 1);
    }

    public void setLastChooseCategory2(int id) {
        putInt(KEY_LAST_CHOOSE_CATEGORY2, id);
    }



    /**
     * Defaults to File.separator, the root path, when no group save path was stored.
     */
    public String getGroupSavePath() {
        return prefs.getString(KEY_GROUP_SAVE_PATH, File.separator);
    }

    public void setGroupSavePath(String path) {
        putString(KEY_GROUP_SAVE_PATH, path);
    }

    public void setLastUpdateShowVersion(int version) {
        putInt(KEY_LAST_UPDATE_SHOW_VERSION, version);
    }

    public void setLastUpdateShowTime(long time) {
        putLong(KEY_LAST_UPDATE_SHOW_TIME, time);
    }

    /**
     * Reads through getInt, so an absent version reads as 0.
     */
    public int getLastUpdateShowVersion() {
        return getInt(KEY_LAST_UPDATE_SHOW_VERSION);
    }

    /**
     * Reads through getLong, which unboxes to 0 when the key is absent.
     */
    public long getLastUpdateShowTime() {
        return getLong(KEY_LAST_UPDATE_SHOW_TIME);
    }

    /**
     * One-way: this class offers no call that clears the closed flag.
     */
    public void closeBackupBar() {
        putBoolean(KEY_BACKUP_BAR_CLOSED, true);
    }

    public boolean isBackupBarClosed() {
        return getBoolean(KEY_BACKUP_BAR_CLOSED, false);
    }

    /**
     * 记录/读取上次的登录时间。time<=0 时读取并返回已存的时间，否则保存并返回 time。
     */
    public long accessLastLoginTime(long time) {
        // Zero and negative inputs both take the read branch, which yields 0 when nothing is
        // stored. A positive input such as 5000 is committed and then echoed back as 5000.
        if (time <= 0) {
            return prefs.getLong(KEY_LAST_LOGIN_TIME, 0);
        } else {
            prefs.edit().putLong(KEY_LAST_LOGIN_TIME, time).commit();
        }
        return time;
    }

    /**
     * Static and independent of any store. Modes 1 to 4 get fixed labels and anything else returns
     * "Unknown". Both defaults chosen by getDefaultSortMode, 1 and 4, have labels.
     */
    public static String getSortModeLabel(int mode) {
        String lable = "Unknown";
        switch (mode) {
            case 1:
                lable = "名称正序";
                break;
            case 2:
                lable = "名称倒序";
                break;
            case 3:
                lable = "时间正序";
                break;
            case 4:
                lable = "时间倒序";
                break;
        }
        return lable;
    }

    public boolean isFavoriteGuideShown() {
        return this.prefs.getBoolean(KEY_FAVORITE_GUIDE_SHOWN, false);
    }

    public void setFavoriteGuideShown(boolean isShow) {
        this.putBoolean(KEY_FAVORITE_GUIDE_SHOWN, isShow);
    }

    public boolean isFavoriteRewardReceived() {
        return this.prefs.getBoolean(KEY_FAVORITE_REWARD_RECEIVED, false);
    }

    /**
     * One-way flag: it always stores true and takes no argument.
     */
    public void setFavoriteRewardReceived() {
        this.putBoolean(KEY_FAVORITE_REWARD_RECEIVED, true);
    }

    public boolean isMobileRewardReceived() {
        return this.prefs.getBoolean(KEY_MOBILE_REWARD_RECEIVED, false);
    }

    /**
     * Same one-way pattern as setFavoriteRewardReceived.
     */
    public void setMobileRewardReceived() {
        this.putBoolean(KEY_MOBILE_REWARD_RECEIVED, true);
    }

    public boolean isHasEnteredMore() {
        return this.prefs.getBoolean(KEY_HAS_ENTERED_MORE, false);
    }

    /**
     * One-way flag, set the first time and never cleared by this class.
     */
    public void setHasEnteredMore() {
        this.putBoolean(KEY_HAS_ENTERED_MORE, true);
    }
    public boolean isHasEnteredFavorite() {
        return this.prefs.getBoolean(KEY_HAS_ENTERED_FAVORITE, false);
    }

    public void setHasEnteredFavorite() {
        this.putBoolean(KEY_HAS_ENTERED_FAVORITE, true);
    }

    public void setSaveSdPath(String sdPath) {
        putString(KEY_FILE_SAVE_SD, sdPath);
    }

    /**
     * Null is the default, unlike most string getters here, and getSaveDirectory depends on it.
     */
    public String getSaveSdPath() {
        return prefs.getString(KEY_FILE_SAVE_SD, null);
    }

    /**
     * With no saved path this returns AppConfig.EXTERNAL_DIR. Otherwise it returns a yunpan child
     * of the saved path, for example "/storage/sd1" gives "/storage/sd1/yunpan". The preference is
     * read twice, once for the test and once for the path.
     */
    public File getSaveDirectory() {
        if (this.getSaveSdPath() == null) {
            return AppConfig.EXTERNAL_DIR;
        } else {
            File parent = new File(this.getSaveSdPath());
            return new File(parent, "yunpan");
        }
    }

    /**
     * The saved path is passed through as is, including null when nothing is stored.
     */
    public boolean hasValidSaveSd() {
        return StoragePathChecker.isValidPath(getSaveSdPath());
    }

    public Boolean isAlwaysEnabled() {
        return true;
    }

    public void setShowGuide(boolean value) {
        putBoolean(KEY_SHOW_GUIDE, value);
    }

    /**
     * An absent key yields false, boxed, so the result is never null.
     */
    public Boolean getBooleanByKey(String key) {
        Boolean bl = this.prefs.getBoolean(key, false);
        return bl;
    }

    /**
     * Commits through putBoolean like every named setter.
     */
    public void setBooleanByKey(String key, boolean value) {
        this.putBoolean(key, value);
    }

    public boolean isShowChatGuide() {
        return this.prefs.getBoolean(KEY_SHOW_CHAT_GUIDE, false);
    }

    public void setShowChatGuide(boolean value) {
        this.putBoolean(KEY_SHOW_CHAT_GUIDE, value);
    }

    public Boolean isShowNew() {
        return prefs.getBoolean(KEY_SHOW_NEW, false);
    }

    public void setShowNew(boolean value) {
        putBoolean(KEY_SHOW_NEW, value);
    }

    public Boolean isShowBackupNew() {
        return prefs.getBoolean(KEY_SHOW_BACKUP_NEW, false);
    }

    public void setShowBackupNew(boolean value) {
        putBoolean(KEY_SHOW_BACKUP_NEW, value);
    }

    public boolean isAutoBackupContactEnabled() {
        return prefs.getBoolean(KEY_AUTO_BACKUP_CONTACT, false);
    }

    public void setAutoBackupContactEnabled(boolean value) {
        putBoolean(KEY_AUTO_BACKUP_CONTACT, value);
    }

    public long getAutoBackupLastTime() {
        return prefs.getLong(KEY_AUTO_BACKUP_LAST_TIME, 0);
    }

    public void setAutoBackupLastTime(long value) {
        putLong(KEY_AUTO_BACKUP_LAST_TIME, value);
    }

    public int getAutoBackupPhotoCount() {
        return prefs.getInt(KEY_AUTO_BACKUP_PHOTO_COUNT, 0);
    }

    public void setAutoBackupPhotoCount(int value) {
        putInt(KEY_AUTO_BACKUP_PHOTO_COUNT, value);
    }

    public void setNoticePlayMusic(boolean value) {
        putBoolean(KEY_NOTICE_PLAY_MUSIC, value);
    }

    public void setNoticeVibrate(boolean value) {
        putBoolean(KEY_NOTICE_VIBRATE, value);
    }

    public void setNoticeRemind(boolean value) {
        putBoolean(KEY_NOTICE_REMIND, value);
    }

    public boolean isNoticePlayMusic() {
        // The three notice settings all default to true until a value is stored.
        return prefs.getBoolean(KEY_NOTICE_PLAY_MUSIC, true);
    }

    public boolean isNoticeVibrate() {
        return prefs.getBoolean(KEY_NOTICE_VIBRATE, true);
    }

    public boolean isNoticeRemind() {
        return prefs.getBoolean(KEY_NOTICE_REMIND, true);
    }

    public Boolean isShowMoreDialog() {
        return prefs.getBoolean(KEY_SHOW_MORE_DIALOG, false);
    }

    public void setShowMoreDialog(boolean value) {
        putBoolean(KEY_SHOW_MORE_DIALOG, value);
    }

    public Boolean isGroupNew() {
        // Defaults to true, so the group-new marker reads as set until something stores false.
        return prefs.getBoolean(KEY_GROUP_IS_NEW, true);
    }

    public void setGroupNew(boolean value) {
        putBoolean(KEY_GROUP_IS_NEW, value);
    }

    public Boolean isAlbumPanPrompt() {
        // Defaults to true, like the other prompts that stay on until dismissed.
        return prefs.getBoolean(KEY_ALBUM_PAN_PROMPT, true);
    }

    public void setAlbumPanPrompt(boolean value) {
        putBoolean(KEY_ALBUM_PAN_PROMPT, value);
    }

    public Boolean isShowProtocol() {
        return prefs.getBoolean(KEY_SHOW_PROTOCOL, false);
    }

    public void setShowProtocol(boolean value) {
        putBoolean(KEY_SHOW_PROTOCOL, value);
    }

    public Boolean isJoinExperience() {
        return prefs.getBoolean(KEY_JOIN_EXPERIENCE, false);
    }

    public void setJoinExperience(boolean value) {
        putBoolean(KEY_JOIN_EXPERIENCE, value);
    }

    public int getNetPhotoTransferStatus() {
        // An absent key reads as status 0.
        return prefs.getInt(KEY_NET_PHOTO_TRANSFER_STATUS, 0);
    }

    public void setNetPhotoTransferStatus(int value) {
        putInt(KEY_NET_PHOTO_TRANSFER_STATUS, value);
    }

    public boolean isMailBoxNew() {
        // Defaults to true, so the mailbox-new marker reads as set until something stores false.
        return prefs.getBoolean(KEY_MAIL_BOX_IS_NEW, true);
    }

    public void setMailBoxNew(boolean value) {
        putBoolean(KEY_MAIL_BOX_IS_NEW, value);
    }

    public int getSafeBoxIsOn() {
        // Returns -1 when nothing is stored, so an unset state is distinguishable from any stored
        // value other than -1.
        return prefs.getInt(KEY_SAFE_BOX_IS_ON, -1);
    }

    public void setSafeBoxIsOn(int value) {
        putInt(KEY_SAFE_BOX_IS_ON, value);
    }

    public int getSafeBoxSortMode() {
        // Kept under its own key, separate from the file, group and category sort modes.
        return this.prefs.getInt(KEY_SAFEBOX_SORT_MODE, 1);
    }

    public void setSafeBoxSortMode(int sortMode) {
        putInt(KEY_SAFEBOX_SORT_MODE, sortMode);
    }

    public boolean isMainAvatarAnim() {
        return prefs.getBoolean(KEY_MAIN_AVATAR_ANIM, false);
    }

    public void enableMainAvatarAnim() {
        putBoolean(KEY_MAIN_AVATAR_ANIM, true);
    }

    public int getMainAvatarTip() {
        return prefs.getInt(KEY_MAIN_AVATAR_TIP, 0);
    }

    public void setMainAvatarTip(int value) {
        putInt(KEY_MAIN_AVATAR_TIP, value);
    }

    public String getDefaultOpenApp(String suffix) {
        // The key is the prefix plus the suffix, for example suffix "pdf" gives
        // KEY_FILE_OPEN_DEFAULT_APP_PREFIX + "pdf". A null suffix appends the text "null". An
        // absent entry returns an empty string.
        String key = KEY_FILE_OPEN_DEFAULT_APP_PREFIX + suffix;
        return prefs.getString(key, "");
    }

    public void setDefaultOpenApp(String suffix, String tip) {
        // Must build the key the same way getDefaultOpenApp does, or the stored value is never
        // found.
        putString(KEY_FILE_OPEN_DEFAULT_APP_PREFIX + suffix, tip);
    }

    public boolean isPhotoBackupWarning() {
        // Defaults to true, so the warning shows until false is stored.
        return prefs.getBoolean(KEY_PHOTO_BACKUP_WARNING, true);
    }

    public void setPhotoBackupWarning(boolean value) {
        putBoolean(KEY_PHOTO_BACKUP_WARNING, value);
    }

    public void setGroupRecentlyList(String value) {
        putString(KEY_GROUP_RECENTLY_LIST, value);
    }

    public String getGroupRecentlyList() {
        // Returns an empty string when no list is stored.
        return prefs.getString(KEY_GROUP_RECENTLY_LIST, "");
    }

    public String getPhotoBackupCount() {
        return prefs.getString(KEY_PHOTO_BACKUP_COUNT, "");
    }

    public void setPhotoBackupCount(String value) {
        putString(KEY_PHOTO_BACKUP_COUNT, value);
    }

    public void setContacterAddByUser(String value) {
        putString(KEY_CONTACTER_ADD_BY_USER, value);
    }

    public String getContacterAddByUser() {
        return prefs.getString(KEY_CONTACTER_ADD_BY_USER, "");
    }

    public void setCurrentPhotoTabIndex(int value) {
        putInt(KEY_CURRENT_PHOTO_TAB_INDEX, value);
    }

    public int getCurrentPhotoTabIndex() {
        return prefs.getInt(KEY_CURRENT_PHOTO_TAB_INDEX, 0);
    }

    public void setCurrentMusicTabIndex(int value) {
        putInt(KEY_CURRENT_MUSIC_TAB_INDEX, value);
    }

    public int getCurrentMusicTabIndex() {
        return prefs.getInt(KEY_CURRENT_MUSIC_TAB_INDEX, 0);
    }

    public void setLastLaunchTime(long time) {
        putLong(KEY_LAST_LAUNCH_TIME, time);
    }

    public void setQuitFlag(boolean value) {
        putBoolean(KEY_QUIT_FLAG, value);
    }

    public boolean isAutoBackupStarted() {
        return prefs.getBoolean(KEY_AUTO_BACKUP_STARTED, false);
    }

    public void setAutoBackupStarted(boolean value) {
        putBoolean(KEY_AUTO_BACKUP_STARTED, value);
    }

    /**
     * Maps category indexes 0 to 3 to the file, photo, music and video keys. Any other index falls
     * back to the file key, so unexpected values never produce an empty key.
     */
    private String getSortModeKey(int sortModeName) {
        String key="";
        switch (sortModeName) {
            case 0:
                key = KEY_SORT_MODE_FILE;
                break;
            case 1:
                key = KEY_SORT_MODE_PHOTO;
                break;
            case 2:
                key = KEY_SORT_MODE_MUSIC;
                break;
            case 3:
                key = KEY_SORT_MODE_VIDEO;
                break;
            default:
                key = KEY_SORT_MODE_FILE;
                break;
        }

        return key;
    }

    /**
     * Only the photo key gets default 4. Every other key, including music and video, gets 1.
     */
    private int getDefaultSortMode(String key) {
        int sortMode= 1;
        if(key.equals(KEY_SORT_MODE_PHOTO)){
            Logger.info(TAG,"从新到旧");
            sortMode = 4;
        }
        return sortMode;
    }

    /** 1 sorts files of the same type by id, anything else by time. */
    public int getSortOrder() {
        // An unset preference reads as 0, which falls in the case other than 1.
        return prefs.getInt("sort_order", 0);
    }

    public void setRecentShareCount(int count) {
        // Literal key, so any reader must use the same string.
        putInt("recent_share_count", count);
    }

    public String getWeeklyShareCounter() {
        // Returns an empty string when nothing is stored. The counter is kept as text, not as an
        // int.
        return getString("weekly_share_counter", "");
    }

    public void setWeeklyShareCounter(String counter) {
        putString("weekly_share_counter", counter);
    }

    public boolean isWeeklyReportEnabled() {
        // Off unless a true has been stored under the literal key weekly_report.
        return getBoolean("weekly_report", false);
    }

    public String getWeeklyReportRecord() {
        // Returns an empty string when no record has been saved.
        return getString("weekly_report_record", "");
    }

    public void setWeeklyReportRecord(String record) {
        putString("weekly_report_record", record);
    }
}
