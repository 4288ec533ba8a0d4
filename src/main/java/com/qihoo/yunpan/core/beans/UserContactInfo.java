/*
 * Holds one e-mail contact's ids, names, numbers, owner account and timestamps, and can be
 * parceled. writeToParcel sends eight fields; id, cid, displayName, phoneNumber, emailNum, addTime
 * and modifyTime are not written.
 */
package com.qihoo.yunpan.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact with an e-mail address, from the phone's contacts or the stored contact table.
 */
public class UserContactInfo implements Parcelable {

    /**
     * The platform looks up the creator by this field name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new UserContactInfoCreator();

    public int id;
    public String cid;
    public int type;
    public String name;
    public String displayName;
    public String phone;
    public String phoneNumber;
    public String email;
    public int emailNum;
    public int status;
    public String qid;
    public String nickname;
    public String avatarUrl;
    public String addTime;
    public String modifyTime;

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /** Written in the order UserContactInfoCreator reads. */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A field added here must be read at the same point by the creator, or every later value
        // shifts by one.
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(email);
        parcel.writeInt(status);
        parcel.writeString(qid);
        parcel.writeString(nickname);
        parcel.writeString(avatarUrl);
    }
}
