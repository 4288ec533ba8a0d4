/*
 * A dialog that shows only a text message and serves as the progress dialog.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/** The accounts screens' progress or message dialog. */
public class LoadingHandle extends Dialog {
    public LoadingHandle(Context context, CharSequence message) {
        super(context);
        // Cancelable, so pressing back dismisses it and any listener set through
        // setDismissListener runs.
        setCancelable(true);
        TextView text = new TextView(context);
        text.setText(message);
        setContentView(text);
    }

    public void setDismissListener(final DialogDismissListener listener) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hands the listener this dialog itself rather than the DialogInterface.
                listener.onDismiss(LoadingHandle.this);
            }
        });
    }
}
