/*
 * Callback that receives an activity result's request code, result code and intent.
 */
package com.qihoo.yunpan.favorite;

import android.content.Intent;

public interface ActivityResultListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
