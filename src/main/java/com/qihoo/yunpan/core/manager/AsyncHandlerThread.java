/*
 * Runs a worker HandlerThread that handles messages built from an int code, two int args and an
 * Object[] payload, and reports outcomes to registered ActionListeners through a
 * MainThreadDispatcher. The Handler exists only once the looper is ready, so messages sent earlier
 * are parked in a list under a shared lock and replayed in onLooperPrepared. Subclasses supply
 * handleMessage. deliverMessage wraps that call so a thrown error goes to an optional
 * ErrorHandler, whose int answer picks ignore, retry now, retry after ten seconds or broadcast a
 * code. After shutdown, queued work is dropped and later sends and dispatches are ignored.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.MainThreadDispatcher;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Startable;

import java.util.ArrayList;

public abstract class AsyncHandlerThread extends HandlerThread implements
        Handler.Callback, Startable, ActionDispatcher {

    /**
     * Built on this thread's looper in onLooperPrepared. It is null before that and again after
     * release, which is why sendMessage and removeMessages check it.
     */
    protected Handler handler;
    /**
     * Holds messages sent before the handler exists. It is created lazily under lock, then
     * replayed and discarded in onLooperPrepared.
     */
    private ArrayList<Message> pendingMessages;
    private boolean stopped = false;
    private MainThreadDispatcher dispatcher = new MainThreadDispatcher();
    /**
     * Guards the handoff between pendingMessages and the handler assignment in onLooperPrepared.
     */
    private final Object lock = new Object();
    @SuppressWarnings("FieldCanBeLocal")
    private final Handler.Callback callback = new ThreadMessageCallback(this);
    private ErrorHandler exceptionHandler;

    public AsyncHandlerThread(String name, ErrorHandler handler) {
        super(name);
        this.exceptionHandler = handler;
    }

    public AsyncHandlerThread(String name) {
        this(name, null);
    }

    protected Handler getHandler() {
        return handler;
    }

    protected ErrorHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Runs the subclass's handleMessage for one message and decides what happens if it throws.
     * isOK starts true, so after a failure the result stays true unless the immediate retry
     * (action 1001) runs and returns its own result. ErrorHandler.handle answers with an action:
     * 1000 ignores the error, 1001 retries once at once, 1003 reposts a copy later, 1004
     * broadcasts a separate code, and any other value broadcasts the error.
     */
    final boolean deliverMessage(Message msg) {
        int action;
        boolean isOK = true;
        try {
            isOK = handleMessage(msg);
        } catch (Throwable ex) {
            // any possible errors
            ex.printStackTrace();
            // A thread that has been shut down swallows the error and returns true.
            if (isShutdown()) {
                return isOK;
            }

            if (exceptionHandler == null) {
                // Without an ErrorHandler, listeners get code 65994753 (0x03ef0001) with three
                // parameters in this order: the wrapped throwable, this thread's name and the
                // failed message.
                dispatch(65994753/* DeliveryCodes.CODE_2 */, ErrorHandler
                        .wrap(ex), getName(), msg);
                return isOK;
            }
            action = exceptionHandler.handle(ex);
            switch (action) {
                case 1000:
                    // It is OK
                    break;

                // Only Exception is caught around the retry, so an Error thrown by the second
                // attempt propagates out of deliverMessage.
                case 1001:
                    // Retry right away
                    try {
                        isOK = handleMessage(msg);
                    } catch (Exception ex1) {
                        Logger
                                .logWithThread("eventf",
                                        "### FATAL, can not handle this exception. ",
                                        ex1, true);
                        dispatch(65994753/* DeliveryCodes.CODE_2 */,
                                ErrorHandler.wrap(ex), getName(), msg);
                    }
                    break;

                // Message.obtain(msg) copies the message because the looper recycles msg once this
                // callback returns. The copy is posted 10000 ms (10 s) later.
                case 1003:
                    // Retry after a delay
                    handler.sendMessageDelayed(Message.obtain(msg), 10000);
                    break;

                case 1004:
                    // Broadcasts code 66256898 with no parameters in place of the error report.
                    dispatch(66256898);
                    break;

                default:
                    dispatch(65994753/* DeliveryCodes.CODE_2 */, ErrorHandler
                            .wrap(ex), getName(), msg);
            }
        }
        return isOK;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        synchronized (lock) {
            // Routes every message on this looper to the callback created in the field
            // initializer.
            handler = new Handler(getLooper(), callback);
            if (pendingMessages != null) {
                // Replayed in the order they were sent, each with no delay.
                for (Message message : pendingMessages) {
                    handler.sendMessage(message);
                }
                pendingMessages.clear();
                pendingMessages = null;
            }
        }
    }

    @Override
    public void shutdown() {
        // Once this flag is set, sendMessage drops new messages and dispatch stops notifying
        // listeners.
        stopped = true;
        // Remove all messages in the queue
        if (handler != null) {
            // A null token removes every queued callback and message, including delayed retries
            // posted by deliverMessage.
            handler.removeCallbacksAndMessages(null);
        }
        dispatcher.shutdown();
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }

    @Override
    public boolean isShutdown() {
        return stopped;
    }

    @Override
    public void release() {
        // Drops the handler, dispatcher and pending list. dispatch checks dispatcher for null, so
        // it becomes a no-op afterwards.
        dispatcher.release();
        handler = null;
        dispatcher = null;
        pendingMessages = null;
    }

    /**
     * Every overload funnels into the five-argument form. This one sends with no delay and with
     * arg1 and arg2 set to 0.
     */
    protected final void sendMessage(int code, Object... parameters) {
        sendMessage(code, 0, 0, 0, parameters);
    }

    protected final void sendMessage(int code, int delay, int arg1, int arg2) {
        sendMessage(code, delay, arg1, arg2, new Object[0]);
    }

    protected final void sendMessage(int code, int arg1) {
        sendMessage(code, 0, arg1, 0, new Object[]{0});
    }

    protected final void sendMessage(int code, int arg1, int arg2) {
        sendMessage(code, 0, arg1, arg2, new Object[]{0});
    }

    protected final void sendMessage(int code, int arg1, int arg2,
            Object... parameters) {
        sendMessage(code, 0, arg1, arg2, parameters);
    }

    /**
     * Drops the message once shut down. Otherwise it posts the message with the given delay in
     * milliseconds, or parks it in pendingMessages while the looper is not ready.
     */
    protected void sendMessage(int code, int delay, int arg1, int arg2,
            Object... parameters) {
        if (isShutdown()) {
            // Drop any incoming messages
            Logger.debug("thread-handler", this.getClass().getSimpleName()
                    + " is stopped, will not deliver message: " + code);
            return;
        }
        if (handler == null) {
            // Rechecked under lock because onLooperPrepared assigns handler while holding the same
            // lock.
            synchronized (lock) {
                if (handler != null) {
                    handler.obtainMessage(code, arg1, arg2, parameters).sendToTarget();
                }
                if (pendingMessages == null) {
                    pendingMessages = new ArrayList<Message>();
                }
                // Obtained with a null target; Handler.sendMessage sets the target when
                // onLooperPrepared replays it.
                pendingMessages.add(Message.obtain(null, code, arg1, arg2, parameters));
            }
        } else {
            handler.sendMessageDelayed(
                    Message.obtain(null, code, arg1, arg2, parameters), delay);
        }
    }

    @SuppressWarnings("unused")
    protected void removeMessages(int message) {
        if (handler != null) {
            handler.removeMessages(message);
        }
    }

    @Override
    public final void dispatch(int messageCode, Object... parameters) {
        if (dispatcher != null && !isShutdown()) {
            dispatcher.dispatch(messageCode, parameters);
            Logger.debug("thread-handler", "Delivering message " + messageCode);
        }
    }

    @Override
    public void addListener(ActionListener listener) {
        dispatcher.addListener(listener);
    }

    @Override
    public void addListener(ActionListener listener, int... events) {
        dispatcher.addListener(listener, events);
    }

    @Override
    public void removeListener(ActionListener listener) {
        dispatcher.removeListener(listener);
    }

}
