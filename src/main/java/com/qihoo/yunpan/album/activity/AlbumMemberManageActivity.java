/*
 * Shows an album's members and lets them be removed in bulk. onCreate reads the album from the
 * intent, builds the views and calls loadMembers, which shows the progress view and asks the album
 * manager for the member list; a callback that holds this activity fills the adapter and picks the
 * next list state. The first press of the menu button calls setSelectionState(1), which starts an
 * action mode so that row taps tick members through toggleMember. A second press collects the
 * ticked members and asks for confirmation before deleting them. selectionState is the switch that
 * toggleMember, onMemberActionClick and the menu all read.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.adapter.AlbumMemberListAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Members of an album. The owner can select members (selection state 1, rows tapped to tick them)
 * and remove them; a member's add button offers to add them as a friend.
 */
public class AlbumMemberManageActivity extends ActivityBase {
    public static final String EXTRA_ALBUM = "album";

    AlbumInfo album;
    String albumId;
    AlbumMemberListAdapter memberAdapter;
    ListView memberList;
    View loadingView;
    AnimationDrawable loadingIndicator;
    ViewGroup animationContainer;
    TextView memberCountText;
    View memberCountView;
    Dialog dialog;
    /**
     * Both listeners are created once with the activity and hold a reference to it, so the dialog
     * and asynchronous results can reach its fields.
     */
    final DialogInterface.OnClickListener progressDialogListener = new DialogDismissListener(this);
    final SimpleTaskCallback deleteCallback = new MemberOperationCallback(this);
    private View emptyView;
    private View errorView;
    /**
     * 0 for plain viewing and 1 while members are being selected; only setSelectionState writes
     * it.
     */
    private int selectionState;
    private SelectAllActionModeCallback selectCallback;

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, AlbumMemberManageActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_member_manage);
        album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        albumId = album.albumId;
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_member_manage);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        memberList = (ListView) findViewById(R.id.listView);
        loadingView = findViewById(R.id.progressLayout);
        ImageView progress = (ImageView) findViewById(R.id.progressBarLoading);
        loadingIndicator = (AnimationDrawable) progress.getBackground();
        animationContainer = (ViewGroup) findViewById(R.id.content);
        memberCountText = (TextView) findViewById(R.id.album_detail_member_num);
        memberCountView = findViewById(R.id.album_detail_member_view);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new MemberManageClickListener(this));
        memberAdapter = new AlbumMemberListAdapter(this, new MemberItemClickListener(this));
        // Row taps always go to toggleMember, which ignores them unless selectionState is 1.
        memberList.setOnItemClickListener((parent, view, position, id) -> toggleMember((Recipient) memberAdapter.getItem(position)));
        loadMembers();
    }

    private void loadMembers() {
        // Every load, including a reload through onMemberActionClick, passes through here, so the
        // progress layout and its animation are always started together.
        setMemberListState(this, MemberListState.Progress);
        loadingIndicator.start();
        // The whole album object is passed to the loader, not just albumId.
        GlobalManager.getInstance().getAlbumManager().loadMemberList(new MemberListCallback(this), album, false);
    }

    /**
     * After each call exactly one of the four views is visible: for example, Empty shows emptyView
     * and hides the spinner, the error layout and the list.
     */
    static void setMemberListState(AlbumMemberManageActivity activity, MemberListState state) {
        activity.loadingView.setVisibility(state == MemberListState.Progress ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(state == MemberListState.Empty ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(state == MemberListState.NetError ? View.VISIBLE : View.GONE);
        activity.memberList.setVisibility(state == MemberListState.List ? View.VISIBLE : View.GONE);
    }

    static void setMemberCountVisible(AlbumMemberManageActivity activity, boolean visible) {
        activity.memberCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 0 shows the members, 1 lets the owner select members to remove. */
    static void setSelectionState(AlbumMemberManageActivity activity, int state) {
        activity.selectionState = state;
        activity.memberAdapter.setTotalItems(state == 1 ? 2 : 0); // the adapter draws check boxes in its mode 2
        if (state == 1) {
            // Each entry into selection creates a new callback and keeps it in selectCallback.
            activity.selectCallback = new SelectAllActionModeCallback(activity);
            activity.callActionMode(activity.selectCallback);
        } else {
            // Leaving selection clears the ticks first, so entering selection again starts with
            // nothing selected.
            activity.memberAdapter.clearSelection();
            activity.finishActionMode();
        }
        activity.memberAdapter.notifyDataSetChanged();
        // The options menu is rebuilt so that the button title switches between select and delete.
        activity.supportInvalidateOptionsMenu();
    }

    /** While selecting, a tapped member is ticked or unticked (the adapter never ticks the creator). */
    void toggleMember(Recipient member) {
        if (selectionState != 1) return;
        // Selection is keyed by recipientId, so two Recipient objects with the same id count as
        // one row.
        if (memberAdapter.isSelected(member.recipientId)) {
            memberAdapter.deselectInvite(member.recipientId);
        } else {
            memberAdapter.selectInvite(member.recipientId, member);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /** Retry after a failed load, or the remove action while selecting. */
    void onMemberActionClick() {
        // While selection is active this action removes the ticked members; otherwise it reloads
        // the list, as after a failed load.
        if (selectionState == 1) {
            confirmDelete();
        } else {
            loadMembers();
        }
    }

    /** 406323216 toggles select all; 281804802 reloads the list after a change. */
    public Object actionPerformed(int action) {
        if (action == 406323216) {
            if (memberAdapter.getColumns()) {
                memberAdapter.clearSelection();
            } else {
                memberAdapter.getTotalItems();
            }
            memberAdapter.notifyDataSetChanged();
        } else if (action == 281804802) {
            loadMembers();
        }
        return null;
    }

    private void confirmDelete() {
        ArrayList<Recipient> members = memberAdapter.getSelectedInvites();
        // An empty selection does nothing, so no dialog appears and no request is sent.
        if (members.isEmpty()) return;
        final View.OnClickListener delete = new DeleteMembersClickListener(this, members);
        final View.OnClickListener cancel = new DismissDialogClickListener(this);
        // The dialog is kept in the field so it can still be reached from the activity after this
        // method returns. Both buttons forward to the View.OnClickListener objects and pass a null
        // view.
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.album_members_delete)
                .setPositiveButton(R.string.ok, (d, w) -> delete.onClick(null))
                .setNegativeButton(R.string.cancel, (d, w) -> cancel.onClick(null))
                .create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The button is added only when the adapter has more than one row; with one row or none
        // there is nothing to select.
        if (memberAdapter.getCount() > 1) {
            MenuItem item = menu.add(0, R.id.btnOK, 0, selectionState == 1 ? R.string.album_member_del : R.string.album_member_select);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.btnOK) {
            // The same button enters selection on the first press and asks to delete on the
            // second.
            if (selectionState == 1) {
                confirmDelete();
            } else {
                setSelectionState(this, 1);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
