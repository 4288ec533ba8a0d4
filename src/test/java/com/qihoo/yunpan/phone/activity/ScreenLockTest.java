/*
 * Tests the screen lock flows with activities built directly, with no servers; each test first
 * signs in through MainTabsTest.signedIn so PasswordManager has an account to store into. type
 * fills one digit per input field and runs the main looper so the screen reacts to the complete
 * code. clickLockRow finds the settings row by its title and returns the intent it started, which
 * tells whether the guide (lock off) or LockActivity (lock on) opens. The tests cover setting,
 * closing with a wrong and a right code, asking again on return, a code kept from an older
 * settings file, and changing the code.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpannew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings turn the screen lock on with a code typed twice, change it (the old code asked first) and turn it off. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    /**
     * For "1234", inputs[0] to inputs[3] receive "1", "2", "3" and "4"; a code longer than the
     * inputs array throws.
     */
    private static void type(LockBaseActivity screen, String code) {
        for (int i = 0; i < code.length(); i++) {
            screen.inputs[i].setText(code.substring(i, i + 1));
        }
        // Running the main looper lets work posted on the last digit run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickLockRow(SettingActivity settings) {
        ListView list = (ListView) settings.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is matched by its title resource rather than its position, so the settings
            // order can change without breaking this.
            if (((SettingItemAdapter) list.getAdapter()).getItemByPosition(i).titleResId == R.string.screen_lock_title) {
                // onItemClick is called directly with a null view, so the handler is exercised
                // without touching a real row.
                settings.onItemClick(list, null, i, i);
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no screen lock row");
    }

    @Test
    public void aSetCodeIsAskedAndAWrongOneRefused() {
        MainTabsTest.signedIn("han.meimei");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no code set, the lock row opens the guide.
        assertEquals(LockActivity.LockGuideActivity.class.getName(),
                clickLockRow(settings).getComponent().getClassName());

        LockActivity.ScreenLockSetPassActivity set = Robolectric
                .buildActivity(LockActivity.ScreenLockSetPassActivity.class).setup().get();
        type(set, "1234");
        // The second entry confirms the first; matching entries finish the screen and turn the
        // lock on.
        type(set, "1234");
        assertTrue(set.isFinishing());
        assertTrue(PasswordManager.isLockEnabled(GlobalManager.getInstance()));

        // With the lock on, the same row opens LockActivity instead of the guide.
        assertEquals(LockActivity.class.getName(), clickLockRow(settings).getComponent().getClassName());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        lock.findViewById(R.id.btnCloseLock).performClick();
        Intent ask = shadowOf(lock).getNextStartedActivity();
        LockActivity.ScreenLockCloseActivity close = Robolectric
                .buildActivity(LockActivity.ScreenLockCloseActivity.class, ask).setup().get();
        type(close, "9999");
        assertFalse(close.isFinishing());
        // A wrong code keeps the screen open, shows the error hint formatted with 4, and leaves
        // the lock on.
        assertEquals(close.getString(R.string.set_password_change_error1, 4), close.hintText.getText().toString());
        assertTrue(PasswordManager.isLockEnabled(GlobalManager.getInstance()));

        type(close, "1234");
        assertTrue(close.isFinishing());
        // The right code closes the screen with RESULT_OK and turns the lock off.
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        assertFalse(PasswordManager.isLockEnabled(GlobalManager.getInstance()));
    }

    @Test
    public void comingBackToTheAppAsksForTheCode() {
        MainTabsTest.signedIn("han.meimei");
        // Only a saved code is set up here, and that is enough for returning to the app to ask for
        // it.
        PasswordManager.savePassword("1234");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Stop followed by restart and resume is the path of leaving the app and coming back.
        settings.pause().stop(); // home: another app comes to the front
        settings.restart().resume();
        // The settings activity itself starts the code prompt on resume.
        Intent ask = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(LockActivity.ScreenLockInputPassActivity.class.getName(), ask.getComponent().getClassName());

        LockActivity.ScreenLockInputPassActivity input = Robolectric
                .buildActivity(LockActivity.ScreenLockInputPassActivity.class, ask).setup().get();
        type(input, "9999");
        assertFalse(input.isFinishing());
        type(input, "1234");
        assertTrue(input.isFinishing());
        // A correct code also clears the shared flag that marks the lock screen as showing.
        assertFalse(LockActivity.lockShowing.get());
    }

    @Test
    public void aLockTurnedOffBeforeVersion4StaysOff() {
        // the old per-account settings file keeps a code with the lock switched off
        RuntimeEnvironment.getApplication().getSharedPreferences("han.meimei_config", Context.MODE_PRIVATE).edit()
                .putBoolean(PasswordManager.KEY_SCREEN_LOCK_ON, false)
                .putString(PasswordManager.KEY_SCREEN_LOCK_CODE, "1234").commit();
        MainTabsTest.signedIn("han.meimei");
        // A stored code alone does not turn the lock on once the switch in the old file is off.
        assertFalse(PasswordManager.isLockEnabled(GlobalManager.getInstance()));
    }

    @Test
    public void theCodeIsChangedOnlyAfterTheOldOne() {
        MainTabsTest.signedIn("han.meimei");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LockActivity.LockGuideActivity guide = Robolectric.buildActivity(LockActivity.LockGuideActivity.class,
                clickLockRow(settings)).setup().get();
        // The guide's start button leads to the screen that sets the code.
        guide.findViewById(R.id.btnStart).performClick();
        LockActivity.ScreenLockSetPassActivity set = Robolectric.buildActivity(LockActivity.ScreenLockSetPassActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        type(set, "1234");
        type(set, "1234");
        assertTrue(set.isFinishing());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, clickLockRow(settings)).setup().get();
        lock.findViewById(R.id.btnChangePass).performClick();
        LockActivity.ScreenLockChangePassActivity change = Robolectric.buildActivity(
                LockActivity.ScreenLockChangePassActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        type(change, "9999");
        assertEquals(change.getString(R.string.set_password_change_error1, 4), change.hintText.getText().toString());
        // After a wrong old code the hint shows the error and the title still asks for the old
        // code.
        assertEquals(change.getString(R.string.set_password_old_pass), change.titleText.getText().toString());

        type(change, "1234");
        // Only a correct old code moves the title on to asking for the first entry of the new
        // code.
        assertEquals(change.getString(R.string.set_password_input_first_new), change.titleText.getText().toString());
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        // Afterwards the new code verifies and the old one no longer does.
        assertTrue(PasswordManager.verifyPassword("5678"));
        assertFalse(PasswordManager.verifyPassword("1234"));
    }
}
