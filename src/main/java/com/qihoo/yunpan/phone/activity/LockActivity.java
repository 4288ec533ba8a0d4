/*
 * The lock settings screen offers two buttons: change the code, or turn the lock off. Nested
 * classes hold the code screens, each built on LockBaseActivity. Each code screen sets its own
 * handler for the finished four-digit input and a listener on faceLayout, then sets its prompt.
 * The guide waits for request code 1001 and this screen for 1002, and each finishes itself when
 * the started screen returns RESULT_OK. The remaining-try counters are static, so every instance
 * of a class shares one count for the life of the process.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.qihoo.yunpannew.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Screen-lock settings (change or turn off the code) and, as inner classes, the code screens.
 */
public class LockActivity extends ActivityBase implements View.OnClickListener {

    /** True from leaving the app with the lock on (ActivityBase.onStop) until the right code is typed. */
    public static final AtomicBoolean lockShowing = new AtomicBoolean(false);

    public static void start(Context context) {
        context.startActivity(new Intent(context, LockActivity.class));
    }

    public static void resetLock() {
        // Clears the shared flag; the AtomicBoolean makes the change visible to any thread that
        // reads it.
        lockShowing.set(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock);
        findViewById(R.id.btnChangePass).setOnClickListener(this);
        findViewById(R.id.btnCloseLock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChangePass) {
            // Started without a result, so this settings screen stays open after the code is
            // changed.
            startActivity(new Intent(this, ScreenLockChangePassActivity.class));
        } else {
            // The same 1002 is checked in onActivityResult; any other request code there is
            // ignored.
            startActivityForResult(new Intent(this, ScreenLockCloseActivity.class), 1002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lock was turned off: nothing is left to set here.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /** Explains the lock and leads to setting a code. */
    public static class LockGuideActivity extends ActivityBase {

        public static void start(Context context) {
            context.startActivity(new Intent(context, LockGuideActivity.class));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lock_guide);
            findViewById(R.id.btnStart).setOnClickListener(new LockGuideSetPassListener(this));
            findViewById(R.id.iv_icon).setOnClickListener(new LockGuideCloseListener(this));
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancel, or any request code other than 1001, leaves the guide open.
            if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /** Sets a new code, typed twice. */
    public static class ScreenLockSetPassActivity extends LockBaseActivity {
        /**
         * Start at zero rounds and an empty first code; they are package-visible for the screen's
         * handler and listener.
         */
        int inputCount;
        String firstPassword = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The base class's afterTextChanged sends MSG_INPUT_DONE only when handler is set, so
            // input finished before this line sends nothing.
            handler = new ScreenLockSetHandler(this);
            titleText.setText(R.string.set_password_input_first);
            findViewById(R.id.faceLayout).setOnClickListener(new ScreenLockSetListener(this));
        }
    }

    /** Asks for the code before the app is shown again; back sends the app away. */
    public static class ScreenLockInputPassActivity extends LockBaseActivity {
        /**
         * Static and set to 5 once per process, so closing and reopening the screen does not
         * restore the count.
         */
        static int remainingAttempts = 5;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set on every creation of the input screen; it goes back to false only through
            // resetLock.
            lockShowing.set(true);
            handler = new ScreenLockInputHandler(this);
            titleText.setText(R.string.screen_lock_title);
            findViewById(R.id.faceLayout).setOnClickListener(new ScreenLockInputListener(this));
            // The hint line under the digits also opens the forgotten-code dialog.
            hintText.setOnClickListener(new ForgetClickListener(this));
        }

        /**
         * Back is consumed so the lock screen is never finished this way; moveTaskToBack(true)
         * sends the whole task behind other apps, even when this is not the task's root activity.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                moveTaskToBack(true);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /** Checks the old code, then takes the new one twice. */
    public static class ScreenLockChangePassActivity extends LockBaseActivity {
        /**
         * A separate counter from the ones in ScreenLockInputPassActivity and
         * ScreenLockCloseActivity, with its own starting value of 5.
         */
        static int remainingTries = 5;
        /**
         * Start unverified, in round zero, with an empty first entry; the handler and listener
         * read and change them.
         */
        boolean verified;
        int inputRound;
        String firstPass = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            handler = new ChangePassHandler(this);
            titleText.setText(R.string.set_password_old_pass);
            findViewById(R.id.faceLayout).setOnClickListener(new ChangePassCloseListener(this));
        }
    }

    /** Checks the code before the lock is turned off. */
    public static class ScreenLockCloseActivity extends LockBaseActivity {
        /**
         * Its own static counter, shared only by instances of this class.
         */
        static int remainingTries = 5;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            handler = new ScreenLockCloseHandler(this);
            titleText.setText(R.string.set_password_old_pass);
            findViewById(R.id.faceLayout).setOnClickListener(new ScreenLockCloseListener(this));
        }
    }

    /**
     * Holds the lock screen it was made for, so the dialog opens over that screen.
     */
    static class ForgetClickListener implements View.OnClickListener {
        final LockBaseActivity activity;

        ForgetClickListener(LockBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showForgetDialog();
        }
    }
}
