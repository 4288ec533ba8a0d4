/*
 * Static helpers for cloud sync calls made through Api.callApi: looking up paths and text nodes,
 * reading byte ranges, requesting upload addresses, uploading a note as a temporary text file,
 * marking items read, listing, deleting and fetching a task reward. uploadFavorite chains its
 * steps in order: write the temp file, hash it, sign the parameters, call getUploadAddr, call
 * UploadApi.uploadFile, then call Sync.addNotes. It stops quietly when the job reports an error
 * code. Parse and network failures surface as ApiException.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.TaskReward;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileEncryptor;
import com.qihoo.yunpan.core.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSyncHelper {
	/**
	 * Asks Sync.getPathByDevtype for the folder of the given category and reads the path stored
	 * under the category number as the key.
	 */
	public static String getBrowserFavoritePath(int category, User user) {
		ApiResponse response = Api
				.callApi(
						user.userConfig.apiUrl,
						"Sync.getPathByDevtype",
						CommonUtils.asArray("category",
								String.valueOf(category), "appname",
								"pc_sdk_browser", "is_add_date", "0"), null,
						true, user);

		try {
			JSONObject obj = Api.parseResponse(response, true);
			String value = obj
					.getString(String.valueOf(category));
			// Guarantees a trailing slash, so "/fav" becomes "/fav/" and an existing "/fav/" is
			// left unchanged.
			if (!value.endsWith("/")) {
				value += "/";
			}
			return value;
		} catch (Throwable e) {
			throw new ApiException(
					"getBrowserFavoritePathByCategory failed when parseing server returns",
					e);
		}
	}

	/**
	 * Returns the "rs" string of the Sync.getRsIntf response for the node id; a missing field
	 * becomes an ApiException.
	 */
	public static String getTextNode(String nid, User user) {
		ApiResponse response = Api
				.callApi(user.userConfig.apiUrl, "Sync.getRsIntf",
						CommonUtils.asArray("id", nid), null, true, user);
		try {
			JSONObject obj = Api.parseResponse(response, true);
			return obj.getString("rs");
		} catch (JSONException e) {
			throw new ApiException(
					"getTextNodeInfo failed when parseing server returns", e);
		}
	}

	public static String downloadRange(String fileUrl, int start, int count,
			User user) {
		try {
			// The parameters begin with &, so fileUrl must already contain a query string; start 0
			// and count 100 append "&ofmt=json&start=0&count=100".
			fileUrl += "&ofmt=json&start=" + start + "&count=" + count;
			URL url = new URL(fileUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Authentication here is the user's token sent as a cookie, not a call through
			// Api.callApi.
			conn.setRequestProperty("Cookie", "token=" + user.yunpanUser.token);
			InputStream is = conn.getInputStream();
			return CommonUtils.readStreamAsString(is, "utf8", true);
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	public static UploadJob getUploadAddr(String nid, String category,
			String context, String name, String size, String ctime,
			String mtime, String attr, String sum, String fsum,
			String createDir, User user, ServiceProvider provider) {
		// Only the node id goes in the query. The file name, size, times, attributes, hashes,
		// create-dir flag, category and intro travel in the body, and the provider is passed
		// straight through.
		ApiResponse response = Api
				.callApi(
						user.userConfig.apiUrl,
						"Sync.getAddr",
						CommonUtils.asArray("id", nid),
						CommonUtils.asArray("fname", name, "fsize", size,
								"fctime", ctime, "fmtime", mtime, "fattr",
								attr, "fhash", sum, "fsum", fsum,
								"is_createdir", createDir, "category",
								category, "intro", context), null, null, false,
						true, user, provider);
		try {
			JSONObject obj = Api.parseResponse(response, true);
			UploadJob job = GroupParser.parseHttpUploadTask(obj);
			return job;
		} catch (JSONException e) {
			throw new ApiException("Error upload return value", e);
		}
	}

	/**
	 * Uploads a note's subtitle text as a .txt file, registers it with Sync.addNotes, and deletes
	 * the local copy on every exit once it has been named.
	 */
	public static void uploadFavorite(ExtendedNode node, User user) {
		File file = null;
		try {
			File saveDir = GlobalManager.getInstance().getSession().tempDir;
			File dir = new File(saveDir.getPath() + File.separator);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String name = node.name;
			// Only a note with id 0 and a non-empty tag gets a name built from its tag; otherwise
			// node.name is kept.
			if ((0 == node.id) && !TextUtils.isEmpty(node.tag)) {
				// characters not allowed in file names are replaced by their full-width forms
				String title = node.tag;
				// Truncation happens before the replacements, so the title holds at most 20
				// characters before trimming.
				if (title.length() > 20) {
					title = title.substring(0, 20);
				}
				title = title.replaceAll("\\\\", "＼");
				title = title.replaceAll("/", "／");
				title = title.replaceAll(":", "：");
				title = title.replaceAll(">", "＞");
				title = title.replaceAll("\\*", "×");
				title = title.replaceAll("<", "＜");
				title = title.replaceAll("\\|", "｜");
				title = title.replaceAll("\\?", "？");
				title = title.replaceAll("\"", "＂");
				// Line breaks and NUL become plain spaces instead, and the later trim removes them
				// at the ends.
				title = title.replaceAll("\r", " ");
				title = title.replaceAll("\n", " ");
				title = title.replaceAll("\0", " ");
				title = title.trim();
				// A tag made only of whitespace or control characters falls back to a fixed
				// placeholder title.
				if (TextUtils.isEmpty(title)) {
					title = "无标题";
				}

				name = title + ".txt";
			}

			// With no tag-derived name and an empty node name, the current millisecond count
			// followed by .txt becomes the name.
			if (TextUtils.isEmpty(name)) {
				name = Calendar.getInstance().getTimeInMillis() + ".txt";
			}

			// The local temp file has its own time-based name, independent of the name used on the
			// server.
			String fileName = "cloudfav"
					+ Calendar.getInstance().getTimeInMillis() + ".txt";
			file = new File(dir.getPath() + File.separator + fileName);
			FileUtils.writeStringToFile(file, node.subtitle);

			// Notes over 500 * 1024 = 512000 bytes are rejected with error code 110001 before any
			// network call, and the finally block still deletes the file.
			if (file.length() > 500 * 1024) {
				ApiResponse response = new ApiResponse();
				response.errorCode = 110001;
				throw new ApiException(response);
			}

			UploadJob hashJob = FileUploader.computeHashes(file);
			String remoteName = "/" + (TextUtils.isEmpty(node.name) ? name : node.name);
			String fileSize = String.valueOf(file.length());
			String fileTime = String.valueOf(file.lastModified() / 1000);
			// The signed string covers qid, md5, remote name and size with the app secret, and is
			// passed as the fsum argument of getUploadAddr.
			String param = Api.signParams(Api.appendParams(null, "qid", user.userCenterUser.qid, "fhash",
					hashJob.md5, "fname", remoteName, "fsize", fileSize), DeviceInfo.appSecret);

			String nid = node.id > 0 ? String.valueOf(node.id) : "0";
			String context = node.tag;
			// Tags of 200 or more characters are cut to their first 199 before being sent as the
			// intro.
			if ((null != context) && (context.length() >= 200)) {
				context = context.substring(0, 199);
			}

			UploadJob job = getUploadAddr(nid, "3", context, remoteName, fileSize,
					fileTime, fileTime, "0", hashJob.md5, param, "1", user, null);
			// A non-zero error code returns without throwing, so the caller sees a normal return.
			if (job.errorCode != 0) {
				return;
			}

			// The address response's fileHash is saved as tk and passed to uploadFile, before
			// fileHash is overwritten with the local md5.
			String tk = job.fileHash;
			job.localFile = file.getAbsolutePath();
			job.fsize = file.length();
			job.fileHash = hashJob.md5;

			UploadPart part = new UploadPart();
			FileEncryptor encryptor = new FileEncryptor(job.localFile, 0, job.fsize);

			// The same flag chooses encrypted or raw bytes here and is also passed to uploadFile
			// alongside the data.
			if (AppConfig.sdkCompatFlag.equals("1")) {
				part.data = encryptor.readEncrypted();
			} else {
				part.data = encryptor.readRaw();
			}
			part.charset = "file.dat";
			part.fileName = "file";
			part.contentType = ContentType.DEFAULT_BINARY;

			UploadApi.uploadFile(job, job.uploadHost, job.cloudInfo, tk, remoteName,
					Long.toString(job.fsize), fileTime, fileTime, "0", job.fileHash, "1",
					AppConfig.sdkCompatFlag, part, user, null);
			// A non-zero error code after the upload again returns quietly, so Sync.addNotes is
			// skipped.
			if (job.errorCode != 0) {
				return;
			}

			String key = job.remoteName;
			// Sync.addNotes receives job.remoteName as tk together with the note id and its full,
			// untruncated tag.
			ApiResponse response = Api.callApi(user.userConfig.apiUrl, "Sync.addNotes", null,
					CommonUtils.asArray("id", String.valueOf(node.id), "intro",
							node.tag, "tk", key), null, null, false, true, user,
					null);
			Api.parseResponse(response, true);
		} catch (Exception e) {
			// ApiExceptions are rethrown unchanged with their error code; any other exception is
			// wrapped.
			if (e instanceof ApiException) {
				throw (ApiException) e;
			}
			throw new ApiException(e);
		} finally {
			// file is non-null only after the temp name is assigned, so failures before that point
			// skip deletion.
			if (null != file) {
				if (file.exists()) {
					file.delete();
				}			
			}
		}
	}

	public static void markRead(ExtendedNode note, User user) {
		ApiResponse response = Api.callApi(user.userConfig.apiUrl,
				"File.updateReadStatus", CommonUtils.asArray(
						"id", "" + note.id), null,
				null, null, false, true, user);
		Api.parseResponse(response, true);
	}

	/**
	 * Lists items of category 5 when noteOrTodo is true or 3 otherwise, starting from seed, and
	 * parses them with GroupParser.parseAudioItems.
	 */
	public static ArrayList<ExtendedNode> getCategoryList(String seed,
			int count, User user, boolean noteOrTodo, String isRead) {
		ArrayList<ExtendedNode> nodes = new ArrayList<ExtendedNode>();
		String category = noteOrTodo ? "5" : "3";
		// A null or empty seed starts from "0".
		if (TextUtils.isEmpty(seed)) {
			seed = "0";
		}

		ApiResponse response = Api.callApi(
				user.userConfig.apiUrl,
				"File.getCategoryList",
				CommonUtils.asArray("is_read", isRead, "gsp_id", seed, "count",
						String.valueOf(count), "category", category, "appid",
						"1"), null, null, null, false, true, user);
		try {
			JSONObject json = new JSONObject(response.body);
			JSONObject data = null;
			// Only errno 0 yields parsed nodes; any other errno returns the empty list, and
			// malformed JSON becomes an ApiException.
			if (String.valueOf(json.getInt("errno")).equals("0")
					&& null != (data = json.getJSONObject("data"))) {
				JSONArray lists = data.getJSONArray("list");
				nodes = GroupParser.parseAudioItems(lists, noteOrTodo);
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}

		return nodes;
	}

	/**
	 * Uses the same request and parsing as getCategoryList, but against File.getIncList.
	 */
	public static ArrayList<ExtendedNode> getIncList(String seed, int count,
			User user, boolean noteOrTodo, String isRead) {
		ArrayList<ExtendedNode> nodes = new ArrayList<ExtendedNode>();
		String category = noteOrTodo ? "5" : "3";
		if (TextUtils.isEmpty(seed)) {
			seed = "0";
		}
		// count is raised to at least 1000, so a request for 50 asks for 1000 while 2000 stays
		// 2000.
		count = Math.max(1000, count);
		ApiResponse response = Api.callApi(
				user.userConfig.apiUrl,
				"File.getIncList",
				CommonUtils.asArray("is_read", isRead, "gsp_id", seed, "count",
						String.valueOf(count), "category", category, "appid",
						"1"), null, null, null, false, true, user);
		try {
			JSONObject json = new JSONObject(response.body);
			JSONObject data = null;
			if (String.valueOf(json.getInt("errno")).equals("0")
					&& null != (data = json.getJSONObject("data"))) {
				JSONArray lists = data.getJSONArray("list");
				nodes = GroupParser.parseAudioItems(lists, noteOrTodo);
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}

		return nodes;
	}

	/**
	 * Joins the ids with | and posts them to File.deleteByIds; a null or empty list returns false
	 * without any call.
	 */
	public static boolean deleteByIds(List<Long> idArray, User user) {
		String ids;
		if (idArray == null || idArray.isEmpty()) {
			return false;
		}
		StringBuilder builder = new StringBuilder();
		for (Long id : idArray) {
			builder.append(id).append("|");
		}
		ids = builder.toString();
		// Drops the trailing separator, so [3, 7] builds "3|7|" and sends "3|7".
		ids = ids.substring(0, ids.length() - 1);

		ApiResponse response = Api.callApi(user.userConfig.apiUrl, "File.deleteByIds",
				null, CommonUtils.asArray("ids", ids),
				null, null, false, true, user);
		Api.parseResponse(response, true);
		return true;
	}

	/**
	 * Calls Task.commonTask on the wapi URL and wraps errno and errmsg in a TaskReward.
	 */
	public static TaskReward getTaskReward(final User user) {
		ApiResponse response = Api.callApi(user.userConfig.wapiUrl,
				"Task.commonTask", CommonUtils.asArray(
						"task_id", "124"), null, null,
				null, false, true, user);
		try {
			JSONObject json = new JSONObject(response.body);
			TaskReward reward = new TaskReward(json.getString("errno"), json.getString("errmsg"));
			// Reward size and experience are filled only for errno "0" with data; a non-numeric
			// value throws NumberFormatException, which this catch does not handle.
			if ("0".equals(json.getString("errno")) && json.has("data")) {
				JSONObject data = json.getJSONObject("data");
				reward.rewardSize = Long.valueOf(data.getString("reward_size"));
				reward.rewardExp = Long.valueOf(data.getString("reward_exp"));
			}
			return reward;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
}
