/*
 * Receives an operation's outcome: success or cancel with a value, or failure.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

public interface OperationCallback<K> {
    void onSuccess(K result);

    void onCancel(K result);

    void onFailure();
}
