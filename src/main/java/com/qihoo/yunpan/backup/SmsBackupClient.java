/*
 * Packs local SMS into a cache file and uploads it, and downloads a chosen backup into a second
 * cache file and restores from it. It also asks the server for tokens, entry lists and version
 * records. Each network method builds a URL with a new IdataApiClient and posts it through a new
 * HttpHelper with the shared headers. A non-empty body is decoded as UTF-8 and handed to an
 * XmlResponseParser; any exception is printed and leaves the null or failing default. The two file
 * paths under components.cacheDir are the state shared across calls, so packSms must run before
 * uploadSmsBackup and downloadSmsBackup before recoverSms, while upload, download and record
 * submission each fetch a new token first.
 */
package com.qihoo.yunpan.backup;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.net.response.BackupFilesResponse;
import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.RecordsResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpan.net.response.TokenResponse;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

public class SmsBackupClient {

    /**
     * Relative to components.cacheDir: with cacheDir "/data/app/cache" the packed file is
     * "/data/app/cache/.buckup/sms.dat". packSms writes this file and uploadSmsBackup reads it.
     */
    private final String backupFilePath = "/.buckup"
            + File.separator + "sms.dat";
    /**
     * downloadSmsBackup writes this file and recoverSms reads it; being a different file from
     * backupFilePath, a download leaves a packed file untouched.
     */
    private final String recoverFilePath = "/.buckup"
            + File.separator + "sms_recover.dat";

    /**
     * Returns the code from MSBackup.pack, or -1 when context is null or any step throws;
     * SmsBackupController treats 0 as success.
     */
    public int packSms(Context context, AppComponents components, Observer ob) {
        int res = -1;
        if (context == null) {
            return res;
        }
        try {
            File backupFile = new File(components.cacheDir
                    + backupFilePath);
            // A file left by an earlier pack is removed before packing into the same path.
            if (backupFile.exists()) {
                backupFile.delete();
            }
            res = MSBackup.pack(context,
                    components.cacheDir + backupFilePath, 2, ob);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns -1 without calling MSBackup.recover when context is null or no downloaded file
     * exists, so a successful downloadSmsBackup must come first; otherwise it returns the code
     * from recover.
     */
    public int recoverSms(Context context, AppComponents components, Observer ob) {
        int res = -1;
        try {
            File backupFile = new File(components.cacheDir
                    + recoverFilePath);
            if (backupFile.exists() && context != null) {
                res = MSBackup.recover(context,
                        components.cacheDir + recoverFilePath, ob);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns null when the request throws, the body is empty or parsing fails; callers check for
     * status "0" and a non-empty token themselves.
     */
    public TokenResponse fetchToken() {
        TokenResponse res = null;

        try {
            IdataApiClient idataApiClient = new IdataApiClient();
            String url = idataApiClient.requestToken("2");
            HttpPost request = new HttpPost(url);
            HttpHelper httpHelper = new HttpHelper();
            request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
            HttpResult httpResult = httpHelper.execute(request);
            // Every request in this class uses the same guard: a null result, null data or a
            // zero-length body leaves res at its default.
            if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                String resultStr = new String(httpResult.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                res = parser.parseToken(resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Costs one request for the list plus one blocking request per entry made by fillSmsDetails;
     * returns null on failure.
     */
    public SmsListResponse fetchSmsList() {
        SmsListResponse res = null;

        try {
            IdataApiClient idataApiClient = new IdataApiClient();
            String url = idataApiClient.requestDeviceList();
            HttpPost request = new HttpPost(url);
            HttpHelper httpHelper = new HttpHelper();
            request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
            HttpResult httpResult = httpHelper.execute(request);
            if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                String resultStr = new String(httpResult.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                res = parser.parseDeviceList(resultStr);
                // res can be null here if parsing yields nothing; fillSmsDetails checks for that
                // before touching it.
                fillSmsDetails(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    // Attaches the first record of each entry's version list as its detail.
    private void fillSmsDetails(SmsListResponse res) {
        // Only a list whose status is "0" and which has entries is walked, and entries are fetched
        // one after another.
        if (res != null) {
            if ((!TextUtils.isEmpty(res.status) && res.status.equals("0")) && res.entries != null && !res.entries.isEmpty()) {
                int count = res.entries.size();
                for (int i = 0; i < count; i++) {
                    SmsEntry entry = res.entries.get(i);
                    if (entry != null) {
                        RecordsResponse recordsResponse = fetchSmsDetail(entry);
                        // An entry whose detail request fails, returns a status other than "0" or
                        // has no records keeps its current detail, which is null by default.
                        if (recordsResponse != null) {
                            if ((!TextUtils.isEmpty(recordsResponse.status) && recordsResponse.status.equals("0")) && recordsResponse.records != null && !recordsResponse.records.isEmpty()) {
                                BackupQuery query = recordsResponse.records.get(0);
                                if (query != null) {
                                    entry.detail = query;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null on failure; the entry is passed straight to requestVersionList, and the reply
     * is parsed with parseFileDetails like fetchRecordsByPage.
     */
    public RecordsResponse fetchSmsDetail(SmsEntry entry) {
        RecordsResponse res = null;

        try {
            IdataApiClient idataApiClient = new IdataApiClient();
            String url = idataApiClient.requestVersionList(entry, "2");
            HttpPost request = new HttpPost(url);
            HttpHelper httpHelper = new HttpHelper();
            request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
            HttpResult httpResult = httpHelper.execute(request);
            if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                String resultStr = new String(httpResult.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                res = parser.parseFileDetails(resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns null without any request when query is null or its status is empty, and also when
     * the token fetch fails or its status is not "0".
     */
    public BaseResponse submitSyncRecord(BackupQuery query) {
        if (query == null || TextUtils.isEmpty(query.status)) {
            return null;
        }
        BaseResponse res = null;

        TokenResponse tokenResponse = fetchToken();
        if (tokenResponse != null) {
            if ((tokenResponse.status != null && tokenResponse.status.equals("0")) && !TextUtils.isEmpty(tokenResponse.token)) {

                try {
                    IdataApiClient idataApiClient = new IdataApiClient();
                    // The URL is built by requestDelete from both the query and the fresh token.
                    String url = idataApiClient.requestDelete(query, tokenResponse.token, "2");
                    HttpPost request = new HttpPost(url);
                    HttpHelper httpHelper = new HttpHelper();
                    request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
                    HttpResult httpResult = httpHelper.execute(request);
                    if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                        String resultStr = new String(httpResult.data, "utf-8");
                        XmlResponseParser parser = new XmlResponseParser();
                        res = parser.parseStatus(resultStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Same flow as fetchSmsDetail, but over all records starting at the startNumber offset;
     * returns null on failure.
     */
    public RecordsResponse fetchRecordsByPage(int startNumber) {
        RecordsResponse res = null;

        try {
            IdataApiClient idataApiClient = new IdataApiClient();
            String url = idataApiClient.requestVersionListFromAll(startNumber, "2");
            HttpPost request = new HttpPost(url);
            HttpHelper httpHelper = new HttpHelper();
            request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
            HttpResult httpResult = httpHelper.execute(request);
            if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                String resultStr = new String(httpResult.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                res = parser.parseFileDetails(resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Needs the file written by packSms; returns null when context is null, the file is missing,
     * the token check fails or the request throws.
     */
    public BackupFilesResponse uploadSmsBackup(Context context, AppComponents components) {
        BackupFilesResponse res = null;

        File backupFile = new File(components.cacheDir + backupFilePath);
        if (context == null || !backupFile.exists()) {
            return res;
        }

        TokenResponse tokenResponse = fetchToken();
        if (tokenResponse != null) {
            if ((tokenResponse.status != null && tokenResponse.status.equals("0")) && !TextUtils.isEmpty(tokenResponse.token)) {
                try {
                    SmsDataAccessor smsDataAccessor = SmsDataAccessor.getInstance();
                    // The record count sent in the URL is the device's SMS count at upload time;
                    // it is not read from the packed file.
                    final int recordsCount = smsDataAccessor.getSmsCount(context.getContentResolver());

                    IdataApiClient idataApiClient = new IdataApiClient();
                    String url = idataApiClient.requestInsert(String.valueOf(recordsCount), tokenResponse.token, "2");

                    HttpPost request = new HttpPost(url);
                    HttpHelper httpHelper = new HttpHelper();
                    request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
                    // The packed file becomes the POST body.
                    request.setEntity(new FileEntity(backupFile, ""));

                    HttpResult httpResult = httpHelper.execute(request);
                    if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                        String resultStr = new String(httpResult.data, "utf-8");
                        XmlResponseParser parser = new XmlResponseParser();
                        res = parser.parseFileList(resultStr);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Returns true only when a non-empty body was written to the recover file and the stream then
     * closed without error; query is passed unchecked to requestVersionById.
     */
    public boolean downloadSmsBackup(AppComponents components, BackupQuery query) {
        boolean res = false;
        FileOutputStream boas = null;
        TokenResponse tokenResponse = null;
        try {
            tokenResponse = fetchToken();
            if (tokenResponse != null) {
                if ((tokenResponse.status != null && tokenResponse.status.equals("0")) && !TextUtils.isEmpty(tokenResponse.token)) {
                    IdataApiClient idataApiClient = new IdataApiClient();
                    String url = idataApiClient.requestVersionById(query, tokenResponse.token, "2");
                    HttpPost request = new HttpPost(url);
                    HttpHelper httpHelper = new HttpHelper();
                    request = (HttpPost) httpHelper.addHeaders(request, IdataApiClient.buildHeaders());
                    HttpResult httpResult = httpHelper.execute(request);
                    // An empty body leaves any earlier recover file in place and returns false.
                    if (httpResult != null && httpResult.data != null && httpResult.data.length > 0) {
                        File backupFile = new File(components.cacheDir + recoverFilePath);
                        // An existing recover file is deleted and then recreated. Parent
                        // directories are created only when the file did not exist, because an
                        // existing file means they already exist.
                        if (backupFile.exists()) {
                            backupFile.delete();
                        } else {
                            if (!backupFile.getParentFile().exists()) {
                                backupFile.getParentFile().mkdirs();
                            }
                        }
                        backupFile.createNewFile();
                        boas = new FileOutputStream(backupFile);
                        // The whole body, already held in httpResult.data, is written in one call.
                        boas.write(httpResult.data);
                        res = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If closing fails, res becomes false even though the write call completed.
            if (boas != null) {
                try {
                    boas.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    res = false;
                }
            }
        }
        return res;
    }
}
