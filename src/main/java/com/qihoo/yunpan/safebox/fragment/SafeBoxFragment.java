/*
 * Hosts the safe box screen. It shows exactly one of six panels (progress, network error, guide,
 * set password, password input, content), chosen from the results of asynchronous safe box manager
 * calls. The normal flow is: status check, then guide or password panel; the guide leads to an
 * authorization check, with mobile binding if that check fails, then the password-set check,
 * password setup, opening the box and password verification. Successful verification attaches a
 * SafeBoxFileListFragment. While that child exists, back presses, menus, actions, tab switches and
 * activity results go to it, and it is torn down when the token lapses or a close action arrives.
 */
package com.qihoo.yunpan.safebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.safebox.MobileBinderActivity;

public class SafeBoxFragment extends MainActionFragmentBase implements
        View.OnClickListener {

    public static final String TAG = "SafeBoxFragment";
    /**
     * Request code that onActivityResult matches to recognise the return from
     * MobileBinderActivity.
     */
    public static final int REQUEST_BIND_MOBILE = 11;

    private GlobalManager manager;
    private View rootView;
    private ViewGroup container;

    // 页面
    private View progressView;// 转圈页面
    private View netErrorView;// 网络错误页面
    private View passwordInputView;// 密码输入页面
    private View guideView;// 引导
    private View setPasswordView;// 设置密码
    private EditText passwordEdit;
    private TextWithDrawable enterButton;
    private View contentView; // 内容页面

    /**
     * Each state constant selects one panel in setState; the values only need to be distinct.
     */
    private static final int STATE_ERROR = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_CONTENT = 2;
    private static final int STATE_PASSWORD = 3;
    private static final int STATE_GUIDE = 4;
    private static final int STATE_SET_PASSWORD = 5;

    private EditText safePassEdit1;
    private EditText safePassEdit2;

    TextWithDrawable guideConfirmButton;
    Button setPasswordButton;

    /**
     * Non-null from a successful verifyPassword until closeFileList; while set, back, menu,
     * action, tab and activity-result handling is delegated to it.
     */
    SafeBoxFileListFragment fileListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = GlobalManager.getInstance();
        // Both registrations are undone in onDestroy.
        manager.getSafeBoxManager().addListener(this);
        manager.getUploadDisk().addListener(this, 137625612);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup _container,
            Bundle savedInstanceState) {
        // The inflated view is cached across view recreations, so initViews and the first status
        // check run only once; it is detached from its old parent because Android forbids adding a
        // view that already has a parent.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        // Local variable shadows the field; the field is assigned only after initViews has
        // succeeded.
        View rootView = inflater.inflate(R.layout.safebox_activity, _container,
                false);
        initViews(rootView);
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token may have lapsed while the fragment was paused, so an open file list is closed
        // and the password panel is shown again.
        if (fileListFragment != null
                && !manager.getSafeBoxManager().hasValidToken()) {
            closeFileList();
        }
    }

    /**
     * Must run before any setState call, because setState dereferences all six panel views; it
     * ends by showing the progress panel and starting the status check.
     */
    private void initViews(View rootView) {
        // 转圈页面
        progressView = rootView.findViewById(R.id.progress_cloud);
        // 网络错误页面
        netErrorView = rootView.findViewById(R.id.net_error_layout);
        rootView.findViewById(R.id.btnRetry).setOnClickListener(this);

        guideView = rootView.findViewById(R.id.safebox_guide_layout);
        guideConfirmButton = (TextWithDrawable) rootView
                .findViewById(R.id.safebox_btn_guide_confirm);
        guideConfirmButton.setOnClickListener(this);

        // 密码输入页面页面
        passwordInputView = rootView.findViewById(R.id.safebox_pwd_input);
        passwordEdit = (EditText) rootView.findViewById(R.id.safebox_edit_pwd);
        enterButton = (TextWithDrawable) rootView
                .findViewById(R.id.safebox_btn_enter);
        enterButton.setOnClickListener(this);

        setPasswordView = rootView
                .findViewById(R.id.safebox_set_safe_pass_layout);

        safePassEdit1 = (EditText) rootView
                .findViewById(R.id.safebox_edit_safe_pass_1);
        safePassEdit2 = (EditText) rootView
                .findViewById(R.id.safebox_edit_safe_pass_2);

        setPasswordButton = (Button) rootView
                .findViewById(R.id.safebox_btn_set_safe_pass);
        setPasswordButton.setOnClickListener(this);

        // 内容页面
        contentView = rootView.findViewById(R.id.safebox_content);
        setState(STATE_PROGRESS);
        checkSafeBoxStatus();
    }

    final void updateState() {
        // Status 1 means activated and 0 means not activated; any other value leaves the current
        // panel as it is, for example the progress panel. With status 1 and no valid token, the
        // password panel is shown.
        int status = manager.getSession().taskHelper.getSafeBoxIsOn();
        if (status == 1) {// 已激活
            if (manager.getSafeBoxManager().hasValidToken()) {// --->显示文件列表
                setState(STATE_CONTENT);
            } else {// --->显示输入密码页面
                setState(STATE_PASSWORD);
            }
        } else if (status == 0) {// 未激活--->显示引导页面
            setState(STATE_GUIDE);
        }
    }

    private void checkSafeBoxStatus() {
        GlobalManager.getInstance().getSafeBoxManager()
                .checkSafeBox(new SimpleTaskCallback() {
                    @Override
                    public Object taskFinished(Object result) {
                        // Callbacks can arrive after the fragment has been detached, when
                        // getActivity() would be null and view changes pointless, so every
                        // callback here checks isAdded first.
                        if(isAdded()) {
                        	updateState();
                        }
                        return null;
                    }

                    @Override
                    public Object taskFailed(Object errCode) {
                        if (isAdded()) {
                            setState(STATE_ERROR);
                        }
                        return null;
                    }
                });

    }

    // 检查是否通过了保险柜Auth校验
    public void asyncIsAuthentication() {
        if (guideConfirmButton != null) {
            // Disabled so repeated taps cannot start parallel checks; both callbacks enable it
            // again.
            guideConfirmButton.setEnabled(false);
        }
        GlobalManager.getInstance().getSafeBoxManager()
                .checkAuthentication(new SimpleTaskCallback() {
                    @Override
                    public Object taskFinished(Object result) {
                        if (isAdded()) {
                            if (guideConfirmButton != null) {
                                guideConfirmButton.setEnabled(true);
                            }
                            // A false result re-enables the button and leaves the guide panel
                            // showing, with no message.
                            boolean isAuthentication = (Boolean) result;
                            if (isAuthentication) {//通过授权-->显示设置密码页面或者输入密码页面
                                setState(STATE_PROGRESS);
                                checkPasswordSet();
                            }
                        }
                        return null;
                    }

                    @Override
                    public Object taskFailed(Object errCode) {
                        if (isAdded()) {
                            if (guideConfirmButton != null) {
                                guideConfirmButton.setEnabled(true);
                            }
                            setState(STATE_GUIDE);
                            // A failed check sends the user to phone binding; the outcome comes
                            // back through onActivityResult with REQUEST_BIND_MOBILE.
                            Intent intent = new Intent(getActivity(),MobileBinderActivity.class);
                            startActivityForResult(intent, REQUEST_BIND_MOBILE);
                        }
                        return null;
                    }
                });
    }

    /**
     * Asks whether a safe box password already exists: if so it goes straight to
     * finishPasswordSetup, and if not, or if the request fails, it shows the set-password panel.
     */
    final void checkPasswordSet() {
        if (setPasswordButton != null) {
            setPasswordButton.setEnabled(false);
        }
        GlobalManager.getInstance().getSafeBoxManager()
                .checkPassSet(new SimpleTaskCallback() {
                    @Override
                    public Object taskFinished(Object result) {
                        if (isAdded()) {
                            if (setPasswordButton != null) {
                                setPasswordButton.setEnabled(true);
                            }
                            boolean isPasswordSet = (Boolean) result;
                            if (isPasswordSet) {// 已经设置
                                setState(STATE_PROGRESS);
                                // Reached from the server check, the first set-password field is
                                // usually empty, so finishPasswordSetup ends in updateState
                                // instead of verifying a password.
                                finishPasswordSetup();
                            } else {// 尚未设置
                                setState(STATE_SET_PASSWORD);
                            }
                        }
                        return null;
                    }

                    @Override
                    public Object taskFailed(Object errCode) {
                        if (isAdded()) {
                            if (setPasswordButton != null) {
                                setPasswordButton.setEnabled(true);
                            }
                            setState(STATE_SET_PASSWORD);
                        }
                        return null;
                    }
                });
    }

    /**
     * Checks the input locally before any request: an empty first field or a mismatch (compareTo
     * non-zero, so any exact string difference, e.g. "abc" against "abd") shows a toast and sends
     * nothing.
     */
    private void submitSetPassword() {
        String password = "";
        String passwordAgain = "";
        if (safePassEdit1 != null) {
            password = safePassEdit1.getText().toString();
        }
        if (safePassEdit1 != null) {
            passwordAgain = safePassEdit2.getText().toString();
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToastRes(getActivity(),
                    R.string.safebox_safe_password_empty);
            return;
        }
        if (password.compareTo(passwordAgain) != 0) {
            CommonUtils
                    .showToastRes(getActivity(),
                            R.string.safebox_safe_password_error);
            return;
        }
        GlobalManager.getInstance().getSafeBoxManager()
                .setPass(new SimpleTaskCallback() {

                    @Override
                    public Object taskFinished(Object result) {
                        if (isAdded()) {
                            // A false result changes nothing on screen.
                            boolean setSuccess = (Boolean) result;
                            if (setSuccess) {
                                finishPasswordSetup();
                            }
                        }
                        return null;
                    }

                    @Override
                    public Object taskFailed(Object errCode) {
                        if (isAdded()) {
                            showError(errCode);
                        }
                        return null;
                    }
                }, password);

    }

    final void finishPasswordSetup() {
        // Read once, before the request, so the value checked in the callback is what the user
        // typed when setup finished.
        final String password = safePassEdit1.getText().toString();
        GlobalManager.getInstance().getSafeBoxManager()
                .openSafeBox(new SimpleTaskCallback() {
                    @Override
                    public Object taskFinished(Object result) {
                        if (isAdded()) {
                            // Marks the box as activated in the session, the value updateState and
                            // closeFileList read as 1.
                            GlobalManager.getInstance().getSession()
                                    .taskHelper.setSafeBoxIsOn(1);
                            // 刚设置了密码则直接验证进入
                            if (!TextUtils.isEmpty(password)) {
                                // Reuses the new password to authorize at once, so the user is not
                                // asked to type it a second time.
                                verifyPassword(password);
                            } else {
                                updateState();
                            }
                        }
                        return null;
                    }

                    @Override
                    public Object taskFailed(Object errCode) {
                        if (isAdded()) {
                            showError(errCode);
                        }
                        return null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate; logout runs on every destroy.
        manager.getSafeBoxManager().removeListener(this);
        manager.getUploadDisk().removeListener(this);
        manager.getSafeBoxManager().logout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnRetry:// 重试
            // Shows the progress panel and hides the error panel before the status check runs
            // again.
            progressView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            checkSafeBoxStatus();
            break;
        case R.id.safebox_btn_guide_confirm://引导页面确定按钮
            asyncIsAuthentication();
            break;
        case R.id.safebox_btn_set_safe_pass://设置保险柜密码提交
            submitSetPassword();
            break;
        case R.id.safebox_btn_enter://输入保险柜密码提交
            submitPassword();
            break;
        }
    }
    
    private void submitPassword() {
        // Hides the soft keyboard before the progress dialog appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showToast(getActivity(), "密码不能为空！");
            return;
        }
        setProgressDialogVisibility(true, "正在验证", null);
        // The field is cleared before verification, so a failed attempt leaves it empty for the
        // next try.
        passwordEdit.setText("");

        verifyPassword(pwd);
    }

    /**
     * Authorizes with the given password; on success it shows the content panel and places the
     * file list into it, reusing an existing list instance. Both outcomes hide the progress dialog
     * that submitPassword shows.
     */
    private void verifyPassword(String password) {
        GlobalManager.getInstance().getSafeBoxManager()
                .authorize(new SimpleTaskCallback() {
                    @Override
                    public Object taskFinished(Object result) {
                        if (isAdded()) {
                            setProgressDialogVisibility(false);
                            setState(STATE_CONTENT);
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            if(fileListFragment == null) {
                                fileListFragment = new SafeBoxFileListFragment();
                            }
                            ft.replace(R.id.safebox_content, fileListFragment);
                            // Allowing state loss lets the callback commit even after the activity
                            // has saved its state, where a plain commit would throw.
                            ft.commitAllowingStateLoss();
                        }
                        return null;
                    }

                    @Override
                    public Object taskFailed(Object errCode) {
                        if (isAdded()) {
                            setProgressDialogVisibility(false);
                            SafeBoxManager.showError(getActivity(), errCode);
                        }
                        return null;
                    }
                }, password);
    }
    
    @Override
    public boolean onBackPressed() {
        // Without a file list this returns false, so the back press is not consumed here.
        if(fileListFragment != null) {
            return fileListFragment.onBackPressed();
        }
        return false;
    }
    
    /**
     * Tears the child down in order: close its popup, release it, remove it, then drop the
     * reference so the delegations stop. The password panel is shown only when the box is
     * activated, and the options menu is rebuilt so the list's items go away.
     */
    private void closeFileList() {
        if(isAdded()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            if(fileListFragment != null) {
                fileListFragment.closePopupMenu();
                fileListFragment.release();
                ft.remove(fileListFragment);
                ft.commitAllowingStateLoss();
                fileListFragment = null;
            }
            if(manager.getSession().taskHelper.getSafeBoxIsOn() == 1) {
                setState(STATE_PASSWORD);
            }
            getActivity().supportInvalidateOptionsMenu();
        }        
    }

    /**
     * Only the close action is handled here; every other action goes to the file list, or yields
     * UNHANDLED when there is none.
     */
    @Override
    public Object actionPerformed(int action, Object... params) {
        Object result;
        if(action == 327680001) {// 关闭文件列表
            closeFileList();
            result = true;
        } else if(fileListFragment != null) {
            result = fileListFragment.actionPerformed(action, params);
        } else {
            result = ActionResult.UNHANDLED;
        }
        return result;
    }

    @Override
    public boolean onTabSwitched() {
        if(fileListFragment != null) {
            return fileListFragment.onTabSwitched();
        }
        return false;
    }

    /**
     * Hides all six panels and then shows the one selected; an unknown value leaves every panel
     * hidden.
     */
    private void setState(int status) {
        contentView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        passwordInputView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        setPasswordView.setVisibility(View.GONE);
        switch (status) {
        case STATE_CONTENT:
            contentView.setVisibility(View.VISIBLE);
            break;
        case STATE_ERROR:
            netErrorView.setVisibility(View.VISIBLE);
            break;
        case STATE_GUIDE:
            guideView.setVisibility(View.VISIBLE);
            break;
        case STATE_PASSWORD:
            passwordInputView.setVisibility(View.VISIBLE);
            break;
        case STATE_PROGRESS:
            progressView.setVisibility(View.VISIBLE);
            break;
        case STATE_SET_PASSWORD:
            setPasswordView.setVisibility(View.VISIBLE);
            break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A binding return without data fails this test and falls through to the else branch,
        // which forwards it to the file list if one is attached.
        if (requestCode == REQUEST_BIND_MOBILE && data != null) {// 手机绑定
            boolean isBinded = data.getBooleanExtra("binded", false);
            if (isBinded) {
                // After a successful binding the user goes straight to setting a password,
                // skipping checkPasswordSet.
                setState(STATE_SET_PASSWORD);
                return;
            } else {
                CommonUtils.showToast(getActivity(), "绑定失败");
            }
        } else if(fileListFragment != null && fileListFragment.isAdded()) {
            fileListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host menu is closed first; the list adds its items only while the content panel is
        // on screen.
        menu.close();
        if(contentView.isShown() && fileListFragment != null) {
            fileListFragment.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The lock item is handled here even when no file list exists.
        if(item.getItemId() == R.id.ac_safebox_lock) {
            manager.getSafeBoxManager().logout();
            handled = true;
        } else if(contentView.isShown() && fileListFragment != null) {
            handled = fileListFragment.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    private void showError(Object errCode) {
        SafeBoxManager.showError(getActivity(), errCode);
    }
}
