/*
 * Holds one account's login name, qid and Q/T cookies plus three optional extras, and converts it
 * to and from JSON, an extras Bundle and a Parcel. Identity rests on qid alone: equals, hashCode
 * and matches compare only it. The extras use key_username, key_loginemail and key_secmobile in
 * Bundles, and shorter keys in JSON. boundToPackage is parceled but never written to JSON.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in 360 account as the accounts service keeps and shares it: login name, qid and the
 * Q/T cookies, with the user name, login email and secure mobile as extras.
 */
public class QihooAccount implements Parcelable {
    public final String loginName;
    public final String qid;
    public final String cookieQ;
    public final String cookieT;
    public boolean boundToPackage;
    public final String username;
    public final String loginEmail;
    public final String secMobile;

    /**
     * A null ext leaves all three extras null, and a Bundle without one of the keys gives null for
     * that extra.
     */
    public QihooAccount(String loginName, String qid, String q, String t, boolean bound, Bundle ext) {
        this.loginName = loginName;
        this.qid = qid;
        this.cookieQ = q;
        this.cookieT = t;
        this.boundToPackage = bound;
        this.username = ext != null ? ext.getString("key_username") : null;
        this.loginEmail = ext != null ? ext.getString("key_loginemail") : null;
        this.secMobile = ext != null ? ext.getString("key_secmobile") : null;
    }

    public QihooAccount(QihooAccount a) {
        this(a.loginName, a.qid, a.cookieQ, a.cookieT, a.boundToPackage, a.extras());
    }

    /**
     * Missing core keys become empty strings through optString, while missing extras stay null;
     * boundToPackage always starts false here.
     */
    public QihooAccount(JSONObject json) {
        this(json.optString("name"), json.optString("qid"), json.optString("q"), json.optString("t"),
                false, extras(json.optString("username", null), json.optString("loginemail", null),
                        json.optString("secmobile", null)));
    }

    private static Bundle extras(String username, String loginEmail, String secMobile) {
        Bundle b = new Bundle();
        b.putString("key_username", username);
        b.putString("key_loginemail", loginEmail);
        b.putString("key_secmobile", secMobile);
        return b;
    }

    private Bundle extras() {
        return extras(username, loginEmail, secMobile);
    }

    /**
     * A JSONException is ignored, so a failing put leaves the object partly filled; null fields
     * are left out because JSONObject.put removes the key for a null value.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("name", loginName);
            o.put("qid", qid);
            o.put("q", cookieQ);
            o.put("t", cookieT);
            o.put("username", username);
            o.put("loginemail", loginEmail);
            o.put("secmobile", secMobile);
        } catch (JSONException ignore) {
        }
        return o;
    }

    public String getDisplayName() {
        return loginName;
    }

    public String getEmail() {
        return loginEmail;
    }

    /** 1 for an email login name, 2 for a mobile number, 3 for a user name. */
    public int getLoginType() {
        // Checks run in order, so a name with @ gives 1 even if it also holds digits; exactly
        // eleven digits, such as 12345678901, gives 2, while 10 or 12 digits or a null name falls
        // through to 3.
        if (loginName != null && loginName.contains("@")) {
            return 1;
        }
        if (loginName != null && loginName.matches("[0-9]{11}")) {
            return 2;
        }
        return 3;
    }

    public boolean matches(QihooAccount other) {
        return other != null && TextUtils.equals(qid, other.qid);
    }

    /**
     * True when any of the four core fields is null or empty; the extras are not checked.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(loginName) || TextUtils.isEmpty(qid)
                || TextUtils.isEmpty(cookieQ) || TextUtils.isEmpty(cookieT);
    }

    @Override
    public int hashCode() {
        return qid != null ? qid.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QihooAccount && TextUtils.equals(qid, ((QihooAccount) o).qid);
    }

    @Override
    public String toString() {
        return "QihooAccount{" + loginName + ", qid=" + qid + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginName);
        dest.writeString(qid);
        dest.writeString(cookieQ);
        dest.writeString(cookieT);
        // The flag is written as an int and read back with != 0; the order of writes here must
        // match the reads in createFromParcel.
        dest.writeInt(boundToPackage ? 1 : 0);
        dest.writeBundle(extras());
    }

    public static final Parcelable.Creator<QihooAccount> CREATOR = new Parcelable.Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four strings, the flag and the extras
            // are read in the same order writeToParcel wrote them.
            return new QihooAccount(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0, in.readBundle(QihooAccount.class.getClassLoader()));
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
