/*
 * Background task that refreshes the splash image through SplashManager.updateSplash, using the
 * context passed as its first parameter. The Boolean result and any progress values reach empty
 * hooks.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.util.BaseAsyncTask;

class StartupCheckTask extends BaseAsyncTask {

    final MainProxyActivity activity;

    StartupCheckTask(final MainProxyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runStartupCheck((Context[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(final Object[] values) {
        handleProgress((Integer[]) values);
    }

    /**
     * Only params[0] is used; an exception turns the result into false.
     */
    protected Boolean runStartupCheck(final Context... params) {
        Boolean result = false;
        final Context context = params[0];

        try {
            result = SplashManager.updateSplash(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void handleResult(final Boolean result) {
    }

    protected void handleProgress(final Integer... values) {
    }
}
