/*
 * Reports the result of a link reset with toasts: a fixed success message when the task finishes,
 * and on failure either the server's error text looked up through the table schema or a generic
 * error. Both paths do nothing once the fragment has detached.
 */
package com.qihoo.yunpan.mailbox;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class ResetLinkCallback
        implements SimpleTaskCallback {

    final MailBoxFileListFrament fragment;

    ResetLinkCallback(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!fragment.isAdded()) {
            return null;
        } else {
            CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.reset_link_share));
            return null;
        }
    }

    @Override
    public Object taskFailed(Object obj) {
        // A null failure object shows no toast at all.
        if (obj == null)
            return null;
        if (!fragment.isAdded()) {
            return null;
        } else {
            ApiException apiException = (ApiException) obj;
            String message;
            // The server message is used only when a response exists with a non-zero errorCode;
            // errorCode 0 falls back to the generic toast.
            if (apiException != null && apiException.response != null && apiException.response.errorCode != 0) {
                // The code is turned into a string key, and errorMessage is passed along with it
                // to getErrorMessage.
                message = fragment.manager.getTableSchema().getErrorMessage(String.valueOf(apiException.response.errorCode), apiException.response.errorMessage);
                CommonUtils.showToast(fragment.getActivity(), message);
            } else {
                CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.rest_error_msg));
            }
            return null;
        }

    }

}
