package com.qihoo.yunpan.phone.activity;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.UserContactInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders contacts by name using a Chinese-locale collator.
 */
class ContactNameComparator implements Comparator {
    final ContactsEmailActivity activity;
    private Collator collator;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((UserContactInfo) lhs, (UserContactInfo) rhs);
    }

    public ContactNameComparator(ContactsEmailActivity activity) {
        this.activity = activity;
        this.collator = null;
        this.collator = Collator.getInstance(Locale.CHINA);
    }

    public int compareByName(UserContactInfo userContactInfo, UserContactInfo userContactInfo2) {
        // A null contact or empty name sorts after named contacts, and such entries compare equal
        // to each other, so they do not move relative to each other.
        boolean noName = userContactInfo == null || TextUtils.isEmpty(userContactInfo.name);
        boolean noName2 = userContactInfo2 == null || TextUtils.isEmpty(userContactInfo2.name);
        if (noName || noName2) {
            return noName == noName2 ? 0 : (noName ? 1 : -1);
        }
        return this.collator.compare(userContactInfo.name, userContactInfo2.name);
    }
}
