/*
 * Home screen showing the user's avatar, masked phone number and used/total storage, with buttons
 * that open file, photo, music, video, document and favorite screens. User info is shown from the
 * cached user and reloaded through requestLoadUserInfo with a callback bound to this fragment, on
 * activity creation, each resume and each tab switch. For a picked image, onActivityResult
 * prepares a temp file, starts a square crop that returns a bitmap, then compresses it to JPEG and
 * uploads it with the user's secret and ticket. The root view is built once and reused across
 * onCreateView calls.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserCenterUser;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.favorite.FavoriteMainActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.FileBoxActivity;
import com.qihoo.yunpan.phone.activity.FileCategoryActivity;
import com.qihoo.yunpan.phone.activity.MusicListActivity;
import com.qihoo.yunpan.phone.activity.PhotoViewActivity;
import com.qihoo.yunpan.phone.activity.SelfInfoActivity;
import com.qihoo.yunpan.phone.widget.RoundRectImageView;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.operations.HeadShotUploader;
import com.qihoo360.accounts.api.request.AccountConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;

public class IndexFragment extends MainFragmentBase implements View.OnClickListener,ActionListener{

    private View contentView;
    RoundRectImageView avatarView;
    private GlobalManager manager;
    private TextView nickNameView;
    private TextView capacityView;
    public static final String NICK_NAME="nick_name";
    /**
     * The request codes tell apart the results arriving in onActivityResult, so each value must
     * stay distinct.
     */
    public final int REQUEST_PICK_IMAGE = 1001;
    public final int REQUEST_EDIT_NAME = 1002;
    private final int REQUEST_CROP_IMAGE = 1003;
    
    @Override
    public Object actionPerformed(int actionId, Object... params) {
        // Returns null while the fragment is not added and HANDLED otherwise; no action id gets
        // its own handling.
        if (!isAdded())
            return null;
        return ActionResult.HANDLED;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is detached from any old parent before reuse, because a view can only have
        // one parent.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return contentView;
        }
        View view = inflater.inflate(R.layout.index_fragment, container, false);
        avatarView = (RoundRectImageView) view.findViewById(R.id.selfinfo_avatar);
        nickNameView=(TextView) view.findViewById(R.id.selfinfo_userName);
        view.findViewById(R.id.avatarLayout).setOnClickListener(this);
        capacityView=(TextView) view.findViewById(R.id.selfinfo_capacity_text);
        view.findViewById(R.id.btnFile).setOnClickListener(this);
        view.findViewById(R.id.btnPhoto).setOnClickListener(this);
        view.findViewById(R.id.btnMusic).setOnClickListener(this);
        view.findViewById(R.id.btnVideo).setOnClickListener(this);
        view.findViewById(R.id.btnDocument).setOnClickListener(this);
        view.findViewById(R.id.btnOther).setOnClickListener(this);
        contentView=view;
        return contentView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = GlobalManager.getInstance();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load is also requested from onResume, so the first display issues two user-info
        // requests.
        registerUserListener();
    }
    private void registerUserListener(){
        GlobalManager.getInstance().getNodeManager().requestLoadUserInfo(new IndexLoadCallback(this));
    }
    final void updateUserInfo() {
        // Assumes the user, its userCenterUser and its userDetail are non-null; any missing one
        // throws NullPointerException.
        User currentUser = GlobalManager.getInstance().getUser();
        ImageHelper.displayUserAvatar(currentUser.userCenterUser.qid, avatarView, null);
        nickNameView.setText(currentUser.getMaskedPhone());          
        // Joins the formatted used and total space with "/" to give text of the form used/total.
        capacityView.setText(FileUtils.formatFileSize(currentUser.userDetail.usedSpace) + "/"
                + FileUtils.formatFileSize(currentUser.userDetail.totalSpace));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The cached user is shown at once, before the requested reload completes.
        updateUserInfo();
        registerUserListener();
    }
    
    @Override
    public boolean onTabSwitched() {
        if(manager != null){
            // The token refresh runs whenever a manager exists, but the views are touched only
            // while the fragment is added.
            manager.getNodeManager().requestRefreshToken();
        }
        if(isAdded()){
            updateUserInfo();
            registerUserListener(); 
        }
        return false;
    }
    
    @Override
    public boolean onBackPressed() {
        return false;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null)
                        return;
                    try {
                        Uri uri = data.getData();
                        // saveAvatarFile only prepares the temp file and returns its path; the
                        // picked image is not copied there, and the crop works on the original
                        // uri. A null path, from a null uri or a failed file operation, skips the
                        // crop.
                        String path = saveAvatarFile(uri);
                        if (path != null && !path.equals("")) {
                            cropImage(uri);
                        }

                    } catch (Throwable t) {
                        CommonUtils.showToastRes(getActivity(), R.string.setting_change_head_fail);
                    }
                }

                break;
            case REQUEST_EDIT_NAME:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null)
                        return;
                    // 昵称修改成功
                    nickNameView.setText(GlobalManager.getInstance().getUser().getMaskedPhone());
                }
                break;
            case REQUEST_CROP_IMAGE:
                // A cancelled crop or missing result data also shows the failure toast.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropped bitmap arrives in the "data" extra because the crop
                            // intent sets return-data; if it is absent, bmp is null, compress
                            // throws, and the catch below shows the failure toast.
                            Bitmap bmp = extras.getParcelable("data");
                            uploadAvatar(bmp);
                        }
                    } catch (Throwable t) {
                        CommonUtils.showToastRes(getActivity(), R.string.setting_change_head_fail);
                    }
                } else
                    CommonUtils.showToastRes(getActivity(), R.string.setting_change_head_fail);
                break;
        }
    }

    private String saveAvatarFile(Uri uri) {
        String path = null;
        if (uri != null) {
            try {
                File file = new File(GlobalManager.getInstance().getSession().tempDir + "/head.jpg");
                // An existing file is deleted and not recreated, while in the other branches it is
                // created, creating missing parent directories first; the path is returned in
                // every case that does not throw.
                if (file.exists())
                    file.delete();
                else if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } else
                    file.createNewFile();
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    private void cropImage(Uri uri) {
        // Asks for a 1:1 crop scaled to 200x200, returned as a bitmap in the result extras rather
        // than written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    private void uploadAvatar(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compressed at JPEG quality 80 into memory before upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        AccountConfig config = new AccountConfig("YOUR_CLIENT_ID",
                RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        // Callbacks are delivered on the main looper, so IndexAvatarUploadCallback, which is given
        // the bitmap, runs on the UI thread.
        HeadShotUploader upload = new HeadShotUploader(getActivity().getApplicationContext(), config,
                getActivity().getMainLooper(), new IndexAvatarUploadCallback(this, bitmap));
        UserCenterUser user = GlobalManager.getInstance().getUser().userCenterUser;
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
        // The whole JPEG byte array is passed as a stream, authenticated by the user center user's
        // secret and ticket.
        upload.upload(user.secret, user.ticket, "m", input, "jpeg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPhoto:
                PhotoViewActivity.start(getActivity());
                break;
            case R.id.btnFile:
                FileBoxActivity.start(getActivity());
                break;
            case R.id.btnMusic:
                MusicListActivity.start(getActivity());
                break;
            case R.id.btnOther:
                FavoriteMainActivity.start(getActivity());
                break;
            case R.id.avatarLayout:
                SelfInfoActivity.launch(getActivity());
                break;
            // 视频
            case R.id.btnVideo:
                FileCategoryActivity.start(getActivity(), 4, null);
                break;
            // 文档
            case R.id.btnDocument:
                FileCategoryActivity.start(getActivity(), 2, null);
                break;
            default:
                break;
        }
    }
}
