/*
 * Composite session that keeps child sessions in insertion order and runs, cancels and queries
 * them as one unit. onExecute passes the same input to each child in turn; an exception from one
 * child ends the loop silently, so the children after it do not run. The counting and listing
 * methods sort children by isCompleted() or by an exact getState() match. getExecuteTime and
 * getDataLength return 0 whatever the children hold.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import java.util.LinkedList;
import java.util.List;

public class SessionGroup extends Session {

    /**
     * No duplicate check is made, so a session added twice runs twice; getSessionList() hands out
     * this live list.
     */
    protected List<Session> mSessions;

    public SessionGroup(int sessionType) {
        super(sessionType);
        mSessions = new LinkedList<>();
    }

    public <T extends Session> void addSession(T session) {
        mSessions.add(session);
    }

    @Override
    protected void onExecute(Object input) {
        // The catch is outside the loop, so one failing child skips every child after it without
        // any report.
        try {
            for (Session session : mSessions) {
                session.execute(input);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCancel() {
        // Cancel reaches every child, including children that have finished.
        for (Session session : mSessions) {
            session.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // True if any child is running; an empty group is never running.
        for (Session session : mSessions) {
            if (session.isRunning()) {
                return true;
            }
        }

        return false;
    }

    public List<Session> listInCompleted() {
        List<Session> lis = new LinkedList<>();
        for (Session session : mSessions) {
            if (session.isCompleted()) {
                continue;
            }
            lis.add(session);
        }
        return lis;
    }

    public List<Session> getSessionList() {
        return mSessions;
    }

    /**
     * Keeps, in order, the children whose state equals the argument exactly.
     */
    public List<Session> getSessionList(int state) {
        List<Session> lis = new LinkedList<Session>();
        for (Session session : mSessions) {
            if (state == session.getState()) {
                lis.add(session);
            }
        }
        return lis;
    }

    /**
     * Always equals getSessionCount() minus getCompletedCount().
     */
    public int getInCompletedCount() {
        int count = 0;
        for (Session session : mSessions) {
            if (session.isCompleted()) {
                continue;
            }
            ++count;
        }

        return count;
    }

    public int getCompletedCount() {
        int count = 0;
        for (Session session : mSessions) {
            if (session.isCompleted()) {
                ++count;
            }
        }

        return count;
    }

    public int getSessionCount() {
        return mSessions.size();
    }

    public long getExecuteTime() {
        return 0;
    }

    public long getDataLength() {
        return 0;
    }
}
