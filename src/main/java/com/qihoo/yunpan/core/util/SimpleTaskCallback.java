/*
 * Callback with one hook for a finished task and one for a failed one.
 */
package com.qihoo.yunpan.core.util;

public interface SimpleTaskCallback {

    Object taskFinished(Object result);

    Object taskFailed(Object result);

}
