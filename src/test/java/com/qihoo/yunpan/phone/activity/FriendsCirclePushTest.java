/*
 * Signs a user in, starts the main screen and feeds a push message through the album manager. It
 * then takes the first posted notification's content intent and delivers it to the running main
 * activity as a new intent, expecting a friends-circle screen to be started.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.friendscircle.FriendsCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A friends-circle push (PushCallback hands it to the album manager) shows a notification whose tap opens the friends circle. */
@RunWith(RobolectricTestRunner.class)
public class FriendsCirclePushTest {

    @Test
    public void tappingTheNotificationOpensTheFriendsCircle() {
        MainTabsTest.signedIn("han.meimei");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GlobalManager.getInstance().getAlbumManager().handlePushMessage(null, "Li Lei commented on your share", 1002);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty notification list makes get(0) throw before any assertion runs.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        main.newIntent(tapped);
        Intent next;
        // Started activities are drained in order until one targets FriendsCircleActivity, so any
        // other screen the main activity started first is skipped.
        do {
            next = shadowOf(main.get()).getNextStartedActivity();
        } while (next != null && !FriendsCircleActivity.class.getName().equals(next.getComponent().getClassName()));
        // When the queue runs dry without a match, next is null and the expected name is compared
        // with null, giving an assertion failure instead of a NullPointerException.
        assertEquals(FriendsCircleActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
