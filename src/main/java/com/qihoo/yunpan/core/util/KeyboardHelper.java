/*
 * Static helper that asks the input method to show the soft keyboard for an activity's focused
 * view.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /** Shows the soft keyboard for the view that has the focus. */
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With a focused view, the keyboard is shown for it. With none, toggleSoftInput is used,
        // since showSoftInput needs a view.
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
