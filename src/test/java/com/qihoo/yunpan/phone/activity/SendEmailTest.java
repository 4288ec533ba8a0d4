/*
 * Drives SendEmailActivity with intents built as its start helpers would. One test shares a new
 * drive folder and mails its link. One sends while the cloud is stopped. One checks address
 * suggestions from a stored recent contact. Each test fills the address box and then reads toasts,
 * the dialog or the adapters.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.api2.ShareApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.database.UserConstantsDb;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A share link sent by mail on SendEmailActivity (the share dialog's fallback for sharing to other apps). */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void mailsTheLinkOfADriveFolder() throws Exception {
        User user = GlobalManager.getInstance().getUser();
        FileNode docs = FileApi.createDir(FileNode.RootNode, "docs", user);
        // Creates the share link on the server; its url and password go into the extras.
        ShareLink link = ShareApi.shareFiles(docs.nid, user, false);
        Context app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, SendEmailActivity.class); // as SendEmailActivity.start, from ShareTaskCallback
        // The password extra is the share_pwd string formatted with the link's password, not the
        // bare password. NodeList is an ArrayList, so it goes in as a serializable extra.
        open.putExtra("url", link.url).putExtra("password", app.getString(R.string.share_pwd, link.password))
                .putExtra("NodeList", new ArrayList<>(Collections.singletonList(docs))).putExtra("type", SendEmailActivity.TYPE_NODE);
        SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, open).setup().get();

        ((TextView) mail.findViewById(R.id.qaet_autoComplete)).setText("lilei@example.com");
        mail.findViewById(R.id.btnSend).performClick();
        // Finishing marks a successful send; the toast is checked after.
        login.await(mail::isFinishing);
        assertEquals(mail.getString(R.string.email_successfully_sent_to), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendClosesTheWaitingDialog() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class) // as SendEmailActivity.startWithLink
                .putExtra("url", "/docs").putExtra("password", "0").putExtra("type", SendEmailActivity.TYPE_LINK)
                .putExtra("msg", "http://yunpan.cn/abc");
        SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, open).setup().get();
        session.cloud.stop(); // the cloud can't be reached: the call is tried 6 times, 5 s apart

        ((TextView) mail.findViewById(R.id.qaet_autoComplete)).setText("lilei@example.com");
        mail.findViewById(R.id.btnSend).performClick();
        // The waiting dialog is up right after the click, before any attempt has failed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls for up to 60 s instead of using login.await, since six tries 5 s apart take at
        // least 25 s. Each round drains the main looper so the failure callback can post its
        // toast.
        for (long end = System.currentTimeMillis() + 60000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(mail.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        // After the failure the dialog is dismissed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(mail.isFinishing());
    }

    @Test
    public void suggestsARecentAddressFromItsNameAndTheStartOfItsDomain() throws Exception {
        UserContactInfo lilei = new UserContactInfo();
        lilei.email = "lilei@example.com";
        // Writes the contact straight into the user's contacts table as a past recipient.
        UserConstantsDb.upsert(GlobalManager.getInstance().getSession().dataStore.getWritableDatabase(), lilei);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class) // as SendEmailActivity.startWithLink
                .putExtra("url", "/docs").putExtra("password", "0").putExtra("type", SendEmailActivity.TYPE_LINK)
                .putExtra("msg", "http://yunpan.cn/abc");
        SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, open).setup().get();
        ListView recent = (ListView) mail.findViewById(R.id.recentlyList);
        // The recent list has header views, so its count is read from the wrapped adapter; 1 means
        // the stored contact loaded.
        login.await(() -> ((HeaderViewListAdapter) recent.getAdapter()).getWrappedAdapter().getCount() == 1);

        AutoCompleteTextView input = (AutoCompleteTextView) mail.findViewById(R.id.qaet_autoComplete);
        // The typed text is the stored address's name, the @ and the first two letters of its
        // domain, so one suggestion shows that matching runs across the whole address prefix.
        input.setText("lilei@ex");
        assertEquals(1, input.getAdapter().getCount());
        assertEquals("lilei@example.com", input.getAdapter().getItem(0));
    }
}
