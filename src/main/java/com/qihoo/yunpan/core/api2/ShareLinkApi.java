/*
 * Reads files shared through short links. It lists a folder of a share, resolves a shared file's
 * download address, fetches byte ranges, and looks up a short key's link info. Requests for a
 * share go to a per-cluster host built from the cluster id and the domain. They carry the
 * short-link key and password, appended after the call's own parameters. Errors that are not
 * already ApiException are wrapped in one; in the short-link and info calls, the wrapper's
 * errorCode is set to the method name.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.CompactTaskBean;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.share.LinkShareInfo;
import com.qihoo.yunpan.share.ShareFileItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareLinkApi {

	public static final String domain = "clouddisk.example";
	/**
	 * These are the parameter names appended to every short-link request.
	 */
	private static final String shortUrlKey = "shorturl", passwordKey = "password";

	public static ArrayList<FileNode> listShortUrlNodes(String clusterKey, String cluster, String password, String pid) {
		// An empty parent id lists the share's root, which is sent as nid 0.
		if(TextUtils.isEmpty(pid)) {
			pid = "0";
		}
		ApiResponse res = callShortUrlApi(clusterKey, cluster, password, "Link.getListByShorturl", CommonUtils.asArray(
				"nid", pid
		));
		try {
			JSONObject data = Api.parseResponse(res, true, true);
			JSONArray list = data.getJSONArray("nodelist");
			ArrayList<FileNode> result = new ArrayList<FileNode>();
			ShareFileItem node;
			// Each node carries the link key, cluster, parent id and password it was listed with.
			for(int i=0, listCount = list.length(); i < listCount; i++){
				node = new ShareFileItem();
				GroupParser.fillNode(node, list.getJSONObject(i));
				node.shortLink = clusterKey;
				node.clusterId = cluster;
				node.pid = pid;
				node.code = password;
				// A node with the reserved system-library name, matched in any letter case, is
				// left out of the result.
				if(node.name.compareToIgnoreCase(".360SysLib") != 0) {
					result.add(node);
				}
			}
			return result;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
	public static TransferJob resolveDownloadItem(TransferJob item, ServiceProvider provider) {
		if(TextUtils.isEmpty(item.nid))
			throw new ApiException("下载文件不合法");
		String shortUrl = "",
				clusterId = "",
				pwd = "";
		// Only CompactTaskBean items carry share credentials. Any other item is sent with an empty
		// key, cluster and password, so its host becomes w followed directly by the dot and the
		// domain.
		if(item instanceof CompactTaskBean) {
			CompactTaskBean cb = (CompactTaskBean) item;
			shortUrl = cb.shortUrl;
			clusterId = cb.clusterId;
			pwd = cb.password;
		}
		ApiResponse res = callShortUrlApiWithListener(shortUrl, clusterId, pwd,
				"Link.getDownloadUrlByNidShorturl", CommonUtils.asArray(
				"nid", item.nid, "is_auto_url", "2"), null, provider);
		try {

			JSONObject data =  Api.parseResponse(res, true, true);
			return FileInfoParser.parseDownloadInfo(data, item);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
	public static byte [] downloadChunk(TransferBlock block, TransferJob item, ServiceProvider provider) {
		ApiResponse res;
		try {
			String [] extra = null;
			if(item instanceof CompactTaskBean) {
				CompactTaskBean cb = (CompactTaskBean) item;
				extra = CommonUtils.asArray(
						"count_size", String.valueOf(cb.countSize), "cqid", cb.cqid,
						"e", cb.encryptFlag, "fname", cb.fileName, "scid", cb.scid
				);
			}
			// Requests the range from block.offset to block.offset + block.size together with the
			// file's total size. For example, offset 4096 and size 1024 give 4096 to 5120.
			res = Api.downloadRange(item.cloudInfo.host, null, extra, 
					block.offset, block.offset + block.size, item.fsize, provider);
		}catch(Exception e){
			if(e instanceof ApiException)
				throw (ApiException) e;
			else
				throw new ApiException("Error while making an api call", e);
		}
		// The parsed value is not used; the raw body bytes are returned instead.
		Api.parseResponse(res, true, false);
		return res.content;
	}

	public static LinkShareInfo getShortLinkInfo(String shortKey) {
		try {
			// Uses the w host with no cluster id and sends only the shortkey parameter, with no
			// password.
			ApiResponse res = Api.executeRequestToHost("w." + domain, "Link.getInfoByShortkey",
					CommonUtils.asArray("shortkey", shortKey), null, null, null, true, true, null);
			JSONObject result = Api.parseResponse(res, true, true);
			LinkShareInfo uid = GroupParser.parseShortUrl(result);
			return uid;
		}catch(Exception e){
			if(e instanceof ApiException)
				throw (ApiException) e;
			else {
				ApiException ae = new ApiException("Error while making an api call", e);
				ae.errorCode = "Link.getInfoByShortkey";
				throw ae;
			}
		}
	}

	// 对于分享, 只接受短地址和密码
	private static ApiResponse callShortUrlApi(String clusterKey, String cluster, String password, String method, String [] extra) {
		// Example: cluster 3 gives the host w3, followed by a dot and the domain.
		String host = "w" + cluster + "." + domain;
		// The credentials come last: extra nid, 5 becomes nid, 5, shorturl, key, password, pwd.
		String [] params = CommonUtils.concatStringArrays(extra, new String []{
				shortUrlKey, clusterKey, passwordKey, password});
		try {
			return Api.executeRequestToHost(host, method, params, null, null, null, true, true, null);
		}catch(Exception e){

			if(e instanceof ApiException)
				throw (ApiException) e;
			else {
				ApiException de = new ApiException("Error while making an api call", e);
				de.errorCode = method;
				throw de;
			}
		}
	}
	
	private static ApiResponse callShortUrlApiWithListener(String clusterKey, String cluster, String password, String method,
			String [] extra, String [] files, ServiceProvider provider) {
		String host = "w" + cluster + "." + domain;
		String [] params = CommonUtils.concatStringArrays(extra, new String []{
				shortUrlKey, clusterKey, passwordKey, password});

		try {
			// Unlike callShortUrlApi, this variant forwards files and the provider, and passes
			// false for the second flag.
			return Api.executeRequestToHost(host, method, params, files, null, null, true, false, provider);
		}catch(Exception e){
			if(e instanceof ApiException)
				throw (ApiException) e;
			else {
				ApiException de = new ApiException("Error while making an api call", e);
				de.errorCode = method;
				throw de;
			}
		}
	}
}
