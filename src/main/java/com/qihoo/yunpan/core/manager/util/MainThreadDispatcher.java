package com.qihoo.yunpan.core.manager.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Startable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;

public class MainThreadDispatcher implements Handler.Callback, Startable,
		ActionDispatcher {

	protected static final int MSG_DISPATCH = 909;
	
	private boolean destroyed = false;
	private HashMap<ActionListener, HashSet<Integer>> listeners = new HashMap<ActionListener, HashSet<Integer>>();
	
	protected Handler handler = new Handler(Looper.getMainLooper(), this);
	
	@Override
	public void addListener(ActionListener listener) {
		// Passing null for the actions stores a null set, which in notifyListeners means the
		// listener receives all actions.
		addListener(listener, null);
	}
	
	@Override
	public synchronized void addListener(ActionListener listener, int... actions) {
		// For an existing listener, new actions are merged into its set. If its stored set is
		// null, because it was listening to everything, any non-empty actions replace that null
		// with a filtered set.
		if (listeners.containsKey(listener)) {
			if (actions != null && actions.length > 0) {
				HashSet<Integer> existing = listeners.get(listener);
				if (existing == null) {
					listeners.put(listener, toIntSet(actions));
				} else {
					for (int action : actions) {
						int what = Integer.valueOf(action);
						if (!existing.contains(what)) {
							existing.add(what);
						}
					}
				}
			}
		} else {
			if (actions == null || actions.length == 0) {
				listeners.put(listener, null);
			} else {
				listeners.put(listener, toIntSet(actions));
			}
		}
	}

	@Override
	public synchronized void removeListener(ActionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void dispatch(int action, Object... parameters) {
		// On the main thread, listeners are called straight away. From other threads, the call is
		// posted to the main looper, so listeners always run on the main thread.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			notifyListeners(action, parameters);
		} else {
			handler.obtainMessage(MSG_DISPATCH, action, 0, parameters)
					.sendToTarget();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		final int what = msg.what;
		switch (what) {
		case MSG_DISPATCH:
			notifyListeners(msg.arg1, (Object[]) msg.obj);
			break;
		}
		return true;
	}

	/**
	 * This method iterates over a copy of the map taken under the lock. A listener that calls
	 * add or remove during the callback does not change the map being iterated.
	 */
	private final void notifyListeners(int action, Object... parameters) {
		if (listeners != null) {
			HashMap<ActionListener, HashSet<Integer>> snapshot;
			synchronized (this) {
				snapshot = new HashMap<ActionListener, HashSet<Integer>>(listeners);
			}
			Iterator<Entry<ActionListener, HashSet<Integer>>> iter = snapshot
					.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<ActionListener, HashSet<Integer>> entry = iter.next();
				HashSet<Integer> whatSet = entry.getValue();
				if (whatSet != null && !whatSet.contains(action)) {
					continue;
				}
				try {
					entry.getKey().actionPerformed(action, parameters);
					// Stops right after a callback if the map became empty, for example because
					// shutdown ran inside a listener, so the iterator is not advanced over a
					// cleared map.
					if (listeners.size() == 0) {
						return;
					}
				} catch (Throwable t) {
					Logger.error("error", "Error while processing action "
							+ action + ", with listener "
							+ entry.getKey().getClass().getSimpleName());
					t.printStackTrace();
				}
			}
		}
	}

	private final static HashSet<Integer> toIntSet(int[] array) {
		HashSet<Integer> set = new HashSet<Integer>(array.length);
		for (int i : array) {
			set.add(i);
		}
		return set;
	}
	
    @Override
    public void release() {
        // After this call, dispatch and shutdown will throw, so shutdown must be called
        // first.
        listeners = null;
        handler = null;
    }

	/**
	 * Clears the listeners, drops any pending posted dispatches, and then marks the dispatcher
	 * destroyed, which is what isShutdown() reports.
	 */
	@Override
	public void shutdown() {
		synchronized (this) {
			listeners.clear();
		}
        handler.removeCallbacksAndMessages(null);
		destroyed = true;
	}

	@Override
	public boolean isShutdown() {
		return destroyed;
	}

}
