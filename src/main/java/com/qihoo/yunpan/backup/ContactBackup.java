/*
 * Packs the device contacts into a local file through MSBackup, uploads it with the current
 * contact count, lists and fetches cloud backups, downloads one into a second local file and
 * restores from it. Two fixed paths under appComponents.cacheDir link the steps. packContacts
 * fills the file that uploadContacts posts, and downloadContacts fills the file that
 * recoverContacts reads, so each pair is order-dependent. The delete, insert and download requests
 * fetch a token first and continue only on status "0" with a non-empty token. Each request is a
 * POST built by IdataApiClient with the shared headers, sent by HttpHelper, and its non-empty
 * UTF-8 body is handed to XmlResponseParser; errors are printed and yield null, -1 or false.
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
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Observer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

/**
 * 
 * 通讯录备份类
 * 
 */
public class ContactBackup {
    /** 通讯录原始备份文件路径 */
    private final String contactBackupPath = "/.buckup" + File.separator + "contact.dat";

    /** 通讯录恢复文件路径 */
    private final String contactRecoverPath = "/.buckup" + File.separator + "contact_recover.dat";

    /**
     * 打包通讯录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param observer
     *            打包进度反馈观察者
     * @return 打包状态，0为成功，其它为错误码
     */
    public int packContacts(final Context context, final AppComponents appComponents, final Observer observer) {
        // Starts at -1, so a null context or an exception while deleting or packing returns -1;
        // only MSBackup.pack can replace it.
        int packStatus = -1;
        if (context != null) {
            try {
                // 判断是否存在该文件
                File file = new File(appComponents.cacheDir + contactBackupPath);
                // Any archive left from an earlier pack is removed before packing into the same
                // path.
                if (file.exists()) {
                    // 删除以前的旧文件
                    file.delete();
                }
                // The target path is cacheDir plus the fixed relative path. With a cacheDir of
                // /sdcard/app this is /sdcard/app/.buckup/contact.dat, the file uploadContacts
                // posts. Progress goes to the observer, and the code is returned as is, with 0
                // meaning success. The 1 matches the "1" passed to every typed request in this
                // class.
                packStatus = MSBackup.pack(context, appComponents.cacheDir + contactBackupPath, 1, observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packStatus;
    }

    /**
     * 恢复通信录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param observer
     *            恢复进度反馈观察者
     * @return 恢复状态，出错时为-1
     */
    public int recoverContacts(final Context context, final AppComponents appComponents, final Observer observer) {
        // Remains -1 if the recover file is missing, the context is null, or an exception occurs,
        // for example from a null appComponents.
        int status = -1;
        try {
            final File file = new File(appComponents.cacheDir + contactRecoverPath);
            // downloadContacts is the method that writes this file, so it must succeed first; a
            // missing file means no restore and -1.
            if (file.exists() && context != null) {
                status = MSBackup.recover(context, appComponents.cacheDir + contactRecoverPath, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取通信录Token
     * 
     * @return TokenResponse
     */
    public TokenResponse fetchContactAuth() {
        // Null when the request throws, gives no result or gives an empty body, which callers read
        // as having no token.
        TokenResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // "1" is the type argument shared by every typed request in this class; the result is
            // used directly as the POST URL.
            String apiUrl = aApiClient.requestToken("1");
            HttpPost post = new HttpPost(apiUrl);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult result = null;
            // 添加请求头部
            post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
            // 发送请求
            result = httpHelper.execute(post);
            // A missing or empty body skips parsing and leaves null.
            if (result != null && result.data != null && result.data.length > 0) {
                String response = new String(result.data, "utf-8");
                XmlResponseParser parser = new XmlResponseParser();
                // The token is returned unchecked. This class's callers accept it only with status
                // "0" and a non-empty token value.
                responseStatus = parser.parseToken(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 获取要恢复的通信录列表
     * 
     * @return SmsListResponse
     */
    public SmsListResponse fetchContactList() {
        // Null unless a non-empty reply was parsed.
        SmsListResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // The device-list request carries no type argument and no token.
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
                // One further detail request follows per listed entry, so the cost grows with the
                // list; the list is returned even if some details could not be fetched.
                fillContactItemDetails(responseStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 获取通信列表中对应单条列表项的详细信息
     * 
     * @param smsListResponse
     *            服务器返回的通信录查询条件对象
     */
    private void fillContactItemDetails(SmsListResponse smsListResponse) {
        // Nothing happens unless the list is non-null, has status "0" and holds at least one
        // entry.
        if (smsListResponse != null && !TextUtils.isEmpty(smsListResponse.status)
                && smsListResponse.status.equals("0") && smsListResponse.entries != null
                && !smsListResponse.entries.isEmpty()) {
            // The entries are visited in order with blocking calls on the calling thread; 5
            // entries mean 5 sequential requests.
            int size = smsListResponse.entries.size();
            RecordsResponse rsp = null;
            for (int i = 0; i < size; i++) {
                SmsEntry item = smsListResponse.entries.get(i);
                // Null entries are skipped. When a detail request fails or yields no first record,
                // the entry's existing detail is kept.
                if (item != null) {
                    rsp = fetchContactDetail(item);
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
     * 向云端提交删除通讯录备份的请求
     * 
     * @param backupQuery
     *            备份查询条件类
     * @return 返回状态信息
     */
    public BaseResponse checkContactBackup(BackupQuery backupQuery) {
        // Null results from a null query or empty status, an unusable token, a failed request or
        // an empty reply.
        BaseResponse baseResponse = null;
        if (backupQuery != null && !TextUtils.isEmpty(backupQuery.status)) {
            // A token is fetched anew for every call; none is cached.
            TokenResponse tokenResponse = fetchContactAuth();
            if (tokenResponse != null && tokenResponse.status != null && tokenResponse.status.equals("0")
                    && !TextUtils.isEmpty(tokenResponse.token)) {
                try {
                    IdataApiClient aApiClient = new IdataApiClient();
                    // The delete URL is built from the query, the token and the type "1"; only a
                    // status is parsed from the reply.
                    String apiUrl = aApiClient.requestDelete(backupQuery, tokenResponse.token, "1");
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
     * 上传通信录数据
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @return 存储上传后的服务器返回信息的对象
     */
    public BackupFilesResponse uploadContacts(final Context context, final AppComponents appComponents) {
        // Created outside any try block, so a null appComponents throws to the caller here.
        File file = new File(appComponents.cacheDir + contactBackupPath);
        BackupFilesResponse responseObj = null;
        // Requires the archive from packContacts and a non-null context; otherwise no token is
        // requested and null is returned.
        if (context != null && file.exists()) {
            TokenResponse tokenResponse = fetchContactAuth();
            if (tokenResponse != null && tokenResponse.status != null && tokenResponse.status.equals("0")
                    && !TextUtils.isEmpty(tokenResponse.token)) {
                try {
                    // 查询通讯录总数
                    ContactAccessor accessor = ContactAccessor.getInstance();
                    int contactCount = accessor.loadContactCount(context.getContentResolver());

                    IdataApiClient aApiClient = new IdataApiClient();
                    // The count travels as a decimal string; 250 contacts become "250" in the
                    // insert URL, alongside the token and the type "1".
                    String apiUrl = aApiClient.requestInsert(String.valueOf(contactCount), tokenResponse.token, "1");
                    HttpPost post = new HttpPost(apiUrl);
                    HttpHelper httpHelper = new HttpHelper();
                    HttpResult result = null;
                    // 添加请求头部
                    post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
                    // 添加上传实体
                    FileEntity fileEntity = new FileEntity(file, "");
                    // The archive file is the raw POST body, sent with an empty content type.
                    post.setEntity(fileEntity);
                    // 发送请求，接收返回参数信息并转换为对象
                    result = httpHelper.execute(post);
                    if (result != null && result.data != null && result.data.length > 0) {
                        String response = new String(result.data, "utf-8");
                        XmlResponseParser parser = new XmlResponseParser();
                        // The reply is parsed as a file list, which ContactBackupManager passes
                        // back to its caller.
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
     * 通信列表查询对应单条的详细信息
     * 
     * @param itemId
     *            列表条目的索引
     * @return 返回通信列表条目的详细信息
     */
    public RecordsResponse fetchContactDetail(int itemId) {
        // Null unless a non-empty reply was received and parsed.
        RecordsResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // This overload looks versions up by numeric item index across all backups.
            String apiUrl = aApiClient.requestVersionListFromAll(itemId, "1");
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
     * 通信列表查询对应单条的详细信息
     * 
     * @param aEntry
     *            通信列表条目内容
     * @return 返回通信列表条目的详细信息
     */
    public RecordsResponse fetchContactDetail(SmsEntry aEntry) {
        RecordsResponse responseStatus = null;
        try {
            IdataApiClient aApiClient = new IdataApiClient();
            // This overload identifies the backup by the list entry and is the one
            // fillContactItemDetails calls.
            String apiUrl = aApiClient.requestVersionList(aEntry, "1");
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
                // Both overloads parse with parseFileDetails, so callers get the same shape from
                // either.
                responseStatus = parser.parseFileDetails(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseStatus;
    }

    /**
     * 下载通讯录
     * 
     * @param appComponents
     *            application component
     * @param backupQuery
     *            备份查询的结果对象
     * @return 下载并保存成功返回true
     */
    public boolean downloadContacts(final AppComponents appComponents, final BackupQuery backupQuery) {
        // False unless a valid token was obtained, a non-empty body was received and the body was
        // written in full.
        boolean result = false;
        TokenResponse tokenResponse = fetchContactAuth();
        if (tokenResponse != null && tokenResponse.status != null && tokenResponse.status.equals("0")
                && !TextUtils.isEmpty(tokenResponse.token)) {
            try {
                IdataApiClient aApiClient = new IdataApiClient();
                // The caller's query picks the backup version; this method adds the token and the
                // type "1".
                String apiUrl = aApiClient.requestVersionById(backupQuery, tokenResponse.token, "1");
                HttpPost post = new HttpPost(apiUrl);
                HttpHelper httpHelper = new HttpHelper();
                HttpResult hResult = null;
                // 添加请求头部
                post = (HttpPost) httpHelper.addHeaders(post, IdataApiClient.buildHeaders());
                // 发送请求
                hResult = httpHelper.execute(post);
                // With an empty body nothing is written, any existing recover file is left as it
                // is, and false is returned.
                if (hResult != null && hResult.data != null && hResult.data.length > 0) {
                    File file = new File(appComponents.cacheDir + contactRecoverPath);
                    // An old recover file is deleted. Without one, the parent folder is created
                    // instead, because createNewFile throws when its directory is missing.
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
                        // The body is written in a single call, and success is recorded only after
                        // the write returns.
                        out = new FileOutputStream(file);
                        out.write(hResult.data);
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    } finally {
                        // The stream is closed even after a failed write. An IOException from
                        // close reaches the outer catch and turns the result back to false.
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
