/*
 * Shows a cloud user or a phone contact and lets the user chat, add a friend, edit a remark or
 * browse shared albums. qid decides the mode. With a qid, the remark row is shown, shared albums
 * are loaded and the button opens chat. Without one, the remark row is hidden and the button opens
 * FriendAddActivity. RemarkEditor holds the remark field and its editing flag, which onClick reads
 * to choose between entering edit mode and sending the remark.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Profile of a user or phone contact: avatar, name with an editable remark, the albums the user
 * shares (tapping them lists them to join) and a button to add the user or chat.
 */
public class AlbumUserInfoActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_QID = "qid";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_NAME = "name";
    /**
     * Upper bound on the number of album covers in the preview row.
     */
    private static final int MAX_PREVIEW = 4;

    View shareAlbumLayout;
    View addOrChatView;
    final RemarkEditor remarkEditor = new RemarkEditor();
    private String qid;
    private String name;
    private LinearLayout previewLayout;

    /**
     * This form passes a null mobile, so the shown name is null when name is empty.
     */
    public static void start(Context context, String qid, String name) {
        start(context, qid, null, name);
    }

    public static void start(Context context, String qid, String mobile, String name) {
        Intent intent = new Intent(context, AlbumUserInfoActivity.class);
        intent.putExtra(EXTRA_QID, qid);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_NAME, name);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_user_info_activity);
        qid = getIntent().getStringExtra(EXTRA_QID);
        name = getIntent().getStringExtra(EXTRA_NAME);
        String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        ImageHelper.displayUserAvatar(qid, (ImageView) findViewById(R.id.user_avatar), new AvatarImageLoadingListener(this));
        ((TextView) findViewById(R.id.user_name)).setText(TextUtils.isEmpty(name) ? mobile : name);
        remarkEditor.edit = (EditText) findViewById(R.id.album_name);
        remarkEditor.edit.setText(name);
        // The field starts read-only and holds the current name.
        remarkEditor.setEditing(false);
        shareAlbumLayout = findViewById(R.id.content);
        shareAlbumLayout.setOnClickListener(this);
        previewLayout = (LinearLayout) findViewById(R.id.album_detail_member_view);
        addOrChatView = findViewById(R.id.btnOK);
        addOrChatView.setOnClickListener(this);
        findViewById(R.id.album_edit_name_layout).setOnClickListener(this);
        updateRemarkVisibility();
        // Without a qid there is no user to query, so the shared-album preview stays empty.
        if (!TextUtils.isEmpty(qid)) {
            GlobalManager.getInstance().getAlbumManager().loadSharedAlbums(new SharedAlbumsLoadCallback(this), qid);
        }
    }

    /** Shows the covers of the first shared albums. */
    void showAlbumPreview(ArrayList albums) {
        previewLayout.removeAllViews();
        // Example: 6 albums give 4 covers, each a quarter of the row; 2 albums give 2 covers, each
        // taking half the width, since every cover has width 0 and weight 1.
        for (int i = 0; i < albums.size() && i < MAX_PREVIEW; i++) {
            ImageView cover = new ImageView(this);
            // The default image shows until displayAlbumCover loads the real cover.
            cover.setImageResource(R.drawable.album_photo_default);
            ImageHelper.displayAlbumCover((AlbumInfo) albums.get(i), cover, null);
            previewLayout.addView(cover, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** The remark can be edited only for cloud users. */
    void updateRemarkVisibility() {
        findViewById(R.id.album_edit_name_layout).setVisibility(TextUtils.isEmpty(qid) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == addOrChatView) {
            // A cloud user opens chat; a contact without a qid goes to friend search instead.
            if (!TextUtils.isEmpty(qid)) {
                ChatActivity.launchForUser(this, qid, name);
            } else {
                FriendAddActivity.start(this);
            }
        } else if (v == shareAlbumLayout) {
            // qid is passed as it is, even when empty.
            ShareAlbumJoinActivity.start(this, qid);
        } else if (id == R.id.album_edit_name_layout) {
            // The first tap on the remark row makes the field editable; a later tap sends the
            // trimmed text with an empty last argument. The add or chat button is disabled while
            // the update runs, and editing is not reset here.
            if (remarkEditor.editing) {
                addOrChatView.setEnabled(false);
                GlobalManager.getInstance().getAlbumManager().updateFriend(new UserInfoRefreshCallback(this), qid,
                        remarkEditor.edit.getText().toString().trim(), "");
            } else {
                remarkEditor.setEditing(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The remark field, read-only until the user starts editing it. */
    static final class RemarkEditor {
        EditText edit;
        boolean editing;

        /**
         * The field is enabled and made focusable by touch together, so a read-only remark cannot
         * be focused by tapping it.
         */
        void setEditing(boolean editing) {
            this.editing = editing;
            edit.setEnabled(editing);
            edit.setFocusableInTouchMode(editing);
        }
    }
}
