/*
 * Upload task record that extends TransferJob with server-side fields, plus factories that fill
 * the inherited localFile, fpath, type, priority, fsize and doneBlocks. Most factories end in
 * createJobWithCount or createJobWithExtra, which differ only in setting extra. toJson serialises
 * the block list for a request, and computeDoneSize turns uploadedBlocks into bytes.
 */
package com.qihoo.yunpan.core.beans.event;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadJob extends TransferJob {

	public int flags2;
	public String parentId2;
	public String remoteName;
	public String fileHash;
	public int fastUpload;
	public String remark2;
	
	public int found;

	public int displayProgress;

	public FileNode node;

	public String extra;

	public int sourceType;

	public String remotePath;

	public long modifyTime;

	public String albumId;
	public int autoCommit;
	public String commitToken;
	public long createTime2;
	public int deleteAfterUpload;
	public String extraInfo;
	public String modifiedTime;
	public String serverModifiedTime;
	public String parentNid;
	public String serverId;
	public String remoteId;
	public String targetFileId;
	public int uploadedBlocks;
	public String uploadHost;
	public String uploadId;
	public String uploadKey;
	public String uploadToken;

	/** Bytes sent so far, counted in finished blocks. */
	@Override
	public long computeDoneSize() {
		// Whole blocks are counted, so the product can pass fsize and min caps it. For example,
		// three finished blocks of a file shorter than three BLOCK_SIZE lengths report fsize.
		return Math.min(uploadedBlocks * BLOCK_SIZE, fsize);
	}

	/**
	 * @param localFile
	 *            本地文件全路径
	 * @param fpath
	 *            网络路径
	 */
	public static UploadJob newFileJob(String localFile, String fpath, int flags) {

		// File.length is read at call time and is 0 when the file is absent; the job gets type 0
		// and priority 1.
		return createJobWithCount(localFile, fpath, 0, 1, new File(localFile).length(), 0, flags);
	}

	/**
	 * @param localFile
	 *            本地文件全路径
	 * @param fpath
	 *            网络路径
	 */
	public static UploadJob newFileJobDefault(String localFile, String fpath) {
		// Type 0, priority 1, no flags and no finished blocks, with the size read from the file at
		// call time.
		return newJobDefault(localFile, fpath, 0, 1, new File(localFile).length(), 0);
	}
	
	/**
	 * @param localFile
	 *            本地文件全路径
	 * @param fpath
	 *            网络路径
	 * @param fileSize
	 *            文件大小
	 */
	public static UploadJob newSizedJob(String localFile, String fpath, int priority, long fileSize, int flags) {
		// Type 1 makes isLocal true; the caller supplies the size, so the file is not read.
		return newJobDefault(localFile, fpath, 1, priority, fileSize, flags);
	}

	/**
	 * 创建上传job
	 */
	public static final UploadJob newJobDefault(String localFile, String fpath, int type, int priority, long fsize, int flags) {

		// Shared by the default and sized factories; doneBlocks always starts at 0 here.
		return createJobWithCount(localFile, fpath, type, priority, fsize, flags, 0);
	}

	/**
	 * 创建上传job
	 */
	public static UploadJob newSizedJobWithExtra(String localFile, String fpath, int priority, long fsize, int flags, String extra) {
		// Like newSizedJob, with type 1 and zero finished blocks, but it also stores extra.
		return newJobWithExtra(localFile, fpath, 1, priority, fsize, flags, extra);
	}
	
	/**
	 * @param localFile
	 *            本地文件全路径
	 * @param fpath
	 *            网络路径
	 */
	public static final UploadJob newJobWithExtra(String localFile, String fpath, int type, int priority, long fsize, int flags, String extra) {

		return createJobWithExtra(localFile, fpath, type, priority, fsize, flags, extra, 0);
	}

	/**
	 * extra is the only field set here that createJobWithCount does not set; count becomes
	 * doneBlocks.
	 */
	public static final UploadJob createJobWithExtra(String localFile, String fpath, int type, int priority, long fsize, int flags, String extra, int count) {
		UploadJob ret = new UploadJob();
		ret.localFile = localFile;
		ret.fpath = fpath;
		ret.type = type;
		ret.priority = priority;
		ret.fsize = fsize;
		ret.flags2 = flags;
		ret.extra = extra;
		ret.doneBlocks = count;
		return ret;
	}

	public static final UploadJob createJobWithCount(String localFile, String fpath, int type, int priority, long fsize, int flags, int count) {
		UploadJob ret = new UploadJob();
		ret.localFile = localFile;
		ret.fpath = fpath;
		ret.type = type;
		ret.priority = priority;
		ret.fsize = fsize;
		ret.flags2 = flags;
		ret.doneBlocks = count;
		return ret;
	}

	/**
	 * Uses only the local file's name as fpath and stores the fpath argument in gid; priority 1
	 * and doneBlocks 2 are fixed.
	 */
	public static UploadJob newUploadJob(String localFile, String fpath) {

		UploadJob ret = new UploadJob();
		ret.localFile = localFile;
		ret.fpath = new File(localFile).getName();
		ret.type = 0;
		ret.priority = 1;
		ret.fsize = new File(localFile).length();
		ret.flags2 = 0;
		ret.doneBlocks = 2;
		ret.gid = fpath;
		return ret;
	}

	/**
	 * Same as newUploadJob except for priority 6.
	 */
	public static UploadJob newBackupJob(String localFile, String fpath) {

		UploadJob ret = new UploadJob();
		ret.localFile = localFile;
		ret.fpath = new File(localFile).getName();
		ret.type = 0;
		ret.priority = 6;
		ret.fsize = new File(localFile).length();
		ret.flags2 = 0;
		ret.doneBlocks = 2;
		ret.gid = fpath;
		return ret;
	}

	/**
	 * Builds {"request": {"fileHash", "totalblock" as a string, "block_info": [...]}}, with one
	 * object per block: size, offset, localPath as bhash, index as bidx and checksum as dt. blocks
	 * must hold an ArrayList, or the cast throws ClassCastException.
	 */
	public String toJson() throws JSONException {
		JSONObject requestObj = new JSONObject();
		requestObj.put("fileHash", md5);
		requestObj.put("totalblock", Integer.toString(totalBlock));
		JSONArray blockInfoObj = new JSONArray();
		for (TransferBlock block : (ArrayList<TransferBlock>) blocks) {	
			JSONObject blkObj = new JSONObject();
			blkObj.put("bsize", block.size);
			blkObj.put("boffset", block.offset);
			blkObj.put("bhash", block.localPath);
			blkObj.put("bidx", block.index);
			blkObj.put("dt", block.checksum);
			blockInfoObj.put(blkObj);
		}

		requestObj.put("block_info", blockInfoObj);

		JSONObject requestWrapper = new JSONObject();
		requestWrapper.put("request", requestObj);
		return requestWrapper.toString();
	}

	/**
	 * An unset node prints as null, so toString never dereferences it.
	 */
	@Override
	public String toString() {
		return String.format("[UploadJobInfo: id=%d, nid=%s, localFile=%s, fpath=%s, fsize=%d, status=%d, totalBlock=%d, progress=%d, display_progress=%d, fhash=%s, found=%d, node=%s]", id, nid, localFile, fpath, fsize, status, totalBlock,
				progress, displayProgress, md5, found, node == null ? "null" : node.toString());
	}

	public boolean isDone() {
		return status == 10000;
	}
	/**
	 * True for jobs from newSizedJob and newSizedJobWithExtra, which pass type 1.
	 */
	public boolean isLocal() {
		return type == 1;
	}
	public boolean isFastUpload() {
		return fastUpload == 1;
	}
}
