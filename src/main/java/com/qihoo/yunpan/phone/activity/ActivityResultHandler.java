/*
 * Callback contract for receiving a started activity's request code, result code and returned
 * intent.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public interface ActivityResultHandler
{
    public void onActivityResult( int requestCode, int resultCode, Intent data );
}
