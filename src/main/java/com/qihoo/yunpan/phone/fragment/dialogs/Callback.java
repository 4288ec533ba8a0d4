package com.qihoo.yunpan.phone.fragment.dialogs;

/**
 * Result hooks of a node operation; the same thing as OperationCallback under the name the
 * callbacks use.
 */
public interface Callback<T> extends OperationCallback<T> {
}
