/*
 * Base for operations on a target of type T that report a result of type K. The constructor stores
 * the context, the target and an optional callback, and caches the GlobalManager singleton;
 * subclasses implement start(). One dialog at a time is kept in a private field and shown or
 * hidden through the setProgressDialogVisibility overloads. When no click listener is supplied,
 * CancelOnClickListener is used, so a click calls cancel(). cancel() sets a flag that subclasses
 * read through isCanceled(). onSuccess, onCancel(K) and onFailure pass the result on only when a
 * callback was given.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * 操作的基类
 */
public abstract class BaseNodeOperation<T, K> {

    protected Context mContext;

    protected T mTarget;

    public GlobalManager mGlobalManager;

    public BaseNodeOperation(Context context, T node, OperationCallback<K> callback) {
        mContext = context;
        mTarget = node;
        this.callback = callback;
        mGlobalManager = GlobalManager.getInstance();
    }

    public BaseNodeOperation(Context context, T node) {
        this(context, node, null);
    }

    public BaseNodeOperation() {}

    protected T getTarget() {
        return mTarget;
    }

    private Dialog dialog;

    /**
     * With visible true, builds a message dialog from the string resource msgId, stores it and
     * shows it. With false, msgId and listener are ignored, and any stored dialog is dismissed and
     * cleared.
     */
    public void setProgressDialogVisibility(boolean visible, int msgId, DialogInterface.OnClickListener listener) {
        if (visible) {
            if (listener == null) {
                listener = cancelListener;
            }
            dialog = DialogFactory.createMessageDialog(mContext, msgId, listener);
            dialog.show();
        } else {
            if (dialog != null) {
                CommonUtils.dismissDialogSafely(dialog);
            }
            dialog = null;
        }
    }

    public void setProgressDialogVisibility(boolean visible, String msg, DialogInterface.OnClickListener listener) {
        if (visible) {
            if (listener == null) {
                listener = cancelListener;
            }
            dialog = DialogFactory.createClosableProgressDialog(mContext, msg, listener);
            dialog.show();
        } else {
            if (dialog != null) {
                CommonUtils.dismissDialogSafely(dialog);
            }
            dialog = null;
        }
    }

    /**
     * Hide-only variant: it never shows a dialog, and the stored reference ends up null whatever
     * visible is.
     */
    public void setProgressDialogVisibility(boolean visible) {
        if (dialog != null && !visible) {
            CommonUtils.dismissDialogSafely(dialog);
        }
        dialog = null;
    }

    private DialogInterface.OnClickListener cancelListener = new CancelOnClickListener(this);

    /**
     * Does nothing when no dialog is stored, the dialog is not showing, or it has no view with id
     * message.
     */
    public void updateProgressDialogMessage(String msg) {
        if (dialog != null && dialog.isShowing()) {
            TextView msgView = (TextView) dialog.findViewById(R.id.message);
            if (msgView != null) {
                msgView.setText(msg);
            }
        }
    }

    private boolean canceled;

    /**
     * 开始
     */
    public abstract void start();

    protected void onCancel() {}

    /**
     * The flag is set before the onCancel() hook runs, so the hook and every later isCanceled()
     * call already see the operation as canceled.
     */
    public void cancel() {
        canceled = true;
        onCancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    private OperationCallback<K> callback;

    public void onSuccess(K result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void onCancel(K nodes) {
        if (callback != null) {
            callback.onCancel(nodes);
        }
    }

    public void onFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
