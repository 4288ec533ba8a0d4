/*
 * A TimerTask that, when it fires, hides the soft keyboard for the window of the activity's
 * focused view. It does nothing for a non-activity context or when no view has focus.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** Hides the soft keyboard of an activity when the timer fires. */
class HideKeyboardTask extends TimerTask {

    private final Context context;

    HideKeyboardTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Only an activity has a focused view to take the window token from.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
