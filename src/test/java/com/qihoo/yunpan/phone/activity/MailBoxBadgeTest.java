/*
 * Sends two files to a mailbox link made on the test servers, then opens the main screen, switches
 * to the finds tab and checks that the page's mailbox badge reads 2. The login rule wraps the
 * session rule in the chain, so the sign-in server is up before the cloud session uses it.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.mailbox.MailBoxReceiveTest;
import com.qihoo.yunpan.phone.widget.MainTabBar;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The finds tab counts the files sent to the mailbox's link that the user hasn't looked at. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxBadgeTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theFindsTabCountsNewMailboxFiles() throws Exception {
        String url = MailBoxReceiveTest.link(session);
        assertEquals(200, MailBoxReceiveTest.send(url, "a.txt", "one"));
        assertEquals(200, MailBoxReceiveTest.send(url, "b.txt", "two"));
        GlobalManager.getInstance().getSession().taskHelper.setMailBoxNew(false); // its guide was seen

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabBar tabBar = main.mainView.getTabView();
        tabBar.getChildAt(3).performClick(); // the finds tab, after the middle add button
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are indexed without the add button, so bar child 3 maps to fragment 2.
        TextView badge = (TextView) main.fragments.get(2).getView().findViewById(R.id.my_mailbox)
                .findViewById(R.id.tv_new);
        // The count arrives after a server round trip, so the test polls through the login rule
        // until the badge is visible instead of asserting right after the click.
        login.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }
}
