/*
 * Common base for the local upload tabs: each subclass handles actions and reports selected and
 * total counts, with select-all through pause and clear-all through clearSelection.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.UploadActivity;

public abstract class LocalUploadFragmentBase extends MainFragmentBase implements ActionListener {

    /**
     * Requires the hosting activity to be an UploadActivity, or the cast fails.
     */
    protected void notifyDataLoaded() {
        ((UploadActivity)getActivity()).onDataLoaded(this);
    }

    public abstract void pause();
    public abstract int getSelectedCount();
    public abstract int getTotalCount();

    public abstract void clearSelection();

    /** Every subclass selects all in pause. */
    public void selectAll() {
        pause();
    }

    public void deselectAll() {
        clearSelection();
    }
}
