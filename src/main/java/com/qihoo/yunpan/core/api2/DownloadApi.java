/*
 * Wraps three download requests for a transfer job: fetching its file info, fetching its block
 * list and fetching one block's bytes. getDownloadInfo and getBlockInfos parse the reply through
 * Api.parseResponse and FileInfoParser. Both turn any JSONException into an ApiException, which is
 * unchecked because neither method declares it. downloadBlock returns the raw response body
 * instead. Each request carries the caller's user and ServiceProvider.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 文件下载
 * </p>
 */
public final class DownloadApi {

    /**
     * 获取文件下载信息
     */
    public static TransferJob getDownloadInfo(TransferJob job,
            User user, ServiceProvider service) {
        // The job's nid is the only request field; FileInfoParser combines the file_info object
        // with the job, and its result is returned.
        ApiResponse response = Api
                .callApi(
                        null,
                        "MSync.getDownloadInfoV4",
                        null,
                        null,
                        null,
                        CommonUtils
                                .asArray(new String[]{"nids", job.nid}),
                        true, true, user, service);
        try {
            JSONObject fileInfo = Api
                    .parseResponse(response, true).getJSONObject(
                    "file_info");
            return FileInfoParser.parseFileInfo(fileInfo,
                    job);
        } catch (JSONException e) {
            throw new ApiException("getDownloadInfoByNid failed parsing",
                    e);
        }
    }

    public static ArrayList<TransferBlock> getBlockInfos(
            TransferJob job, User user,
            ServiceProvider service) {

        ArrayList<TransferBlock> blocks = new ArrayList<TransferBlock>();
        try {
            // The request names the file by nid in one field set and by md5 and parentId in
            // another; btotal, fsize and block_info must all be present in the reply.
            JSONObject metaInfo = Api
                    .parseResponse(
                            Api.callApi(job.cloudInfo,
                                    "Download.getMetaInfo", CommonUtils
                                    .asArray(new String[]{"nid",
                                            job.nid}), null,
                                    null, CommonUtils
                                    .asArray(new String[]{"fhash",
                                            job.md5, "dt",
                                            job.parentId}), true,
                                    true, user, service),
                            true);
            int blockTotal = metaInfo.getInt("btotal");
            long fileSize = metaInfo.getLong("fsize");
            blocks = FileInfoParser.parseBlockInfos(metaInfo
                    .getJSONArray("block_info"));
            // A mismatch in size or block count is only logged: for example, an fsize of 1000
            // against a job.fsize of 900 still returns the parsed blocks.
            if ((fileSize != job.fsize)
                    || (blockTotal != blocks.size()))
                Logger.error("apif",
                        "Error, file meta data returned unexpected data, I'm still going to download it though.");
            return blocks;
        } catch (JSONException e) {
            // Parse failures become an ApiException, and its errorTip is set to the job's nid
            // before it is thrown.
            ApiException exception = new ApiException(
                    "getDownloadBlockInfo failed while parsing server returned string",
                    e);
            exception.errorTip = job.nid;
            throw exception;
        }
    }

    public static byte[] downloadBlock(TransferBlock block,
            TransferJob job, User user,
            ServiceProvider service) {
        // The block is requested with its localPath as bhash and its checksum as dt, together with
        // the job's cloudInfo.
        ApiResponse response = Api.callApi(
                job.cloudInfo, "Download.downloadBlock", null,
                null, null, CommonUtils.asArray(new String[]{"bhash",
                        block.localPath, "dt", block.checksum}),
                false, false, user, service);
        // The parsed result is discarded; what the method returns is the raw byte content of the
        // response.
        Api.parseResponse(response, true, false);
        return response.content;
    }
}
