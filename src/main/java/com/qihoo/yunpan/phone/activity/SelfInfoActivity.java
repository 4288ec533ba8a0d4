/*
 * Profile screen for the signed-in user: shows avatar, nickname, username and sex from
 * GlobalManager's User, and starts the editor for each. refreshInfo rewrites every field from that
 * User, so local edits such as saveSex write the User first and then refresh. The avatar goes
 * through three steps chained by onActivityResult: pick an image (1001), crop it to a 200x200
 * bitmap (1002), then save it as JPEG to tempDir/head.jpg and upload it. Nickname edits (1003) and
 * password changes (1004) run in other activities and come back through the same method; the sex
 * choice and logout use dialogs.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserCenterUser;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.operations.HeadShotUploader;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SelfInfoActivity extends ActivityBase implements View.OnClickListener{

    /**
     * Starts this screen from any activity without expecting a result.
     */
    public static void launch(Activity activity) {
        Intent i = new Intent(activity, SelfInfoActivity.class);
        activity.startActivity(i);
    }

    ImageView avatarView;
    private RelativeLayout usernameGroup;
    private TextView nicknameView;
    private RelativeLayout nicknameGroup;
    private TextView usernameView;

    /**
     * Kept so the cancel button and saveSex can dismiss the sex dialog; replaced each time
     * showSexDialog runs.
     */
    Dialog sexDialog;
    private ViewGroup sexGroup;
    private ViewGroup changePswGroup;
    private TextView sexView;

    /**
     * Target file prepared when an image is picked and read when the crop result arrives; deleted
     * and cleared if cropping is cancelled.
     */
    private File avatarFile;
    Bitmap avatarBitmap;

    public static final String EXTRA_NICK_NAME = "nick_name";
    /**
     * The request codes are compile-time constants, so onActivityResult can use them as case
     * labels. They must stay final with constant values.
     */
    private final int pickAvatarRequest = 1001;
    private final int cropAvatarRequest = 1002;
    private final int nickNameRequest = 1003;
    private final int changePswRequest = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.album_self_info);
        setContentView(R.layout.self_info_activity);
        initViews();
        // Runs after initViews because it writes into the views found there.
        refreshInfo();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.selfinfo_avatar);
        findViewById(R.id.layoutAvatar).setOnClickListener(this);
        usernameGroup = (RelativeLayout)findViewById(R.id.selfinfo_group_username);
        usernameGroup.setOnClickListener(this);
        nicknameView = (TextView)findViewById(R.id.selfinfo_nickname);
        nicknameGroup = (RelativeLayout)findViewById(R.id.selfinfo_group_nickname);
        nicknameGroup.setOnClickListener(this);
        usernameView = (TextView)findViewById(R.id.selfinfo_username);
        sexGroup = (ViewGroup)findViewById(R.id.selfinfo_group_sex);
        sexGroup.setOnClickListener(this);
        sexView = (TextView)findViewById(R.id.selfinfo_sex);
        changePswGroup = (ViewGroup)findViewById(R.id.selfinfo_function_change_psw);
        changePswGroup.setOnClickListener(this);
        findViewById(R.id.more_exit).setOnClickListener(this);
    }

    private void onInfoChanged(){
        refreshInfo();
    }

    private void refreshInfo() {
        User user = GlobalManager.getInstance().getUser();
        // getUser() is dereferenced without a null check, so this screen needs a logged-in user.
        ImageHelper.displayUserAvatar(user.userCenterUser.qid, avatarView, null);
        String nickName = user.userDetail.nickName;
        // An empty nickname shows a placeholder string and makes the nickname row visible so the
        // name can be set.
        if (TextUtils.isEmpty(nickName)) {
            nickName = getResources().getString(R.string.selfinfo_nickname_not_found);
            CommonUtils.setVisibilityIfChanged(nicknameGroup, View.VISIBLE);
        }
        nicknameView.setText(nickName);
        usernameView.setText(user.username);
        String sex = null;
        // Codes 0, 1 and 2 map to unknown, male and female; any other value leaves sex null.
        switch (user.userDetail.sex) {
            case 1:
                sex = getResources().getString(R.string.selfinfo_sex_male);
                break;

            case 2:
                sex = getResources().getString(R.string.selfinfo_sex_female);
                break;

            case 0:
                sex = getResources().getString(R.string.selfinfo_sex_unknown);
                break;
        }
        sexView.setText(sex);
    }

    @Override
    public void onClick(View v) {
        // Handles both the rows of this screen and the buttons of the sex dialog, since
        // showSexDialog registers this activity as their listener.
        switch (v.getId()) {
            case R.id.more_exit:
                showExitDialog();
                break;
            case R.id.layoutAvatar: {
                // If no app handles ACTION_PICK, startActivityForResult throws
                // ActivityNotFoundException. It is caught and logged, so the tap does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, pickAvatarRequest);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.selfinfo_group_sex:
                showSexDialog();
                break;
            case R.id.selfinfo_group_nickname:
                Intent nickNameIntent = new Intent(this, SelfInfoNameEditActivity.class);
                // The current label is passed under EXTRA_NICK_NAME; when the nickname is empty
                // the label holds the placeholder text, so that text is what gets prefilled.
                nickNameIntent.putExtra(EXTRA_NICK_NAME, nicknameView.getText().toString());
                startActivityForResult(nickNameIntent, nickNameRequest);
                break;

            case R.id.selfinfo_function_change_psw:
                // The result of this login flow comes back under changePswRequest.
                RegAndLoginActivity.loginWithUser(this, GlobalManager.getInstance().getUser(), changePswRequest);
                break;

            // btnCancel belongs to the sex dialog layout.
            case R.id.btnCancel:
                if (sexDialog != null) {
                    sexDialog.dismiss();
                }
                break;

            case R.id.layoutSecrecy:
                saveSex(0);
                break;

            case R.id.layoutMan:
                saveSex(1);
                break;

            case R.id.layoutWoman:
                saveSex(2);
                break;

            default:
                break;
        }

    }


    /**
     * Builds a new bottom dialog on each call and shows the check image only beside the user's
     * current sex. For a sex outside 0 to 2, the images keep their layout visibility.
     */
    private void showSexDialog() {
        sexDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_sex, null);
        layout.findViewById(R.id.layoutSecrecy).setOnClickListener(this);
        layout.findViewById(R.id.layoutMan).setOnClickListener(this);
        layout.findViewById(R.id.layoutWoman).setOnClickListener(this);
        layout.findViewById(R.id.btnCancel).setOnClickListener(this);

        ImageView iSecrecy = (ImageView) layout.findViewById(R.id.imageSecrecy);
        ImageView iMan = (ImageView) layout.findViewById(R.id.imageMan);
        ImageView iWoman = (ImageView) layout.findViewById(R.id.imageWoman);

        User user = GlobalManager.getInstance().getUser();
        switch (user.userDetail.sex) {
            case 1:
                iSecrecy.setVisibility(View.INVISIBLE);
                iMan.setVisibility(View.VISIBLE);
                iWoman.setVisibility(View.INVISIBLE);
                break;

            case 2:
                iSecrecy.setVisibility(View.INVISIBLE);
                iMan.setVisibility(View.INVISIBLE);
                iWoman.setVisibility(View.VISIBLE);
                break;

            case 0:
                iSecrecy.setVisibility(View.VISIBLE);
                iMan.setVisibility(View.INVISIBLE);
                iWoman.setVisibility(View.INVISIBLE);
                break;
        }
        sexDialog.setContentView(layout);
        sexDialog.setCanceledOnTouchOutside(true);
        DialogFactory.setBottomWindow(sexDialog);
        sexDialog.show();
    }

    private void saveSex(int sex) {
        GlobalManager.getInstance().getUser().userDetail.sex = sex;
        // The local User is changed before the request, which has a null callback, so the screen
        // shows the new value at once whatever the server answers.
        GlobalManager.getInstance().getNodeManager().requestModifySex(null, Integer.valueOf(sex));
        onInfoChanged();
        if (sexDialog != null) {
            sexDialog.dismiss();
        }
    }


    private void showExitDialog() {
        SelfInfoLogoutRunnable runnable = new SelfInfoLogoutRunnable(this);
        String message;

        // The prompt warns about running transfers when any are active; confirming runs
        // SelfInfoLogoutRunnable.
        if (GlobalManager.getInstance().hasActiveTransfers()) {
            message = getString(R.string.setting_exit_prompt_with_transfer);
        } else {
            message = getString(R.string.setting_exit_prompt);
        }
        Dialog dialog = DialogFactory.createConfirmDialog(runnable,
                getString(R.string.confirm_title), message,
                getString(R.string.setting_exit_confirm), this);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case pickAvatarRequest:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    String path = createAvatarFile(uri);
                    // path is null when no Uri came back or the file could not be prepared; in
                    // that case no crop starts.
                    if (path != null && !path.equals("")) {
                        avatarFile = new File(path);
                        cropImage(uri);
                    }
                }
                break;

            case cropAvatarRequest:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // The crop activity returns the bitmap in the "data" extra because
                        // cropImage asks for return-data.
                        avatarBitmap = (Bitmap) extras.getParcelable("data");
                        // The upload only starts when the bitmap was written to avatarFile.
                        if(saveBitmap(avatarBitmap, avatarFile)) {
                            uploadAvatar(avatarFile.getPath());
                        }
                    }
                } else {
                    // A cancelled or failed crop removes the prepared file, so no stale head.jpg
                    // remains for the next pick.
                    if (avatarFile != null && avatarFile.exists()) {
                        avatarFile.delete();
                    }
                    avatarFile = null;
                }
            break;

            case nickNameRequest : {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // The name editor's key matches EXTRA_NICK_NAME. Only the label is updated
                    // here, not the User object.
                    String nickName = intent.getStringExtra("nick_name");
                    if(!nicknameView.getText().toString().equals(nickName)) {
                        nicknameView.setText(nickName);
                    }
                }
            }
            break;
            case changePswRequest : {
                // This branch expects result code 1 rather than RESULT_OK, plus nonempty "Q" and
                // "T" extras; only then is the user logged out.
                if (resultCode == 1 && intent != null) {
                    String Q = intent.getStringExtra("Q");
                    String T = intent.getStringExtra("T");
                    if(!TextUtils.isEmpty(Q) && !TextUtils.isEmpty(T)) {
                        GlobalManager.getInstance().logout(this, true);
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns the absolute path of tempDir/head.jpg, or null for a null Uri or when an exception
     * is thrown.
     */
    private String createAvatarFile(Uri uri) {
        String path = null;
        if(uri != null) {
            try {
                // The avatar always goes to the same file, tempDir/head.jpg, so each pick replaces
                // the previous one.
                File f = new File(GlobalManager.getInstance().getSession().tempDir + "/head.jpg");
                // An existing file is deleted and not recreated here; saveBitmap creates it again
                // later. Otherwise missing parent folders are made and an empty file is created.
                if (f.exists()) {
                    f.delete();
                } else if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                } else {
                    f.createNewFile();
                }
                path = f.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    private void cropImage(Uri uri) {
        // Asks the system crop action for a square selection (aspect 1:1) scaled to 200 by 200
        // pixels and returned inline. The answer arrives under cropAvatarRequest.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, cropAvatarRequest);
    }

    /**
     * Writes the bitmap to path as JPEG at quality 80, after deleting any old file and creating
     * missing parents. Returns false for a null path or on any exception, including a null bitmap.
     * The stream is flushed and closed in finally.
     */
    private boolean saveBitmap(Bitmap bitmap, File path) {
        boolean isSuccess = false;
        BufferedOutputStream bos = null ;
        if (null != path) {
            try {
                if (path.exists()) {
                    path.delete();
                } else if (!path.getParentFile().exists()) {
                    path.getParentFile().mkdirs();
                }
                path.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(path));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                // Success here means compress ran without throwing.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }

    private void uploadAvatar(String avatarPath) {
        // The uploader reports back on the main looper through SelfInfoHeadUploadListener, which
        // receives this activity.
        HeadShotUploader headUploader = new HeadShotUploader(
                getApplicationContext(),
                new AccountConfig("YOUR_CLIENT_ID",
                        RegAndLoginActivity.CLIENT_SIGN_KEY,
                        RegAndLoginActivity.CLIENT_CRYPT_KEY),
                getMainLooper(), new SelfInfoHeadUploadListener(this));
        File localFile = new File(avatarPath);
        DataInputStream inputStream = null;
        User user = GlobalManager.getInstance().getUser();
        UserCenterUser userCenterUser = user.userCenterUser;
        try {
            inputStream = new DataInputStream(new FileInputStream(localFile));
            // Sends the JPEG with the user's userCenterUser credentials. A missing file is only
            // logged, and nothing is uploaded.
            headUploader.upload(userCenterUser.secret, userCenterUser.ticket,
                    "m", inputStream, "jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
