/*
 * Reads and writes device contacts through the platform contacts provider and the SIM card's ICC
 * tables, translating between provider rows and the ContactInfo model. Reads go either contact by
 * contact or in groups of 200 contacts, and each data row is routed by its MIME type to a get*
 * helper that fills one part of a ContactInfo. Contact writes are queued rather than applied at
 * once: beginTransaction creates the shared operationList, the pushIntoContentResolver variants
 * append insert and update operations, and endTransaction applies them with a single applyBatch
 * call. New data rows point at their raw contact either by a literal raw contact id or by a back
 * reference to the index of an insert queued earlier in the same batch, so a flush only happens
 * after a whole contact is queued. Group titles are cached in mGroups by initSysGroups and matched
 * through a table of similar words before any new group is created.
 */
package com.qihoo360.mobilesafe.businesscard.vcard;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Contactables;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.qihoo360.mobilesafe.businesscard.model.AddressInfo;
import com.qihoo360.mobilesafe.businesscard.model.CompanyInfo;
import com.qihoo360.mobilesafe.businesscard.model.ContactGroupSimilarWords;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.model.EmailInfo;
import com.qihoo360.mobilesafe.businesscard.model.EventInfo;
import com.qihoo360.mobilesafe.businesscard.model.GroupInfo;
import com.qihoo360.mobilesafe.businesscard.model.ImInfo;
import com.qihoo360.mobilesafe.businesscard.model.NicknameInfo;
import com.qihoo360.mobilesafe.businesscard.model.NoteInfo;
import com.qihoo360.mobilesafe.businesscard.model.PhoneInfo;
import com.qihoo360.mobilesafe.businesscard.model.PhotoInfo;
import com.qihoo360.mobilesafe.businesscard.model.SipInfo;
import com.qihoo360.mobilesafe.businesscard.model.WebsiteInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class ContactAccessorSdk5 extends ContactAccessor {

    private static final String TAG = "ContactAccessorSdk5";

    /**
     * Column list shared by every Data query that feeds the get* helpers. The first positions are
     * relied on by INFO_CONTACT_ID_COLUMN_INDEX and INFO_MIMETYPE_COLUMN_INDEX, and the static
     * index caches in getPhone and getName are filled once from whichever cursor arrives first, so
     * reordering or changing these columns shifts what every reader sees.
     */
    private static final String[] INFO_PROJECTION = new String[]{
            Data._ID, // 0
            Data.CONTACT_ID, // 1
            Data.MIMETYPE, // 2
            Data.RAW_CONTACT_ID, // 3

            Data.IS_PRIMARY,
            Data.IS_SUPER_PRIMARY,
            Data.DATA_VERSION,
            Data.DATA1,
            Data.DATA2,
            Data.DATA3,
            Data.DATA4,
            Data.DATA5,
            Data.DATA6,
            Data.DATA7,
            Data.DATA8,
            Data.DATA9,
            Data.DATA10,
            Data.DATA11,
            Data.DATA12,
            Data.DATA13,
            Data.DATA14,
            Data.DATA15,
            Data.SYNC1,
            Data.SYNC2,
            Data.SYNC3,
            Data.SYNC4,
    };


    /**
     * Position of Data.CONTACT_ID in INFO_PROJECTION; loadInfoUsingBatchMode uses it to route each
     * row to its contact.
     */
    private static final int INFO_CONTACT_ID_COLUMN_INDEX = 1;
    /**
     * Position of Data.MIMETYPE in INFO_PROJECTION; both load paths read it to choose the helper
     * for a row.
     */
    private static final int INFO_MIMETYPE_COLUMN_INDEX = 2;

    /**
     * Sort clause ordering by display name with the provider's localized collation.
     */
    private static final String mContactsOrderby = Contactables.DISPLAY_NAME + " COLLATE LOCALIZED asc";


    /**
     * Account type for which the new-contact push looks up the group titled
     * GOOGLE_MY_CONTACTS_GROUP and adds the raw contact to it by source id.
     */
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    /**
     * Exact group title searched for that account type; the lookup is by equality, so a group
     * under any other title is not found and no membership row is added.
     */
    private static final String GOOGLE_MY_CONTACTS_GROUP = "System Group: My Contacts";

    /**
     * Pending-operation count at which the push methods and removeAllContact flush the batch. The
     * push methods test it only after a whole contact is queued, so a batch can grow past 100
     * operations, but a back reference is never separated from the insert it points at.
     */
    private static final int MAX_LINE_FOR_TRANSACTION = 100;

    /**
     * Table of similar group-title words used by getLocalGroupTitle to map an incoming group name
     * onto an existing local group.
     */
    private ContactGroupSimilarWords mContactSimilars;

    /**
     * When true, loadContact matches on the display name only and the pushed StructuredName row
     * carries only DISPLAY_NAME, without given, family, middle, prefix, suffix or phonetic parts.
     */
    private boolean mDisplayNameOnly = false;

    /**
     * Picks the name mode from the device model and builds the similar-words table used for group
     * matching.
     */
    public ContactAccessorSdk5() {
        // Display-name-only mode is switched on for one device model string, compared ignoring
        // case; every other model uses the structured name parts.
        if (android.os.Build.MODEL.equalsIgnoreCase("GT-I9000")) {
            mDisplayNameOnly = true;
        }

        mContactSimilars = new ContactGroupSimilarWords();
    }

    /**
     * Finds an existing contact whose StructuredName row matches the given name parts and, when
     * numbers are given, that shares at least one number. Each candidate is fully loaded through
     * loadInfo, then accepted when both the given set and the contact's numbers are empty, or when
     * any stored number string is in the set; with one side empty and the other not, the candidate
     * is rejected. Returns null when nothing passes or the query fails.
     */
    @Override
    public ContactInfo loadContact(ContentResolver resolver, String fullname,
                                   String firstname, String middlename, String lastname,
                                   HashSet<String> phoneNumbers) {

        ContactInfo ci = null;

        // With no structured parts to compare, or in display-name-only mode, matching falls back
        // to the overload that compares the display name and numbers only.
        if (mDisplayNameOnly || (DataUtils.isEmpty(firstname) && DataUtils.isEmpty(middlename)
                && DataUtils.isEmpty(lastname))) {
            return loadContact(resolver, fullname, phoneNumbers);
        }

        Cursor dataCursor = null;
        StringBuilder query = new StringBuilder();
        String[] queryArgs = null;

        try {
            ArrayList<String> argsList = new ArrayList<String>();
            // The clause uses ? placeholders and argsList receives one argument per placeholder in
            // the same order, so any added condition must append to both. For full name "Li Lei",
            // first "Lei", no middle, last "Li", the clause is (mimetype=?) and ((display_name=?)
            // or ((GIVEN_NAME=?) and (MIDDLE_NAME is null or MIDDLE_NAME='') and (FAMILY_NAME=?)))
            // with arguments [StructuredName item type, "Li Lei", "Lei", "Li"].
            query.append("(").append(Data.MIMETYPE).append("=?) and (");
            argsList.add(StructuredName.CONTENT_ITEM_TYPE);

            // The full name is an alternative: a row whose display name equals it matches even
            // when its stored parts differ.
            if (!DataUtils.isEmpty(fullname)) {
                query.append("(").append(Data.DISPLAY_NAME).append("=?) or ");
                argsList.add(fullname);
            }

            query.append("((").append(StructuredName.GIVEN_NAME);

            if (!DataUtils.isEmpty(firstname)) {
                query.append("=?");
                argsList.add(firstname);
            } else {
                // An empty part on the caller's side matches stored values that are either null or
                // the empty string, so both forms count as absent.
                query.append(" is null or ").append(StructuredName.GIVEN_NAME).append("=''");
            }

            query.append(") and (");
            query.append(StructuredName.MIDDLE_NAME);

            if (!DataUtils.isEmpty(middlename)) {
                query.append("=?");
                argsList.add(middlename);
            } else {
                query.append(" is null or ").append(StructuredName.MIDDLE_NAME).append("=''");
            }

            query.append(") and (");
            query.append(StructuredName.FAMILY_NAME);
            if (!DataUtils.isEmpty(lastname)) {
                query.append("=?");
                argsList.add(lastname);
            } else {
                query.append(" is null or ").append(StructuredName.FAMILY_NAME).append("=''");
            }

            // Closes the conjunction of the three structured parts.
            query.append("))");

            // When the middle name passes isChineseName, a second alternative matches rows whose
            // stored middle name followed by the stored given name, joined in SQL with ||, equals
            // middlename + firstname, and whose family name equals lastname; with middle M and
            // first F the compared value is MF.
            if (!DataUtils.isEmpty(middlename) && isChineseName(middlename)) {
                query.append(" or ");

                String chineseFirstname = middlename + firstname;

                query.append("((").append('(');
                query.append(StructuredName.MIDDLE_NAME);
                query.append("||").append(StructuredName.GIVEN_NAME).append(')');

                if (!DataUtils.isEmpty(chineseFirstname)) {
                    query.append("=?");
                    argsList.add(chineseFirstname);
                } else {
                    query.append(" is null or ").append(StructuredName.GIVEN_NAME).append("=''");
                }

                query.append(") and (");
                query.append(StructuredName.FAMILY_NAME);

                if (!DataUtils.isEmpty(lastname)) {
                    query.append("=?");
                    argsList.add(lastname);
                } else {
                    query.append(" is null or ").append(StructuredName.FAMILY_NAME).append("=''");
                }

                query.append("))");
            }

            // Closes the parenthesis opened after the MIME type test, so every name alternative is
            // ANDed with the StructuredName type.
            query.append(")");

            // argsList holds at least the MIME type argument added first, so queryArgs is set
            // whenever this point is reached.
            if (argsList.size() > 0) {
                queryArgs = new String[argsList.size()];
                argsList.toArray(queryArgs);
            }

            // Only contact id, display name and raw contact id are fetched; the full data of each
            // candidate is loaded afterwards by loadInfo.
            dataCursor = resolver.query(Data.CONTENT_URI,
                    new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.RAW_CONTACT_ID},
                    query.toString(), queryArgs, null);

            if (dataCursor != null) {
                boolean find = false;

                // Candidates are tried in cursor order and the loop stops at the first accepted
                // one; ci is replaced on each pass, so a rejected candidate is discarded.
                while (!find && dataCursor.moveToNext()) {
                    ci = new ContactInfo();
                    ci.setId(dataCursor.getLong(0));
                    ci.setFullName(dataCursor.getString(1));
                    ci.setDefaultRawId(dataCursor.getLong(2));

                    // Loads phones and all other data, photos included, so the number comparison
                    // below has the stored numbers to work with.
                    loadInfo(resolver, ci, true);

                    if (DataUtils.isEmpty(phoneNumbers) && DataUtils.isEmpty(ci.getPhoneNumbers())) {
                        find = true;
                    } else if (!DataUtils.isEmpty(ci.getPhoneNumbers()) && !DataUtils
                            .isEmpty(phoneNumbers)) {

                        // The comparison is exact string equality through HashSet.contains, so
                        // "123 456" and "123456" count as different numbers.
                        for (PhoneInfo phone : ci.getPhoneNumbers()) {
                            if (phoneNumbers.contains(phone.getNumber())) {
                                find = true;
                                break;
                            }
                        }
                    }
                }

                // Without this reset the last rejected candidate would be returned.
                if (!find) {
                    ci = null;
                }
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            DataUtils.closeCursor(dataCursor);
        }

        return ci;
    }

    /**
     * Finds a contact by display name and phone numbers and returns the first matching row, fully
     * loaded with loadInfo. With numbers it searches Data rows whose DATA1 equals any of them;
     * without numbers it searches raw contacts not marked deleted. An empty name matches only rows
     * whose display name is null. Returns null when nothing matches or the query throws.
     */
    @Override
    public ContactInfo loadContact(ContentResolver resolver, String name,
                                   HashSet<String> phoneNumbers) {

        Cursor contactCursor = null;
        ContactInfo ci = null;
        StringBuilder query = new StringBuilder();
        String[] queryArgs = null;

        try {
            // number arguments start after the name argument, if there is one
            int baseIndex = 1;
            // Offset of the next number among the number slots; the numbers fill queryArgs at
            // baseIndex, baseIndex + 1 and so on.
            int index = 0;

            // With a name, slot 0 holds it and the array has one extra slot: name "A" with numbers
            // {"1","2"} gives arguments ["A","1","2"] in set iteration order for DISPLAY_NAME=?
            // and (data1=? or data1=?).
            if (!DataUtils.isEmpty(name)) {
                if (!DataUtils.isEmpty(phoneNumbers)) {
                    queryArgs = new String[phoneNumbers.size() + 1];
                } else {
                    queryArgs = new String[1];
                }

                query.append(Contactables.DISPLAY_NAME).append("=?");
                queryArgs[0] = name;
            } else {
                // No name argument, so numbers start at slot 0; with no numbers either, queryArgs
                // stays null and the clause has no placeholders.
                baseIndex = 0;

                if (!DataUtils.isEmpty(phoneNumbers)) {
                    queryArgs = new String[phoneNumbers.size()];
                }

                query.append(Contactables.DISPLAY_NAME).append(" is null");
            }

            // The numbers form one OR group that is ANDed with the name test, so each number is
            // tried under the same name condition.
            if (!DataUtils.isEmpty(phoneNumbers)) {
                query.append(" and (");

                for (String phoneNumber : phoneNumbers) {

                    if (index > 0) {
                        query.append(" or ");
                    }

                    query.append(Data.DATA1).append("=?");
                    queryArgs[baseIndex + index] = phoneNumber;
                    index++;
                }

                query.append(")");
            }

            // The Data table is used when numbers are given, since DATA1 lives there; otherwise
            // the RawContacts table is queried with a deleted=0 filter so raw contacts flagged for
            // deletion are not returned.
            if (!DataUtils.isEmpty(phoneNumbers)) {
                contactCursor = resolver.query(Data.CONTENT_URI,
                        new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.RAW_CONTACT_ID},
                        query.toString(), queryArgs, null);
            } else {

                query.append(" and deleted=0");

                contactCursor = resolver.query(RawContacts.CONTENT_URI,
                        new String[]{RawContacts.CONTACT_ID, Contactables.DISPLAY_NAME,
                                RawContacts._ID},
                        query.toString(), queryArgs, null);
            }

            // Only the first row is used; any further matches are ignored.
            if (contactCursor != null && contactCursor.moveToFirst()) {
                ci = new ContactInfo();
                ci.setId(contactCursor.getLong(0));
                ci.setFullName(contactCursor.getString(1));
                ci.setDefaultRawId(contactCursor.getLong(2));
                loadInfo(resolver, ci, true);
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            DataUtils.closeCursor(contactCursor);
        }

        return ci;
    }

    /**
     * 关于SIM卡的读取操作
     */
    private static Uri uriSimContact1 = Uri.parse("content://icc/adn");
    /**
     * Second ICC table, read the same way as the first. A URI that cannot be queried counts as
     * zero rows in getCountOfUri and is skipped by loadContactInSimcard, so one readable table is
     * enough.
     */
    private static Uri uriSimContact2 = Uri.parse("content://icc2/adn");

    /**
     * Sum of the row counts of both ICC tables; a table that cannot be read adds 0.
     */
    public static int getContactCountInSimcard(ContentResolver cr) {
        return getCountOfUri(uriSimContact1, cr) + getCountOfUri(uriSimContact2, cr);
    }

    /**
     * Counts all rows at the URI with a full-column query. A null cursor or any exception yields
     * 0, so callers cannot tell an empty table from an unreadable one.
     */
    private static int getCountOfUri(Uri uri, ContentResolver cr) {
        int count = 0;
        Cursor cursor = null;

        try {
            cursor = cr.query(uri, null, null, null, null);

            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            count = 0;

            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "simcard contacts can not be read");
            }
        } finally {
            DataUtils.closeCursor(cursor);
        }

        return count;
    }

    /**
     * Column positions cached across calls and across instances for getPhone and getName. Slot 0
     * is unused, and the cached values stay valid only because every cursor handed to those
     * helpers comes from a query with INFO_PROJECTION.
     */
    private static int[] sPhoneColumnIndex = null;
    private static int[] sNameColumnIndex = null;
    /**
     * Column positions of name, number and emails for the ICC cursor being read; reset to null
     * after each table so the next table's positions are looked up again.
     */
    private int[] mIdxIcc = null;

    /**
     * Reads every row of one ICC table and hands each one to the callback as a new ContactInfo.
     * The callback's return value is not checked here, so a caller cannot stop the SIM pass early.
     * Each contact gets exactly one PhoneInfo, even when the number is null, and at most one
     * email.
     */
    private void loadContactInSimcard(ContentResolver cr, CallBack cb, Uri uri) {

        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                // Columns are looked up by name on the first row's cursor; getColumnIndex gives -1
                // for a column the table does not have.
                if (mIdxIcc == null) {
                    mIdxIcc = new int[3];
                    mIdxIcc[0] = cursor.getColumnIndex("name");
                    mIdxIcc[1] = cursor.getColumnIndex("number");
                    mIdxIcc[2] = cursor.getColumnIndex("emails");
                }

                String name;
                String number;
                String email;
                // Any exception while reading a row ends this table's pass; rows already delivered
                // stay delivered.
                while (cursor.moveToNext()) {
                    ContactInfo ci = new ContactInfo();

                    name = cursor.getString(mIdxIcc[0]);
                    ci.setFullName(name);

                    PhoneInfo phoneInfo = new PhoneInfo();
                    number = cursor.getString(mIdxIcc[1]);
                    phoneInfo.setNumber(number);
                    LinkedHashSet<PhoneInfo> phones = new LinkedHashSet<PhoneInfo>();
                    phones.add(phoneInfo);
                    ci.setPhoneNumbers(phones);

                    // sim卡读取邮箱信息
                    email = cursor.getString(mIdxIcc[2]);
                    if (! TextUtils.isEmpty(email)) {
                        if (email.endsWith(",")) { // sim 卡的联系人只有一个邮箱
                            email = email.substring(0, email.length() - 1);
                        }
                        if (! TextUtils.isEmpty(email)) {

                            EmailInfo emailInfo = new EmailInfo();
                            emailInfo.setAddress(email);
                            LinkedHashSet<EmailInfo> emails = new LinkedHashSet<EmailInfo>();
                            emails.add(emailInfo);
                            ci.setEmails(emails);
                        }
                    }

                    cb.onConatactItemLoaded(ci);
                }
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "simcard contacts can not be query");
            }
        } finally {
            DataUtils.closeCursor(cursor);
            mIdxIcc = null;
        }
    }

    /**
     * Public switch read by loadAllContact to append the SIM contacts after the provider contacts.
     */
    public static final boolean includeSimcard = true;

    /**
     * Loads every contact for backup: group titles first, because getGroup resolves membership
     * rows through mGroups, then provider contacts in groups, then both ICC tables. Returns the
     * batch loader's result, which does not include SIM contacts.
     */
    @Override
    public int loadAllContact(ContentResolver resolver, boolean includePhoto,
                              final int start, CallBack cb) {
        // Reload the group titles before loading contacts.
        initSysGroups(resolver);

        int count = loadAllContactUsingBatchMode(resolver, includePhoto, start, cb);

        // Only a failed provider pass, signalled by -1, skips the SIM tables; they are still read
        // when the callback stopped the provider pass early.
        if (count != -1) {
            if (includeSimcard) {
                loadContactInSimcard(resolver, cb, uriSimContact1);
                loadContactInSimcard(resolver, cb, uriSimContact2);
            }
        }

        return count;
    }

    /**
     * Walks the contacts table from cursor position start and delivers contacts to cb in groups,
     * returning the absolute position reached or -1 when the query fails. Rows are collected in
     * contactMaps and their data is fetched with one Data query per group through
     * loadInfoUsingBatchMode, instead of one query per contact.
     */
    public int loadAllContactUsingBatchMode(ContentResolver resolver, boolean includePhoto,
                                            final int start, CallBack cb) {

        Cursor contactCursor = null;

        try {
            // Sorting by _id keeps row positions stable between calls that see the same set of
            // contacts, so a later call can start from a returned position.
            contactCursor = resolver
                    .query(Contacts.CONTENT_URI,
                            new String[]{Contacts._ID, Contactables.DISPLAY_NAME,
                                    Contacts.PHOTO_ID, Contacts.STARRED}, null, null,
                            "_id ASC");
            if (contactCursor == null) {
                return -1;
            }

            int count = contactCursor.getCount();
            // absolute cursor position, counted from start
            int index = start;

            // Keyed by contact id and kept in insertion order, so callbacks see contacts in _id
            // order and each data row finds its contact by key.
            LinkedHashMap<Long, ContactInfo> contactMaps = new LinkedHashMap<Long, ContactInfo>();

            // When start is at or past the row count, moveToPosition fails and start is returned
            // with no callbacks.
            if (contactCursor.moveToPosition(start)) {
                do {
                    ++index;

                    ContactInfo ci = new ContactInfo();
                    ci.setId(contactCursor.getLong(0));
                    ci.setFullName(contactCursor.getString(1));

                    // STARRED is kept as its string form, such as "1", which the push methods turn
                    // back into an int with DataUtils.str2Int.
                    ci.setStarred(String.valueOf(contactCursor.getInt(3)));

                    contactMaps.put(contactCursor.getLong(0), ci);

                    // A group is flushed whenever the absolute position reaches a multiple of 200
                    // and at the last row. With start 150 and 450 contacts, the first group holds
                    // 50 contacts (positions 151 to 200), then 200 (to 400), then the last 50, and
                    // 450 is returned.
                    if (index % 200 == 0 || index == count) {
                        loadInfoUsingBatchMode(resolver, contactMaps, includePhoto);

                        Collection<ContactInfo> contactCollections = contactMaps.values();

                        // A null callback still lets the loop read through every row, running the
                        // data queries but delivering nothing.
                        for (ContactInfo contactInfo : contactCollections) {
                            if (cb == null) {
                                continue;
                            }

                            // A false return stops the whole load: the rest of the current group
                            // is dropped and the returned index is the end of that group, not the
                            // position of the contact that stopped it.
                            if (!cb.onConatactItemLoaded(contactInfo)) {
                                contactMaps.clear();
                                return index;
                            }
                        }

                        // Clearing after delivery keeps the next Data query limited to the next
                        // group's ids.
                        contactMaps.clear();
                    }
                } while (contactCursor.moveToNext());
            }

            return index;

        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }

            // -1 tells loadAllContact that the provider pass failed, so it skips the SIM tables.
            return -1;
        } finally {
            DataUtils.closeCursor(contactCursor);
        }
    }

    /**
     * Counts provider contacts plus the rows of both ICC tables. The provider part is 0 when the
     * query throws, returns no cursor or has no rows; the SIM part is added in every case.
     */
    @Override
    public int loadContactCount(ContentResolver resolver) {
        Cursor contactCursor = null;
        int count = 0;

        try {
            contactCursor = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts._ID}, null,
                    null, null);
            if (contactCursor == null) {
                return 0;
            }

            if (contactCursor.moveToFirst()) {
                count = contactCursor.getCount();
            }
        } catch (Exception e) {
            count = 0;

            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            DataUtils.closeCursor(contactCursor);
        }

        count += getContactCountInSimcard(resolver);
        return count;
    }

    /**
     * Deletes all contact data in three passes, each catching its own failure: one bulk delete of
     * every Data row, then a batched delete of each raw contact, then a batched delete of each
     * aggregate contact. Returns the number of contacts queued in the last pass, or the raw
     * contact count when that pass found none. It shares operationList with the push methods, and
     * beginTransaction replaces that list, so calling this while a push batch is pending discards
     * the pending operations.
     */
    @Override
    public int removeAllContact(ContentResolver resolver) {

        int count = 0;

        try {
            // A null selection targets every Data row in one call.
            resolver.delete(ContactsContract.Data.CONTENT_URI, null, null);
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        }

        Cursor contactCursor = null;

        try {
            contactCursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    null, null, null);

            if (contactCursor != null) {
                // Deletes are queued in operationList and applied by endTransaction, which also
                // clears memoryData.
                beginTransaction(resolver);

                while (contactCursor.moveToNext()) {
                    String rawContactID = contactCursor.getString(0);
                    count++;

                    ContentProviderOperation.Builder builder =
                            ContentProviderOperation.newDelete(Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, rawContactID));
                    operationList.add(builder.build());

                    // Flushes every 100 deletes to keep each applyBatch call bounded; these
                    // deletes carry no back references, so the batch can be split at any point.
                    if (operationList.size() >= MAX_LINE_FOR_TRANSACTION) {
                        endTransaction(resolver);
                        beginTransaction(resolver);
                    }
                }

                endTransaction(resolver);
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            DataUtils.closeCursor(contactCursor);
        }

        // count is reused for the contacts pass; the raw contact count is kept for the fallback
        // below.
        int RawCount = count;
        count = 0;

        try {
            contactCursor = resolver.query(Contacts.CONTENT_URI,
                    new String[]{Contacts._ID}, null, null, null);

            if (contactCursor != null) {
                beginTransaction(resolver);

                while (contactCursor.moveToNext()) {
                    String contactID = contactCursor.getString(0);
                    count++;

                    ContentProviderOperation.Builder builder =
                            ContentProviderOperation.newDelete(Uri.withAppendedPath(Contacts.CONTENT_URI, contactID));
                    operationList.add(builder.build());

                    if (operationList.size() >= MAX_LINE_FOR_TRANSACTION) {
                        endTransaction(resolver);
                        beginTransaction(resolver);
                    }
                }

                endTransaction(resolver);
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            DataUtils.closeCursor(contactCursor);
        }

        // fall back to the raw contact count when no contacts were deleted
        if (count <= 0) {
            // The result counts rows queued for deletion, whether or not the applyBatch calls
            // succeeded.
            count = RawCount > 0 ? RawCount : 0;
        }

        return count;
    }

    /**
     * Loads every data row of one contact with a single Data query on CONTACT_ID and fills info
     * through the get* helpers. Rows of other MIME types are ignored, and photo rows are read only
     * when includePhoto is set. A failure part way leaves info with the rows read up to that
     * point.
     */
    private void loadInfo(ContentResolver cr, ContactInfo info, boolean includePhoto) {

        Cursor dataCursor = null;

        try {
            String[] infoProjection = INFO_PROJECTION;

            dataCursor = cr.query(Data.CONTENT_URI, infoProjection, Data.CONTACT_ID + "=?",
                    new String[]{String.valueOf(info.getId())}, null);

            if (dataCursor == null) {
                return;
            }

            while (dataCursor.moveToNext()) {
                String mimeType = dataCursor.getString(INFO_MIMETYPE_COLUMN_INDEX);

                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getPhone(dataCursor, info);
                } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getName(dataCursor, info);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getEmail(dataCursor, info);
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getAddress(dataCursor, info);
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getCompany(dataCursor, info);
                } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getWebsite(dataCursor, info);
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getIm(dataCursor, info);
                } else if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getEvent(dataCursor, info);
                } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getNote(dataCursor, info);
                } else if (includePhoto && Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getPhoto(dataCursor, info);
                } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getNickname(dataCursor, info);
                } else if (SipAddress.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getSip(dataCursor, info);
                } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getGroup(dataCursor, info);
                }
            }

        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }

        } finally {
            DataUtils.closeCursor(dataCursor);
        }
    }

    /**
     * Group version of loadInfo: one Data query covers every contact in the map, and each row is
     * routed to its ContactInfo by CONTACT_ID. Ids are written into an IN list as literals, e.g.
     * keys 3, 7 and 9 give contact_id in (3,7,9); they are numeric map keys, so no quoting or
     * arguments are needed.
     */
    private void loadInfoUsingBatchMode(ContentResolver cr, HashMap<Long, ContactInfo> contacts,
                                        boolean includePhoto) {

        Cursor dataCursor = null;

        try {
            String[] infoProjection = INFO_PROJECTION;

            StringBuffer whereClause = new StringBuffer();
            whereClause.append(Data.CONTACT_ID).append(" in (");

            for (Long contactID : contacts.keySet()) {
                whereClause.append(contactID);
                whereClause.append(',');
            }

            // Drops the trailing comma left by the loop; with an empty map the last character is
            // the opening parenthesis and nothing is removed.
            if (whereClause.charAt(whereClause.length() - 1) == ',') {
                whereClause.deleteCharAt(whereClause.length() - 1);
            }

            whereClause.append(")");


            dataCursor = cr.query(Data.CONTENT_URI, infoProjection, whereClause.toString(), null,
                    null);

            if (dataCursor == null) {
                return;
            }

            while (dataCursor.moveToNext()) {
                // Every returned row belongs to one of the map's keys, because the IN list was
                // built from them.
                ContactInfo info = contacts.get(dataCursor.getLong(INFO_CONTACT_ID_COLUMN_INDEX));

                String mimeType = dataCursor.getString(INFO_MIMETYPE_COLUMN_INDEX);

                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getPhone(dataCursor, info);
                } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getName(dataCursor, info);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getEmail(dataCursor, info);
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getAddress(dataCursor, info);
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getCompany(dataCursor, info);
                } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getWebsite(dataCursor, info);
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getIm(dataCursor, info);
                } else if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getEvent(dataCursor, info);
                } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getNote(dataCursor, info);
                } else if (includePhoto && Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getPhoto(dataCursor, info);
                } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getNickname(dataCursor, info);
                } else if (SipAddress.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getSip(dataCursor, info);
                } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    getGroup(dataCursor, info);
                }
            }

        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }

        } finally {
            DataUtils.closeCursor(dataCursor);
        }
    }

    /**
     * Turns the current phone row into a PhoneInfo and appends it to the contact's phone set,
     * creating the set on first use. Column positions come from sPhoneColumnIndex, filled from the
     * first cursor seen; the LinkedHashSet keeps provider order and ignores a PhoneInfo equal to
     * one already present.
     */
    private void getPhone(Cursor cursor, ContactInfo contact) {

        PhoneInfo phone = new PhoneInfo();

        if (sPhoneColumnIndex == null) {
            sPhoneColumnIndex = new int[6];

            sPhoneColumnIndex[1] = cursor.getColumnIndex(Phone.DATA1);
            sPhoneColumnIndex[2] = cursor.getColumnIndex(Phone.TYPE);
            sPhoneColumnIndex[3] = cursor.getColumnIndex(Phone.IS_PRIMARY);
            sPhoneColumnIndex[4] = cursor.getColumnIndex(Phone._ID);
            sPhoneColumnIndex[5] = cursor.getColumnIndex(Phone.LABEL);
        }

        phone.setId(cursor.getLong(sPhoneColumnIndex[4]));
        phone.setNumber(cursor.getString(sPhoneColumnIndex[1]));
        phone.setType(cursor.getInt(sPhoneColumnIndex[2]));
        phone.setIsPrimary(cursor.getInt(sPhoneColumnIndex[3]));
        phone.setLabel(cursor.getString(sPhoneColumnIndex[5]));

        LinkedHashSet<PhoneInfo> phones = contact.getPhoneNumbers();

        if (phones == null) {
            phones = new LinkedHashSet<PhoneInfo>();
            phones.add(phone);
            contact.setPhoneNumbers(phones);
        } else {
            phones.add(phone);
        }
    }

    /**
     * Copies the StructuredName parts onto the contact itself. A contact with more than one name
     * row ends up with the values of the last row read, because each call overwrites the previous
     * values.
     */
    private void getName(Cursor cursor, ContactInfo contact) {

        if (sNameColumnIndex == null) {
            sNameColumnIndex = new int[9];

            sNameColumnIndex[1] = cursor.getColumnIndex(StructuredName.FAMILY_NAME);
            sNameColumnIndex[2] = cursor.getColumnIndex(StructuredName.GIVEN_NAME);
            sNameColumnIndex[3] = cursor.getColumnIndex(StructuredName.MIDDLE_NAME);
            sNameColumnIndex[4] = cursor.getColumnIndex(StructuredName.PREFIX);
            sNameColumnIndex[5] = cursor.getColumnIndex(StructuredName.SUFFIX);
            sNameColumnIndex[6] = cursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME);
            sNameColumnIndex[7] = cursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME);
            sNameColumnIndex[8] = cursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME);
        }

        contact.setLastName(cursor.getString(sNameColumnIndex[1]));
        contact.setFirstName(cursor.getString(sNameColumnIndex[2]));
        contact.setMiddleName(cursor.getString(sNameColumnIndex[3]));
        contact.setPrefix(cursor.getString(sNameColumnIndex[4]));
        contact.setSuffix(cursor.getString(sNameColumnIndex[5]));
        contact.setPhoneticLastName(cursor.getString(sNameColumnIndex[6]));
        contact.setPhoneticFirstName(cursor.getString(sNameColumnIndex[7]));
        contact.setPhoneticMiddleName(cursor.getString(sNameColumnIndex[8]));
    }

    /**
     * Email rows are read like phone rows, except that column positions are looked up on every
     * call instead of being cached.
     */
    private void getEmail(Cursor cursor, ContactInfo contact) {

        EmailInfo email = new EmailInfo();

        int addressIndex = cursor.getColumnIndex(Email.DATA1);
        int typeIndex = cursor.getColumnIndex(Email.TYPE);
        int isPrimaryIndex = cursor.getColumnIndex(Email.IS_PRIMARY);
        int idIndex = cursor.getColumnIndex(Email._ID);
        int labelIndex = cursor.getColumnIndex(Email.LABEL);

        email.setId(cursor.getLong(idIndex));
        email.setAddress(cursor.getString(addressIndex));
        email.setType(cursor.getInt(typeIndex));
        email.setIsPrimary(cursor.getInt(isPrimaryIndex));
        email.setLabel(cursor.getString(labelIndex));

        LinkedHashSet<EmailInfo> emails = contact.getEmails();

        if (emails == null) {
            emails = new LinkedHashSet<EmailInfo>();
            emails.add(email);
            contact.setEmails(emails);
        } else {
            emails.add(email);
        }
    }

    /**
     * Adds a GroupInfo titled from mGroups for the group row id held in DATA1. Memberships of
     * groups absent from mGroups, such as deleted groups that initSysGroups leaves out, or whose
     * title is empty, are dropped. Needs mGroups filled by initSysGroups first; loadAllContact
     * calls it before reading.
     */
    private void getGroup(Cursor cursor, ContactInfo contact) {

        GroupInfo group = new GroupInfo();
        int colIndex = cursor.getColumnIndex(GroupMembership.DATA1);
        int idIndex = cursor.getColumnIndex(GroupMembership._ID);

        group.setId(cursor.getLong(idIndex));
        int groupId = cursor.getInt(colIndex);
        String title = mGroups.get(groupId);

        if (!TextUtils.isEmpty(title)) {
            group.setName(title);
            LinkedHashSet<GroupInfo> groups = contact.getGroups();

            if (groups == null) {
                groups = new LinkedHashSet<GroupInfo>();
                contact.setGroups(groups);
            }

            groups.add(group);
        }
    }

    /**
     * Reads a SIP row through the SipAddress column constants; the push methods write the same
     * columns by the generic names DATA1, DATA2 and DATA3.
     */
    private void getSip(Cursor cursor, ContactInfo contact) {

        SipInfo sip = new SipInfo();

        int addressIndex = cursor.getColumnIndex(SipAddress.SIP_ADDRESS);
        int typeIndex = cursor.getColumnIndex(SipAddress.TYPE);
        int isPrimaryIndex = cursor.getColumnIndex(SipAddress.IS_PRIMARY);
        int idIndex = cursor.getColumnIndex(SipAddress._ID);
        int labelIndex = cursor.getColumnIndex(SipAddress.LABEL);

        sip.setId(cursor.getLong(idIndex));
        sip.setAddress(cursor.getString(addressIndex));
        sip.setType(cursor.getInt(typeIndex));
        sip.setIsPrimary(cursor.getInt(isPrimaryIndex));
        sip.setLabel(cursor.getString(labelIndex));

        LinkedHashSet<SipInfo> sips = contact.getSips();

        if (sips == null) {
            sips = new LinkedHashSet<SipInfo>();
            sips.add(sip);
            contact.setSips(sips);
        } else {
            sips.add(sip);
        }
    }

    /**
     * Builds an AddressInfo from the postal columns. NEIGHBORHOOD is kept as the extended address,
     * which insertStructuredPostalDataUsingContactsStruct later folds into STREET when writing.
     */
    private void getAddress(Cursor cursor, ContactInfo contact) {

        AddressInfo address = new AddressInfo();

        int countryIndex = cursor.getColumnIndex(StructuredPostal.COUNTRY);
        int regionIndex = cursor.getColumnIndex(StructuredPostal.REGION);
        int cityIndex = cursor.getColumnIndex(StructuredPostal.CITY);
        int streetIndex = cursor.getColumnIndex(StructuredPostal.STREET);
        int postcodeIndex = cursor.getColumnIndex(StructuredPostal.POSTCODE);
        int typeIndex = cursor.getColumnIndex(StructuredPostal.TYPE);
        int idIndex = cursor.getColumnIndex(StructuredPostal._ID);
        int poBoxIndex = cursor.getColumnIndex(StructuredPostal.POBOX);
        int neighborIndex = cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD);

        address.setId(cursor.getLong(idIndex));
        address.setCountry(cursor.getString(countryIndex));
        address.setRegion(cursor.getString(regionIndex));
        address.setCity(cursor.getString(cityIndex));
        address.setStreet(cursor.getString(streetIndex));
        address.setPostCode(cursor.getString(postcodeIndex));
        address.setType(cursor.getInt(typeIndex));
        address.setPobox(cursor.getString(poBoxIndex));
        address.setExtendedAddress(cursor.getString(neighborIndex));

        LinkedHashSet<AddressInfo> addresses = contact.getAddresses();

        if (addresses == null) {
            addresses = new LinkedHashSet<AddressInfo>();
            addresses.add(address);
            contact.setAddresses(addresses);
        } else {
            addresses.add(address);
        }
    }

    /**
     * Company rows keep name, title, type, primary flag and label; the push methods write name and
     * title back only when non-empty and skip a company that has neither.
     */
    private void getCompany(Cursor cursor, ContactInfo contact) {

        CompanyInfo company = new CompanyInfo();

        int nameIndex = cursor.getColumnIndex(Organization.COMPANY);
        int companyTitle = cursor.getColumnIndex(Organization.TITLE);
        int typeIndex = cursor.getColumnIndex(Organization.TYPE);
        int isPrimaryIndex = cursor.getColumnIndex(Organization.IS_PRIMARY);
        int idIndex = cursor.getColumnIndex(Organization._ID);
        int labelIndex = cursor.getColumnIndex(Organization.LABEL);

        company.setId(cursor.getLong(idIndex));
        company.setName(cursor.getString(nameIndex));
        company.setTitle(cursor.getString(companyTitle));
        company.setType(cursor.getInt(typeIndex));
        company.setIsPrimary(cursor.getInt(isPrimaryIndex));
        company.setLabel(cursor.getString(labelIndex));

        LinkedHashSet<CompanyInfo> companies = contact.getCompanies();

        if (companies == null) {
            companies = new LinkedHashSet<CompanyInfo>();
            companies.add(company);
            contact.setCompanies(companies);
        } else {
            companies.add(company);
        }
    }

    /**
     * Reads URL, type and row id into a WebsiteInfo and appends it in provider order.
     */
    private void getWebsite(Cursor cursor, ContactInfo contact) {

        WebsiteInfo website = new WebsiteInfo();

        int urlIndex = cursor.getColumnIndex(Website.URL);
        int typeIndex = cursor.getColumnIndex(Website.TYPE);
        int idIndex = cursor.getColumnIndex(Website._ID);

        website.setId(cursor.getLong(idIndex));
        website.setUrl(cursor.getString(urlIndex));
        website.setType(cursor.getInt(typeIndex));

        LinkedHashSet<WebsiteInfo> websites = contact.getWebsites();

        if (websites == null) {
            websites = new LinkedHashSet<WebsiteInfo>();
            websites.add(website);
            contact.setWebsites(websites);
        } else {
            websites.add(website);
        }
    }

    /**
     * IM rows keep the protocol as a string; on write, CUSTOM_PROTOCOL is sent only when that
     * string is "-1".
     */
    private void getIm(Cursor cursor, ContactInfo contact) {

        ImInfo im = new ImInfo();

        int dataIndex = cursor.getColumnIndex(Im.DATA);
        int typeIndex = cursor.getColumnIndex(Im.TYPE);
        int labelIndex = cursor.getColumnIndex(Im.LABEL);
        int protocolIndex = cursor.getColumnIndex(Im.PROTOCOL);
        int customProtocolIndex = cursor.getColumnIndex(Im.CUSTOM_PROTOCOL);
        int idIndex = cursor.getColumnIndex(Im._ID);

        im.setId(cursor.getLong(idIndex));
        im.setData(cursor.getString(dataIndex));
        im.setType(cursor.getInt(typeIndex));
        im.setLabel(cursor.getString(labelIndex));
        im.setProtocol(cursor.getString(protocolIndex));
        im.setCustomProtocol(cursor.getString(customProtocolIndex));

        LinkedHashSet<ImInfo> ims = contact.getIms();

        if (ims == null) {
            ims = new LinkedHashSet<ImInfo>();
            ims.add(im);
            contact.setIms(ims);
        } else {
            ims.add(im);
        }
    }

    /**
     * The start date is kept as the raw provider string, with no date parsing.
     */
    private void getEvent(Cursor cursor, ContactInfo contact) {

        EventInfo event = new EventInfo();

        int dataIndex = cursor.getColumnIndex(Event.START_DATE);
        int labelIndex = cursor.getColumnIndex(Event.LABEL);
        int typeIndex = cursor.getColumnIndex(Event.TYPE);
        int idIndex = cursor.getColumnIndex(Event._ID);

        event.setId(cursor.getLong(idIndex));
        event.setStartDate(cursor.getString(dataIndex));
        event.setLabel(cursor.getString(labelIndex));
        event.setType(cursor.getInt(typeIndex));

        LinkedHashSet<EventInfo> events = contact.getEvents();

        if (events == null) {
            events = new LinkedHashSet<EventInfo>();
            events.add(event);
            contact.setEvents(events);
        } else {
            events.add(event);
        }
    }

    /**
     * Nickname rows keep name, label, type and id, and are appended in provider order.
     */
    private void getNickname(Cursor cursor, ContactInfo contact) {

        NicknameInfo nickname = new NicknameInfo();

        int nameIndex = cursor.getColumnIndex(Nickname.NAME);
        int labelIndex = cursor.getColumnIndex(Nickname.LABEL);
        int typeIndex = cursor.getColumnIndex(Nickname.TYPE);
        int idIndex = cursor.getColumnIndex(Nickname._ID);

        nickname.setId(cursor.getLong(idIndex));
        nickname.setName(cursor.getString(nameIndex));
        nickname.setLabel(cursor.getString(labelIndex));
        nickname.setType(cursor.getInt(typeIndex));

        LinkedHashSet<NicknameInfo> nicknames = contact.getNicknames();

        if (nicknames == null) {
            nicknames = new LinkedHashSet<NicknameInfo>();
            nicknames.add(nickname);
            contact.setNicknames(nicknames);
        } else {
            nicknames.add(nickname);
        }
    }

    /**
     * Notes carry only their text and row id.
     */
    private void getNote(Cursor cursor, ContactInfo contact) {

        NoteInfo note = new NoteInfo();

        int noteIndex = cursor.getColumnIndex(Note.NOTE);
        int idIndex = cursor.getColumnIndex(Note._ID);

        note.setId(cursor.getLong(idIndex));
        note.setNote(cursor.getString(noteIndex));

        LinkedHashSet<NoteInfo> notes = contact.getNotes();

        if (notes == null) {
            notes = new LinkedHashSet<NoteInfo>();
            notes.add(note);
            contact.setNotes(notes);
        } else {
            notes.add(note);
        }
    }

    /**
     * Adds a PhotoInfo only when the PHOTO blob is present; a null column or null array leaves the
     * photo set untouched, so a contact without a photo keeps a null set.
     */
    private void getPhoto(Cursor cursor, ContactInfo contact) {

        int photoIndex = cursor.getColumnIndex(Photo.PHOTO);
        int idIndex = cursor.getColumnIndex(Photo._ID);

        if (!cursor.isNull(photoIndex)) {
            byte[] bytes = cursor.getBlob(photoIndex);

            if (bytes != null) {
                PhotoInfo photo = new PhotoInfo();

                photo.setId(cursor.getLong(idIndex));
                photo.setBinaryData(bytes);

                LinkedHashSet<PhotoInfo> photoes = contact.getPhotoes();

                if (photoes == null) {
                    photoes = new LinkedHashSet<PhotoInfo>();
                    photoes.add(photo);
                    contact.setPhotoes(photoes);
                } else {
                    photoes.add(photo);
                }
            }
        }
    }


    /**
     * Source contacts queued in the current batch, keyed by the index of their raw contact insert
     * in operationList. The new-contact push adds to it, and endTransaction clears it after each
     * applied batch, since those indexes only have meaning inside that batch.
     */
    HashMap<Integer, ContactInfo> memoryData;//历史数据

    /**
     * Must be set before pushIntoContentResolver(resolver, ci) runs, because that method stores
     * every queued contact in this map.
     */
    @Override
    public void setMemoryData(HashMap<Integer, ContactInfo> map) {
        this.memoryData = map;
    }

	/*------------覆盖合并----START-----------------*/

    @Override
    public HashMap<Integer, ContactInfo> getMemoryData() {
        return memoryData;
    }

    /**
     * Merges a backup contact into an existing raw contact whose id is beifen.getDefaultRawId().
     * For each kind of data, an item is queued as an insert only when it is not already in
     * beifen's set, matched through the model classes' equals and hashCode, and is then added to
     * that set. Rows carry the literal raw contact id, so they have no back references and can
     * land in any batch. With beifen null or a raw id of 0, the contact is inserted as new
     * instead.
     */
    @Override
    public Uri pushIntoContentResolver(
            ContentResolver resolver,
            ContactInfo contact,
            ContactInfo beifen  //更新的时候，选的已有联系人
    ) {
        Uri uri;
        if ( beifen != null && beifen.getDefaultRawId()!=0 ){
            //以备份里的联系人id进行合并
            long newContactID = beifen.getDefaultRawId();

            ContentProviderOperation.Builder builder;

            if (!DataUtils.isEmpty(contact.getNicknames())) {
                for (NicknameInfo nickname : contact.getNicknames()) {
                    // Entries without a name are skipped before the duplicate test.
                    if (DataUtils.isEmpty(nickname.getName())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getNicknames())) {
                        if (beifen.getNicknames().contains(nickname)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "nickname not found; " + nickname);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);
                    //根据传递的id值写入新备份的联系人各个项
                    builder.withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
                    builder.withValue(Nickname.TYPE, nickname.getType());
                    // A label is written only for custom types that have one; other types are
                    // described by the type code alone.
                    if (nickname.getType() == Nickname.TYPE_CUSTOM && !DataUtils.isEmpty(nickname.getLabel())) {
                        builder.withValue(Nickname.LABEL, nickname.getLabel());
                    }
                    builder.withValue(Nickname.NAME, nickname.getName());
                    operationList.add(builder.build());
                    if (beifen.getNicknames() == null) {
                        beifen.setNicknames(new LinkedHashSet<NicknameInfo>());
                    }
                    // Recording the queued item in beifen keeps later merges into the same contact
                    // from queuing it again, even before the batch is applied.
                    beifen.getNicknames().add(nickname);
                }
            }
            if (!DataUtils.isEmpty(contact.getPhoneNumbers())) {
                for (PhoneInfo phone : contact.getPhoneNumbers()) {
                    // Numbers that are empty are skipped, as are numbers already present on
                    // beifen.
                    if (DataUtils.isEmpty(phone.getNumber())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getPhoneNumbers())) {
                        if (beifen.getPhoneNumbers().contains(phone)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "phone not found; " + phone);
                    }

                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);

                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    builder.withValue(Phone.TYPE, phone.getType());
                    if (phone.getType() == Phone.TYPE_CUSTOM && !DataUtils.isEmpty(phone.getLabel())) {
                        builder.withValue(Phone.LABEL, phone.getLabel());
                    }
                    builder.withValue(Phone.NUMBER, phone.getNumber());
                    builder.withValue(Phone.IS_PRIMARY, phone.getIsPrimary());
                    operationList.add(builder.build());
                    if (beifen.getPhoneNumbers() == null) {
                        beifen.setPhoneNumbers(new LinkedHashSet<PhoneInfo>());
                    }
                    beifen.getPhoneNumbers().add(phone);
                }
            }
            if (!DataUtils.isEmpty(contact.getCompanies())) {
                for (CompanyInfo company : contact.getCompanies()) {
                    // A company with neither name nor title is skipped; one with only a name or
                    // only a title is written with just that field.
                    if ((DataUtils.isEmpty(company.getName()) && DataUtils.isEmpty(company.getTitle()))) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getCompanies())) {
                        if (beifen.getCompanies().contains(company)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "company not found; " + company);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                    builder.withValue(Organization.TYPE, company.getType());
                    if (!DataUtils.isEmpty(company.getName())) {
                        builder.withValue(Organization.COMPANY, company.getName());
                    }
                    if (!DataUtils.isEmpty(company.getTitle())) {
                        builder.withValue(Organization.TITLE, company.getTitle());
                    }
                    builder.withValue(Organization.IS_PRIMARY, company.getIsPrimary());
                    operationList.add(builder.build());
                    if (beifen.getCompanies() == null) {
                        beifen.setCompanies(new LinkedHashSet<CompanyInfo>());
                    }

                    beifen.getCompanies().add(company);
                }
            }
            if (!DataUtils.isEmpty(contact.getEmails())) {
                for (EmailInfo email : contact.getEmails()) {
                    if (DataUtils.isEmpty(email.getAddress())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getEmails())) {
                        if (beifen.getEmails().contains(email)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "email not found; " + email);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                    builder.withValue(Email.TYPE, email.getType());
                    if (email.getType() == Email.TYPE_CUSTOM && !DataUtils.isEmpty(email.getLabel())) {
                        builder.withValue(Email.LABEL, email.getLabel());
                    }
                    builder.withValue(Email.DATA, email.getAddress());
                    builder.withValue(Email.IS_PRIMARY, email.getIsPrimary());
                    operationList.add(builder.build());
                    if (beifen.getEmails() == null) {
                        beifen.setEmails(new LinkedHashSet<EmailInfo>());
                    }

                    beifen.getEmails().add(email);
                }
            }
            // Addresses have no emptiness test, so an empty address not already in beifen is still
            // inserted.
            if (!DataUtils.isEmpty(contact.getAddresses())) {
                for (AddressInfo address : contact.getAddresses()) {
                    if (!DataUtils.isEmpty(beifen.getAddresses())) {
                        if (beifen.getAddresses().contains(address)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "address not found; " + address);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);

                    // newContactID is a positive raw contact id here, so the helper writes it as a
                    // literal RAW_CONTACT_ID and the back-reference index 0 is not used.
                    insertStructuredPostalDataUsingContactsStruct(contact.getVCardType(), builder, address, newContactID, 0);

                    operationList.add(builder.build());
                    if (beifen.getAddresses() == null) {
                        beifen.setAddresses(new LinkedHashSet<AddressInfo>());
                    }

                    beifen.getAddresses().add(address);
                }
            }
            // IMs, like addresses, are inserted without an emptiness test when they are not
            // already in beifen.
            if (!DataUtils.isEmpty(contact.getIms())) {
                for (ImInfo im : contact.getIms()) {

                    if (!DataUtils.isEmpty(beifen.getIms())) {
                        if (beifen.getIms().contains(im)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "im not found; " + im);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                    builder.withValue(Im.TYPE, im.getType());
                    if (im.getType() == Im.TYPE_CUSTOM && !DataUtils.isEmpty(im.getLabel())) {
                        builder.withValue(Im.LABEL, im.getLabel());
                    }
                    if (!DataUtils.isEmpty(im.getProtocol())) {
                        builder.withValue(Im.PROTOCOL, im.getProtocol());
                    }
                    // A protocol string of "-1" marks a custom protocol; only then is the custom
                    // protocol name written.
                    if ("-1".equals(im.getProtocol()) && !DataUtils.isEmpty(im.getCustomProtocol())) {
                        builder.withValue(Im.CUSTOM_PROTOCOL, im.getCustomProtocol());
                    }
                    if (!DataUtils.isEmpty(im.getData())) {
                        builder.withValue(Im.DATA, im.getData());
                    }
                    builder.withValue(Im.IS_PRIMARY, im.getIsPrimary());

                    operationList.add(builder.build());
                    if (beifen.getIms() == null) {
                        beifen.setIms(new LinkedHashSet<ImInfo>());
                    }

                    beifen.getIms().add(im);
                }
            }
            if (!DataUtils.isEmpty(contact.getNotes())) {
                for (NoteInfo note : contact.getNotes()) {
                    if (DataUtils.isEmpty(note.getNote())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getNotes())) {
                        if (beifen.getNotes().contains(note)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "note not found; " + note);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                    builder.withValue(Note.NOTE, note.getNote());
                    operationList.add(builder.build());
                    if (beifen.getNotes() == null) {
                        beifen.setNotes(new LinkedHashSet<NoteInfo>());
                    }

                    beifen.getNotes().add(note);
                }
            }
            // Photos without binary data are ignored. When beifen already has photos and this one
            // differs, the existing Photo row of that raw contact is overwritten instead of a
            // second row being inserted, and beifen's set is not changed in that case; only a
            // contact with no photos gets an insert.
            if (!DataUtils.isEmpty(contact.getPhotoes())) {
                for (PhotoInfo photo : contact.getPhotoes()) {
                    if (photo.getBinaryData() != null) {
                        if (!DataUtils.isEmpty(beifen.getPhotoes())) {
                            if (beifen.getPhotoes().contains(photo)) {
                                continue;
                            }
                            //替换联系人头像
                            builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
                            // The update is selected by newContactID as the raw contact id.
                            builder.withSelection(Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?", new String[]{String.valueOf(newContactID), Photo.CONTENT_ITEM_TYPE});
                            builder.withValue(Photo.PHOTO, photo.getBinaryData());
                            operationList.add(builder.build());
                            continue;
                        }
                        if (DevEnv.bBackupDebug) {
                            Log.i(TAG, "photo  not found");
                        }
                        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                        builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                        builder.withValue(Photo.PHOTO, photo.getBinaryData());
                        builder.withValue(Photo.IS_PRIMARY, photo.getIsPrimary());
                        operationList.add(builder.build());
                        if (beifen.getPhotoes() == null) {
                            beifen.setPhotoes(new LinkedHashSet<PhotoInfo>());
                        }

                        beifen.getPhotoes().add(photo);
                    }
                }
            }
            if (!DataUtils.isEmpty(contact.getWebsites())) {
                for (WebsiteInfo website : contact.getWebsites()) {
                    // Websites without a URL are skipped; a label is added only for custom types
                    // that carry one.
                    if (DataUtils.isEmpty(website.getUrl())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getWebsites())) {
                        if (beifen.getWebsites().contains(website)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "website not found; " + website);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
                    builder.withValue(Website.URL, website.getUrl());
                    builder.withValue(Website.TYPE, website.getType());
                    if (website.getType() == Website.TYPE_CUSTOM && !DataUtils.isEmpty(website.getLabel())) {
                        builder.withValue(Website.LABEL, website.getLabel());
                    }
                    operationList.add(builder.build());
                    if (beifen.getWebsites() == null) {
                        beifen.setWebsites(new LinkedHashSet<WebsiteInfo>());
                    }

                    beifen.getWebsites().add(website);
                }
            }
            if (!DataUtils.isEmpty(contact.getEvents())) {
                for (EventInfo event : contact.getEvents()) {
                    // Events without a start date are skipped, since the date is the value the row
                    // exists for.
                    if (DataUtils.isEmpty(event.getStartDate())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getEvents())) {
                        if (beifen.getEvents().contains(event)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "event not found; " + event);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
                    builder.withValue(Event.START_DATE, event.getStartDate());
                    builder.withValue(Event.TYPE, event.getType());
                    if (event.getType() == Event.TYPE_CUSTOM && !DataUtils.isEmpty(event.getLabel())) {
                        builder.withValue(Event.LABEL, event.getLabel());
                    }
                    operationList.add(builder.build());
                    if (beifen.getEvents() == null) {
                        beifen.setEvents(new LinkedHashSet<EventInfo>());
                    }

                    beifen.getEvents().add(event);
                }
            }

            if (!DataUtils.isEmpty(contact.getSips())) {
                for (SipInfo sipAddress : contact.getSips()) {
                    if (DataUtils.isEmpty(sipAddress.getAddress())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getSips())) {
                        if (beifen.getSips().contains(sipAddress)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "sip not found;"
                                + sipAddress);
                    }

                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, SipAddress.CONTENT_ITEM_TYPE);
                    // SIP rows are written through the generic column names, which the platform
                    // defines as the columns behind SipAddress.TYPE, LABEL and SIP_ADDRESS that
                    // getSip reads back.
                    builder.withValue("DATA2", sipAddress.getType());

                    if (sipAddress.getType() == SipAddress.TYPE_CUSTOM
                            && !DataUtils.isEmpty(sipAddress.getLabel())) {
                        builder.withValue("DATA3", sipAddress.getLabel());
                    }
                    builder.withValue("DATA1", sipAddress.getAddress());
                    builder.withValue(SipAddress.IS_PRIMARY, sipAddress.getIsPrimary());
                    operationList.add(builder.build());

                    if (beifen.getSips() == null) {
                        beifen.setSips(new LinkedHashSet<SipInfo>());
                    }

                    beifen.getSips().add(sipAddress);
                }
            }
            LinkedHashSet<GroupInfo> localGroups = contact.getGroups();

            if (!DataUtils.isEmpty(localGroups)) {
                for (GroupInfo groupInfo : localGroups) {

                    if (DataUtils.isEmpty(groupInfo.getName())) {
                        continue;
                    }

                    // The name is mapped to a local title before the duplicate test, so it is
                    // compared with beifen's groups under the same title getGroup reports for
                    // them.
                    reNameNewGroupInfo(groupInfo);

                    if (!DataUtils.isEmpty(beifen.getGroups())) {
                        if (beifen.getGroups().contains(groupInfo)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "group not found;"
                                + groupInfo);
                    }
                    String title = groupInfo.getName();

                    if (!TextUtils.isEmpty(title)) {
                        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        // Resolving the id may create a group at once through insertGroup, outside
                        // the pending batch, so the group exists even if the batch later fails.
                        int groupId = getOrCreateGroupIdByTitle(resolver, title);

                        if (groupId != -1) {
                            builder.withValue(GroupMembership.GROUP_ROW_ID, groupId);
                            builder.withValue(Data.RAW_CONTACT_ID, newContactID);

                            builder.withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
                            operationList.add(builder.build());

                            if (beifen.getGroups() == null) {
                                beifen.setGroups(new LinkedHashSet<GroupInfo>());
                            }

                            beifen.getGroups().add(groupInfo);
                        }
                    }
                }
            }

            //星标联系人
            String starredContact = contact.getStarred();
            // Starred is applied as an update of the raw contact row, converting the stored string
            // with DataUtils.str2Int.
            if (!DataUtils.isEmpty(starredContact)) {
                builder = ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI);
                builder.withSelection(ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(newContactID)});
                builder.withValue(ContactsContract.RawContacts.STARRED, DataUtils.str2Int(starredContact));
                operationList.add(builder.build());
            }

            // Without a flush both merge overloads return Contacts.CONTENT_URI, the same value a
            // successful flush returns, so the URI does not tell a queued contact from an applied
            // one.
            uri = ContactsContract.Contacts.CONTENT_URI;
            // The flush test runs after the whole contact is queued; when it fires, the result is
            // endTransaction's, which is null if the batch failed.
            if (operationList.size() >= MAX_LINE_FOR_TRANSACTION) {
                uri = endTransaction(resolver);
                beginTransaction(resolver);
            }
        } else {
            //不以备份里的联系人id进行合并
            uri = pushIntoContentResolver(resolver, contact);
        }
        return uri;
    }

    /**
     * Replaces the group's name in place with the similar local title found by getLocalGroupTitle,
     * or sets it back to the same title when no similar local group exists.
     */
    private void reNameNewGroupInfo(GroupInfo groupInfo) {
        String title = groupInfo.getName();
        String localTitle = getLocalGroupTitle(title);
        groupInfo.setName(localTitle);
    }

    /**
     * Same merge as the overload above, but newContactID is the index in operationList of an
     * insert queued earlier in this batch, and every row refers to that operation by back
     * reference instead of a literal id. The target must still be in the pending list, so this has
     * to run before the batch holding it is flushed. A null beifen or newContactID of -1 inserts
     * contact as new instead.
     */
    @Override
    public Uri pushIntoContentResolver(ContentResolver resolver, ContactInfo contact, ContactInfo beifen, int newContactID) {
        Uri uri;
        if ( beifen != null && newContactID!=-1 ){
            //已经备份的联系人信息
            //以备份里的联系人id进行合并
            ContentProviderOperation.Builder builder;

            if (!DataUtils.isEmpty(contact.getNicknames())) {
                for (NicknameInfo nickname : contact.getNicknames()) {
                    if (DataUtils.isEmpty(nickname.getName())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getNicknames())) {
                        if (beifen.getNicknames().contains(nickname)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "nickname not found; " + nickname);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    // withValueBackReference fills RAW_CONTACT_ID with the id produced by
                    // operation newContactID when the batch is applied.
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);
                    //根据传递的id值写入新备份的联系人各个项
                    builder.withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
                    builder.withValue(Nickname.TYPE, nickname.getType());
                    if (nickname.getType() == Nickname.TYPE_CUSTOM && !DataUtils.isEmpty(nickname.getLabel())) {
                        builder.withValue(Nickname.LABEL, nickname.getLabel());
                    }
                    builder.withValue(Nickname.NAME, nickname.getName());
                    operationList.add(builder.build());
                    if (beifen.getNicknames() == null) {
                        beifen.setNicknames(new LinkedHashSet<NicknameInfo>());
                    }
                    beifen.getNicknames().add(nickname);
                }
            }
            if (!DataUtils.isEmpty(contact.getPhoneNumbers())) {
                for (PhoneInfo phone : contact.getPhoneNumbers()) {
                    if (DataUtils.isEmpty(phone.getNumber())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getPhoneNumbers())) {
                        if (beifen.getPhoneNumbers().contains(phone)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "phone not found; " + phone);
                    }

                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);

                    // Phones follow the same skip rules as the literal-id merge: empty numbers and
                    // numbers already on beifen are not queued.
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    builder.withValue(Phone.TYPE, phone.getType());
                    if (phone.getType() == Phone.TYPE_CUSTOM && !DataUtils.isEmpty(phone.getLabel())) {
                        builder.withValue(Phone.LABEL, phone.getLabel());
                    }
                    builder.withValue(Phone.NUMBER, phone.getNumber());
                    builder.withValue(Phone.IS_PRIMARY, phone.getIsPrimary());
                    operationList.add(builder.build());
                    if (beifen.getPhoneNumbers() == null) {
                        beifen.setPhoneNumbers(new LinkedHashSet<PhoneInfo>());
                    }
                    beifen.getPhoneNumbers().add(phone);
                }
            }
            if (!DataUtils.isEmpty(contact.getCompanies())) {
                for (CompanyInfo company : contact.getCompanies()) {
                    if ((DataUtils.isEmpty(company.getName()) && DataUtils.isEmpty(company.getTitle()))) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getCompanies())) {
                        if (beifen.getCompanies().contains(company)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "company not found; " + company);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                    builder.withValue(Organization.TYPE, company.getType());
                    if (!DataUtils.isEmpty(company.getName())) {
                        builder.withValue(Organization.COMPANY, company.getName());
                    }
                    if (!DataUtils.isEmpty(company.getTitle())) {
                        builder.withValue(Organization.TITLE, company.getTitle());
                    }
                    builder.withValue(Organization.IS_PRIMARY, company.getIsPrimary());
                    operationList.add(builder.build());
                    if (beifen.getCompanies() == null) {
                        beifen.setCompanies(new LinkedHashSet<CompanyInfo>());
                    }

                    beifen.getCompanies().add(company);
                }
            }
            if (!DataUtils.isEmpty(contact.getEmails())) {
                for (EmailInfo email : contact.getEmails()) {
                    if (DataUtils.isEmpty(email.getAddress())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getEmails())) {
                        if (beifen.getEmails().contains(email)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "email not found; " + email);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                    builder.withValue(Email.TYPE, email.getType());
                    if (email.getType() == Email.TYPE_CUSTOM && !DataUtils.isEmpty(email.getLabel())) {
                        builder.withValue(Email.LABEL, email.getLabel());
                    }
                    builder.withValue(Email.DATA, email.getAddress());
                    builder.withValue(Email.IS_PRIMARY, email.getIsPrimary());
                    operationList.add(builder.build());
                    if (beifen.getEmails() == null) {
                        beifen.setEmails(new LinkedHashSet<EmailInfo>());
                    }

                    beifen.getEmails().add(email);
                }
            }
            // Addresses are queued without an emptiness test, matching the literal-id merge.
            if (!DataUtils.isEmpty(contact.getAddresses())) {
                for (AddressInfo address : contact.getAddresses()) {
                    if (!DataUtils.isEmpty(beifen.getAddresses())) {
                        if (beifen.getAddresses().contains(address)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "address not found; " + address);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);

                    // The id of -1 selects the back-reference branch of the helper, which points
                    // at newContactID in the pending batch.
                    insertStructuredPostalDataUsingContactsStruct(contact.getVCardType(), builder, address, -1, newContactID);

                    operationList.add(builder.build());
                    if (beifen.getAddresses() == null) {
                        beifen.setAddresses(new LinkedHashSet<AddressInfo>());
                    }

                    beifen.getAddresses().add(address);
                }
            }
            if (!DataUtils.isEmpty(contact.getIms())) {
                for (ImInfo im : contact.getIms()) {

                    if (!DataUtils.isEmpty(beifen.getIms())) {
                        if (beifen.getIms().contains(im)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "im not found; " + im);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                    builder.withValue(Im.TYPE, im.getType());
                    if (im.getType() == Im.TYPE_CUSTOM && !DataUtils.isEmpty(im.getLabel())) {
                        builder.withValue(Im.LABEL, im.getLabel());
                    }
                    if (!DataUtils.isEmpty(im.getProtocol())) {
                        builder.withValue(Im.PROTOCOL, im.getProtocol());
                    }
                    if ("-1".equals(im.getProtocol()) && !DataUtils.isEmpty(im.getCustomProtocol())) {
                        builder.withValue(Im.CUSTOM_PROTOCOL, im.getCustomProtocol());
                    }
                    if (!DataUtils.isEmpty(im.getData())) {
                        builder.withValue(Im.DATA, im.getData());
                    }
                    builder.withValue(Im.IS_PRIMARY, im.getIsPrimary());

                    operationList.add(builder.build());
                    if (beifen.getIms() == null) {
                        beifen.setIms(new LinkedHashSet<ImInfo>());
                    }

                    beifen.getIms().add(im);
                }
            }
            if (!DataUtils.isEmpty(contact.getNotes())) {
                for (NoteInfo note : contact.getNotes()) {
                    if (DataUtils.isEmpty(note.getNote())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getNotes())) {
                        if (beifen.getNotes().contains(note)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "note not found; " + note);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                    builder.withValue(Note.NOTE, note.getNote());
                    operationList.add(builder.build());
                    if (beifen.getNotes() == null) {
                        beifen.setNotes(new LinkedHashSet<NoteInfo>());
                    }

                    beifen.getNotes().add(note);
                }
            }
            if (!DataUtils.isEmpty(contact.getPhotoes())) {
                for (PhotoInfo photo : contact.getPhotoes()) {
                    // Unlike the literal-id overload, a differing photo is always inserted here
                    // and never updates an existing row.
                    if (photo.getBinaryData() != null) {
                        if (!DataUtils.isEmpty(beifen.getPhotoes())) {
                            if (beifen.getPhotoes().contains(photo)) {
                                continue;
                            }
                        }
                        if (DevEnv.bBackupDebug) {
                            Log.i(TAG, "photo  not found");
                        }
                        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                        builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                        builder.withValue(Photo.PHOTO, photo.getBinaryData());
                        builder.withValue(Photo.IS_PRIMARY, photo.getIsPrimary());
                        operationList.add(builder.build());
                        if (beifen.getPhotoes() == null) {
                            beifen.setPhotoes(new LinkedHashSet<PhotoInfo>());
                        }

                        beifen.getPhotoes().add(photo);
                    }
                }
            }
            if (!DataUtils.isEmpty(contact.getWebsites())) {
                for (WebsiteInfo website : contact.getWebsites()) {
                    if (DataUtils.isEmpty(website.getUrl())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getWebsites())) {
                        if (beifen.getWebsites().contains(website)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "website not found; " + website);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
                    builder.withValue(Website.URL, website.getUrl());
                    builder.withValue(Website.TYPE, website.getType());
                    if (website.getType() == Website.TYPE_CUSTOM && !DataUtils.isEmpty(website.getLabel())) {
                        builder.withValue(Website.LABEL, website.getLabel());
                    }
                    operationList.add(builder.build());
                    if (beifen.getWebsites() == null) {
                        beifen.setWebsites(new LinkedHashSet<WebsiteInfo>());
                    }

                    beifen.getWebsites().add(website);
                }
            }
            if (!DataUtils.isEmpty(contact.getEvents())) {
                for (EventInfo event : contact.getEvents()) {
                    if (DataUtils.isEmpty(event.getStartDate())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getEvents())) {
                        if (beifen.getEvents().contains(event)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "event not found; " + event);
                    }
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
                    builder.withValue(Event.START_DATE, event.getStartDate());
                    builder.withValue(Event.TYPE, event.getType());
                    if (event.getType() == Event.TYPE_CUSTOM && !DataUtils.isEmpty(event.getLabel())) {
                        builder.withValue(Event.LABEL, event.getLabel());
                    }
                    operationList.add(builder.build());
                    if (beifen.getEvents() == null) {
                        beifen.setEvents(new LinkedHashSet<EventInfo>());
                    }

                    beifen.getEvents().add(event);
                }
            }

            // SIP rows use the same generic column names as the other push paths.
            if (!DataUtils.isEmpty(contact.getSips())) {
                for (SipInfo sipAddress : contact.getSips()) {
                    if (DataUtils.isEmpty(sipAddress.getAddress())) {
                        continue;
                    }
                    if (!DataUtils.isEmpty(beifen.getSips())) {
                        if (beifen.getSips().contains(sipAddress)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "sip not found;"
                                + sipAddress);
                    }

                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                    builder.withValue(Data.MIMETYPE, SipAddress.CONTENT_ITEM_TYPE);
                    builder.withValue("DATA2", sipAddress.getType());

                    if (sipAddress.getType() == SipAddress.TYPE_CUSTOM
                            && !DataUtils.isEmpty(sipAddress.getLabel())) {
                        builder.withValue("DATA3", sipAddress.getLabel());
                    }
                    builder.withValue("DATA1", sipAddress.getAddress());
                    builder.withValue(SipAddress.IS_PRIMARY, sipAddress.getIsPrimary());
                    operationList.add(builder.build());

                    if (beifen.getSips() == null) {
                        beifen.setSips(new LinkedHashSet<SipInfo>());
                    }

                    beifen.getSips().add(sipAddress);
                }
            }
            // Groups are resolved to local titles and ids exactly as in the literal-id merge; a
            // title whose id cannot be obtained is dropped.
            LinkedHashSet<GroupInfo> localGroups = contact.getGroups();

            if (!DataUtils.isEmpty(localGroups)) {
                for (GroupInfo groupInfo : localGroups) {

                    if (DataUtils.isEmpty(groupInfo.getName())) {
                        continue;
                    }

                    reNameNewGroupInfo(groupInfo);

                    if (!DataUtils.isEmpty(beifen.getGroups())) {
                        if (beifen.getGroups().contains(groupInfo)) {
                            continue;
                        }
                    }
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "group not found;"
                                + groupInfo);
                    }
                    String title = groupInfo.getName();

                    if (!TextUtils.isEmpty(title)) {
                        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                        int groupId = getOrCreateGroupIdByTitle(resolver, title);

                        if (groupId != -1) {
                            builder.withValue(GroupMembership.GROUP_ROW_ID, groupId);
                            // Like the other rows in this method, this one uses newContactID as a
                            // back-reference.
                            builder.withValueBackReference(Data.RAW_CONTACT_ID, newContactID);

                            builder.withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
                            operationList.add(builder.build());

                            if (beifen.getGroups() == null) {
                                beifen.setGroups(new LinkedHashSet<GroupInfo>());
                            }

                            beifen.getGroups().add(groupInfo);
                        }
                    }
                }
            }

            //星标联系人
            String starredContact = contact.getStarred();
            if (!DataUtils.isEmpty(starredContact)) {
                builder = ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI);
                // Like the data rows above, the selection takes newContactID as a back-reference.
                builder.withSelection(ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(newContactID)});
                // The back reference overrides selection argument 0 when the batch runs, so the
                // raw contact updated is the one created by operation newContactID.
                builder.withSelectionBackReference(0, newContactID);
                builder.withValue(ContactsContract.RawContacts.STARRED, DataUtils.str2Int(starredContact));
                operationList.add(builder.build());
            }

            // Same flush rule and return value as the literal-id overload.
            uri = ContactsContract.Contacts.CONTENT_URI;
            if (operationList.size() >= MAX_LINE_FOR_TRANSACTION) {
                uri = endTransaction(resolver);
                beginTransaction(resolver);
            }
        } else {
            ///不以备份里的联系人id进行合并
            uri = pushIntoContentResolver(resolver, contact);
        }
        return uri;
    }

    /**
     * Starts a new pending batch by replacing operationList; operations queued but not yet applied
     * are discarded. The push methods need a list from this call, and endTransaction sets the
     * field to null after applying.
     */
    @Override
    public void beginTransaction(ContentResolver resolver) {
        operationList = new ArrayList<ContentProviderOperation>();
    }

    /**
     * Pending batch shared by the push methods, removeAllContact and endTransaction; null between
     * a successful endTransaction and the next beginTransaction.
     */
    ArrayList<ContentProviderOperation> operationList = null;

    /**
     * Applies every pending operation with one applyBatch call to the contacts authority. Returns
     * Contacts.CONTENT_URI when there was nothing to apply or the batch produced results, and null
     * when it threw or produced no results. After a successful apply the list is set to null and
     * memoryData is cleared, so beginTransaction must run again before more is queued.
     */
    @Override
    public Uri endTransaction(ContentResolver resolver) {
        Uri uri = null;
        try {
            if (DataUtils.isEmpty(operationList)) {
                uri = ContactsContract.Contacts.CONTENT_URI;
            } else {
                if (DevEnv.bBackupDebug) {
                    Log.i(TAG, "endTransaction operationList.size()=" + operationList.size());
                }
                // Back references in the list are resolved by applyBatch against the results of
                // earlier operations in this same list.
                ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
                operationList.clear();
                operationList = null;
                if (memoryData != null) {
                    memoryData.clear();
                }
                if (results != null && results.length != 0) {
                    uri = ContactsContract.Contacts.CONTENT_URI;
                }
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "endTransaction error. ", e);
            }

            // On failure operationList keeps its operations and memoryData is not cleared.
            uri = null;
        }
        return uri;
    }

	/*------------覆盖合并----END-----------------*/


    //-------------覆盖合并-----众多操作已经改为批量模式----START----------------

    private SparseArray<String> mGroups;
    /**
     * Account of the first group row seen by initSysGroups; groups created by insertGroup are
     * placed under it.
     */
    private GroupAccountInfo groupAccountInfo;

    /**
     * Account name and type pair used when inserting new groups.
     */
    private class GroupAccountInfo {
        String mAccountName;
        String mAccountType;
    }

    /**
     * Rebuilds mGroups as a map from group row id to title over all groups not marked deleted, and
     * records an account for new groups. mGroups is replaced before the query, so a failed query
     * leaves it empty and later lookups create groups instead of matching existing ones.
     */
    public void initSysGroups(ContentResolver cr) {
        Cursor c = null;
        mGroups = new SparseArray<String>();

        try {
            // Only groups whose DELETED value equals "0", passed as a bound argument, are loaded.
            c = cr.query(Groups.CONTENT_URI, new String[]{Groups._ID, Groups.TITLE, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE}, Groups.DELETED + "=?",
                    new String[]{"0"}, null);

            if (c != null) {
                while (c.moveToNext()) {
                    int id = c.getInt(0);
                    String title = c.getString(1);
                    mGroups.put(id, title);

                    String accountName = c.getString(2);
                    String accountType = c.getString(3);
                    initGroupAccountInfo(accountName, accountType);
                }
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            DataUtils.closeCursor(c);
        }
    }

    /**
     * Only the first call has an effect; later account pairs are ignored, across repeated
     * initSysGroups calls too.
     */
    private void initGroupAccountInfo(String accountName, String accountType) {
        if (groupAccountInfo == null) {
            groupAccountInfo = new GroupAccountInfo();
            groupAccountInfo.mAccountName = accountName;
            groupAccountInfo.mAccountType = accountType;
        }
    }


    /**
     * Returns the row id of the group whose title equals title exactly, with case counted,
     * scanning mGroups in key order. When none matches, a group is inserted at once and its id,
     * parsed from the last segment of the returned URI, is cached in mGroups so later contacts
     * reuse it. Returns -1 for an empty title or when the insert returns no URI.
     */
    private int getOrCreateGroupIdByTitle(ContentResolver resolver, String title) {

        if (TextUtils.isEmpty(title)) {
            return -1;
        }

        int id = -1;
        int length = mGroups.size();
        int key = 0;

        // SparseArray keys come back in ascending order, so among groups with the same title the
        // lowest id wins.
        for (int i = 0; i < length; i++) {
            key = mGroups.keyAt(i);
            String value = mGroups.get(key, "");

            if (value.equals(title)) {
                id = key;
                break;
            }
        }

        if (id == -1) {
            Uri uri = insertGroup(resolver, title);

            if (uri != null) {
                // The new group's URI ends with its row id: a last segment of 42 gives id 42.
                String newUriLast = uri.getLastPathSegment();
                id = DataUtils.str2Int(newUriLast, -1);
                if (id != -1) {
                    mGroups.put(id, title);
                }
            }
        }

        return id;
    }

    /**
     * Inserts a visible group with the given title directly through the resolver, not through the
     * batch, under the account recorded by initSysGroups, or with empty account name and type when
     * none was recorded. Returns the new group's URI, or null when the insert throws.
     */
    public Uri insertGroup(ContentResolver resolver, String groupName) {
        ContentValues values = new ContentValues();
        values.put(Groups.TITLE, groupName);
        values.put(Groups.GROUP_VISIBLE, 1);
        //添加account_name和account_type
        if (groupAccountInfo != null) {
            values.put(Groups.ACCOUNT_NAME, groupAccountInfo.mAccountName);
            values.put(Groups.ACCOUNT_TYPE, groupAccountInfo.mAccountType);
        } else {
            values.put(Groups.ACCOUNT_NAME, "");
            values.put(Groups.ACCOUNT_TYPE, "");
        }
        Uri groupUri = null;

        try {
            groupUri = resolver.insert(Groups.CONTENT_URI, values);
        } catch (Exception e) {
            if (DevEnv.bBackupDebug)
                Log.e("ContactAccessorSdk5", "", e);
        }

        return groupUri;
    }

    /**
     * Queues a new raw contact and all of its data rows in the current batch. Every data row
     * refers to the raw contact insert with withValueBackReference at index contactID, so the new
     * raw contact's id is filled in when the batch is applied. The source contact is stored in
     * memoryData under that index. The flush test comes only at the end, after all of this
     * contact's rows, so no back reference is split from its target.
     */
    @Override
    public Uri pushIntoContentResolver(ContentResolver resolver, ContactInfo ci) {

        Uri uri = null;

        Cursor cursor = null;

        // Taken before the raw contact insert is added: with 37 operations pending, the insert
        // lands at index 37 and every data row references 37.
        int contactID = operationList.size();

        //记录所有联系人的原始值
        memoryData.put(contactID, ci);

        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
        String resourceId = null;
        // An account is set only when both name and type are present; otherwise the raw contact
        // gets null account fields. Aggregation is disabled in both cases, so the provider does
        // not automatically join the restored raw contact with others.
        if (!DataUtils.isEmpty(ci.getAccount_name()) && !DataUtils.isEmpty(ci.getAccount_type())) {
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, ci.getAccount_name());
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, ci.getAccount_type());
            builder.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                    RawContacts.AGGREGATION_MODE_DISABLED);

            // For this account type the source id of the group titled GOOGLE_MY_CONTACTS_GROUP is
            // looked up now and used below for a membership row by GROUP_SOURCE_ID; a failed
            // lookup just leaves that row out.
            if (ACCOUNT_TYPE_GOOGLE.equals(ci.getAccount_type())) {
                try {
                    cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{
                            ContactsContract.Groups.SOURCE_ID}, ContactsContract.Groups.TITLE + "=?",
                            new String[]{GOOGLE_MY_CONTACTS_GROUP}, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            resourceId = cursor.getString(0);
                        }
                    }
                } catch (Exception e) {
                    if (DevEnv.bBackupDebug) {
                        Log.e(TAG, "", e);
                    }
                } finally {
                    DataUtils.closeCursor(cursor);
                }
            }
        } else {
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
            builder.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                    RawContacts.AGGREGATION_MODE_DISABLED);
        }

        // Starred is set on the raw contact insert itself, so no separate update is needed here.
        String starred = ci.getStarred();
        if (!DataUtils.isEmpty(starred)) {
            builder.withValue(ContactsContract.RawContacts.STARRED, DataUtils.str2Int(starred));
        }

        //插入raw_contact
        operationList.add(builder.build());
        builder = null;

        // The name row is added only when some name field is set; nameFieldsAreEmpty checks the
        // full name, while the row's DISPLAY_NAME comes from getDisplayName.
        if (!nameFieldsAreEmpty(ci)) {
            builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);

            builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                /*NAME*/
            builder.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // Structured and phonetic parts are written only outside display-name-only mode.
            if (!mDisplayNameOnly) {
                String firstname = ci.getFirstName().trim();
                String middlename = ci.getMiddleName().trim();
                String fullname = ci.getDisplayName().trim();
                String lastname = ci.getLastName().trim();

                boolean hasFirstNamePart = true;

                // When there is a middle name and the last name passes isChineseName, the middle
                // and first names can be joined into one given name. With last L, middle M and
                // first F, and LMF passing isChineseName, the row gets given name MF and family
                // name L with no middle name if F does not contain M or the display name is at
                // least as long as LMF. An empty last name also passes isChineseName.
                if (!DataUtils.isEmpty(middlename) && isChineseName(lastname)) {
                    String chineseFirstName = middlename + firstname;
                    String chineseFullName = lastname + chineseFirstName;

                    if (isChineseName(chineseFullName)) {
                        if (firstname.indexOf(middlename) == -1
                                || fullname.length() >= chineseFullName.length()) {
                            hasFirstNamePart = false;
                            builder.withValue(StructuredName.GIVEN_NAME, chineseFirstName);

                            if (!DataUtils.isEmpty(ci.getLastName())) {
                                builder.withValue(StructuredName.FAMILY_NAME, ci.getLastName()
                                        .trim());
                            }

                            if (!DataUtils.isEmpty(ci.getPrefix())) {
                                builder.withValue(StructuredName.PREFIX, ci.getPrefix().trim());
                            }

                            if (!DataUtils.isEmpty(ci.getSuffix())) {
                                builder.withValue(StructuredName.SUFFIX, ci.getSuffix().trim());
                            }
                        }
                    }
                }

                // Otherwise each non-empty part is written trimmed to its own column.
                if (hasFirstNamePart) {
                    if (!DataUtils.isEmpty(ci.getFirstName())) {
                        builder.withValue(StructuredName.GIVEN_NAME, ci.getFirstName().trim());
                    }

                    if (!DataUtils.isEmpty(ci.getLastName())) {
                        builder.withValue(StructuredName.FAMILY_NAME, ci.getLastName().trim());
                    }

                    if (!DataUtils.isEmpty(ci.getMiddleName())) {
                        builder.withValue(StructuredName.MIDDLE_NAME, ci.getMiddleName().trim());
                    }

                    if (!DataUtils.isEmpty(ci.getPrefix())) {
                        builder.withValue(StructuredName.PREFIX, ci.getPrefix().trim());
                    }

                    if (!DataUtils.isEmpty(ci.getSuffix())) {
                        builder.withValue(StructuredName.SUFFIX, ci.getSuffix().trim());
                    }
                }

                // With no phonetic parts, a phonetic full name is written into
                // PHONETIC_GIVEN_NAME; otherwise each phonetic part goes to its own column and the
                // full phonetic name is not used.
                if (DataUtils.isEmpty(ci.getPhoneticFirstName())
                        && DataUtils.isEmpty(ci.getPhoneticLastName())
                        && DataUtils.isEmpty(ci.getPhoneticMiddleName())) {
                    if (!DataUtils.isEmpty(ci.getPhoneticFullName())) {
                        builder.withValue(StructuredName.PHONETIC_GIVEN_NAME,
                                ci.getPhoneticFullName().trim());
                    }
                } else {

                    if (!DataUtils.isEmpty(ci.getPhoneticFirstName())) {
                        builder.withValue(StructuredName.PHONETIC_GIVEN_NAME,
                                ci.getPhoneticFirstName().trim());
                    }

                    if (!DataUtils.isEmpty(ci.getPhoneticLastName())) {
                        builder.withValue(StructuredName.PHONETIC_FAMILY_NAME,
                                ci.getPhoneticLastName().trim());
                    }

                    if (!DataUtils.isEmpty(ci.getPhoneticMiddleName())) {
                        builder.withValue(StructuredName.PHONETIC_MIDDLE_NAME,
                                ci.getPhoneticMiddleName().trim());
                    }
                }
            }

            // DISPLAY_NAME is written in both name modes whenever the name row exists.
            builder.withValue(StructuredName.DISPLAY_NAME, ci.getDisplayName().trim());

            operationList.add(builder.build());
        }
        builder = null;

        // Each data kind below follows one pattern: skip entries without their main value, insert
        // one Data row per entry that back-references contactID, and add a label only for custom
        // types that carry one.
        if (!DataUtils.isEmpty(ci.getNicknames())) {
            for (NicknameInfo nickname : ci.getNicknames()) {
                if (DataUtils.isEmpty(nickname.getName())) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
                builder.withValue(Nickname.TYPE, nickname.getType());

                if (nickname.getType() == Nickname.TYPE_CUSTOM
                        && !DataUtils.isEmpty(nickname.getLabel())) {
                    builder.withValue(Nickname.LABEL, nickname.getLabel());
                }

                builder.withValue(Nickname.NAME, nickname.getName());
                operationList.add(builder.build());
                builder = null;
            }
        }
        // Numbers are written with their type and primary flag; empty numbers produce no row.
        if (!DataUtils.isEmpty(ci.getPhoneNumbers())) {
            for (PhoneInfo phone : ci.getPhoneNumbers()) {
                if (DataUtils.isEmpty(phone.getNumber())) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                builder.withValue(Phone.TYPE, phone.getType());

                if (phone.getType() == Phone.TYPE_CUSTOM && !DataUtils.isEmpty(phone.getLabel())) {
                    builder.withValue(Phone.LABEL, phone.getLabel());
                }

                builder.withValue(Phone.NUMBER, phone.getNumber());
                builder.withValue(Phone.IS_PRIMARY, phone.getIsPrimary());

                operationList.add(builder.build());
                builder = null;
            }
        }
        // A company with neither name nor title produces no row; one with only a name or only a
        // title gets just that column.
        if (!DataUtils.isEmpty(ci.getCompanies())) {
            for (CompanyInfo company : ci.getCompanies()) {
                if ((DataUtils.isEmpty(company.getName()) && DataUtils.isEmpty(company.getTitle()))) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
                builder.withValue(Organization.TYPE, company.getType());

                if (!DataUtils.isEmpty(company.getName())) {
                    builder.withValue(Organization.COMPANY, company.getName());
                }

                if (!DataUtils.isEmpty(company.getTitle())) {
                    builder.withValue(Organization.TITLE, company.getTitle());
                }

                builder.withValue(Organization.IS_PRIMARY, company.getIsPrimary());

                operationList.add(builder.build());
                builder = null;
            }
        }
        // Email rows carry address, type, primary flag and, for custom types, a label.
        if (!DataUtils.isEmpty(ci.getEmails())) {
            for (EmailInfo email : ci.getEmails()) {
                if (DataUtils.isEmpty(email.getAddress())) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                builder.withValue(Email.TYPE, email.getType());

                //                      根据type值决定
                if (email.getType() == Email.TYPE_CUSTOM && !DataUtils.isEmpty(email.getLabel())) {
                    builder.withValue(Email.LABEL, email.getLabel());
                }

                builder.withValue(Email.DATA, email.getAddress());
                builder.withValue(Email.IS_PRIMARY, email.getIsPrimary());

                operationList.add(builder.build());
                builder = null;
            }
        }
        // Addresses are inserted without an emptiness test; the helper gets id -1, so it takes the
        // back-reference branch with contactID.
        if (!DataUtils.isEmpty(ci.getAddresses())) {
            for (AddressInfo address : ci.getAddresses()) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                insertStructuredPostalDataUsingContactsStruct(ci.getVCardType(), builder, address, -1, contactID);

                operationList.add(builder.build());

                builder = null;
            }
        }
        // IMs are inserted without an emptiness test; protocol, custom protocol and data are added
        // only when non-empty.
        if (!DataUtils.isEmpty(ci.getIms())) {
            for (ImInfo im : ci.getIms()) {
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                builder.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                builder.withValue(Im.TYPE, im.getType());

                //                      根据type值决定
                if (im.getType() == Im.TYPE_CUSTOM && !DataUtils.isEmpty(im.getLabel())) {
                    builder.withValue(Im.LABEL, im.getLabel());
                }

                if (!DataUtils.isEmpty(im.getProtocol())) {
                    builder.withValue(Im.PROTOCOL, im.getProtocol());
                }

                if ("-1".equals(im.getProtocol()) && !DataUtils.isEmpty(im.getCustomProtocol())) {
                    builder.withValue(Im.CUSTOM_PROTOCOL, im.getCustomProtocol());
                }

                if (!DataUtils.isEmpty(im.getData())) {
                    builder.withValue(Im.DATA, im.getData());
                }

                builder.withValue(Im.IS_PRIMARY, im.getIsPrimary());

                operationList.add(builder.build());
                builder = null;
            }
        }
        // Empty notes produce no row.
        if (!DataUtils.isEmpty(ci.getNotes())) {
            for (NoteInfo note : ci.getNotes()) {
                if (DataUtils.isEmpty(note.getNote())) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);
                builder.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                builder.withValue(Note.NOTE, note.getNote());

                operationList.add(builder.build());
                builder = null;
            }
        }
        // Photos without binary data produce no row; each remaining photo becomes its own Photo
        // row.
        if (!DataUtils.isEmpty(ci.getPhotoes())) {
            for (PhotoInfo photo : ci.getPhotoes()) {
                if (photo.getBinaryData() != null) {
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                    //根据传递的id值写入新备份的联系人各个项
                    builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                    builder.withValue(Photo.PHOTO, photo.getBinaryData());
                    builder.withValue(Photo.IS_PRIMARY, photo.getIsPrimary());

                    operationList.add(builder.build());
                    builder = null;
                }
            }
        }
        // Websites without a URL produce no row.
        if (!DataUtils.isEmpty(ci.getWebsites())) {
            for (WebsiteInfo website : ci.getWebsites()) {
                if (DataUtils.isEmpty(website.getUrl())) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
                builder.withValue(Website.URL, website.getUrl());
                builder.withValue(Website.TYPE, website.getType());

                //                      根据type值决定
                if (website.getType() == Website.TYPE_CUSTOM
                        && !DataUtils.isEmpty(website.getLabel())) {
                    builder.withValue(Website.LABEL, website.getLabel());
                }

                operationList.add(builder.build());
                builder = null;
            }
        }

        //events
        if (!DataUtils.isEmpty(ci.getEvents())) {
            // Events without a start date produce no row.
            for (EventInfo event : ci.getEvents()) {
                if (DataUtils.isEmpty(event.getStartDate())) {
                    continue;
                }

                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
                builder.withValue(Event.START_DATE, event.getStartDate());
                builder.withValue(Event.TYPE, event.getType());

                //                      根据type值决定
                if (event.getType() == Event.TYPE_CUSTOM
                        && !DataUtils.isEmpty(event.getLabel())) {
                    builder.withValue(Event.LABEL, event.getLabel());
                }

                operationList.add(builder.build());
                builder = null;
            }
        }

        //sip
        if (!DataUtils.isEmpty(ci.getSips())) {
            // SIP rows use the generic DATA1, DATA2 and DATA3 column names, as in the merge paths.
            for (SipInfo sipAddress : ci.getSips()) {
                if (DataUtils.isEmpty(sipAddress.getAddress())) {
                    continue;
                }
                builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                //根据传递的id值写入新备份的联系人各个项
                builder.withValue(Data.MIMETYPE, SipAddress.CONTENT_ITEM_TYPE);
                builder.withValue("DATA2", sipAddress.getType());

                //                      根据type值决定
                if (sipAddress.getType() == SipAddress.TYPE_CUSTOM
                        && !DataUtils.isEmpty(sipAddress.getLabel())) {
                    builder.withValue("DATA3", sipAddress.getLabel());
                }

                builder.withValue("DATA1", sipAddress.getAddress());
                builder.withValue(SipAddress.IS_PRIMARY, sipAddress.getIsPrimary());

                operationList.add(builder.build());
                builder = null;
            }
        }

        /*GROUP*/
        if (!DataUtils.isEmpty(resourceId)) {
            // Membership in the account's group found above, referenced by source id rather than
            // by row id.
            builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
            builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);
            builder.withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
            builder.withValue(GroupMembership.GROUP_SOURCE_ID, resourceId);
            operationList.add(builder.build());
            builder = null;
        }

        // Each incoming group title is first mapped to a similar local title, then resolved or
        // created; titles that end up empty are skipped, and a group whose id cannot be obtained
        // gets no membership row.
        LinkedHashSet<GroupInfo> localGroups = ci.getGroups();

        if (!DataUtils.isEmpty(localGroups)) {
            for (GroupInfo groupInfo : localGroups) {
                String title = groupInfo.getName();
                String localTitle = getLocalGroupTitle(title);

                if (!TextUtils.isEmpty(localTitle)) {
                    builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
                    int groupId = getOrCreateGroupIdByTitle(resolver, localTitle);

                    if (groupId != -1) {
                        builder.withValue(GroupMembership.GROUP_ROW_ID, groupId);
                        builder.withValueBackReference(Data.RAW_CONTACT_ID, contactID);

                        builder.withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
                        operationList.add(builder.build());
                        builder = null;
                    }
                }
            }
        }

        // Returns Contacts.CONTENT_URI while the contact is only queued, and endTransaction's
        // result when the batch reaches MAX_LINE_FOR_TRANSACTION and is flushed.
        uri = ContactsContract.Contacts.CONTENT_URI;

        if (operationList.size() >= MAX_LINE_FOR_TRANSACTION) {
            uri = endTransaction(resolver);
            beginTransaction(resolver);
        }

        return uri;
    }

    /**
     * Maps an incoming group title to the title of an existing local group with a similar meaning.
     * It finds the similar-word group containing title, ignoring case; when several contain it the
     * last one wins, because the outer loop keeps scanning. It then walks that group's words in
     * order and returns the first mGroups title equal to one of them, ignoring case. With words
     * {Friends, Buddies} and a local group "friends", title "Buddies" returns "friends". With no
     * match the title is returned unchanged.
     */
    private String getLocalGroupTitle(String title) {

        if (!TextUtils.isEmpty(title)) {
            ContactGroupSimilarWords.SimilarWordGroup editGroup = null;
            Iterator<ContactGroupSimilarWords.SimilarWordGroup> iter = mContactSimilars.mSimilars.iterator();

            while (iter.hasNext()) {
                ContactGroupSimilarWords.SimilarWordGroup tmpGroup = iter.next();

                for (ContactGroupSimilarWords.SimilarWordItem similar : tmpGroup.mSimilarGroup) {
                    if (similar.mWord.equalsIgnoreCase(title)) {
                        editGroup = tmpGroup;
                        break;
                    }
                }
            }

            if (editGroup != null) {
                for (ContactGroupSimilarWords.SimilarWordItem similar : editGroup.mSimilarGroup) {
                    int length = mGroups.size();
                    int key = 0;

                    for (int i = 0; i < length; i++) {
                        key = mGroups.keyAt(i);
                        String value = mGroups.get(key, "");

                        if (value.equalsIgnoreCase(similar.mWord)) {
                            return value;
                        }
                    }
                }
            }
        }

        return title;
    }

    /**
     * Returns true when the code of every char lies in the closed range 19968 to 40869, and false
     * at the first char outside it. An empty string returns true, because the loop never runs.
     */
    public static boolean isChineseName(String str) {
        boolean flag = true;

        for (int i = 0; i < str.length(); ++i) {
            int chr = str.charAt(i);

            if (chr >= 19968 && chr <= 40869) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * True only when every name field, phonetic ones included, is empty; any single set field is
     * enough for the StructuredName row to be written.
     */
    private boolean nameFieldsAreEmpty(ContactInfo ci) {
        return DataUtils.isEmpty(ci.getLastName())
                && DataUtils.isEmpty(ci.getMiddleName())
                && DataUtils.isEmpty(ci.getFirstName())
                && DataUtils.isEmpty(ci.getPrefix())
                && DataUtils.isEmpty(ci.getSuffix())
                && DataUtils.isEmpty(ci.getFullName())
                && DataUtils.isEmpty(ci.getPhoneticLastName())
                && DataUtils.isEmpty(ci.getPhoneticMiddleName())
                && DataUtils.isEmpty(ci.getPhoneticFirstName())
                && DataUtils.isEmpty(ci.getPhoneticFullName());
    }

    /**
     * Fills builder with one StructuredPostal insert. A positive id is written as a literal
     * RAW_CONTACT_ID; otherwise backReferenceId is used as the index of an earlier operation in
     * the batch. STREET joins street and extended address with a space, e.g. "1 Main St" and "Apt
     * 2" give "1 Main St Apt 2", or takes whichever one is non-empty, or null when both are empty.
     * FORMATTED_ADDRESS comes from the AddressInfo for the given vCard type.
     */
    private void insertStructuredPostalDataUsingContactsStruct(int vCardType, ContentProviderOperation.Builder builder,
                                                               AddressInfo address, long id, int backReferenceId) {

        if (id > 0) {
            builder.withValue(Data.RAW_CONTACT_ID, id);
        } else {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReferenceId);
        }

        builder.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
        builder.withValue(StructuredPostal.TYPE, address.getType());

        // For the custom type the label is written even when it is null.
        if (address.getType() == StructuredPostal.TYPE_CUSTOM) {
            builder.withValue(StructuredPostal.LABEL, address.getLabel());
        }

        String streetString = null;

        if (DataUtils.isEmpty(address.getStreet())) {
            if (!DataUtils.isEmpty(address.getExtendedAddress())) {
                streetString = address.getExtendedAddress();
            }
        } else {
            if (DataUtils.isEmpty(address.getExtendedAddress())) {
                streetString = address.getStreet();
            } else {
                streetString = address.getStreet() + " " + address.getExtendedAddress();
            }
        }

        builder.withValue(StructuredPostal.POBOX, address.getPobox());
        builder.withValue(StructuredPostal.STREET, streetString);
        builder.withValue(StructuredPostal.CITY, address.getCity());
        builder.withValue(StructuredPostal.REGION, address.getRegion());
        builder.withValue(StructuredPostal.POSTCODE, address.getPostCode());
        builder.withValue(StructuredPostal.COUNTRY, address.getCountry());
        builder.withValue(StructuredPostal.FORMATTED_ADDRESS,
                address.getFormattedAddress(vCardType));
        builder.withValue(StructuredPostal.IS_PRIMARY, address.getIsPrimary());
    }

    //-------------覆盖合并-----众多操作已经改为批量模式----END----------------
}
