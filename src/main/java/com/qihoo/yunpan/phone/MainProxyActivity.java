/*
 * Entry and login hub. On start it may refresh the splash image in the background. It then either
 * forwards a channel-coded launcher start to the link-share download screen, or shows the splash
 * and picks a path by intent action: logout, pick-login, link-share login, or saved-account/auto
 * login. Login and register screens are started for a result, and their user comes back through
 * onActivityResult or the callback classes into handleLoginResult. That method installs the user
 * in GlobalManager and then either returns RESULT_LOGIN_SUCCESS to the caller or opens the
 * protocol or main screen.
 */
package com.qihoo.yunpan.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.RecommendedAppCache;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.GuideAutoBackupActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.activity.ProtocolActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.share.LinkShareDownloadActivity;
import com.qihoo.yunpan.upgrade.UpgradeHelper;
import com.qihoo.yunpannew.R;

import java.io.File;

public class MainProxyActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "MainProxyActivity";
    
    /**
     * Intent actions that onCreate, onActivityResult and handleLoginResult compare against
     * getAction() to choose the start path and whether to return a result.
     */
    public static final String ACTION_PICK_LOGIN = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_PICK_LOGIN";

    public static final String ACTION_FROM_LOGOUT = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_FROM_LOGOUT";

    public static final String ACTION_FROM_LAUNCHER = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_FROM_LAUNCHER";
    
    public static final String ACTION_LINKSHARE_LOGIN = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_LINKSHARE_LOGIN";

    public static final String ACTION_MAIN = "android.intent.action.MAIN";

    
    public static final String EXTRA_USER = "user";

    /**
     * Result codes exchanged with the login screens; they differ from the platform's
     * RESULT_CANCELED (0), which onActivityResult checks separately.
     */
    public static final int RESULT_SWITCH_ACCOUNT = 1000;

    public static final int RESULT_CANCEL = 1001;
    
    public static final int RESULT_RELOGIN = 1002;

    public static final int RESULT_LOGIN_SUCCESS = 1003;
    
    public static final String PREFIX_NP = "np_";

    // 启动页面最长使用期限
    private static final long SPLASH_MAX_AGE_MS = 18 * 60 * 60 * 1000;

    /**
     * Main-thread handler for the delayed login launches and the auto-login task.
     */
    private Handler handler = new Handler();

    /**
     * Set only when scheduleAutoLogin finds a logged-in session, so that onBackPressed can cancel
     * it.
     */
    private Runnable autoLoginTask;

    private Dialog waitingDialog;

    /////////////////////////////////////////////////////////////////////////////////////////////

    public static final void launch(Context context) {
        launchWithIntent(context, new Intent(), true);
    }

    public static final void launchWithIntent(Context context, Intent it, boolean startAnim) {
        it.setClass(context, MainProxyActivity.class);
        context.startActivity(it);
        if (startAnim) {
            ActivityBase.activityStartAnimation(context);
        }
    }

    public static final void launchForResult(Activity context, Intent it, int requestCode, boolean startAnim) {
        it.setClass(context, MainProxyActivity.class);
        context.startActivityForResult(it, requestCode);
        if (startAnim) {
            ActivityBase.activityStartAnimation(context);
        }
    }

    @SuppressLint("InlinedApi")
    public static void startLogout(Context context) {
        Intent intent = new Intent();
        intent.setAction(MainProxyActivity.ACTION_FROM_LOGOUT);
        // NEW_TASK with CLEAR_TASK starts a fresh task holding only this activity, removing the
        // screens of the old session; onCreate clears these flags before reusing the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("add_type", 255);
        launchWithIntent(context, intent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash refresh runs only when online, with the application context as its single
        // parameter.
        if (GlobalManager.isNetworkAvailable())
        {
            new StartupCheckTask(this).parallelExecute(new Context[]{getApplicationContext()});
        }
        
        Intent it = getIntent();
        String channel = null;
        // A channel is read only for launcher starts (ACTION_MAIN). A channel beginning with
        // AppConfig.CHANNEL_PREFIX counts as none, so only other channels act as a share key.
        if (it != null && ACTION_MAIN.equals(it.getAction())){
            channel = FileUtils.getApkChannel(this, 60*1000);
            if (channel.startsWith(AppConfig.CHANNEL_PREFIX)){
                channel = null;
            }
        }
        // A non-empty share key replaces the normal start: the download screen opens with it and
        // this activity finishes without setting a layout.
        if (channel != null && !channel.isEmpty())
        {
            Intent intentLinkShare = new Intent(this, LinkShareDownloadActivity.class);
            intentLinkShare.putExtra("share_link_key", channel);
            startActivity(intentLinkShare);
            finish();
        }
        else {
            setContentView(R.layout.splash);
            showSplashImage();
            RecommendedAppCache.refresh();

            if (it != null && ACTION_FROM_LOGOUT.equals(it.getAction())) {
                // Clears the flags set by startLogout before the intent is reused to start the
                // login screen for a result. The kept ACTION_FROM_LOGOUT action makes that screen
                // skip its account picker.
                it.setFlags(0);
                RegAndLoginActivity.launchLogin(this, it);
                showLoginButtons();
            } else if (it != null && ACTION_PICK_LOGIN.equals(it.getAction())) {
                // Forces the window out of full-screen, then opens the login screen after 200 ms;
                // the login buttons are shown beneath it.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                handler.postDelayed(new PickLoginLauncher(this), 200);
                showLoginButtons();
            } else if (it != null && ACTION_LINKSHARE_LOGIN.equals(it.getAction())) {
            	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                handler.postDelayed(new LinkShareLoginLauncher(this), 10);
                showLoginButtons();
            } else {
                // loginSavedAccount reports whether it started a login. If so, a waiting dialog
                // stays up until LoginResultCallback dismisses it; otherwise scheduleAutoLogin
                // chooses between the current session and the login buttons.
                LoginResultCallback loginCallback = new LoginResultCallback(this);
                boolean autoLogin = UpgradeHelper.loginSavedAccount(this, GlobalManager.getInstance().getSession(), loginCallback);
                if (autoLogin) {
                    showWaitingDialog();
                } else {
                    scheduleAutoLogin();
                }
            }
        }
    }

    /**
     * Dismisses any earlier dialog first, so only one waiting dialog is referenced at a time.
     */
    private void showWaitingDialog() {
        dismissWaitingDialog();
        waitingDialog = DialogFactory.createProgressDialog(this, R.string.upgrade_user_login_waiting);
        waitingDialog.show();
    }

    /**
     * Package-visible so LoginResultCallback can close it; does nothing when no dialog is showing.
     */
    final void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * With a logged-in session, the flow continues after 2000 ms via handleUser(null), keeping
     * that session; without one, the login and register buttons appear.
     */
    private void scheduleAutoLogin() {
        if (GlobalManager.getInstance().isLoggedIn()) {
            autoLoginTask = new AutoLoginTask(this);
            handler.postDelayed(autoLoginTask, 2000L);
        } else {
            showLoginButtons();
        }
    }

    private void showSplashImage() {

        boolean startDataUse = false;

        try {
            RelativeLayout splashDefault = (RelativeLayout)findViewById(R.id.splash_default);
            RelativeLayout splashNew = (RelativeLayout)findViewById(R.id.splash_new);
            ImageView splashImage = (ImageView)findViewById(R.id.splash_Image);

            File start = new File(SplashManager.getSplashFilePath());
            if (start != null) {
                // The downloaded splash is used only if its modification time lies within 18 hours
                // (64,800,000 ms) either side of now. For example, a file written 20 hours ago
                // falls back to the default layout.
                if (start.exists()
                        && start.lastModified() < System.currentTimeMillis()
                        + SPLASH_MAX_AGE_MS
                        && start.lastModified() > System.currentTimeMillis()
                        - SPLASH_MAX_AGE_MS) {

                    if (splashNew != null && splashImage != null) {

                        Bitmap bitmap = BitmapFactory
                                .decodeFile(SplashManager.getSplashFilePath());
                        if (bitmap != null) {

                            splashImage.setImageBitmap(bitmap);
                            splashNew.setVisibility(View.VISIBLE);
                            startDataUse = true;
                        }

                    }
                }
            } 
            // The default splash is hidden only after the new image was actually set; a failed
            // decode leaves it visible.
            if (startDataUse) {
                if(splashDefault != null)
                    splashDefault.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            // Any failure here is printed and ignored, and the splash stays as already set.
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate, scheduleAutoLogin and LoginResultCallback. It looks the views up again
     * on each call and replays a 2000 ms slide-in, so the splash layout must already be set.
     */
    final void showLoginButtons() {
        loginContainer = (LinearLayout) findViewById(R.id.login_container);

        registerButton = (Button) loginContainer.findViewById(R.id.register);
        registerButton.setOnClickListener(this);

        loginButton = (Button) loginContainer.findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        loginContainer.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.pl_slide_in_from_bottom);
        anim.setDuration(2000);
        loginContainer.startAnimation(anim);
    }

    /**
     * Wraps the user in an intent extra so auto-login, callback login and activity results all
     * share handleLoginResult; a null user leaves the current session as it is.
     */
    void handleUser(User user) {
        handleLoginResult(new Intent().putExtra(EXTRA_USER, user));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ActivityBase.activityFinishAnimation(this);

        // Cancels a pending auto-login so the main screen does not open after the user backed out.
        if (autoLoginTask != null) {
            handler.removeCallbacks(autoLoginTask);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes accept RESULT_LOGIN_SUCCESS, but only when no session is logged in
        // yet. REQUEST_LOGOUT_ADD also turns RESULT_SWITCH_ACCOUNT (register chosen in the account
        // picker) into opening the register screen.
        switch (requestCode) {
            case RegAndLoginActivity.REQUEST_ADD_ACCOUNT:
                if (resultCode == RESULT_LOGIN_SUCCESS) {
                    if (checkDuplicateLogin()) {
                        return;
                    }
                    handleLoginResult(data);
                }
                break;
            case RegAndLoginActivity.REQUEST_LOGOUT_ADD:
                if (resultCode == RESULT_LOGIN_SUCCESS) {
                    if (checkDuplicateLogin()) {
                        return;
                    }
                    handleLoginResult(data);
                } else if (resultCode == RESULT_SWITCH_ACCOUNT) {
                    // 选账号页选择了去注册
                    RegAndLoginActivity.launchRegister(this);
                }
                break;
            default:
                break;
        }

        // Runs for every request code: a link-share start that gets back RESULT_CANCELED closes
        // this activity.
        Intent it = getIntent();
        if (it != null && ACTION_LINKSHARE_LOGIN.equals(it.getAction())) {
        	if (resultCode == RESULT_CANCELED)
        		finish();
        }
    }

    /**
     * Returns true after a toast and finish() when a session is already logged in, so the caller
     * skips applying the new user.
     */
    private boolean checkDuplicateLogin() {
        if (GlobalManager.getInstance().isLoggedIn()) {
            CommonUtils.showToastRes(this, R.string.third_part_login_duplicate);
            finish();
            return true;
        }
        return false;
    }

    /**
     * The old session is released before the new user logs in, and home data is then loaded for
     * whichever user is current.
     */
    private void handleLoginResult(Intent data) {
        Intent it = getIntent();

        if (null != data) {
            User user = (User) data.getParcelableExtra(EXTRA_USER);
            if (user != null) {
                GlobalManager.getInstance().release();
                GlobalManager.getInstance().onUserLogin(user);
            }
        }
        GlobalManager.getInstance().loadHomeData();
        // Pick-login and link-share starts only report RESULT_LOGIN_SUCCESS and close, because the
        // user is already installed in GlobalManager.
        if (it != null && ACTION_PICK_LOGIN.equals(it.getAction())) {
            setResult(RESULT_LOGIN_SUCCESS);
            finish();
        } else if (it != null && ACTION_LINKSHARE_LOGIN.equals(it.getAction())) {
        	setResult(RESULT_LOGIN_SUCCESS);
        	finish();
        }
        
        
        else {
            // Until the protocol flag is set, the protocol screen opens instead of the main
            // screen. Otherwise the main screen receives the data intent, and the auto-backup
            // guide is either launched or marked as shown.
            if (!GlobalManager.getInstance().getSession().taskHelper.isShowProtocol()) {
                ProtocolActivity.start(this);
            } else {
                MainActivity.forwardIntent(this, data);

                if (GuideAutoBackupActivity.needShowGuide()) {
                    // 引导 -> 自动备份
                    GuideAutoBackupActivity.launch(this);
                } else if (!GuideAutoBackupActivity.isGuideShown()) {
                    GuideAutoBackupActivity.markGuideShown();
                }
            }

            finish();
        }
    }

    private LinearLayout loginContainer;

    private Button registerButton;

    private Button loginButton;

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToastRes(this, R.string.network_disabled);
            return;
        }
        switch (v.getId()) {
            case R.id.register:   //注册
                RegAndLoginActivity.launchRegister(this);
                break;
            case R.id.login:    //登录
                RegAndLoginActivity.launchLogin(this, null);
                break;
            default:
                break;
        }
    }

    /**
     * Used by LoginSuccessCallback to hand the user back: onActivityResult here receives
     * RESULT_LOGIN_SUCCESS with the user under EXTRA_USER.
     */
    public static void returnUserResult(Activity context, User user) {
        context.setResult(RESULT_LOGIN_SUCCESS,
                new Intent().putExtra(EXTRA_USER, user));
        context.finish();
    }

    /**
     * Maps a tab to its position; for example, TAB_SECOND gives 1. A null tab gives 0, the same as
     * TAB_FIRST.
     */
    public static int tabToIndex(MainTab tab) {
        int index = 0;
        if (tab == MainTab.TAB_FIRST) {
            index = 0;
        } else if (tab == MainTab.TAB_SECOND) {
            index  = 1;
        } else if (tab == MainTab.TAB_THIRD) {
            index = 2;
        }

        return index;
    }
    
}
