package com.qihoo.yunpan.core.api2;

import android.os.Build;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadApi {

	/**
	 * 获取上传地址
	 * 
	 * @param remoteName  远程文件名
	 * @param localSize  本地文件大小(字节)
	 * @param localCreateTime  本地文件创建时间
	 * @param localModifyTime  本地文件修改时间
	 * @param attr
	 * @param localFileHash  本地文件HASH值
	 * @param checkSum  本地文件校验和
	 * @param is_createdirs
	 * @param user 用户对象
	 * @param currentSP
	 * @return UploadJob 获取上传地址返回
	 */
	public static UploadJob getUploadAddress(String remoteName,
		String localSize, String localCreateTime, String localModifyTime,
		String attr, String localFileHash, String checkSum, String is_createdirs,User user,ServiceProvider currentSP) {
		// Passes no host so that Api chooses one; the file metadata goes in the last parameter
		// array.
		ApiResponse result = Api.callApi(null, "Sync.getAddrV4",
				null,
				null, null,
				CommonUtils.asArray("fname", remoteName, "fsize", localSize, "fctime",
					localCreateTime, "fmtime", localModifyTime, "fattr",attr, "fhash", localFileHash, "fsum",checkSum,"is_createdir",is_createdirs),
				true, true, user,currentSP);
		try {

			// The response JSON is turned into an UploadJob that carries the upload address.
			JSONObject root = Api.parseResponse(result, true);
			return GroupParser.parseHttpUploadTask(root);

		} catch (JSONException e) {
			throw new ApiException("Error upload return value", e);
		}
	}

	/**
	 * 请求分块上传
	 * 
	 * @param openAppId
	 * @param host  上传地址
	 * @param fname  远程文件名
	 * @param fsize   本地文件大小（字节）
	 * @param fctime  本地文件创建时间
	 * @param fmtime  本地文件修改时间
	 * @param fattr
	 * @param fhash  本地文件HASH值
	 * @param tk
	 * @param part  上传数据的封装
	 * @param user  用户对象
	 * @param currentSP
	 * @return UploadJob
	 */
	public static UploadJob requestUpload(String openAppId,ServerInfo host, String fname, String fsize, String fctime,
		String fmtime, String fattr, String fhash, String tk, UploadPart part, User user,ServiceProvider currentSP) {
		
		// The open_app_id parameter is added whenever openAppId is non-null; its value is always
		// "photo", not openAppId.
		String[] qidnames = null;
		if(openAppId!= null) {
			qidnames = CommonUtils.asArray("open_app_id","photo");
		}
		// Always sends is_createdir=1, so missing folders are created regardless of any caller
		// setting.
		ApiResponse result = Api.callApi(host, "Upload.request", qidnames ,
				CommonUtils.asArray("fname", fname, "fsize", fsize, "fctime", fctime,
					"fmtime", fmtime, "fattr", fattr, "fhash", fhash, "tk", tk,"is_createdir","1"),
				CommonUtils.asArray(part), CommonUtils.asArray("devname", Build.MODEL),false, true, user,currentSP);
		try {
			JSONObject root = Api.parseResponse(result, true);
			return GroupParser.parseBlockList(root);
		} catch (JSONException e) {
			throw new ApiException("Error upload return value", e);
		}
	}

	/**
	 * 上传分块数据
	 * 
	 * @param openAppId
	 * @param host  上传地址
	 * @param taskId  任务taskId
	 * @param bhash  块数据的hash
	 * @param bidx  块的索引
	 * @param offset
	 * @param bsize  块的大小（byte）
	 * @param encrypt
	 * @param part   上传数据的封装
	 * @param user  用户对象
	 * @param currentSP
	 * @return boolean
	 */
	public static boolean uploadBlock(String openAppId,ServerInfo host, String taskId, String bhash, int bidx, long offset, long bsize,
		String encrypt, UploadPart part,User user,ServiceProvider currentSP) {
		
		String[] qidnames = null;
		if(openAppId!= null) {
			qidnames = CommonUtils.asArray("open_app_id","photo");
		}
		ApiResponse callApi = Api.callApi(host, "Upload.block",
			qidnames,
			CommonUtils.asArray("tid", taskId, "bhash", bhash, "bidx",
				Integer.toString(bidx), "boffset", Long.toString(offset), "bsize", Long.toString(bsize), "encrypt",
				encrypt, "compress", "0"),
			CommonUtils.asArray(part), CommonUtils.asArray("devname", Build.MODEL), false, true, user,currentSP);

		// Any failure shows up as an exception from parseResponse; when it returns, the result is
		// always true.
		Api.parseResponse(callApi, true);

		return true;

	}

	/**
	 * 提交上传
	 * 
	 * @param openAppId
	 * @param host 上传地址 
	 * @param taskId 任务taskId
	 * @param isAsync
	 * @param user 用户对象
	 * @param currentSP
	 * @return UploadJob
	 */
	public static UploadJob commitUpload(String openAppId,ServerInfo host, String taskId, String isAsync,
		User user,ServiceProvider currentSP) {
		String[] qidnames = null;
		if(openAppId!= null) {
			// Here the isAsync argument is sent as the is_createdir value.
			qidnames = CommonUtils.asArray("tid",taskId,"is_createdir",isAsync,"open_app_id","photo");
		} else {
			qidnames = CommonUtils.asArray("tid",taskId,"is_createdir",isAsync);
		}
		ApiResponse result = Api.callApi(host, "Upload.commit", qidnames, null,
			null, null, true, true, user,currentSP);
		try {
			JSONObject root = Api.parseResponse(result, true);

			return GroupParser.parseBasicUploadTask(root);
		} catch (JSONException e) {
			throw new ApiException("Error upload return value", e);
		}
	}

	/**
	 * addSyncFile
	 * @param tk
	 * @param etk
	 * @param user
	 * @param isAsync
	 * @param currentSP
	 * @return
	 */
	public static FileNode addSyncFile(String tk,String etk,User user,String isAsync,ServiceProvider currentSP) {
		// A null etk is sent as an empty string.
		if(etk==null){
			etk="";
		}
		// Passes no host so that Api chooses one; the response is read from its "file" object.
		ApiResponse result = Api.callApi(null, "MSync.addFile",CommonUtils.asArray("is_createdir",isAsync),CommonUtils.asArray("tk", tk,"etk", etk),null,null, false, true, user,currentSP);

		try{
			JSONObject root = Api.parseResponse(result, true);
			JSONObject shareObj=root.getJSONObject("file");
			return GroupParser.parseSharedNode(shareObj);
		} catch (JSONException e) {
			throw new ApiException("Error upload return value", e);
		}
	}

	/**
	 * 上传文件
	 * @param uploadJob 上传任务
	 * @param openAppId
	 * @param host
	 * @param tk
	 * @param fname
	 * @param fsize
	 * @param fctime
	 * @param fmtime
	 * @param attr
	 * @param fhash
	 * @param isAsync
	 * @param encrypt
	 * @param part
	 * @param user
	 * @param currentSP
	 */
	public static void uploadFile(UploadJob uploadJob, String openAppId,ServerInfo host, String tk, String fname, String fsize, String fctime,
		String fmtime, String attr, String fhash, String isAsync, String encrypt, UploadPart part,User user,ServiceProvider currentSP) {
		String[] qidnames = null;
		if(openAppId!= null) {
			qidnames = CommonUtils.asArray("open_app_id","photo");
		}
		ApiResponse result = Api.callApi(host, "Upload.uploadFile",qidnames,
			CommonUtils.asArray("tk", tk, "fname", fname, "fsize", fsize, "fctime", fctime, "fmtime", fmtime, "fattr",attr, "fhash", fhash, "is_createdir", isAsync, "encrypt", encrypt),
			CommonUtils.asArray(part),CommonUtils.asArray("devname", Build.MODEL),false, true, user,currentSP);
		try {
			JSONObject root = Api.parseResponse(result, true);
			// Only remoteName, parentId2 and autoCommit are copied into the caller's job; its
			// other fields stay unchanged.
			UploadJob parseBasicUploadTask = GroupParser.parseBasicUploadTask(root);
			uploadJob.remoteName=parseBasicUploadTask.remoteName;
			uploadJob.parentId2=parseBasicUploadTask.parentId2;
			uploadJob.autoCommit = parseBasicUploadTask.autoCommit;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	
	}

}
