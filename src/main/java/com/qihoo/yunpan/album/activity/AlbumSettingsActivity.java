/*
 * Shows and edits the settings of one album passed in the "album" extra. onCreate reads the
 * intent, which also requests the notice configuration, then binds the views and asks the album
 * manager for a fresh copy of the album. Clicks change albumInfo locally and then send it through
 * editAlbum or setNoticeConf. Each request gets its own callback object built with this activity,
 * so albumInfo and the package-private views are the state shared with those callbacks. Leaving
 * through back or home always returns the current albumInfo with RESULT_ALBUM_CHANGED.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.activity.dialog.AlbumDialogListener;
import com.qihoo.yunpan.album.activity.dialog.AlbumExitDialog;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.listview.ClipboardHelper;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

public class AlbumSettingsActivity extends ActivityBase implements View.OnClickListener {
    public static final String TAG = AlbumSettingsActivity.class.getName();

    public static final int REQUEST_EDIT_NAME = 1001;
    public static final int REQUEST_SELECT_NODE = 1002;

    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_ALBUM_NAME = "album_name";

    /**
     * A custom code that differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell
     * an edited album came back.
     */
    public static final int RESULT_ALBUM_CHANGED = -3;

    ImageView coverImage;
    private ImageView coverEditIcon;
    private ImageView imageIcon;
    private TextView nameText;
    private TextView picNumText;
    private TextView memberNumText;
    private TextView albumIdText;
    private TextView exitText;
    private View splitBar;
    private LinearLayout memberView;
    private RelativeLayout nameLayout;
    /**
     * Package-private, so other classes in this package can read and replace it. bindData renders
     * whatever it holds.
     */
    AlbumInfo albumInfo;
    CheckBox joinVerifyBox;
    CheckBox photoAllowBox;
    private CheckBox onlyFriendApplyBox;
    private CheckBox visibleNearBox;
    CheckBox photoUpdateNotifyBox;
    private View albumIdCopy;
    private View verifyLayout;

    private View idLayout;
    private View notifyLayout;
    /**
     * Keeps the node last chosen in AlbumNodeSelectActivity for the cover.
     */
    FileNode selectedNode;

    /**
     * Read from the "from" extra and used in two places: it picks the label of the exit button and
     * is passed to AlbumExitDialog.
     */
    private int from = FROM_DELETE;
    public static final int FROM_DELETE = 0;
    public static final int FROM_EXIT = 1;
    private AlbumDialogListener<AlbumInfo> exitListener = new AlbumSettingsResultListener(this);
    private SimpleTaskCallback joinVerifyListener = new AlbumSettingsToggleCallback(this);
    private SimpleTaskCallback photoAllowListener = new AlbumSettingsSwitchCallback(this);
    /**
     * Handles both the initial loadNoticeConf request and later setNoticeConf requests from the
     * notify checkbox.
     */
    private SimpleTaskCallback albumIdListener = new AlbumSettingsCheckCallback(this);
    private SimpleTaskCallback renameListener = new AlbumSettingsRenameCallback(this);
    private SimpleTaskCallback coverListener = new AlbumSettingsCoverCallback(this);
    private SimpleTaskCallback refreshListener = new AlbumSettingsLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_edit_activity);

        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_info);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // readIntent must run first because initViews ends in bindData, which reads albumInfo and
        // from.
        readIntent();
        initViews();
        // The screen is first drawn from the intent's copy, and this request fetches the current
        // album; refreshListener handles the reply.
        GlobalManager.getInstance().getAlbumManager().getAlbum(refreshListener, albumInfo.albumId);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Same result as the home button, so both exits hand the possibly edited album back to the
        // caller.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ALBUM, albumInfo);
        setResult(RESULT_ALBUM_CHANGED, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ALBUM, albumInfo);
            setResult(RESULT_ALBUM_CHANGED, intent);
            finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initViews() {
        coverImage = (ImageView)findViewById(R.id.album_edit_cover);
        coverEditIcon = (ImageView)findViewById(R.id.album_cover_edit);
        picNumText = (TextView)findViewById(R.id.album_detail_pic_num);
        memberNumText = (TextView)findViewById(R.id.album_detail_member_num);
        splitBar = findViewById(R.id.album_detail_split_bar);
        memberView = (LinearLayout)findViewById(R.id.album_detail_member_view);
        imageIcon = (ImageView)findViewById(R.id.image);
        nameLayout = (RelativeLayout)findViewById(R.id.album_edit_name_layout);
        nameText = (TextView)findViewById(R.id.album_edit_name);
        albumIdText = (TextView)findViewById(R.id.album_id);
        albumIdCopy = findViewById(R.id.album_id_copy);
        // The copy button is wired here. The cover and name views get their listeners only in
        // bindData, and only for albums the user can edit.
        albumIdCopy.setOnClickListener(this);
        verifyLayout = findViewById(R.id.album_verify_layout);

        idLayout = findViewById(R.id.album_id_layout);
        notifyLayout = findViewById(R.id.album_notify_layout);

        joinVerifyBox = (CheckBox)findViewById(R.id.album_edit_join_veryfy);
        photoAllowBox = (CheckBox)findViewById(R.id.album_edit_photo_allow);
        onlyFriendApplyBox = (CheckBox)findViewById(R.id.album_edit_only_friend_apply);
        visibleNearBox = (CheckBox)findViewById(R.id.album_edit_visible_near);
        photoUpdateNotifyBox = (CheckBox)findViewById(R.id.album_edit_photo_update_notify);

        joinVerifyBox.setOnClickListener(this);
        photoAllowBox.setOnClickListener(this);
        onlyFriendApplyBox.setOnClickListener(this);
        visibleNearBox.setOnClickListener(this);
        photoUpdateNotifyBox.setOnClickListener(this);

        exitText = (TextView)findViewById(R.id.textExit);
        findViewById(R.id.btnExit).setOnClickListener(this);
        bindData();
    }

    /**
     * Final and package-private, so it can run again after albumInfo is refreshed. It overwrites
     * every field it covers from albumInfo.
     */
    final void bindData() {
        coverImage.setImageResource(R.drawable.album_photo_default);
        ImageHelper.displayAlbumCover(albumInfo, coverImage, null);
        // The picture-count text shows albumInfo.imageWidth as a number.
        picNumText.setText(String.valueOf(albumInfo.imageWidth));
        // The member text is imageHeight, followed by "/" and orientation when orientation is
        // non-zero. For example, imageHeight 5 and orientation 20 give "5/20", while orientation 0
        // gives just "5".
        if (albumInfo.orientation != 0) {
            memberNumText.setText(String.valueOf(albumInfo.imageHeight) + "/" + String.valueOf(albumInfo.orientation));
        } else {
            memberNumText.setText(String.valueOf(albumInfo.imageHeight));
        }
        if (albumInfo.isSpecial()) {
            splitBar.setVisibility(View.GONE);
            memberView.setVisibility(View.GONE);
        }
        nameText.setText(albumInfo.name);
        albumIdText.setText(albumInfo.albumId);
        // The current session user's qid; it is compared with albumInfo.coverUrl to decide what
        // may be edited.
        String token = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // sortOrder 2 makes the cover and name editable but hides the verify, id and notify rows.
        // A qid equal to coverUrl makes them editable and shows the verify and id rows. Any other
        // case hides the edit icons and the verify row and attaches no click listeners to the
        // cover or name.
        if (albumInfo.sortOrder == 2) {
            coverEditIcon.setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.VISIBLE);
            nameLayout.setOnClickListener(this);
            coverImage.setOnClickListener(this);
            verifyLayout.setVisibility(View.GONE);
            idLayout.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.GONE);
        } else if (token.equals(albumInfo.coverUrl)) {
            coverEditIcon.setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.VISIBLE);
            nameLayout.setOnClickListener(this);
            coverImage.setOnClickListener(this);
            verifyLayout.setVisibility(View.VISIBLE);
            idLayout.setVisibility(View.VISIBLE);
        } else {
            coverEditIcon.setVisibility(View.GONE);
            imageIcon.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
        }
        // Both verify modes 1 and 2 show as checked. Clicking writes back only 1 or 0, so a mode
        // of 2 becomes 1 once the box is unchecked and checked again.
        if ((albumInfo.verifyMode == 1) || (albumInfo.verifyMode == 2)) {
            joinVerifyBox.setChecked(true);
        } else {
            joinVerifyBox.setChecked(false);
        }
        photoAllowBox.setChecked(albumInfo.locked);
        // FROM_DELETE shows the delete label. FROM_EXIT shows disband when the user's qid equals
        // coverUrl and exit otherwise. Any other value leaves the layout's text unchanged.
        if (from == FROM_DELETE) {
            exitText.setText(R.string.album_delete);
        } else if (from == FROM_EXIT) {
            if (GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(albumInfo.coverUrl)) {
                exitText.setText(R.string.album_disband);
            } else {
                exitText.setText(R.string.album_exit);
            }
        }
    }

    private void readIntent() {
        Intent intent = this.getIntent();

        if (intent == null) {
            finish();
        }
        albumInfo = (AlbumInfo)intent.getSerializableExtra(EXTRA_ALBUM);
        // A missing "from" extra falls back to FROM_DELETE.
        from = intent.getIntExtra("from", FROM_DELETE);
        if (albumInfo == null) {
            finish();
        } else {
            // The notice configuration is requested only when an album was supplied.
            loadAlbumInfo();
        }
    }

    private void loadAlbumInfo() {
        // Asks for the album's notice configuration; the reply goes to albumIdListener.
        GlobalManager.getInstance().getAlbumManager().loadNoticeConf(albumIdListener, albumInfo.albumId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that are not OK or carry no data are ignored for both request codes.
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
            case REQUEST_EDIT_NAME:
                String name = intent.getStringExtra(EXTRA_ALBUM_NAME);
                // Sends a rename only when the name changed. albumInfo and the label are updated
                // before the server replies, and a progress dialog is shown while the request
                // runs.
                if (!albumInfo.name.equals(name)) {
                    setProgressDialogVisibility(true, null);
                    albumInfo.name = name;
                    nameText.setText(name);
                    GlobalManager.getInstance().getAlbumManager().editAlbum(renameListener, true, albumInfo, false, null);
                }
                break;
            case REQUEST_SELECT_NODE:
                selectedNode = (FileNode)intent.getSerializableExtra("node");
                if (selectedNode != null) {
                    // Choosing the node that is already the cover (nid equal to albumInfo.tag)
                    // sends nothing. Cover edits pass the opposite pair of boolean flags from
                    // renames and add the node id.
                    if (!albumInfo.tag.equals(selectedNode.nid)) {
                        setProgressDialogVisibility(true, null);
                        // 设置默认空间封面
                        if (selectedNode.nid.equals("-1")) {
                            GlobalManager.getInstance().getAlbumManager().editAlbum(coverListener, false, albumInfo, true, null);
                        } else {
                            GlobalManager.getInstance().getAlbumManager().editAlbum(coverListener, false, albumInfo, true, selectedNode.nid);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.album_edit_cover:
        case R.id.album_cover_edit:
            Intent intent = new Intent(this, AlbumNodeSelectActivity.class);
            intent.putExtra(EXTRA_ALBUM, albumInfo);
            startActivityForResult(intent, REQUEST_SELECT_NODE);
            break;
        case R.id.album_edit_name_layout:
            Intent nameIntent = new Intent(this, AlbumNameEditActivity.class);
            nameIntent.putExtra(EXTRA_ALBUM_NAME, albumInfo.name);
            startActivityForResult(nameIntent, REQUEST_EDIT_NAME);
            break;
        case R.id.album_edit_join_veryfy:
            // The box is disabled before its request, so another tap cannot start a second request
            // while the first is pending.
            joinVerifyBox.setEnabled(false);
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state: checked sends verifyMode 1, unchecked sends 0.
            if (joinVerifyBox.isChecked()) {
                albumInfo.verifyMode = 1;
            } else {
                albumInfo.verifyMode = 0;
            }
            GlobalManager.getInstance().getAlbumManager().editAlbum(joinVerifyListener, true, albumInfo, false, null);
            break;
        case R.id.album_edit_photo_allow:
            photoAllowBox.setEnabled(false);
            // locked mirrors the new state of the photo-allow box.
            albumInfo.locked = photoAllowBox.isChecked();
            GlobalManager.getInstance().getAlbumManager().editAlbum(photoAllowListener, true, albumInfo, false, null);
            break;
        case R.id.album_edit_only_friend_apply:
            onlyFriendApplyBox.setEnabled(false);
            break;
        case R.id.album_edit_visible_near:
            visibleNearBox.setEnabled(false);
            break;
        case R.id.album_edit_photo_update_notify:
            photoUpdateNotifyBox.setEnabled(false);
            // Sends the new notify state with albumIdListener, the same callback that handled the
            // initial load.
            boolean notify = photoUpdateNotifyBox.isChecked();
            GlobalManager.getInstance().getAlbumManager().setNoticeConf(albumIdListener, albumInfo.albumId, notify);
            break;
        case R.id.album_id_copy:
            try {
                // A copy failure is only logged, and the success toast is then not shown.
                ClipboardHelper.copyText(this, albumIdText.getText().toString());
                CommonUtils.showToastRes(this, R.string.album_member_copy_success);
            } catch (Exception e) {
                Logger.debug(TAG, "phone version donot apply");
            }
            break;
        case R.id.btnExit:
            // The dialog receives from and exitListener, so the delete-or-exit choice made in
            // readIntent carries through to it.
            new AlbumExitDialog(this, albumInfo, from, exitListener).execute();
            break;
        }
    }
}
