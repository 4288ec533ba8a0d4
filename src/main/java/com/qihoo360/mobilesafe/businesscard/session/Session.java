package com.qihoo360.mobilesafe.businesscard.session;

import java.util.Observable;

/**
 * A unit of backup or recover work. Its state is 0 idle, 3 running, 6 failed, 7 completed or 8
 * cancelled; observers hear each state it is set to.
 */
public abstract class Session extends Observable {

    private final int mSessionId;

    /**
     * Volatile, so the running loop sees a cancel() set from another thread.
     */
    private volatile int mState;

    public Session(int sessionType) {
        mSessionId = sessionType;
    }

    public int getSessionId() {
        return mSessionId;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        // Observable notifies only after setChanged(), so every setState reaches observers, even
        // one that repeats the current state.
        setChanged();
        notifyObservers(state);
    }

    public boolean isRunning() {
        return mState == 3;
    }

    public boolean isCompleted() {
        return mState == 7;
    }

    public boolean isCancelled() {
        return mState == 8;
    }

    /**
     * Runs the session to its end on the calling thread.
     */
    public void start(Object input) {
        execute(input);
    }

    public void execute(Object input) {
        // A session cancelled before it starts never runs; reset() sets it back to 0.
        if (isCancelled()) {
            return;
        }
        onExecute(input);
    }

    public void cancel() {
        // State 8 is set before onCancel(), so loops that poll isCancelled() stop too.
        setState(8);
        onCancel();
    }

    public void reset() {
        setState(0);
    }

    protected void onExecute(Object input) {
    }

    protected void onCancel() {
    }
}
