/*
 * Clickable text span that opens the main file list at the mobile folder, then closes the settings
 * screen it was created for.
 */
package com.qihoo.yunpan.phone.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.qihoo.yunpan.core.api.FilePaths;

class AutoBackUpSpan extends ClickableSpan {
    final AutoBackUpSettings settings;

    AutoBackUpSpan(AutoBackUpSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View widget) {
        MainActivity.startFileList(settings, FilePaths.mobileFolderName);
        // Finishing after the start call means the settings screen is removed once the file list
        // is launched.
        settings.finish();
    }
}
