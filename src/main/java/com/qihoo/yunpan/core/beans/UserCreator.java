/*
 * Rebuilds a User from a parcel by reading twenty-four values one after another into its nested
 * account, token, server-address and detail objects. The parcel carries no field names, so each
 * read simply takes the next value.
 */
package com.qihoo.yunpan.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a User in the order User.writeToParcel writes it.
 */
final class UserCreator implements Parcelable.Creator<User> {

    @Override
    public User createFromParcel(Parcel parcel) {
        // The new User must already hold non-null userCenterUser, yunpanUser, userConfig (with its
        // four address entries) and userDetail, because the reads below set fields on them
        // directly.
        User u = new User();
        u.username = parcel.readString();
        u.userCenterUser.ticket = parcel.readString();
        u.userCenterUser.secret = parcel.readString();
        u.userCenterUser.qid = parcel.readString();
        u.yunpanUser.token = parcel.readString();
        u.yunpanUser.tokenDeadTime = parcel.readString();
        u.userConfig.apiUrl.host = parcel.readString();
        u.userConfig.apiUrl.ipList = parcel.readString();
        u.userConfig.capiUrl.host = parcel.readString();
        u.userConfig.capiUrl.ipList = parcel.readString();
        u.userConfig.qUrl.host = parcel.readString();
        u.userConfig.qUrl.ipList = parcel.readString();
        u.userConfig.wapiUrl.host = parcel.readString();
        u.userConfig.wapiUrl.ipList = parcel.readString();
        u.userDetail.imageUrl = parcel.readString();
        u.userDetail.lastLoginIp = parcel.readString();
        // Each read's type must match the write: a readLong against a written int would misalign
        // every later value.
        u.userDetail.lastLoginTime = parcel.readLong();
        u.userDetail.level = parcel.readInt();
        u.userDetail.loginCount = parcel.readInt();
        u.userDetail.nickName = parcel.readString();
        u.userDetail.totalSize = parcel.readLong();
        u.userDetail.usedSize = parcel.readLong();
        u.userDetail.countNode = parcel.readLong();
        u.userDetail.sex = parcel.readInt();
        return u;
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
