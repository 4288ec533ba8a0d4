/*
 * Long-click handler for the debug screen. The integer division below throws before the return is
 * reached, so this handler never returns normally.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DebugLongClickListener implements View.OnLongClickListener {
    final DebugActivity activity;

    DebugLongClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Throws ArithmeticException on purpose
        int i = 9 / 0;
        return true;
    }
}
