package com.qihoo360.mobilesafe.businesscard.util;

import android.net.Uri;

/**
 * The phone's text-message table.
 */
public class Sms {

    /**
     * The root of the provider, covering every message box rather than one folder.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://sms");
}
