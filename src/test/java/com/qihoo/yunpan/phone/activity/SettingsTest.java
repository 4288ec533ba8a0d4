/*
 * Tests the settings screen without the cloud session rule. @Before signs a user in through
 * MainTabsTest.signedIn, builds SettingActivity, and keeps its controller, activity and list. Rows
 * are found by title resource through SettingItemAdapter, and clicks go straight to the activity's
 * onItemClick, which returns whatever activity it started. The local await polls on its own clock,
 * draining the main looper between checks.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.stubs.feedback.FeedbackServer;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's own jobs: cache, notification switch, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity settings;
    private ListView list;

    @Before
    public void open() {
        MainTabsTest.signedIn("han.meimei");
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        settings = controller.get();
        list = (ListView) settings.findViewById(R.id.listView);
    }

    /**
     * Polls every 10 ms for up to 20000 ms. The final assertTrue checks the condition once more,
     * so a timeout fails the test instead of passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Linear search for the first row whose item has this title resource; the error names the id
     * if the list lacks it. The adapter is cast to SettingItemAdapter.
     */
    private int row(int title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingItemAdapter) list.getAdapter()).getItemByPosition(i).titleResId == title) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private Intent click(int title) {
        // Position and id are both the row index, found by two separate searches.
        settings.onItemClick(list, null, row(title), row(title));
        // Null if the click started no activity.
        return shadowOf(settings).getNextStartedActivity();
    }

    private String description(int title) {
        return ((SettingItemAdapter) list.getAdapter()).getItemByPosition(row(title)).description;
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        // The file goes into the session's tempDir, which the cache size counts; the parent
        // directories are created first in case they are missing.
        File cached = new File(GlobalManager.getInstance().getSession().tempDir, "thumb.jpg");
        cached.getParentFile().mkdirs();
        // 300 * 1024 = 307,200 bytes, which the row shows as "300KB".
        Files.write(cached.toPath(), new byte[300 * 1024]);
        // The size is computed asynchronously, hence the wait for the row's description.
        settings.coreManager.getMediaLoader().calculateCacheSize();
        await(() -> "300KB".equals(description(R.string.setting_clear_local_cache)));

        click(R.string.setting_clear_local_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // "0KB" together with the missing file shows that clearing deleted the file, not only the
        // shown figure.
        await(() -> "0KB".equals(description(R.string.setting_clear_local_cache)));
        assertFalse(cached.exists());
        assertEquals(settings.getString(R.string.setting_clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwitchedOffNotificationStaysOff() {
        int at = row(R.string.setting_new_notification);
        View shown = list.getAdapter().getView(at, null, list);
        CheckBox notify = (CheckBox) shown.findViewById(R.id.checkBox);
        // The switch starts on; one click must turn off the task helper's notice flag.
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(GlobalManager.getInstance().getSession().taskHelper.isNoticeRemind());

        // Coming back to the screen refreshes the list, which binds the row again.
        controller.pause().resume();
        // The old row view goes back in as convertView, so the same CheckBox is bound again and
        // its state is then read.
        list.getAdapter().getView(at, shown, list);
        assertFalse(notify.isChecked());
        assertFalse(GlobalManager.getInstance().getSession().taskHelper.isNoticeRemind());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it bound to this
        // address.
        FeedbackServer server = new FeedbackServer("127.0.0.6", 80);
        try {
            FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                    click(R.string.setting_feedback)).setup().get();
            ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("han.meimei@example.com");
            // With a contact but no content, the send is refused with feedback_input_null, the
            // screen stays open and nothing reaches the server.
            feedback.findViewById(R.id.btnOK).performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(feedback.getString(R.string.feedback_input_null), ShadowToast.getTextOfLatestToast());
            assertFalse(feedback.isFinishing());
            assertEquals(0, server.received().size());

            ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Music stops after a call");
            // Once there is content, exactly one post arrives, with the content in field txt_1 and
            // the contact in contact_text.
            feedback.findViewById(R.id.btnOK).performClick();
            await(feedback::isFinishing);
            assertEquals(1, server.received().size());
            assertEquals("Music stops after a call", server.received().get(0).get("txt_1"));
            assertEquals("han.meimei@example.com", server.received().get(0).get("contact_text"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        // The about screen is built from the intent the about row started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(R.string.setting_about)).setup().get();
        assertEquals(AppConfig.appVersion, ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
