package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.MainThreadDispatcher;
import com.qihoo.yunpan.core.util.Startable;

/**
 * Base manager that implements {@link ActionListener}, {@link ActionDispatcher}, {@link Startable}.
 */
public class ManagerBase implements ActionListener, ActionDispatcher, Startable {
    protected MainThreadDispatcher listeners;
    protected boolean destroyed = false;

    public ManagerBase() {
        this.listeners = new MainThreadDispatcher();
    }

    /**
     * Dispatches event 66256897 when one of the listed event types arrives.
     *
     * @param eventType
     *            the event type
     * @param params
     *            the parameter list
     */
    @Override
    public Object actionPerformed(int eventType, Object... params) {
        switch (eventType) {
            case 65798145:
            case 65798146:
            case 65798147:
            case 65798148:
            case 65798149:
            case 163840004:
                dispatch(66256897);
                break;
        }
        return null;
    }

    @Override
    public void addListener(ActionListener l) {
        this.listeners.addListener(l);
    }

    @Override
    public void addListener(ActionListener l, int... eventTypes) {
        this.listeners.addListener(l, eventTypes);
    }

    @Override
    public void removeListener(ActionListener l) {
        this.listeners.removeListener(l);
    }

    /**
     * <code>dispatch</code> notifies all the action listeners with the eventType, unless this
     * manager has been destroyed.
     *
     * @param eventType
     *            the event type
     * @param params
     *            the parameter list
     */
    @Override
    public void dispatch(int eventType, Object... params) {
        // Dispatch is skipped once this manager is shut down, or once the dispatcher is released.
        if (this.listeners != null && !this.isShutdown()) {
            this.listeners.dispatch(eventType, params);
        }
    }

    /**
     * Marks this manager as destroyed; no further events are dispatched.
     */
    @Override
    public void shutdown() {
        this.listeners.shutdown();
        // After this call, dispatch becomes a no-op.
        this.destroyed = true;
    }

    /**
     * Returns whether this manager has been destroyed.
     */
    @Override
    public boolean isShutdown() {
        return this.destroyed;
    }

    /**
     * Releases the listener dispatcher.
     */
    @Override
    public void release() {
        this.listeners.release();
        // Later addListener or removeListener calls will throw once this is null; dispatch checks
        // for null.
        this.listeners = null;
    }
}
