package com.qihoo360.mobilesafe.businesscard.sms;

/**
 * Holds the fields of a single SMS message.
 */
public class SmsInfo {
    /* Summary the data fields count of Sms */
    public final static int DATA_FIELDS_COUNT = 13;

    /**
     * Column names for the error-code and seen fields.
     */
    public static final String COLUMN_ERROR_CODE = "error_code";
    public static final String COLUMN_SEEN = "seen";

    /* Summary for each data field index of Sms */
    public final static int TYPE = 2;
    /**
     * These field indexes are not contiguous (2 to 7, 11 to 22, 30) and do not match
     * DATA_FIELDS_COUNT, so they are identifiers, not array positions.
     */
    public final static int ID = 3;
    public static final int ADDRESS = 4;
    public static final int DATE = 5;
    public static final int READ = 6;
    public static final int BODY = 7;
    public static final int PERSON = 12;
    public static final int THREAD_ID = 11;
    public static final int EXPAND = 22;
    public static final int SIM_INDEX = 21;
    public static final int SEEN = 20;
    public static final int ERROR_CODE = 19;
    public static final int LOCKED = 18;
    public static final int SERVICE_CENTER = 17;
    public static final int SUBJECT = 16;
    public static final int REPLY_PATH_PRESENT = 15;
    public static final int STATUS = 14;
    public static final int PROTOCAL = 13;
    public final static int GID = 30;

    /**
     * No defaults are set for the gid, new-insert and hidden fields, so they start at 0.
     */
    public long mGid;

    public int mNewInsert ;

    public int mHidden ;

    /**
     * String fields default to empty rather than null, so they can be concatenated or compared
     * without null checks.
     */
    public String mExpand = "";

    /**
     * The SIM card the message belongs to.
     */
    public int mSimIndex = 0;

    /**
     * The id of the sms
     */
    public int mId = 0;

    /**
     * The id of the thread the message belongs to
     */
    public int mThreadId = 0;

    /**
     * The address ,in most cases, the phone number of the sender for incoming
     * messages, or the recipients of an outgoing message
     */
    public String mAddress = "";

    /**
     * The id of the person associated to the address
     */
    public int mPerson = 0;

    /**
     * The date the message was received
     */
    public long mDate = 0;

    /**
     * The protocol field, indexed by PROTOCAL.
     */
    public int mProtocol = 0;

    /**
     * Has the message been read
     */
    public int mRead = 1;

    public int mStatus = -1;

    /**
     * Indicate where the message stands among , Inbox, Sent, Draft, Outbox,
     * Failed, Queued
     */
    public int mType = 0;

    /**
     * Reply-path flag, unlike the other fields named without the m prefix.
     */
    public int reply_path_present = 0;

    /**
     * The subject of the message, if present
     */
    public String mSubject = "";

    /**
     * The body of the message
     */
    public String mBody = "";

    /**
     * The service center for this SMS message
     */
    public String mServiceCenter = "";

    /**
     * Whether the message is locked
     */
    public int mLocked = 0;

    /**
     * Error code associated to the message
     */
    public int mErrorCode = 0;

    /**
     * seen sign
     */
    public int mSeen = 1;

    /**
     * Creates a message with the default field values below.
     */
    public SmsInfo() {

    }

    /**
     * The expand, SIM index, gid, new-insert and hidden fields are not included in this output.
     */
    @Override
    public String toString() {
        String rst = "";
        rst += "id = " + mId + ", ";
        rst += "thread_id = " + mThreadId + ", ";
        rst += "address = " + mAddress + ", ";
        rst += "person = " + mPerson + ", ";
        rst += "date = " + mDate + ", ";
        rst += "protocol = " + mProtocol + ", ";
        rst += "read = " + mRead + ", ";
        rst += "status = " + mStatus + ", ";
        rst += "type = " + mType + ", ";
        rst += "reply_path_present = " + reply_path_present + ", ";
        rst += "subject = " + mSubject + ", ";
        rst += "body = " + mBody + ", ";
        rst += "server_center = " + mServiceCenter + ", ";
        rst += "locked = " + mLocked + ", ";
        rst += "error_code = " + mErrorCode + ", ";
        rst += "seen = " + mSeen + ", ";
        // The result ends with a trailing separator after the last field.
        return rst;
    }
}
