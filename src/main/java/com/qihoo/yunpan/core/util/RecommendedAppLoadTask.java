/*
 * Loads the recommended-app JSON and feeds it into RecommendedAppCache. doInBackground calls
 * loadAppList, and onPostExecute hands the result to handleResult, which rebuilds the extension
 * map.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api2.ManualApi;

import java.io.File;

import org.json.JSONObject;

class RecommendedAppLoadTask extends BaseAsyncTask<Void, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Void... p) {
        return loadAppList(p);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        handleResult(result);
    }

    /**
     * A fresh cache file is read without a network call. Otherwise the list is fetched and, if
     * non-null, written to the cache file. A failed fetch falls back to the file.
     */
    protected JSONObject loadAppList(Void... p) {
        boolean needRefresh = true;
        File cacheFile = new File(RecommendedAppCache.getCacheFilePath());
        // the cached list is reused while it is less than one day old
        if (cacheFile != null && cacheFile.exists()
                && cacheFile.lastModified() < System.currentTimeMillis() + 86400000L
                && cacheFile.lastModified() > System.currentTimeMillis() - 86400000L) {
            // The window is ±86,400,000 ms around now. A file stamped 23 hours ago is fresh, while
            // one stamped 25 hours ago triggers a fetch.
            needRefresh = false;
        }

        JSONObject jsonList = null;
        try {
            if (needRefresh) {
                jsonList = ManualApi.fetchJson("http://update.yunpan.360.cn/recommended_app_list.html"
                        + AppConfig.buildQueryParams());
                if (jsonList != null) {
                    RecommendedAppCache.writeCache(jsonList);
                }
            }
            // A stale file is still read after a failed fetch, so an old list beats none.
            if (!needRefresh || (needRefresh && jsonList == null)) {
                jsonList = RecommendedAppCache.readCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonList;
    }

    /**
     * A null result leaves the existing map untouched.
     */
    protected void handleResult(JSONObject jsonList) {
        if (jsonList != null) {
            RecommendedAppCache.cacheAppList(jsonList);
        }
    }
}
