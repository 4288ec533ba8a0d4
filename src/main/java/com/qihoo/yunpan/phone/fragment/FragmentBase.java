/*
 * Forwards progress-dialog requests to the hosting activity, which must be an ActivityBase or the
 * cast throws ClassCastException; the shorter overloads fill in -1 for the id and, in the
 * one-argument form, a null cancel listener.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.actionbarsherlock.app.SherlockFragment;
import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * 通用fragment基类，增加了一些常用的方法
 * 
 */
public class FragmentBase extends SherlockFragment {
    
    /**
     * getActivity() is null while the fragment is detached, so calling any of these overloads then
     * throws NullPointerException.
     */
    public void setProgressDialogVisibility(boolean visible,int id,DialogInterface.OnClickListener cancelListener){
        ((ActivityBase) getActivity()).setProgressDialogVisibility(visible, id, cancelListener);
    }
    
    protected void setProgressDialogVisibility(boolean visible, String msg, DialogInterface.OnClickListener cancelListener) {
        ((ActivityBase) getActivity()).setProgressDialogVisibility(visible, msg, cancelListener);
    }

    protected void setProgressDialogVisibility(boolean visible, DialogInterface.OnClickListener cancelListener) {
        setProgressDialogVisibility(visible, -1, cancelListener);
    }
    public void setProgressDialogVisibility(boolean visible){
        setProgressDialogVisibility(visible, -1, null);
    }
}
