/*
 * Holds recommended apps for file extensions, loaded from a JSON list kept in a file under the
 * app's files directory. refresh starts RecommendedAppLoadTask, which decides between downloading
 * and reading the file using getCacheFilePath, readCache and writeCache. The task then passes the
 * JSON to cacheAppList, which rebuilds the shared static map. getAppsByExtension answers lookups
 * from that map only. Until a load has completed it returns null for every extension.
 */
package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.CachedInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendedAppCache {
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes. readCache returns null for any cache file larger than
     * this instead of reading it.
     */
    private static final int MAX_CACHE_FILE_SIZE = 2 * 1024 * 1024;
    private static final String RECOMMENDED_LIST_URL = "http://update.yunpan.360.cn/recommended_app_list.html";
    private static final String CACHE_DIR_NAME = "recommended";
    private static final String CACHE_FILE_NAME = "recommended_app_list.html";

    /**
     * Keys are upper-cased extensions and values are the apps listed for that extension in file
     * order. cacheAppList clears and refills the map on each load.
     */
    private static HashMap<String, List<CachedInfo>> appsByExtension = new HashMap<String, List<CachedInfo>>();

    @SuppressLint("DefaultLocale")
    public static List<CachedInfo> getAppsByExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }

        List<CachedInfo> appList = appsByExtension.get(extension.toUpperCase());
        if (appList == null) {
            return null;
        }

        List<CachedInfo> availableApps = new ArrayList<CachedInfo>();
        for (CachedInfo app : appList) {
            if (app.count <= Build.VERSION.SDK_INT) {
                availableApps.add(app);
            }
        }

        if (availableApps.isEmpty()) {
            return null;
        }
        return availableApps;
    }

    /**
     * Returns at once. The map changes only when the task delivers its result to handleResult.
     */
    public static void refresh() {
        RecommendedAppLoadTask recommendedAppLoadTask = new RecommendedAppLoadTask();
        recommendedAppLoadTask.parallelExecute();
    }

    /**
     * Resolves to <filesDir>/recommended/recommended_app_list.html. The same path is used for
     * reading, writing and the freshness check.
     */
    static String getCacheFilePath() {
        String filePath = GlobalManager.getApplication().getFilesDir() + File.separator
                + CACHE_DIR_NAME + File.separator + CACHE_FILE_NAME;
        return filePath;
    }

    /**
     * Reads the whole file in 1024-byte chunks and parses it as a JSON object. A missing or
     * oversized file, an I/O error, or unparsable text all end in null.
     */
    static JSONObject readCache() {
        File cacheFile = new File(getCacheFilePath());
        if (cacheFile == null || !cacheFile.exists()
                || cacheFile.length() > MAX_CACHE_FILE_SIZE) {
            return null;
        }
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            inputStream = new FileInputStream(getCacheFilePath());
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1) {
                content.write(b, 0, len);
            }
            inputStream.close();
            JSONObject result = new JSONObject(content.toString());
            return result;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    static void cacheAppList(JSONObject jsonList) {
        if (jsonList == null) {
            return;
        }
        appsByExtension.clear();
        try {
            JSONArray dataArray = jsonList.getJSONArray("data");
            int nCount = dataArray.length();
            for (int i = 0; i < nCount; i++) {
                JSONObject itemArray = dataArray.getJSONObject(i);
                if (itemArray == null) {
                    continue;
                }

                // Upper-casing here is what lets getAppsByExtension match regardless of case.
                String suffix = itemArray.getString("ext").toUpperCase();
                // Fields of CachedInfo are reused: title=id, hash=size, summary=name, url=icon,
                // path=package, count=minsdk, remark=path. getAppsByExtension relies on count
                // being minsdk.
                CachedInfo pInfo = new CachedInfo();
                pInfo.title = itemArray.getString("id");
                pInfo.hash = itemArray.getString("size");
                pInfo.summary = itemArray.getString("name");
                pInfo.url = itemArray.getString("icon");
                pInfo.path = itemArray.getString("package");
                pInfo.count = itemArray.getInt("minsdk");
                pInfo.remark = itemArray.getString("path");
                // Groups entries by extension, creating the list on first sight of a suffix.
                List<CachedInfo> appList = appsByExtension.get(suffix);
                if (appList == null) {
                    appList = new ArrayList<CachedInfo>();
                    appList.add(pInfo);
                    appsByExtension.put(suffix, appList);
                } else {
                    appList.add(pInfo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the directory if needed and overwrites the file with the JSON text. The modification
     * time is then set to now, and that is the stamp RecommendedAppLoadTask checks for freshness.
     * Failures are only printed.
     */
    static void writeCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            File cacheFile = new File(getCacheFilePath());
            cacheFile.getParentFile().mkdirs();
            FileWriter outputStream = new FileWriter(cacheFile);
            outputStream.write(jsonObject.toString());
            outputStream.close();
            cacheFile.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
