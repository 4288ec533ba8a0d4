/*
 * Round-trips phone data through MSBackup.pack and MSBackup.recover, with PhoneDataProvider
 * backing each phone authority. Each test fills providers through helper inserts and snapshots the
 * rows as sorted strings. It then packs to a file, usually swaps in empty providers to stand for a
 * new phone, restores, and compares the result to the snapshot. Other tests restore over the same
 * data to check that nothing is duplicated, and use a provider with group columns to check that a
 * message sent to two people comes back shown once. The rest cover the results for an empty phone
 * and for a file that is not a backup.
 */
package com.qihoo360.mobilesafe.businesscard.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSBackupTest {

    /**
     * The provider maps every path under the sms authority to the sms table, so the bare authority
     * uri is enough.
     */
    private static final Uri SMS = Uri.parse("content://sms");
    private static final String[] SMS_COLUMNS = {"address", "date", "type", "body"};
    private static final String[] CALL_COLUMNS = {"number", "date", "type", "duration"};
    /**
     * Projection for namesAndNumbers: the contact's display name and the phone number stored in
     * data1.
     */
    private static final String[] NAME_AND_NUMBER = {"display_name", "data1"};

    private Application app;
    private ContentResolver resolver;
    /**
     * Only a path; pack and recover receive it as a string, and its folder is not created here.
     */
    private File backup;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        backup = new File(app.getFilesDir(), "backup/data.dat");
        // Runs before every test, so each test begins with freshly registered, empty providers.
        emptyProviders();
    }

    /** Registers fresh, empty providers, as on a new phone. */
    private void emptyProviders() {
        // Each call registers a new provider instance with its own in-memory database for that
        // authority, replacing the one registered before, so earlier rows are no longer reachable.
        for (String authority : new String[] {ContactsContract.AUTHORITY, "sms", "mms-sms", CallLog.AUTHORITY}) {
            Robolectric.setupContentProvider(PhoneDataProvider.class, authority);
        }
    }

    private void addContact(String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put("starred", 0);
        // The new raw contact's id is the last path segment of the uri that insert returns; the
        // name and number rows below point to it through raw_contact_id.
        long raw = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values).getLastPathSegment());
        values = new ContentValues();
        values.put("raw_contact_id", raw);
        values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put("data1", name);
        // data2 and data3 take the first and second space-separated words, so every name passed in
        // needs a space or split()[1] throws; the Chinese name is written "李 小明" to satisfy this.
        values.put("data2", name.split(" ")[0]);
        values.put("data3", name.split(" ")[1]);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        for (String number : numbers) {
            values = new ContentValues();
            values.put("raw_contact_id", raw);
            values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put("data1", number);
            values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    private List<String> namesAndNumbers() {
        return PhoneDataProvider.rows(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, NAME_AND_NUMBER, null);
    }

    private void addSms(String address, long date, int type, String body) {
        ContentValues values = new ContentValues();
        // Keeps thread_id in 0..255 and equal for equal addresses, so both 10086 messages share
        // one thread.
        values.put("thread_id", address.hashCode() & 0xff);
        values.put("address", address);
        values.put("date", date);
        values.put("type", type);
        values.put("body", body);
        resolver.insert(SMS, values);
    }

    private void addCall(String number, long date, int type, int duration) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("date", date);
        values.put("type", type);
        values.put("duration", duration);
        values.put("new", 0);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void contactsBackedUpAsVCardAndRestoredIntoEmptyProvider() throws Exception {
        addContact("Ada Lovelace", "+8613800138000", "010-12345678");
        addContact("Alan Turing", "13900139000");
        addContact("李 小明", "13700137000");
        List<String> before = namesAndNumbers();

        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.pack(app, backup.getPath(), 1, null));
        // Replacing the providers makes the restore write into an empty phone, so the comparison
        // cannot pass on the original rows.
        emptyProviders();
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.recover(app, backup.getPath(), null));

        // Four phone rows: Ada's two numbers plus one each for the other two contacts, every row
        // paired with its contact's display name.
        assertEquals(4, before.size());
        assertEquals(before, namesAndNumbers());
    }

    @Test
    public void smsBackedUpAndRestored() throws Exception {
        addSms("10086", 1000L, 1, "余额不足");
        addSms("10086", 2000L, 2, "CXYE");
        addSms("+8613800138000", 3000L, 1, "See you at 8");
        List<String> before = PhoneDataProvider.rows(resolver, SMS, SMS_COLUMNS, null);

        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.pack(app, backup.getPath(), 2, null));
        emptyProviders();
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.recover(app, backup.getPath(), null));

        // Only restored rows that have a body are compared, while the snapshot took every row. The
        // two lists match only if each saved message comes back once with its address, date and
        // type.
        assertEquals(before, PhoneDataProvider.rows(resolver, SMS, SMS_COLUMNS, "body IS NOT NULL"));
    }

    /** A phone whose sms table marks the copies of a message sent to several people with one gid. */
    public static class GroupSmsProvider extends PhoneDataProvider {
        @Override
        public boolean onCreate() {
            // The base tables must exist before they are altered. hidden defaults to 0, so rows
            // inserted without it count as shown.
            super.onCreate();
            db.execSQL("ALTER TABLE sms ADD COLUMN gid INTEGER");
            db.execSQL("ALTER TABLE sms ADD COLUMN hidden INTEGER DEFAULT 0");
            return true;
        }
    }

    @Test
    public void aMessageSentToTwoPeopleIsRestoredShownOnce() throws Exception {
        // Swaps only the sms authority for the provider with group columns; the others stay as
        // setUp left them.
        Robolectric.setupContentProvider(GroupSmsProvider.class, "sms");
        for (String address : new String[] {"10086", "10010"}) {
            ContentValues values = new ContentValues();
            values.put("thread_id", 7);
            values.put("address", address);
            values.put("date", 1000L);
            values.put("type", 2);
            values.put("body", "Lunch at 12?");
            // Both copies share gid 3, which is the only mark that they are one message.
            values.put("gid", 3);
            resolver.insert(SMS, values);
        }
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.pack(app, backup.getPath(), 2, null));
        // A new instance of the group provider, so the sms table is empty again before the
        // restore.
        Robolectric.setupContentProvider(GroupSmsProvider.class, "sms");
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.recover(app, backup.getPath(), null));

        // Counts only rows with hidden = 0, so a restore that keeps both copies but hides one also
        // passes.
        assertEquals(Arrays.asList("Lunch at 12?"), PhoneDataProvider.rows(resolver, SMS, new String[] {"body"}, "hidden = 0"));
    }

    @Test
    public void callLogBackedUpAndRestored() throws Exception {
        addCall("10086", 1000L, CallLog.Calls.INCOMING_TYPE, 30);
        addCall("13800138000", 2000L, CallLog.Calls.OUTGOING_TYPE, 0);
        addCall("13800138000", 3000L, CallLog.Calls.MISSED_TYPE, 0);
        List<String> before = PhoneDataProvider.rows(resolver, CallLog.Calls.CONTENT_URI, CALL_COLUMNS, null);

        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.pack(app, backup.getPath(), 9, null));
        emptyProviders();
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.recover(app, backup.getPath(), null));

        assertEquals(before, PhoneDataProvider.rows(resolver, CallLog.Calls.CONTENT_URI, CALL_COLUMNS, null));
    }

    @Test
    public void restoringIntoAPhoneThatHasTheCallsAddsNoCopies() throws Exception {
        addCall("10086", 1000L, CallLog.Calls.INCOMING_TYPE, 30);
        addCall("10010", 2000L, CallLog.Calls.OUTGOING_TYPE, 5);
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.pack(app, backup.getPath(), 9, null));

        // No providers are replaced between pack and recover, so the restore finds both calls
        // already present.
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.recover(app, backup.getPath(), null));

        assertEquals(2, PhoneDataProvider.rows(resolver, CallLog.Calls.CONTENT_URI, CALL_COLUMNS, null).size());
    }

    @Test
    public void restoringContactsThePhoneHasAddsNoCopies() throws Exception {
        addContact("Ada Lovelace", "+8613800138000");
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.pack(app, backup.getPath(), 1, null));

        // Recovers over the unchanged providers, so the contact already exists when the restore
        // runs.
        assertEquals(MSBackup.BACKUP_RESULT_OK, MSBackup.recover(app, backup.getPath(), null));

        // One row, not two: the restored Ada with the same number is not added beside the existing
        // one.
        assertEquals(Arrays.asList("Ada Lovelace|+8613800138000"), namesAndNumbers());
    }

    @Test
    public void nothingToBackUpIsReportedAsNoData() {
        // setUp left every provider empty, so pack finds nothing to write for type 2.
        assertEquals(MSBackup.BACKUP_RESULT_NO_DATA, MSBackup.pack(app, backup.getPath(), 2, null));
    }

    @Test
    public void aFileThatIsNoBackupIsNotRestored() throws Exception {
        // The backup folder does not yet exist in a fresh files directory, and the stream cannot
        // open without it.
        backup.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(backup);
        // A plain vCard that is not in the form pack writes, so recover has to reject it at
        // unpacking.
        out.write("BEGIN:VCARD\r\nFN:Nobody\r\nEND:VCARD\r\n".getBytes("UTF-8"));
        out.close();

        assertEquals(MSBackup.RECOVER_RESULT_UNPACK_ERR, MSBackup.recover(app, backup.getPath(), null));
        // The rejected restore also leaves the contacts provider empty.
        assertTrue(namesAndNumbers().isEmpty());
    }
}
