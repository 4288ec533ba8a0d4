/*
 * Starts an activity for a result, passing a handler along with the request code.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public abstract interface ActivityResultRequester {
    public abstract void startActivityForResult(Intent intent, int requestCode, ActivityResultHandler handler);
}
