package com.qihoo360.mobilesafe.businesscard.vcard;

import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;

/**
 * Receives the contacts ContactAccessor.loadAllContact reads; false stops the loading.
 */
public interface CallBack {

    /**
     * Called once per contact read; false stops loading after this one.
     */
    boolean onConatactItemLoaded(ContactInfo contact);
}
