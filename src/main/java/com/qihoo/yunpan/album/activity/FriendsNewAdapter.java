/*
 * Holds its own copy of the `FriendInfo` requests. `setItems` replaces them, `removeItem` and
 * `updateState` change them, and each of these refreshes the list. `getView` binds avatar, name
 * and message, then sets the action button by state. Only a request to the user gets an enabled
 * accept button, which shows a progress dialog and calls `confirmFriend`; every other state gets a
 * disabled label. A long press opens a confirm dialog whose OK button is handed to
 * `FriendsNewDeleteClickListener`.
 */
package com.qihoo.yunpan.album.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.FriendInfo;
import com.qihoo.yunpan.album.model.FriendState;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests: requests to the user can be accepted, a long press removes a request.
 */
class FriendsNewAdapter extends BaseAdapter {
    private final FriendsNewActivity activity;
    /**
     * `setItems` copies the caller's list into this one, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final ArrayList<FriendInfo> items = new ArrayList<FriendInfo>();

    FriendsNewAdapter(FriendsNewActivity activity) {
        this.activity = activity;
    }

    void setItems(List<FriendInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    void removeItem(FriendInfo friend) {
        // `ArrayList.remove(Object)` drops the first element equal to the friend. If none matches,
        // nothing is removed, but the list is still refreshed.
        items.remove(friend);
        notifyDataSetChanged();
    }

    /** Sets the state of the request from the user with this id. */
    void updateState(FriendState state, String userId) {
        for (FriendInfo f : items) {
            // Entries with a null `userId` are skipped. Every entry that matches is updated, not
            // only the first.
            if (f.userId != null && f.userId.equals(userId)) f.state = state;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FriendInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.album_friend_new_item, parent, false);
        }
        final FriendInfo friend = items.get(position);
        ImageHelper.displayUserAvatar(friend.userId, (ImageView) convertView.findViewById(R.id.avatar), null);
        ((TextView) convertView.findViewById(R.id.name)).setText(friend.getNickName());
        ((TextView) convertView.findViewById(R.id.message)).setText(friend.getRequestMessage());
        Button action = (Button) convertView.findViewById(R.id.btnOK);
        if (friend.state == FriendState.request_me) {
            action.setEnabled(true);
            action.setText(R.string.album_friend_new_agree);
            // The lambda captures this call's `friend`, so a recycled row gets a fresh listener
            // for the request it now shows.
            action.setOnClickListener(v -> {
                activity.setProgressDialogVisibility(true, R.string.waitting_operation, null);
                GlobalManager.getInstance().getAlbumManager().confirmFriend(new FriendsNewAcceptCallback(activity),
                        friend.userId, true, "");
            });
        } else {
            action.setEnabled(false);
            // `friend` shows the "added" text; any other state that is not `request_me` shows the
            // "waiting for verification" text.
            action.setText(friend.state == FriendState.friend ? R.string.album_friend_new_added : R.string.album_friend_wait_verify);
            // Clearing the listener stops a recycled row from keeping the accept action of the
            // request it showed before.
            action.setOnClickListener(null);
        }
        convertView.setOnLongClickListener(v -> {
            Dialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.album_friend_new_del_confirm)
                    .setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
            // `getButton` only returns the button once the dialog is shown, which is why this runs
            // in `onShowListener`. Setting the button's own click listener replaces
            // `AlertDialog`'s automatic dismiss, so `FriendsNewDeleteClickListener` controls when
            // the dialog closes.
            dialog.setOnShowListener(d -> ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new FriendsNewDeleteClickListener(activity, dialog, friend)));
            dialog.show();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        return convertView;
    }
}
