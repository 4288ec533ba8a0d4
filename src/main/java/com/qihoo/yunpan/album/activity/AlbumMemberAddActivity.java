/*
 * Loads the friend list into AlbumMemberAddAdapter and lets the user pick friends to add to the
 * album. Mode 2 turns on the adapter's selection and an action mode with a
 * SelectAllActionCallback; any other mode clears the selection. The add item is enabled only while
 * something is selected. It opens a confirmation whose buttons pass on to the confirm and cancel
 * listeners. The screen is started for a result under REQUEST_ADD_MEMBERS.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.adapter.AlbumMemberAddAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Picks friends and adds them as members of an album. Tapping a friend enters selection mode
 * (mode 2); the add menu item asks for confirmation and sends the selected ids.
 */
public class AlbumMemberAddActivity extends ActivityBase {
    public static final String EXTRA_ALBUM = "album";
    public static final int REQUEST_ADD_MEMBERS = 10031;

    AlbumInfo album;
    AlbumMemberAddAdapter memberAdapter;
    int mode;
    /**
     * Set by showConfirm; while it is not null, isBusy reports true.
     */
    Dialog confirmDialog;
    ViewGroup animationLayer;
    View animatedView;
    View emptyView;
    ListView listView;
    final DialogInterface.OnClickListener progressDialogListener = new AlbumMemberAddDismissListener(this);
    final SimpleTaskCallback addMembersCallback = new AlbumMemberAddCallback(this);
    private SelectAllActionCallback selectCallback;
    private boolean busy;

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, AlbumMemberAddActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivityForResult(intent, REQUEST_ADD_MEMBERS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_member_add);
        album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_member_add);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty);
        animationLayer = (ViewGroup) findViewById(R.id.content);
        memberAdapter = new AlbumMemberAddAdapter(new AlbumMemberAddItemClickListener(this));
        listView.setAdapter(memberAdapter);
        GlobalManager.getInstance().getAlbumManager().loadFriendList(new AlbumMemberAddLoadCallback(this), 5, false);
    }

    boolean isBusy() {
        return busy || confirmDialog != null;
    }

    /**
     * A fresh SelectAllActionCallback for each entry into selection lets refreshSelection retitle
     * the current one. Invalidating the menu recomputes whether the add item is enabled.
     */
    void setMode(int mode) {
        this.mode = mode;
        memberAdapter.setSelectMode(mode == 2);
        if (mode == 2) {
            selectCallback = new SelectAllActionCallback(this);
            callActionMode(selectCallback);
        } else {
            memberAdapter.clearSelection();
            finishActionMode();
        }
        memberAdapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    /** Shows the selected count and flips the select-all title to match. */
    void refreshSelection() {
        // With 3 of 5 friends picked, the title reads the select string plus (3) and the item
        // offers select all; with 5 of 5 it offers select none.
        int count = memberAdapter.getSelectedMembers().size();
        if (mActionMode != null) {
            mActionMode.setTitle(getString(R.string.album_member_select) + "(" + count + ")");
        }
        if (selectCallback != null) {
            selectCallback.setItemTitle(getString(memberAdapter.isAllSelected()
                    ? R.string.file_box_op_select_none : R.string.file_box_op_select_all));
        }
        supportInvalidateOptionsMenu();
    }

    /** 406323216 toggles select all. */
    public Object actionPerformed(int action) {
        // If all are selected, everything is cleared; any other state, partial or empty, selects
        // all.
        if (action == 406323216) {
            if (memberAdapter.isAllSelected()) {
                memberAdapter.clearSelection();
            } else {
                memberAdapter.selectAll();
            }
            memberAdapter.notifyDataSetChanged();
            refreshSelection();
        }
        return null;
    }

    void onActionModeDestroyed(boolean keepSelection) {
        // Ending the action mode without keepSelection drops back to mode 0, which clears the
        // selection.
        mActionMode = null;
        if (!keepSelection && mode == 2) setMode(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(0, R.id.btnOK, 0, R.string.album_members_add);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Re-evaluated whenever supportInvalidateOptionsMenu runs, as setMode and refreshSelection
        // do.
        add.setEnabled(!memberAdapter.getSelectedMembers().isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.btnOK) {
            showConfirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showConfirm() {
        final View.OnClickListener confirm = new AlbumMemberAddConfirmClickListener(this);
        final View.OnClickListener cancel = new AlbumMemberAddCancelClickListener(this);
        // The count in the message is taken when the dialog is built. Both buttons forward to the
        // view listeners with a null view.
        confirmDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.album_member_add_prompt, memberAdapter.getSelectedMembers().size()))
                .setPositiveButton(R.string.ok, (d, w) -> confirm.onClick(null))
                .setNegativeButton(R.string.cancel, (d, w) -> cancel.onClick(null))
                .create();
        confirmDialog.show();
    }
}
