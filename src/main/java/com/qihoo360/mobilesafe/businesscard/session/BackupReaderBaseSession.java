package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;

/**
 * Reads one kind of the phone's data (contacts, sms, call log) into a backup block. refresh()
 * counts what there is; execute() loads it.
 */
public abstract class BackupReaderBaseSession extends ReadSession {

    private final Context mContext;

    protected final String mCacheReason;

    /**
     * Each load() resets this to zero, and it counts items as they are written.
     */
    protected int mCount;

    private int mTotalCount;

    private boolean mEnabled;

    public BackupReaderBaseSession(Context context, int sessionId, String cacheReason) {
        super(sessionId);
        mContext = context;
        mCacheReason = cacheReason;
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

    /**
     * A session can be selected only after refresh() found at least one item.
     */
    public boolean canEnabled() {
        return mTotalCount > 0;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public abstract BackupVo load();

    public abstract boolean findChange();

    public abstract void setChange(boolean hasChanged);

    public abstract boolean refresh();

    /**
     * Loads the data; the group that runs the session sets its final state.
     */
    @Override
    protected void onExecute(Object input) {
        // State 3 tells observers that reading has begun. load() sends it again as progress, and
        // the running group sets the final state.
        setState(3);
        setBackupVo(load());
    }
}
