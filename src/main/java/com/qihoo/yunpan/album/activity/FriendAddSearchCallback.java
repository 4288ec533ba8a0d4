/*
 * Handles the friend search result for FriendAddActivity, and both paths begin by hiding the
 * progress dialog. One API error code turns the typed number into a contact that is returned to
 * the caller. Any other failure shows the error and gives focus back to the input. A success with
 * exactly one match returns that friend and sends a friend request.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Selection;

import com.qihoo.yunpan.album.model.ContactItem;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.KeyboardHelper;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FriendAddSearchCallback implements SimpleTaskCallback {
    final FriendAddActivity activity;

    FriendAddSearchCallback(final FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        if(error != null && error instanceof ApiException) {
            ApiException exception = (ApiException)error;
            // error 80314: hand back an entry for the typed number instead
            if((exception != null) && (exception.response != null) && (exception.response.errorCode == 80314)) {
                String phone = activity.inputView.getText().toString();
                ContactItem match = null;
                // Existing items are searched for a ContactItem whose phone equals the typed text,
                // ignoring case, so an already known contact is returned rather than a new one.
                if(activity.existingItems != null) {
                    for(AlbumBase entry : activity.existingItems) {
                        if(entry instanceof ContactItem) {
                            ContactItem contact = (ContactItem)entry;
                            if(contact.phone.compareToIgnoreCase(phone) == 0) {
                                String label = contact.displayName + "(" + phone + ")";
                                match = contact;
                                break;
                            }
                        }
                    }
                }

                // With no match, a temporary contact is recorded through the album manager, and a
                // ContactItem holding only the phone is built to return.
                if(match == null) {
                    GlobalManager.getInstance().getAlbumManager().insertTempContact(phone);
                    match = new ContactItem();
                    match.phone = phone;
                }

                Intent intent = new Intent();
                intent.putExtra(FriendAddActivity.EXTRA_FRIEND, match);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return Boolean.valueOf(true);
            }
        }

        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
        CommonUtils.showToast(activity, message);
        // Selecting the whole input and showing the keyboard lets the user type over the rejected
        // query at once.
        Selection.setSelection(activity.inputView.getText(), 0, activity.inputView.getText().length());
        KeyboardHelper.showKeyboard(activity);
        return Boolean.valueOf(true);
    }

    @Override
    public Object taskFinished(final Object result) {
        Object done = Boolean.valueOf(true);
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        if(result == null) {
            return done;
        }

        ArrayList friends = (ArrayList)result;
        // Zero or several results only hide the dialog; the activity stays open without setting a
        // result.
        if(friends.size() == 1) {
            CloudItem friend = (CloudItem)friends.get(0);
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            intent.putExtra(FriendAddActivity.EXTRA_FRIEND, friend);
            // finish() only schedules the close, so the code below still runs and sends the friend
            // request with an empty remark and a greeting built from the user's display name.
            activity.finish();
            String message = "我是" + CommonUtils.getUserDisplayName();
            GlobalManager.getInstance().getAlbumManager().addFriend(null, friend.fileId, "", message);
        }

        return done;
    }
}
