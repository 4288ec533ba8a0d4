/*
 * Compose screen for sharing images either with all friends or with chosen ones, optionally by
 * editing an existing feed. The three start helpers pass images, friends and a feed under
 * "select_img", "select_friends" and "select_feed"; onCreate reads them, and a feed switches to
 * edit mode and fills in its text. The partial-share zone opens ChooseFriendsToShareActivity with
 * request 10003, and onActivityResult merges the list it returns. Send passes friends, images and
 * trimmed text to the base sendShare, guarded by the sending flag.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.friendscircle.widget.ExpansionImageView;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class EditSNSInfoActivity extends EditSNSBase implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Passes no friends, so the screen opens in share-to-all mode; startActivity is used, so no
     * result comes back to the caller.
     */
    public static void startWithImages(Context context,
            ArrayList<FileNode> selectedFiles) {
        Intent intent = new Intent(context, EditSNSInfoActivity.class);
        intent.putExtra("select_img", selectedFiles);
        context.startActivity(intent);
    }

    public static void startWithImagesAndFriends(Context context,
            ArrayList<FileNode> selectedFiles,
            ArrayList<CloudItem> selectedFriends) {
        Intent intent = new Intent(context, EditSNSInfoActivity.class);
        intent.putExtra("select_img", selectedFiles);
        intent.putExtra("select_friends", selectedFriends);
        context.startActivity(intent);
    }

    /**
     * The images come from feed.items, and the feed's presence puts the screen into edit mode.
     */
    public static void startWithFeed(Context context, ShareTarget feed) {
        Intent intent = new Intent(context, EditSNSInfoActivity.class);
        intent.putExtra("select_img", feed.items);
        intent.putExtra("select_feed", feed);
        context.startActivity(intent);
    }

    private EditText contentEdit;

    private LinearLayout shareAllZone;

    private RelativeLayout sharePartZone;

    private ImageView shareAllIcon;

    private ImageView sharePartIcon;

    private TextView selectedFriendsText;

    /**
     * Stays empty when no friends extra is passed; an empty list means share-to-all.
     */
    private ArrayList<CloudItem> selectedFriends = new ArrayList<CloudItem>();

    private ArrayList<FileNode> selectedImages = new ArrayList<FileNode>();

    private ExpansionImageView imageGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        super.onCreate(savedInstanceState);
        ArrayList<FileNode> imgs = (ArrayList<FileNode>) getIntent()
                .getExtras().getSerializable("select_img");
        ArrayList<CloudItem> friends = (ArrayList<CloudItem>) getIntent()
                .getExtras().getSerializable("select_friends");
        feed = (ShareTarget) getIntent().getExtras()
                .get("select_feed");
        if (feed != null) {
            editingFeed = true;
        }
        if (friends != null) {
            selectedFriends = friends;
        }
        if (imgs != null) {
            selectedImages = imgs;
        }
        View actionbarView = getLayoutInflater().inflate(
                R.layout.ac_share_title_zone, null);
        View actionSend = actionbarView.findViewById(R.id.action_send);
        View backView = actionbarView.findViewById(R.id.back_zone);
        TextView backTitle = (TextView) actionbarView.findViewById(R.id.back_title);
        backTitle.setText(R.string.op_share_title);
        backView.setOnClickListener(this);
        actionSend.setOnClickListener(EditSNSInfoActivity.this);
        actionSend.setOnLongClickListener(this);
        mActionBar.setCustomView(actionbarView);
        setContentView(R.layout.edit_sns_info_main);
        contentEdit = (EditText) findViewById(R.id.sns_content_edit);
        shareAllZone = (LinearLayout) findViewById(R.id.share_all_zone);
        sharePartZone = (RelativeLayout) findViewById(R.id.share_part_zone);
        shareAllIcon = (ImageView) findViewById(R.id.share_all_icon);
        sharePartIcon = (ImageView) findViewById(R.id.share_part_icon);
        selectedFriendsText = (TextView) findViewById(R.id.select_friends_detail);
        shareAllZone.setOnClickListener(this);
        sharePartZone.setOnClickListener(this);
        shareAllIcon.setOnClickListener(this);
        sharePartIcon.setOnClickListener(this);
        ViewGroup container = (ViewGroup) findViewById(R.id.custom_zone);
        // An empty friend list selects share-to-all; otherwise partial mode is shown with the
        // names listed.
        if (selectedFriends.size() == 0) {
            showShareAll();
        } else {
            showSharePart();
            showSelectedFriends(selectedFriends);
        }
        if (editingFeed) {
            // Fills in the feed's existing text and puts the caret after it.
            contentEdit.setText(feed.shareKey);
            contentEdit.setSelection(feed.shareKey.length());
        }
        imageGrid = new ExpansionImageView(EditSNSInfoActivity.this,
                4);
        // The grid is added to custom_zone before it receives the images.
        container.addView(imageGrid);
        imageGrid.setImageData(selectedImages);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.back_zone:
            showDiscardDialog();
            break;
        case R.id.action_send:
            // Ignores taps while a send is in progress, so the share is not submitted twice.
            if (!sending) {
                sendShare(callback, selectedFriends, selectedImages, contentEdit.getText()
                        .toString().trim());
            }
            break;
        case R.id.share_all_zone:
        case R.id.share_all_icon:
            showShareAll();
            break;
        case R.id.share_part_zone:
        case R.id.share_part_icon:
            // Opens the picker with the current list so those friends start out selected.
            showSharePart();
            ChooseFriendsToShareActivity.launch(EditSNSInfoActivity.this,
                    selectedFriends);
            break;
        }
    }

    SimpleTaskCallback callback = new EditSNSSendCallback(this);

    private void showDiscardDialog() {
        shareDialog = DialogFactory.createAbandonEditDialog(this, new EditSNSInfoCancelListener(this));
        shareDialog.show();
    }

    /**
     * Returning true consumes the long press on send, so no click, and so no send, follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return true;
    }

    /**
     * Mode 0 clears the chosen friends and hides their names, so switching to all discards earlier
     * picks.
     */
    private void showShareAll() {
        shareMode = 0;
        sharePartIcon.setImageResource(R.drawable.sdcard_slect_off);
        shareAllIcon.setImageResource(R.drawable.sdcard_slect_on);
        selectedFriendsText.setText("");
        selectedFriends.clear();
        CommonUtils.setVisibilityAll(View.GONE, new View[]{selectedFriendsText});
    }

    /**
     * Mode 1 only swaps the icons; the names appear once the picker returns a list.
     */
    private void showSharePart() {
        shareMode = 1;
        sharePartIcon.setImageResource(R.drawable.sdcard_slect_on);
        shareAllIcon.setImageResource(R.drawable.sdcard_slect_off);
    }

    /**
     * Joins display names with commas and drops the last one: "A" and "B" give "A,B,", then "A,B".
     * An empty list sets empty text, but the view is still made visible.
     */
    private void showSelectedFriends(ArrayList<CloudItem> selectedFriends) {
        StringBuffer buffer = new StringBuffer("");
        for (CloudItem friend : selectedFriends) {
            buffer.append(friend.getDisplayName() + ",");
        }
        selectedFriendsText.setText(buffer.length() > 0 ? getString(R.string.choose_friends_detail,
                buffer.substring(0, buffer.length() - 1)) : "");
        CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{selectedFriendsText});
    }

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty list comes back when the picker was left by back. It falls back to share-to-all
        // if no friends were chosen before; otherwise the earlier choice is kept and shown again.
        // A non-empty list replaces the choice.
        if (requestCode == 10003
                && resultCode == RESULT_OK) {
            ArrayList<CloudItem> seleted = (ArrayList<CloudItem>) data
                    .getSerializableExtra("select-friends");
            if (seleted.isEmpty()) {
                if (selectedFriends.isEmpty()) {
                    showShareAll();
                } else {
                    showSelectedFriends(selectedFriends);
                }
            } else {
                selectedFriends = seleted;
                showSelectedFriends(selectedFriends);
            }
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            ArrayList<FileNode> seleted = (ArrayList<FileNode>) data
                    .getSerializableExtra("select-img");
            selectedImages = seleted;
            imageGrid.setImageData(selectedImages);
        }
    }

}
