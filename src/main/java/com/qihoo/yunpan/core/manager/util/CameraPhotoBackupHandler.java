/*
 * Runs an hourly check on its Looper that posts local notifications about photo backup. When the
 * user is logged in, each message may scan for unbacked photos at most once per
 * scanIntervalMillis, storing the scan time in the session's taskHelper. On Sunday at 22:00 in
 * GMT+8 it may also show the weekly backup count. Each message then posts another one hour later,
 * and the loop starts only once a first message reaches this handler.
 */
package com.qihoo.yunpan.core.manager.util;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.TempListStore;
import com.qihoo.yunpan.phone.activity.GuideAutoBackupActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.activity.PhotoBackupWarningActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CameraPhotoBackupHandler extends Handler {

    private static final String LOG_TAG = "CameraPhotoBackupWarning";
    private static final String KEY_LAST_SCAN = "camera_photo_scan";
    public static final String KEY_SCAN_DELAY = "camera_photo_scan_delay";

    /**
     * 3,600,000 ms is the delay between checks; three days is 259,200,000 ms, which still fits in
     * an int before widening to long.
     */
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    private static final long THREE_DAYS_MILLIS = 72 * 60 * 60 * 1000;
    private long scanIntervalMillis;

    public static final int NOTIFICATION_ID = 100010;

    public CameraPhotoBackupHandler(Looper looper) {
        super(looper);
        scanIntervalMillis = THREE_DAYS_MILLIS;
    }

    @Override
    public void handleMessage(Message msg) {

        if (GlobalManager.getInstance().isLoggedIn()) {
            try {
                boolean usrSelWeekly = GlobalManager.getInstance().getSession().taskHelper.isWeeklyReportEnabled();
                boolean usrEnabelCameraScan = GlobalManager.getInstance().getSession().taskHelper.isPhotoBackupWarning();
                boolean notIfGuide = GuideAutoBackupActivity.isGuideShown();

                // 如果相机自动备份检测打开，周报已提醒关闭，则每72小时扫描设置
                if (usrEnabelCameraScan && !usrSelWeekly && notIfGuide) {
                    final long now = System.currentTimeMillis();
                    final long lastScan = GlobalManager.getInstance().getSession().taskHelper.getLong(KEY_LAST_SCAN);
                    // A stored value of 0 also forces a scan. For example, a last scan 80 hours
                    // ago exceeds 72 hours and triggers one, while a scan 10 hours ago does not.
                    if (now - lastScan > scanIntervalMillis || lastScan == 0) {
                        ArrayList<PhotoItem> unbackedPhotos = GlobalManager.getInstance().getMediaLoader().loadUnbackedPhotos(false, false);
                        int delta = unbackedPhotos.size();
                        // The notification appears only for a non-empty list, but the scan time
                        // below is saved either way, so an empty result still waits a full
                        // interval.
                        if (delta > 0) {
                            notifyUnbackedPhotos(unbackedPhotos);
                        }

                        // 记录上次扫描时间
                        GlobalManager.getInstance().getSession().taskHelper.putLong(KEY_LAST_SCAN, System.currentTimeMillis());
                    }

                }

                // 每周日22点周报提示
                Calendar calendar = Calendar.getInstance();
                // Day and hour are read in GMT+8 whatever the device zone, because the fields are
                // computed after the zone is set.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                if (usrSelWeekly && dayOfWeek == Calendar.SUNDAY && hourOfDay == 22) {
                    String weeklyStr = GlobalManager.getInstance().getSession().taskHelper.getWeeklyReportRecord();
                    if (!weeklyStr.equals("")) {
                        // The record holds a week number and a count separated by an underscore; a
                        // malformed record throws here or during parsing and lands in the catch
                        // below.
                        String[] strings = weeklyStr.split("_");

                        int totalPhotoNumber = Integer.parseInt(strings[1]);
                        if (totalPhotoNumber > 0) {
                            notifyWeeklyReport(totalPhotoNumber);
                            long weekNumber = Long.parseLong(strings[0]);

                            // Rewrites the record with a zero count, so "23_15" notifies 15 photos
                            // and becomes "23_0", and a later pass in the same hour shows nothing.
                            StringBuffer buffer = new StringBuffer(String.valueOf(weekNumber)).append("_").append(0);

                            GlobalManager.getInstance().getSession().taskHelper.setWeeklyReportRecord(buffer.toString());
                        }

                    }
                }

            } catch (Throwable e) {
                // Errors are only logged, so the one-hour reschedule below still runs.
                Logger.debug(LOG_TAG, e.getMessage());
            }

        }

        // 1小时后再次检测
        sendEmptyMessageDelayed(0, ONE_HOUR_MILLIS);
    }

    public void notifyUnbackedPhotos(ArrayList<PhotoItem> photoItems) {
        Application application = GlobalManager.getApplication();

        int size = photoItems.size();
        String text = "您拍摄的" + size + "张照片还未备份，备份后将永不丢失，请立即备份！";
        SpannableString span = new SpannableString(text);
        // Colors just the count red: the prefix is four characters, so a count of 12 spans indices
        // 4 to 6.
        span.setSpan(new ForegroundColorSpan(Color.RED), 4, (4 + String.valueOf(size).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Intent i = new Intent(application, PhotoBackupWarningActivity.class);
        // 照片列表以key value形式放到一个temp store上
        i.putExtra("photo_backup_key", TempListStore.put(photoItems));
        // Needs a non-empty list; the album name comes from the first photo only.
        i.putExtra("album_name", photoItems.get(0).albumName);
        CommonUtils.showNotification(application, NOTIFICATION_ID, "晴空网盘提醒您", span, "您有未备份的照片", i);
    }

    public void notifyWeeklyReport(int totalCnt) {
        Application application = GlobalManager.getApplication();

        // 点击后回到主页
        Intent i = new Intent(application, MainActivity.class);
        i.putExtra("tab_index", 1);
        CommonUtils.showNotification(application, NOTIFICATION_ID, "晴空网盘本周帮你备份了" + totalCnt + "张照片", "安全可靠，永不丢失", "备份提示", i);
    }
}
