package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * A task callback that gets its result already cast; a failure that is no exception comes as
 * null.
 */
abstract class TypedTaskCallback<T> implements SimpleTaskCallback {

    public abstract void runFinish(T result);

    public abstract void runError(Exception e);

    @Override
    @SuppressWarnings("unchecked")
    public final Object taskFinished(Object result) {
        // The cast is unchecked, so a result of another type is not caught here; it fails later,
        // inside the subclass's runFinish.
        runFinish((T) result);
        return null;
    }

    @Override
    public final Object taskFailed(Object error) {
        // A failure that is not an Exception arrives as null, so runError must accept null.
        runError(error instanceof Exception ? (Exception) error : null);
        return null;
    }
}
