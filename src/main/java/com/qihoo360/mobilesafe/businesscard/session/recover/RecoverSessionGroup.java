/*
 * Runs the group's sessions in order with the same params. It stops when the group is cancelled or
 * when a session does not complete, and records start and end times for getExecuteTime. Unless the
 * group was cancelled, the final state is 7 when no session is incomplete and 6 otherwise.
 */
package com.qihoo360.mobilesafe.businesscard.session.recover;

import com.qihoo360.mobilesafe.businesscard.session.Session;
import com.qihoo360.mobilesafe.businesscard.session.SessionGroup;

public class RecoverSessionGroup extends SessionGroup {
    private final String TAG = "MultiRecoverSession";
    private long mStart;
    private long mEnd;

    public RecoverSessionGroup(int restoreMode) {
        super(restoreMode);
    }

    @Override
    protected void onExecute(Object params) {
        mStart = System.currentTimeMillis();
        // mEnd starts equal to mStart so getExecuteTime gives 0 rather than a stale value while
        // the sessions run.
        mEnd = mStart;

        for (Session session : getSessionList()) {
            if (isCancelled()) {
                break;
            }

            session.start(params);
            // Once one session does not complete, every later session is skipped.
            if (!session.isCompleted()) {
                break;
            }
        }
        mEnd = System.currentTimeMillis();

        if(!isCancelled()){
            if(getInCompletedCount() == 0){
                setState(7);
            }else{
                setState(6);
            }
        }
    }

    @Override
    protected void onCancel() {
        // Stamping the end time here makes getExecuteTime cover the time up to the cancel.
        mEnd = System.currentTimeMillis();
        super.onCancel();
    }

    @Override
    public long getExecuteTime() {
        return mEnd - mStart;
    }

    public int getRecoverCount() {
        int count = 0;
        for (Session s : mSessions) {
            // Every session in the group must be a RecoverBaseSession, or this cast throws
            // ClassCastException.
            count += ((RecoverBaseSession)s).mCount;
        }
        return count;
    }
}
