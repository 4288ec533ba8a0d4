/*
 * Checks how OperatorInterface chooses a dual-SIM telephony manager and environment from the
 * device model, and what the chosen cards do under Robolectric. Each test sets the model through
 * ShadowBuild, then calls getDefault or getPhoneCardsList_card. Those calls leave the choice in
 * the static fields doubleTelephonyManager and telephoneEnvConfig, which setUp clears. Two small
 * content providers are registered by the tests that need them. One answers a query with a row
 * holding the queried uri; the other refuses reads with a SecurityException. Sends and dialing are
 * checked through Robolectric shadows of SmsManager and of the started activity.
 */
package com.qihoo360.mobilesafe.telephonyInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PhoneFeatureProbe;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperatorInterfaceTest {

    private Application app;

    /** The phone's APN table: one row that names the uri it was asked for. */
    public static class ApnTable extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * One column named uri and one row holding the uri exactly as asked, so a test sees which
         * uri the code under test built.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"uri"});
            cursor.addRow(new Object[] {uri.toString()});
            return cursor;
        }

        /**
         * The other operations do nothing: no type, no insert, nothing deleted or updated.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A call log the app is not allowed to read. */
    public static class LockedCallLog extends ApnTable {
        /**
         * Only query is overridden, so the other operations keep ApnTable's inert versions.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            throw new SecurityException("Permission Denial: reading call log requires READ_CALL_LOG");
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both static fields are cleared so each test's model choice is made anew rather than kept
        // from an earlier test.
        ReflectionHelpers.setStaticField(OperatorInterface.class, "doubleTelephonyManager", null);
        ReflectionHelpers.setStaticField(OperatorInterface.class, "telephoneEnvConfig", null);
    }

    @Test
    public void deviceModelPicksItsTelephonyEnvironment() {
        // This model string yields the manager and environment pair asserted below, with two
        // cards.
        ShadowBuild.setModel("GT-I9082");

        DoubleTelephonyManagerInterface manager = OperatorInterface.getDefault(app);

        assertTrue(manager instanceof com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager);
        assertTrue(OperatorInterface.telephoneEnvConfig instanceof com.qihoo360.mobilesafe.telephony_samsung_gt.TelephoneEnv);
        assertEquals(2, manager.getPhoneCardsList().size());
    }

    @Test
    public void singleSimPhoneFallsBackToTheDefaultEnvironmentAndSendsOnItsCard() {
        ShadowBuild.setModel("Pixel 8");

        // The card is asked for before getDefault, so the environment gets chosen on this path;
        // the later instanceof checks show which one.
        PhoneCardInterface card = OperatorInterface.getPhoneCardsList_card(app, 0);
        assertTrue(card.isAvailable());
        assertTrue(card.sendTextMessage("10086", null, "CXYE", null, null));

        assertTrue(OperatorInterface.getDefault(app) instanceof com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager);
        assertTrue(OperatorInterface.telephoneEnvConfig instanceof com.qihoo360.mobilesafe.telephonydefault.TelephoneEnv);
        // The shadow of the default SmsManager recorded the card's send, with its destination.
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // Index 1 gives null here, so this model exposes a single card.
        assertNull(OperatorInterface.getPhoneCardsList_card(app, 1));
    }

    @Test
    public void secondCardWithoutItsServiceIsNotAvailable() {
        ShadowBuild.setModel("MOT-XT882");

        assertFalse(OperatorInterface.getPhoneCardsList_card(app, 0).isAvailable());
    }

    @Test
    public void longSmsThatCannotGoOutOnTheCardIsReportedUnsent() {
        ShadowBuild.setModel("HUAWEI S8520");

        PhoneCardInterface card = OperatorInterface.getPhoneCardsList_card(app, 1);
        ArrayList<String> parts = new ArrayList<String>(Arrays.asList("first part", "second part"));

        // Both a false return and no recorded multipart send must hold: the card reports failure
        // and sends nothing.
        assertFalse(card.sendMultipartTextMessage("10086", null, parts, null, null));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void cardWithoutThePerSubscriptionCallIsNotRinging() throws Exception {
        ShadowBuild.setModel("HUAWEI S8520");

        PhoneCardInterface card = OperatorInterface.getPhoneCardsList_card(app, 0);

        // On this card both calls return false instead of throwing.
        assertFalse(card.isRinging());
        assertFalse(card.hangUpCall());
    }

    @Test
    public void samsungNoteReadsAnApnFromTheCarriersTable() {
        ShadowBuild.setModel("GT-N7102");
        Robolectric.setupContentProvider(ApnTable.class, Telephony.Carriers.CONTENT_URI.getAuthority());
        OperatorInterface.getDefault(app);

        Cursor apn = OperatorInterface.telephoneEnvConfig.getApnCursor(app, 0, "1", null, null, null, null);

        assertTrue(apn.moveToFirst());
        assertEquals("content://telephony/carriers/1", apn.getString(0));
    }

    @Test
    public void callLogThatCannotBeReadHasNoSimColumn() {
        // The probe's query hits the SecurityException, and the expected false shows that an
        // unreadable log counts as lacking the column rather than failing the call.
        Robolectric.setupContentProvider(LockedCallLog.class, CallLog.AUTHORITY);

        assertFalse(PhoneFeatureProbe.hasColumns(app, CallLog.Calls.CONTENT_URI, "subscription"));
    }

    @Test
    public void multiSimCardCallsTheNumber() {
        ShadowBuild.setModel("Lenovo A765e");
        // phoneCall starts an activity from the one it is given, so a real set-up activity is
        // needed and its shadow records the intent.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(OperatorInterface.getPhoneCardsList_card(app, 1).phoneCall(screen, "10086"));

        assertEquals("tel:10086", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void dialerGetsTheWholeServiceCode() {
        // The manager is constructed directly with the application, bypassing model selection.
        PhoneCardInterface card = new com.qihoo360.mobilesafe.telephony_mtk.DoubleTelephonyManager(app)
                .getPhoneCardsList().get(0);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        card.dailPhone(screen, "*#06#");

        // The code contains '#', so the scheme-specific part equals it only if the whole code
        // reached the dialer rather than being cut at a fragment.
        assertEquals("*#06#", shadowOf(screen).getNextStartedActivity().getData().getSchemeSpecificPart());
    }
}
