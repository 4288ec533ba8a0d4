package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * 所有界面的基类: action bar, action mode, the progress dialog and the screen transitions.
 */
public class ActivityBase extends SherlockFragmentActivity implements ActivityResultHost {

    protected GlobalManager mGlobalManager;

    protected ActionBar mActionBar;

    /**
     * Callback of the action mode that callActionMode starts; subclasses set it before onCreate.
     */
    protected ActionMode.Callback mCallback;

    protected ActionMode mActionMode;

    private Dialog progressDialog;

    private ActivityFinishReceiver finishReceiver;

    /**
     * Handlers keyed by request code; a code reused before its result arrives replaces the waiting
     * handler.
     */
    private final SparseArray<ActivityResultHandler> resultHandlers = new SparseArray<ActivityResultHandler>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlobalManager = GlobalManager.getInstance();
        mActionBar = getSupportActionBar();
        // Before Honeycomb MainActivity.exitApp closes the other screens by this broadcast.
        if (!ViewCompat.isHoneycombOrLater()) {
            finishReceiver = new ActivityFinishReceiver(this);
            registerReceiver(finishReceiver, new IntentFilter("yunpan.finish"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app went behind another one with the lock on: the code is asked when it comes back.
        if (mGlobalManager.isLoggedIn() && PasswordManager.isLockEnabled(mGlobalManager)
                && !getPackageName().equals(SystemUtil.getTopActivityPackage(this))) {
            LockActivity.lockShowing.set(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any screen that comes back while the flag is set opens the code screen; the code screen
        // itself is skipped so it does not open over itself.
        if (LockActivity.lockShowing.get() && !(this instanceof LockActivity.ScreenLockInputPassActivity)) {
            startActivity(new Intent(this, LockActivity.ScreenLockInputPassActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it does not outlive the activity.
        setProgressDialogVisibility(false);
        // Only set before Honeycomb, so null means there is nothing to unregister.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultHandler handler) {
        resultHandlers.put(requestCode, handler);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler handler = resultHandlers.get(requestCode);
        if (handler != null) {
            // Removed before the call, so a handler that starts the same request code again keeps
            // its new registration.
            resultHandlers.remove(requestCode);
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void callActionMode(ActionMode.Callback callback) {
        // Only one action mode at a time: a second call refreshes the running mode instead of
        // starting another.
        if (mActionMode == null) {
            mActionMode = startActionMode(callback);
        } else {
            mActionMode.invalidate();
        }
    }

    public void CallActionMode() {
        callActionMode(mCallback);
    }

    public void finishActionMode() {
        if (mActionMode != null) {
            ActionMode mode = mActionMode;
            // Cleared before finish, so a callback run by finish sees no mode and a later call
            // starts a fresh one.
            mActionMode = null;
            mode.finish();
        }
    }

    public ActionMode getActionMode() {
        return mActionMode;
    }

    /** The selection changed: the action mode shows the new title. */
    public void selectChange(String title) {
        if (mActionMode != null) {
            mActionMode.setTitle(title);
        }
    }

    public void selectSubTitleChange(String subTitle) {
        if (mActionMode != null) {
            mActionMode.setSubtitle(subTitle);
        }
    }

    public void setProgressDialogVisibility(boolean visible) {
        setProgressDialogVisibility(visible, -1, null);
    }

    public void setProgressDialogVisibility(boolean visible, DialogInterface.OnClickListener cancelListener) {
        setProgressDialogVisibility(visible, -1, cancelListener);
    }

    /**
     * A message id of -1 shows the default waiting message.
     */
    public void setProgressDialogVisibility(boolean visible, int msgId, DialogInterface.OnClickListener cancelListener) {
        setProgressDialogVisibility(visible, getString(msgId == -1 ? R.string.waitting_operation : msgId), cancelListener);
    }

    public void setProgressDialogVisibility(boolean visible, String msg, DialogInterface.OnClickListener cancelListener) {
        // The shown dialog always goes first, so at most one exists and a second call replaces it.
        if (progressDialog != null) {
            CommonUtils.dismissDialogSafely(progressDialog);
            progressDialog = null;
        }
        // No new dialog for a finishing activity, whose window may already be gone.
        if (visible && !isFinishing()) {
            progressDialog = DialogFactory.createClosableProgressDialog(this, msg, cancelListener);
            progressDialog.show();
        }
    }

    public void updateProgressDialogMessage(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView msgView = (TextView) progressDialog.findViewById(R.id.message);
            // If the dialog's layout has no R.id.message view, the text stays as it was.
            if (msgView != null) {
                msgView.setText(msg);
            }
        }
    }

    /**
     * Call right after startActivity; a non-Activity context gets no transition.
     */
    public static void activityStartAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void activityFinishAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    public static void activityTransferNoAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
