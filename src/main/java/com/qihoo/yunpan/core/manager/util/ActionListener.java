/*
 * Handles a dispatched action code and parameters; MainThreadDispatcher ignores the return.
 */
package com.qihoo.yunpan.core.manager.util;

public interface ActionListener {
	public Object actionPerformed(int action, Object... parameters);
}
