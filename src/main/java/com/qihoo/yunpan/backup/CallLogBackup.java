/*
 * Packs the device call log into a local file through MSBackup, uploads it, lists and fetches
 * cloud backups, downloads a chosen backup into a second local file and restores from it. Two
 * fixed paths under appComponents.cacheDir are shared state. packCallLogs writes the upload file
 * and uploadCallLogs reads it; downloadCallLogs writes the recover file and recoverCallLogs reads
 * it, so each pair must run in that order. Requests that delete, insert or download first call
 * fetchCallLogAuth and go ahead only when its status is "0" and its token is non-empty. Each
 * network method builds a POST with IdataApiClient, adds the shared headers, sends it through
 * HttpHelper and decodes a non-empty body as UTF-8 for XmlResponseParser; failures are printed and
 * end as null, -1 or false.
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
import com.qihoo360.mobilesafe.businesscard.calllog.CallLogs;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Observer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

/**
 * 
 * 通话记录备份类
 * 
 */
public class CallLogBackup {
    /** 通话记录原始备份文件路径 */
    private final String callLogBackupPath = "/.buckup" + File.separator + "calllog.dat";

    /** 通话记录恢复文件路径 */
    private final String callLogRecoverPath = "/.buckup" + File.separator + "calllog_recover.dat";

    /**
     * 打包通话记录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param observer
     *            打包进度回调接口
     * @return 打包状态，0为成功，其它为错误码
     */
    public int packCallLogs(final Context context, final AppComponents appComponents, final Observer observer) {
        // Starts at -1, so a null context or any exception during the delete or the pack returns
        // -1; the pack result is the only other value it can take.
        int packStatus = -1;
        if (context != null) {
            try {
                // 判断是否存在该文件
                File file = new File(appComponents.cacheDir + callLogBackupPath);
                // Any earlier archive at the same path is removed first, so the pack step writes a
                // new file rather than meeting an old one.
                if (file.exists()) {
                    // 删除以前的旧文件
                    file.delete();
                }
                // The path is rebuilt from cacheDir plus the fixed relative path. With a cacheDir
                // of /sdcard/app this gives /sdcard/app/.buckup/calllog.dat, the same file
                // uploadCallLogs later posts. The observer receives pack progress, and the
                // returned code is passed straight back, with 0 meaning success. The 9 matches the
                // "9" this class passes to every typed request.
                packStatus = MSBackup.pack(context, appComponents.cacheDir + callLogBackupPath, 9, observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packStatus;
    }

    /**
     * 恢复通话记录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param observer
     *            恢复进度反馈观察者
     * @return 恢复状态，出错时为-1
     */
    public int recoverCallLogs(final Context context, final AppComponents appComponents, final Observer observer) {
        // Stays -1 when the recover file is absent, when context is null, or when an exception is
        // thrown, for example from a null appComponents.
        int status = -1;
        try {
            final File file = new File(appComponents.cacheDir + callLogRecoverPath);
            // The recover file is written by downloadCallLogs, so that call must come first; if
            // the file is missing, no restore runs and -1 is returned.
            if (file.exists() && context != null) {
                status = MSBackup.recover(context, appComponents.cacheDir + callLogRecoverPath, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取通话记录Token
     * 
     * @return TokenResponse
     */
    public TokenResponse fetchCallLogAuth() {
        // Null is returned when the request throws, gets no result or gets an empty body; callers
        // then treat the token as missing.
        TokenResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // The type argument "9" is the one used by every typed request in this class; the
            // returned string is used directly as the POST URL.
            String apiUrl = aApiClient.requestToken("9");
            HttpPost post = new HttpPost(apiUrl);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = null;
            // 添加请求头部
            post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
            // 发送请求
            result = httpHelper.execute(post);
            // An absent or empty body leaves the result null instead of parsing an empty string.
            if (result != null && result.data != null && result.data.length > 0) {
                String response = new String(result.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                // The parsed token is returned unchecked. The callers in this class accept it only
                // when its status is "0" and its token is non-empty.
                responseStatus = parser.parseToken(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 获取要恢复的通话记录列表
     * 
     * @return SmsListResponse
     */
    public SmsListResponse fetchCallLogList() {
        // Unlike the other requests here, the device-list request takes neither a type argument
        // nor a token.
        SmsListResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            String apiUrl = aApiClient.requestDeviceList();
            HttpPost post = new HttpPost(apiUrl);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = null;
            // 添加请求头部
            post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
            // 发送请求
            result = httpHelper.execute(post);
            if (result != null && result.data != null && result.data.length > 0) {
                String response = new String(result.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                responseStatus = parser.parseDeviceList(response);
                // Each listed entry then gets its own detail request, so this call makes one extra
                // round trip per entry. The list is still returned when some of those detail
                // requests fail.
                fillCallLogItemDetails(responseStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 获取通话记录列表中对应单条列表项的详细信息
     * 
     * @param smsListResponse
     *            服务器返回的通话记录查询条件对象
     */
    private void fillCallLogItemDetails(SmsListResponse smsListResponse) {
        // Details are filled only for a successful list: status "0" and at least one entry.
        // Otherwise the response is left exactly as parsed, including a null one.
        if (smsListResponse != null && !TextUtils.isEmpty(smsListResponse.status)
                && smsListResponse.status.equals("0") && smsListResponse.entries != null
                && !smsListResponse.entries.isEmpty()) {
            // The size is read once, and fetchCallLogDetail runs one entry after another on the
            // calling thread, so a list of 5 entries means 5 blocking requests.
            int size = smsListResponse.entries.size();
            RecordsResponse rsp = null;
            for (int i = 0; i < size; i++) {
                SmsEntry item = smsListResponse.entries.get(i);
                // Null entries are skipped. An entry whose detail request fails, or returns no
                // usable first record, keeps whatever detail it already had.
                if (item != null) {
                    rsp = fetchCallLogDetail(item);
                    // 如果返回结果不为空，则将结果中的记录内容放入返回参数对象中
                    if (rsp != null && !TextUtils.isEmpty(rsp.status) && rsp.status.equals("0")
                            && rsp.records != null && !rsp.records.isEmpty() && rsp.records.get(0) != null) {
                        // 将详细信息放入返回参数对象中
                        item.detail = rsp.records.get(0);
                    }
                }
            }
        }
    }

    /**
     * 向云端提交删除通话记录备份的请求
     * 
     * @param backupQuery
     *            备份查询条件类
     * @return 返回状态信息
     */
    public BaseResponse checkCallLogBackup(BackupQuery backupQuery) {
        // Returns null when the query is null or has an empty status, when no valid token is
        // obtained, or when the request fails or returns nothing.
        BaseResponse baseResponse = null;
        if (backupQuery != null && !TextUtils.isEmpty(backupQuery.status)) {
            // A new token is requested on every call; none is kept between calls or shared between
            // methods.
            TokenResponse tokenResponse = fetchCallLogAuth();
            if (tokenResponse != null && tokenResponse.status != null && tokenResponse.status.equals("0")
                    && !TextUtils.isEmpty(tokenResponse.token)) {
                try {
                    IdataApiClient aApiClient = new IdataApiClient();
                    // The query, the token and the type "9" together build the URL; the reply
                    // carries only a status.
                    String apiUrl = aApiClient.requestDelete(backupQuery, tokenResponse.token, "9");
                    HttpPost post = new HttpPost(apiUrl);
                    HttpHelper httpHelper = new HttpHelper();
                    HttpResult result = null;
                    // 添加请求头部
                    post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
                    // 发送请求
                    result = httpHelper.execute(post);
                    if (result != null && result.data != null && result.data.length > 0) {
                        String response = new String(result.data, "utf-8");
                        XmlResponseParser parser = new XmlResponseParser();
                        baseResponse = parser.parseStatus(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return baseResponse;
    }

    /**
     * 上传通话记录数据
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @return 存储上传后的服务器返回信息的对象
     */
    public BackupFilesResponse uploadCallLogs(final Context context, final AppComponents appComponents) {
        // This is built before any try block, so a null appComponents throws to the caller here
        // instead of being caught.
        File file = new File(appComponents.cacheDir + callLogBackupPath);
        BackupFilesResponse responseObj = null;
        // Upload needs the archive written by packCallLogs; without it, or with a null context, no
        // token is requested and null is returned.
        if (context != null && file.exists()) {
            TokenResponse tokenResponse = fetchCallLogAuth();
            if (tokenResponse != null && tokenResponse.status != null && tokenResponse.status.equals("0")
                    && !TextUtils.isEmpty(tokenResponse.token)) {
                try {
                    // 查询通话记录总数
                    int callLogCount = CallLogs.getCount(context);

                    IdataApiClient aApiClient = new IdataApiClient();
                    String apiUrl = aApiClient.requestInsert(String.valueOf(callLogCount), tokenResponse.token, "9");
                    HttpPost post = new HttpPost(apiUrl);
                    HttpHelper httpHelper = new HttpHelper();
                    HttpResult result = null;
                    // 添加请求头部
                    post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
                    // 添加上传实体
                    FileEntity fileEntity = new FileEntity(file, "");
                    // The packed file is sent as the raw POST body with an empty content type.
                    post.setEntity(fileEntity);
                    // 发送请求，接收返回参数信息并转换为对象
                    result = httpHelper.execute(post);
                    if (result != null && result.data != null && result.data.length > 0) {
                        String response = new String(result.data, "utf-8");
                        XmlResponseParser parser = new XmlResponseParser();
                        // The reply is parsed as a file list into BackupFilesResponse, which
                        // CallLogBackupManager passes back to its caller.
                        responseObj = parser.parseFileList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseObj;
    }

    /**
     * 通话记录查询对应单条的详细信息
     * 
     * @param itemId
     *            列表条目的索引
     * @return 返回通话记录列表条目的详细信息
     */
    public RecordsResponse fetchCallLogDetail(int itemId) {
        // Null unless a non-empty reply was received and parsed.
        RecordsResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // This overload selects versions by a numeric item index across all backups rather
            // than by a list entry.
            String apiUrl = aApiClient.requestVersionListFromAll(itemId, "9");
            HttpPost post = new HttpPost(apiUrl);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = null;
            // 添加请求头部
            post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
            // 发送请求
            result = httpHelper.execute(post);
            if (result != null && result.data != null && result.data.length > 0) {
                String response = new String(result.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                responseStatus = parser.parseFileDetails(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 通话记录查询对应单条的详细信息
     * 
     * @param aEntry
     *            通话记录列表条目内容
     * @return 返回通话记录列表条目的详细信息
     */
    public RecordsResponse fetchCallLogDetail(SmsEntry aEntry) {
        RecordsResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // Here the list entry itself identifies the backup; fillCallLogItemDetails uses this
            // overload.
            String apiUrl = aApiClient.requestVersionList(aEntry, "9");
            HttpPost post = new HttpPost(apiUrl);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = null;
            // 添加请求头部
            post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
            // 发送请求
            result = httpHelper.execute(post);
            if (result != null && result.data != null && result.data.length > 0) {
                String response = new String(result.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                // Both overloads parse the reply with parseFileDetails, so their results have the
                // same shape.
                responseStatus = parser.parseFileDetails(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 下载通话记录
     * 
     * @param appComponents
     *            application component
     * @param backupQuery
     *            备份查询的结果对象
     * @return 下载并保存成功返回true
     */
    public boolean downloadCallLogs(final AppComponents appComponents, final BackupQuery backupQuery) {
        // Stays false unless a valid token was obtained, a non-empty body was received and the
        // body was fully written to the recover file.
        boolean result = false;
        TokenResponse tokenResponse = fetchCallLogAuth();
        if (tokenResponse != null && tokenResponse.status != null && tokenResponse.status.equals("0")
                && !TextUtils.isEmpty(tokenResponse.token)) {
            try {
                IdataApiClient aApiClient = new IdataApiClient();
                // The caller's query selects which backup version to fetch; this method adds only
                // the token and the type "9".
                String apiUrl = aApiClient.requestVersionById(backupQuery, tokenResponse.token, "9");
                HttpPost post = new HttpPost(apiUrl);
                HttpHelper httpHelper = new HttpHelper();
                HttpResult hResult = null;
                // 添加请求头部
                post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
                // 发送请求
                hResult = httpHelper.execute(post);
                // An empty body writes nothing, leaves any existing recover file untouched and
                // returns false.
                if (hResult != null && hResult.data != null && hResult.data.length > 0) {
                    File file = new File(appComponents.cacheDir + callLogRecoverPath);
                    // An old recover file is deleted. When none exists, the parent folder is
                    // created instead, because createNewFile throws an IOException when its
                    // directory is missing.
                    if (file.exists()) {
                        file.delete();
                    } else {
                        File folder = new File(file.getParentFile().getAbsolutePath());
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                    file.createNewFile();

                    FileOutputStream out = null;
                    try {
                        // The whole body is written in one call; result turns true only after that
                        // write returns.
                        out = new FileOutputStream(file);
                        out.write(hResult.data);
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    } finally {
                        // Closing runs even after a failed write. An IOException from close
                        // escapes to the outer catch, which sets result back to false.
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

}
