/*
 * Puts one camera photo in the media store and marks the backup guide shown. It then drives
 * CameraPhotoBackupHandler by hand with message 0 instead of waiting for its schedule. With the
 * settings checkbox off, no notification is posted. With it on, the notification's intent opens
 * PhotoBackupWarningActivity, which must select the staged photo.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.manager.util.CameraPhotoBackupHandler;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reminder of camera photos not yet backed up follows the settings screen's switch, and its
 * notification opens the list of those photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBackupReminderTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theSwitchStopsTheReminderAndItOpensTheUnbackedPhotos() throws Exception {
        PhotoAutoBackupTest.cameraPhoto(4096);
        GuideAutoBackupActivity.markGuideShown();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        CameraPhotoBackupHandler hourly = new CameraPhotoBackupHandler(Looper.getMainLooper());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listView);
        int row = 0;
        // Rows are searched by title resource rather than position, so the reminder row is found
        // wherever the adapter places it.
        while (((SettingItemAdapter) list.getAdapter()).getItemByPosition(row).titleResId != R.string.setting_photo_backup_warning) {
            row++;
        }
        // The checkbox comes from a fresh row view built with no convert view; the test relies on
        // its click changing the setting the handler reads.
        CheckBox remind = (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox);
        remind.performClick(); // off
        // Calling handleMessage directly runs the check on the test thread, so the notification
        // can be asserted at once.
        hourly.handleMessage(hourly.obtainMessage(0));
        assertNull(shadowOf(notifications).getNotification(CameraPhotoBackupHandler.NOTIFICATION_ID));

        remind.performClick(); // on
        hourly.handleMessage(hourly.obtainMessage(0));
        Notification shown = shadowOf(notifications).getNotification(CameraPhotoBackupHandler.NOTIFICATION_ID);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PhotoBackupWarningActivity.class.getName(), open.getComponent().getClassName());

        PhotoBackupWarningActivity warning = Robolectric.buildActivity(PhotoBackupWarningActivity.class, open)
                .setup().get();
        // The warning list fills asynchronously; once at least one item is selected, the first
        // must be the staged photo.
        login.await(() -> warning.adapter.getSelectedItems().size() > 0);
        assertEquals(PhotoAutoBackupTest.photo.getName(), warning.adapter.getSelectedItems().get(0).name);
    }
}
