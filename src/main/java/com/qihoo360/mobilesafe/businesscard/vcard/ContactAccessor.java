/*
 * Declares the operations for reading contacts from a ContentResolver and writing them back. A
 * single instance serves the whole process, and its concrete type is ContactAccessorSdk5, which
 * getInstance builds. Callers receive contacts through a CallBack during loadAllContact, push
 * contacts back one by one between beginTransaction and endTransaction, and can park a map of
 * contacts with setMemoryData for getMemoryData to return later.
 */
package com.qihoo360.mobilesafe.businesscard.vcard;

import android.content.ContentResolver;
import android.net.Uri;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Reads contacts out of the phone's contacts provider and writes them back, in batches between
 * beginTransaction and endTransaction.
 */
public abstract class ContactAccessor {

    private static ContactAccessor sInstance;

    /**
     * Synchronized, so that concurrent first calls build only one instance; every later call
     * returns that same object.
     */
    public static synchronized ContactAccessor getInstance() {
        if (sInstance == null) {
            sInstance = new ContactAccessorSdk5();
        }
        return sInstance;
    }

    public abstract ContactInfo loadContact(ContentResolver resolver, String fullname, String firstname,
            String middlename, String lastname, HashSet<String> phoneNumbers);

    public abstract ContactInfo loadContact(ContentResolver resolver, String name, HashSet<String> phoneNumbers);

    /**
     * Each contact is passed to cb, whose false return stops the loading.
     */
    public abstract int loadAllContact(ContentResolver resolver, boolean includePhoto, int start, CallBack cb);

    public abstract int loadContactCount(ContentResolver resolver);

    public abstract int removeAllContact(ContentResolver resolver);

    public abstract void setMemoryData(HashMap<Integer, ContactInfo> map);

    public abstract HashMap<Integer, ContactInfo> getMemoryData();

    public abstract Uri pushIntoContentResolver(ContentResolver resolver, ContactInfo contact, ContactInfo beifen);

    public abstract Uri pushIntoContentResolver(ContentResolver resolver, ContactInfo contact, ContactInfo beifen,
            int newContactID);

    public abstract Uri pushIntoContentResolver(ContentResolver resolver, ContactInfo contact);

    public abstract void beginTransaction(ContentResolver resolver);

    public abstract Uri endTransaction(ContentResolver resolver);
}
