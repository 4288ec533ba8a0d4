/*
 * Gives RelativeTimeFormatter's labels under the method name formatTime.
 */
package com.qihoo.yunpan.common.format;

import android.content.Context;

import com.qihoo.yunpan.backup.RelativeTimeFormatter;

/** The feed's name for RelativeTimeFormatter. */
public class TimeFormatter extends RelativeTimeFormatter {

    public TimeFormatter(Context context) {
        super(context);
    }

    public String formatTime(long millis) {
        return formatRelativeTime(millis);
    }
}
