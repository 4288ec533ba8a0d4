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
    public static TransferJob getDownloadInfo(TransferJob paramTransferJob,
            User paramUser, ServiceProvider paramServiceProvider) {
        // Looks the file up by nid alone, with no server info and no extra path parameters.
        ApiResponse localApiResponse = Api
                .callApi(
                        null,
                        "MSync.getDownloadInfoV4",
                        null,
                        null,
                        null,
                        (String[]) CommonUtils
                                .asArray(new String[]{"nids", paramTransferJob.nid}),
                        true, true, paramUser, paramServiceProvider);
        try {
            JSONObject localJSONObject = Api
                    .parseResponse(localApiResponse, true).getJSONObject(
                    "file_info");
            return FileInfoParser.parseFileInfo(localJSONObject,
                    paramTransferJob);
        } catch (JSONException localJSONException) {
            // The message names getDownloadInfoByNid, not this method, so search logs for that
            // text.
            throw new ApiException("getDownloadInfoByNid failed parsing",
                    localJSONException);
        }
    }

    public static ArrayList<TransferBlock> getBlockInfos(
            TransferJob paramTransferJob, User paramUser,
            ServiceProvider paramServiceProvider) {

        // Replaced by the parsed list; the empty list is never returned, because parse errors
        // throw.
        ArrayList<TransferBlock> localArrayList = new ArrayList<TransferBlock>();
        try {
            JSONObject localJSONObject = Api
                    .parseResponse(
                            Api.callApi(paramTransferJob.cloudInfo,
                                    "Download.getMetaInfo", CommonUtils
                                    .asArray(new String[]{"nid",
                                            paramTransferJob.nid}), null,
                                    null, CommonUtils
                                    .asArray(new String[]{"fhash",
                                            paramTransferJob.md5, "dt",
                                            paramTransferJob.parentId}), true,
                                    true, paramUser, paramServiceProvider),
                            true);
            int i = localJSONObject.getInt("btotal");
            long l = localJSONObject.getLong("fsize");
            localArrayList = FileInfoParser.parseBlockInfos(localJSONObject
                    .getJSONArray("block_info"));
            // A size or block-count mismatch is only logged and the download goes on with the
            // server's block list.
            if ((l != paramTransferJob.fsize)
                    || (i != localArrayList.size()))
                Logger.error("apif",
                        "Error, file meta data returned unexpected data, I'm still going to download it though.");
            return localArrayList;
        } catch (JSONException localJSONException) {
            ApiException localApiException = new ApiException(
                    "getDownloadBlockInfo failed while parsing server returned string",
                    localJSONException);
            // The nid is attached so the failing file can be identified from the exception.
            localApiException.errorTip = paramTransferJob.nid;
            throw localApiException;
        }
    }

    public static byte[] downloadBlock(TransferBlock paramTransferBlock,
            TransferJob paramTransferJob, User paramUser,
            ServiceProvider paramServiceProvider) {
        // The bhash and dt parameters are filled from the block's localPath and checksum fields.
        ApiResponse localApiResponse = Api.callApi(
                paramTransferJob.cloudInfo, "Download.downloadBlock", null,
                null, null, CommonUtils.asArray(new String[]{"bhash",
                        paramTransferBlock.localPath, "dt", paramTransferBlock.checksum}),
                false, false, paramUser, paramServiceProvider);
        // The response is checked for errors and not parsed as JSON, since the body is raw block
        // bytes.
        Api.parseResponse(localApiResponse, true, false);
        return localApiResponse.content;
    }
}
