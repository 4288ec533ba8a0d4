/*
 * Backs up the phone's contacts, messages and call log on their screens and puts them back, with
 * login, cloud session and the backup server chained as rules in that order. emptyPhone installs
 * fresh providers for each phone authority, the add helpers fill them, and other tests in this
 * package reuse these static helpers. Each test backs data up, waits for the backup to show in the
 * screen's list, empties the phone, taps the backup to restore it and reads the providers back.
 * confirmAndWait links the steps: it presses OK on the latest dialog and waits for that job's
 * toast.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.stubs.backup.BackupServer;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.mobilesafe.businesscard.publish.PhoneDataProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Backing the phone's contacts, messages and call log up on their screens (the last two opened from the
 * More screen's backup entry) and putting them back, against BackupServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    /**
     * A rule of its own, so the chain starts the backup server after login and session and stops
     * it before them.
     */
    final ExternalResource backupServer = new ExternalResource() {
        BackupServer server;

        @Override
        protected void before() throws Throwable {
            server = new BackupServer("127.0.0.8", 80);
        }

        @Override
        protected void after() {
            server.stop();
        }
    };
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session).around(backupServer);

    /** Fresh, empty contacts, SMS and call-log providers, as on a new phone. */
    static ContentResolver emptyPhone() {
        // Both the sms and mms-sms authorities get a provider. The tests call this a second time
        // after backing up and expect empty providers again.
        for (String authority : new String[] {ContactsContract.AUTHORITY, "sms", "mms-sms", CallLog.AUTHORITY}) {
            Robolectric.setupContentProvider(PhoneDataProvider.class, authority);
        }
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    static void addContact(ContentResolver resolver, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("starred", 0);
        // The raw contact id is taken from the last path segment of the returned row URI, and both
        // data rows are tied to it through raw_contact_id.
        long raw = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values).getLastPathSegment());
        values.clear();
        values.put("raw_contact_id", raw);
        values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put("data1", name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        // values still holds raw_contact_id from the name row, so the phone row only overwrites
        // mimetype and data1 and adds data2.
        values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put("data1", number);
        values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** A received message in the phone's SMS store. */
    static void addSms(ContentResolver resolver, String address, String body) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("date", 1000L);
        sms.put("type", 1);
        sms.put("body", body);
        resolver.insert(Uri.parse("content://sms"), sms);
    }

    static List<String> contacts(ContentResolver resolver) {
        // Each row comes back as its columns joined by a bar, as in the "name|number" strings the
        // tests compare.
        return PhoneDataProvider.rows(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {"display_name", "data1"}, null);
    }

    /** Presses OK on the confirm dialog the screen shows, then waits for the toast that ends the job. */
    private String confirmAndWait(int toastsBefore) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // toastsBefore is the number of toasts already shown, so the wait ends only on this job's
        // toast: 0 for the first backup, 1 for the restore that follows it.
        login.await(() -> ShadowToast.shownToastCount() > toastsBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backsTheContactsUpAndPutsThemBack() throws Exception {
        ContentResolver phone = emptyPhone();
        addContact(phone, "Ada Lovelace", "+8613800138000");
        ContactsBackupActivity screen = Robolectric.buildActivity(ContactsBackupActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);

        screen.findViewById(R.id.btnOK).performClick();
        assertEquals(screen.getString(R.string.backup_contact_success), confirmAndWait(0));
        // The restore below taps row 0, so it must wait until the new backup is in the list.
        login.await(() -> list.getAdapter().getCount() == 1);

        // Emptying the phone after the backup means the contact read back afterwards came from the
        // restore.
        phone = emptyPhone();
        list.performItemClick(null, 0, 0);
        assertEquals(screen.getString(R.string.recover_contact_success), confirmAndWait(1));
        assertEquals(Arrays.asList("Ada Lovelace|+8613800138000"), contacts(phone));
    }

    /** Chooses the backup kind (0 contacts, 1 SMS, 2 call log) in the More screen's backup entry; answers the screen it opens. */
    private static <T extends Activity> T fromTheBackupEntry(int kind, Class<T> screen) {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ((ListView) more.findViewById(R.id.more_list)).performItemClick(null, 2, 2); // after the header and a section title
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, kind, kind);
        // The screen is built from the intent the More screen started, so it opens the way a user
        // would reach it.
        return Robolectric.buildActivity(screen, shadowOf(more).getNextStartedActivity()).setup().get();
    }

    @Test
    public void backsTheCallLogUpFromTheBackupEntryAndPutsItBack() throws Exception {
        ContentResolver phone = emptyPhone();
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "10086");
        call.put(CallLog.Calls.DATE, 1000L);
        call.put(CallLog.Calls.DURATION, 60);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        // One incoming call is the only call-log entry, so the backup row must count one.
        phone.insert(CallLog.Calls.CONTENT_URI, call);
        BackupCallRecordActivity screen = fromTheBackupEntry(2, BackupCallRecordActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.list);

        screen.findViewById(R.id.btnOK).performClick();
        assertEquals(screen.getString(R.string.backup_calllog_success), confirmAndWait(0));
        login.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(screen.getString(R.string.deviceid_calllog_count, "1"),
                ((TextView) row.findViewById(R.id.personsText)).getText().toString());
        // Only checks that a backup time is shown, since its value depends on when the test runs.
        assertEquals(false, ((TextView) row.findViewById(R.id.backTimeText)).getText().toString().isEmpty());

        phone = emptyPhone();
        list.performItemClick(null, 0, 0);
        assertEquals(screen.getString(R.string.recover_calllog_success), confirmAndWait(1));
        assertEquals(Arrays.asList("10086"), PhoneDataProvider.rows(phone, CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.NUMBER}, null));

        // The long-click listener is called directly, since performItemClick covers ordinary
        // clicks only.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(BackupRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("9", records.getStringExtra(BackupRecordActivity.EXTRA_BACKUP_TYPE));
    }

    @Test
    public void backsTheMessagesUpFromTheBackupEntryAndPutsThemBack() throws Exception {
        ContentResolver phone = emptyPhone();
        addSms(phone, "10086", "See you at 8");
        BackupSmsActivity screen = fromTheBackupEntry(1, BackupSmsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.list);

        screen.findViewById(R.id.btnOK).performClick();
        assertEquals(screen.getString(R.string.backup_sms_success), confirmAndWait(0));
        login.await(() -> list.getAdapter().getCount() == 1);

        phone = emptyPhone();
        list.performItemClick(null, 0, 0);
        assertEquals(screen.getString(R.string.recover_sms_success), confirmAndWait(1));
        // The restored message must have both its sender and its body intact.
        assertEquals(Arrays.asList("10086|See you at 8"), PhoneDataProvider.rows(phone, Uri.parse("content://sms"),
                new String[] {"address", "body"}, null));
    }

    @Test
    public void aPhoneWithoutContactsHasNothingToBackUp() throws Exception {
        // With no contacts the backup is refused, and the error arrives as a toast, so
        // confirmAndWait(0) still ends the test.
        emptyPhone();
        ContactsBackupActivity screen = Robolectric.buildActivity(ContactsBackupActivity.class).setup().get();
        screen.findViewById(R.id.btnOK).performClick();
        assertEquals(screen.getString(R.string.contacts_backup_error), confirmAndWait(0));
    }
}
