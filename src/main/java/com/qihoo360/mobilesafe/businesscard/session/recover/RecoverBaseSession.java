package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.session.Session;

/**
 * Writes one block of a backup (a file path or bytes) back into the phone's provider.
 */
public abstract class RecoverBaseSession extends Session {

    private final Context mContext;

    public int mCount;

    private int mTotalCount;

    private int mDuplicatedCount;

    private Object mRecoverData;

    public RecoverBaseSession(Context context, int sessionType) {
        super(sessionType);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public int getCount() {
        return mCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getDuplicatedCount() {
        return mDuplicatedCount;
    }

    public void setDuplicatedCount(int duplicatedCount) {
        mDuplicatedCount = duplicatedCount;
    }

    public void setRecoverData(Object data) {
        mRecoverData = data;
    }

    /**
     * Restores the given data, or the data set before when none is given.
     */
    @Override
    protected void onExecute(Object input) {
        boolean result = recover(input != null ? input : mRecoverData);
        if (!isCancelled()) {
            setState(result ? 7 : 6);
        }
    }

    protected abstract boolean recover(Object data);
}
