/*
 * Parcel reader that rebuilds a UserContactInfo by reading its fields in a fixed order: type,
 * name, phone, email, status, qid, nickname and avatar URL. Because it is a raw Creator,
 * createFromParcel returns Object and callers cast the result.
 */
package com.qihoo.yunpan.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class UserContactInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readContactInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }

    /**
     * The writer must put values in this same order and with the same int or string kinds, or
     * every later field is misread.
     */
    public UserContactInfo readContactInfo(Parcel parcel) {
        UserContactInfo contact = new UserContactInfo();
        contact.type = parcel.readInt();
        contact.name = parcel.readString();
        contact.phone = parcel.readString();
        contact.email = parcel.readString();
        contact.status = parcel.readInt();
        contact.qid = parcel.readString();
        contact.nickname = parcel.readString();
        contact.avatarUrl = parcel.readString();

        return contact;
    }

    public UserContactInfo[] createArray(int length) {
        throw new UnsupportedOperationException();
    }

}
