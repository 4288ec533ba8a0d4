/*
 * Exercises BackupRecordActivity against a backup server that is started before each test and
 * stopped after it, inside a login and cloud session. Each backup is made directly through the
 * backup managers. records then opens the screen for a backup type and waits until its progress
 * view is no longer visible, and row builds the first list row through the adapter. The tests
 * restore and delete a contact backup, check that tapping an SMS backup shows a message instead,
 * and check the network error view when the server is gone.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.stubs.backup.BackupServer;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.backup.ContactBackupManager;
import com.qihoo.yunpan.backup.SmsBackupController;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list of backups kept on the server, BackupRecordActivity: put one back, delete one. */
@RunWith(RobolectricTestRunner.class)
public class BackupRecordTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);
    private BackupServer backups;

    @Before
    public void startBackupServer() throws Exception {
        // Started per test because noServerShowsTheNetworkError stops it partway through the test.
        backups = new BackupServer("127.0.0.8", 80);
    }

    @After
    public void stopBackupServer() {
        backups.stop();
    }

    private BackupRecordActivity records(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackupRecordActivity.class)
                .putExtra(BackupRecordActivity.EXTRA_BACKUP_TYPE, type);
        BackupRecordActivity screen = Robolectric.buildActivity(BackupRecordActivity.class, intent).setup().get();
        // Waiting on the progress view rather than on the list makes this return both when rows
        // arrived and when loading ended in the empty or network error view.
        login.await(() -> screen.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return screen;
    }

    /** Row 0 of the list, as the list shows it. */
    private View row(BackupRecordActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        // getView is called directly with no recycled view, so the row is built as the list would
        // build it, with the click listeners the adapter sets on its children.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void putsABackupBackAndDeletesIt() throws Exception {
        ContentResolver phone = ContactsBackupTest.emptyPhone();
        ContactsBackupTest.addContact(phone, "Ada Lovelace", "+8613800138000");
        // The backup must return status "0" before the screen is opened, otherwise there is
        // nothing on the server to list.
        assertEquals("0", new ContactBackupManager().backupContacts(RuntimeEnvironment.getApplication(),
                GlobalManager.getInstance().getSession(), null).status);
        // The phone is emptied after the backup, so the contact read back later can only have come
        // from the server.
        phone = ContactsBackupTest.emptyPhone();

        BackupRecordActivity screen = records("1");
        View row = row(screen);
        // The size line of the only row must read one contact.
        assertEquals(screen.getString(R.string.backup_detail_info, "1", "个联系人"),
                ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        row.findViewById(R.id.leftLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The restore ends with a toast, so waiting for the first toast marks the end of the job.
        login.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("恢复完成", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ada Lovelace|+8613800138000"), ContactsBackupTest.contacts(phone));

        row.findViewById(R.id.leftDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Deleting the only backup leaves the screen on its empty view. Opening the screen again
        // then checks that the server no longer lists the backup.
        login.await(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records("1").findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void anSmsBackupIsPutBackByTheMobileSafeApp() throws Exception {
        ContentResolver phone = ContactsBackupTest.emptyPhone();
        ContactsBackupTest.addSms(phone, "10086", "See you at 8");
        assertEquals("0", new SmsBackupController().backupSms(RuntimeEnvironment.getApplication(),
                GlobalManager.getInstance().getSession(), null).status);

        BackupRecordActivity screen = records("2");
        // For an SMS backup the tap restores nothing here; a dialog explains where messages are
        // put back, and its text must match the resource.
        row(screen).findViewById(R.id.leftLayout).performClick();
        assertEquals(screen.getString(R.string.backup_support_download_info_sms),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void noServerShowsTheNetworkError() throws Exception {
        // With the server stopped before the screen loads, the request fails and the network error
        // layout must be the one shown.
        backups.stop();
        assertEquals(View.VISIBLE, records("9").findViewById(R.id.netLayout).getVisibility());
    }
}
