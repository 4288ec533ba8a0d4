/*
 * Keeps a splash image in the app's private files directory in line with a remote JSON descriptor.
 * updateSplash drives the flow: once enough time has passed since the stored timestamp,
 * fetchSplashInfo requests the descriptor and parseSplashInfo turns it into a SplashInfo. The
 * image is then deleted, kept because its MD5 already matches, or replaced by downloadSplash and
 * checked again with checkMd5. All methods are static and share one fixed file path from
 * getSplashFilePath, and the timestamp in Globals.Preferences is written only after a verified
 * download.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;
import android.os.Build;

import com.qihoo.vplayer.CpuInfoUtils;
import com.qihoo.vplayer.Globals;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.api2.ManualApi;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class SplashManager {
    /**
     * Preference key holding the System.currentTimeMillis value of the last verified download.
     */
    public static final String SPLASH_UPDATE_TIME_KEY = "splash_image_updatetime";

    private static final String SPLASH_URL = "http://update.splash-host.example/manual_update_splash.html";
    /**
     * 下载文件的最小大小
     */
    private static final int MIN_SIZE = 1024 * 10;
    /**
     * Accepted sizes use the server's content length: above 10,240 bytes and at most 2,097,152
     * bytes, so a 5,000-byte reply is rejected while 500,000 bytes passes.
     */
    private static final int MAX_SIZE = 1024 * 1024 * 2;
    /**
     * Every download overwrites this one file, so only a single splash image exists at a time.
     */
    private static final String SPLASH_FILE_NAME = "9bdfe798553500315a001844ab9b5056.jpg";
    private static final String SPLASH_DIR = "splash_image";
    private static final int BUFFER_SIZE = 1024 * 4;
    /**
     * 数据有效期，超过五分钟再次检查
     */
    private static final long UPDATE_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Builds a GET URL carrying the CPU name, the URL-encoded brand, model, both ABIs and app
     * version, plus the device id and the current time, which makes each request URL distinct; any
     * exception from the fetch yields null.
     */
    public static JSONObject fetchSplashInfo() {
        JSONObject result = null;
        StringBuffer buffer = new StringBuffer();
        buffer.append(SPLASH_URL);
        buffer.append("?cpu=").append(CpuInfoUtils.getCpuName());
        buffer.append("&brand=").append(CommonUtils.urlEncode(Build.BRAND, FilePaths.charsetName));
        buffer.append("&model=").append(CommonUtils.urlEncode(Build.MODEL, FilePaths.charsetName));
        buffer.append("&abi=").append(CommonUtils.urlEncode(Build.CPU_ABI, FilePaths.charsetName));
        buffer.append("&abi2=").append(CommonUtils.urlEncode(Build.CPU_ABI2, FilePaths.charsetName));
        buffer.append("&ver=").append(CommonUtils.urlEncode(AppConfig.appVersion, FilePaths.charsetName));
        buffer.append("&devid=").append(AppConfig.deviceId);
        buffer.append("&tick=").append(System.currentTimeMillis());

        String url = buffer.toString();
        try {
            result = ManualApi.fetchJson(url);

        } catch (Exception e) {
        }
        return result;
    }

    public static SplashInfo parseSplashInfo(JSONObject root) {
        SplashInfo result = null;
        try {
            // A missing is_show means show (1); a missing download_url or md5 throws inside the
            // try, and the method returns null.
            int show = 1;
            if (root.has("is_show")) {
                show = root.optInt("is_show");
            }

            String url = root.getString("download_url").trim();
            String md5 = root.getString("md5");
            result = new SplashInfo(url, md5, show);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean downloadSplash(SplashInfo info) {
        boolean result = false;
        // Without a network nothing is attempted and false is returned.
        if (GlobalManager.isNetworkAvailable()) {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(info.url);
            InputStream input = null;
            OutputStream output = null;

            try {
                HttpResponse response = client.execute(get);
                final HttpEntity entity = response.getEntity();
                input = entity.getContent();
                long contentLength = entity.getContentLength();
                // A length the server does not report comes back as a negative value and fails the
                // lower bound.
                if (contentLength > MIN_SIZE && contentLength <= MAX_SIZE) {
                    if (input != null) {
                        File file = new File(getSplashFilePath());
                        if (file.exists()) {
                            file.delete();
                            // If the old image cannot be deleted the method gives up with false;
                            // the finally block still releases the streams and the client.
                            if (file.exists()) {
                                return false;
                            }
                        } else {
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                        }
                        file.createNewFile();
                        output = new FileOutputStream(file);

                        byte[] buffer = new byte[BUFFER_SIZE];
                        int count = 0;
                        int bytes;
                        while ((bytes = input.read(buffer, 0, buffer.length)) != -1) {
                            output.write(buffer, 0, bytes);
                            count += bytes;
                        }
                    }
                    output.flush();
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early return, so streams are closed and the
                // client's connections shut down.
                CommonUtils.closeInputStream(input);
                CommonUtils.closeOutputStream(output);

                if (client != null) {
                    try {
                        client.getConnectionManager().shutdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares the digests case-insensitively; an IOException while hashing makes the answer
     * false.
     */
    public static boolean checkMd5(String splashFilePath, String md5sum) {
        boolean result = false;
        try {
            String fileMd5 = Md5Util.md5OfFile(new File(splashFilePath));
            result = md5sum.equalsIgnoreCase(fileMd5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves to the application's files directory, then splash_image, then the fixed file name.
     */
    public static String getSplashFilePath() {
        return GlobalManager.getApplication().getFilesDir() + File.separator + SPLASH_DIR + File.separator
                + SPLASH_FILE_NAME;
    }

    public static boolean updateSplash(Context context) {
        boolean resut = false;
        long timeNow = System.currentTimeMillis();
        long lastUpdateTime = Globals.Preferences.getLong(SPLASH_UPDATE_TIME_KEY, 0);

        // Example: with a stored time of 1,000,000 ms the work runs again once now reaches
        // 1,300,000; the default of 0 lets the first call through.
        if (timeNow >= lastUpdateTime + UPDATE_INTERVAL_MS) {
            File splashFile;
            JSONObject root = fetchSplashInfo();
            if (root != null) {
                SplashInfo info = parseSplashInfo(root);
                if (info != null) {
                    // 0 means the splash image should not be shown
                    if (info.showType == 0) {
                        // Hiding counts as success but leaves the stored time unchanged, so the
                        // next call checks the server again.
                        splashFile = new File(getSplashFilePath());
                        if (splashFile != null) {
                            splashFile.delete();
                        }
                        resut = true;
                    } else {
                        if (checkMd5(getSplashFilePath(), info.md5)) {
                            // The matching image is kept and its modification time refreshed; the
                            // stored time is again not updated.
                            splashFile = new File(getSplashFilePath());
                            if (splashFile != null) {
                                splashFile.setLastModified(System.currentTimeMillis());
                            }
                            resut = true;
                        } else {
                            if (downloadSplash(info)) {
                                if (checkMd5(getSplashFilePath(), info.md5)) {
                                    // Only a download whose MD5 matches records the time; a failed
                                    // download or a mismatch leaves it as it was, so the next call
                                    // retries at once.
                                    Globals.Preferences.putLong(SPLASH_UPDATE_TIME_KEY, System.currentTimeMillis());
                                    resut = true;
                                }
                            }
                        }

                    }
                }
            }

        }

        return resut;
    }

}
