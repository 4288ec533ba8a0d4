package com.qihoo.yunpan.core.manager;

/**
 * Values an actionPerformed handler returns: one shared marker for "not handled here" (under the
 * several names callers use) and Boolean.TRUE for "handled".
 */
public final class ActionResult {

    /**
     * Compared by identity: all five names are this one object, so == against any of them matches.
     */
    public static final Object UNHANDLED = new Object();
    public static final Object NOT_HANDLED = UNHANDLED;
    public static final Object DEFAULT = UNHANDLED;
    public static final Object NO_RESULT = UNHANDLED;
    public static final Object NONE = UNHANDLED;
    public static final Object HANDLED = Boolean.TRUE;

    private ActionResult() {
    }
}
