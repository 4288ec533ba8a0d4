package com.qihoo.vplayer;

import android.os.Build;
import android.os.Environment;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api2.ManualApi;
import com.qihoo.yunpan.core.config.Constants;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DownloadPluginHelper {

	private static final String URL_GET_PLUGIN_CONFIG = "http://update.example/manual_update_player.html";
	private static final String URL_GET_PLUGIN_CONFIG_APK = "http://update.example/player_no_ui_manual_update_check.html";

	private static final String PLUGIN_DATA_TEMP_NAME = "player_tmp.zip";
	private static final String PLUGIN_DATA_DIR_NAME = "player_plugin";
	private static final String PLUGIN_DATA_DIR_TEMP_NAME = "plugin_tmp";
	
	/**
	 * Download progress is scaled to end here; unzipPlayerPluginFile starts its own progress one
	 * above it, at 96.
	 */
	private static final int PROGRESS_DOWNLOAD_MAX = 95;
	
	/**
	 * The content length must be above 102400 bytes and at most 52428800 bytes (50 MiB), or
	 * downloadPluginZip returns false without reading the body.
	 */
	private static final int MIN_PLAYER_PLUGIN_SIZE = 1024 * 100;
	private static final int MAX_PLAYER_PLUGIN_SIZE = 50 * 1024 * 1024;
	
	private static final int CACHE_BUFFER = 4096;

	/**
	 * Builds a GET query from the CPU name, the URL-encoded build fields, the app version, the
	 * device id and the current time, so each request URL differs. Returns null if the fetch
	 * throws; the error is only logged.
	 */
	public static JSONObject downloadUpdateConfig() {
		JSONObject result = null;
		StringBuilder sb = new StringBuilder();
		sb.append(URL_GET_PLUGIN_CONFIG).append("?");
		sb.append("cpu=" + CpuInfoUtils.getCpuName());
		sb.append("&brand=" + CommonUtils.urlEncode(android.os.Build.BRAND, Constants.CHARSET));
		sb.append("&model=" + CommonUtils.urlEncode(android.os.Build.MODEL, Constants.CHARSET));
		sb.append("&abi=" + CommonUtils.urlEncode(android.os.Build.CPU_ABI, Constants.CHARSET));
		sb.append("&abi2=" + CommonUtils.urlEncode(android.os.Build.CPU_ABI2, Constants.CHARSET));
		sb.append("&ver=" + CommonUtils.urlEncode(AppConfig.appVersion, Constants.CHARSET));
		sb.append("&devid=" + AppConfig.deviceId);
		sb.append("&tick=" + System.currentTimeMillis());
		
		try {
			result = ManualApi.fetchJson(sb.toString());
		} catch (Exception e) {
			// Only the query string, from "?" onward, goes into the log.
			Logger.logWithThread("player", "Download update config, param=" + sb.toString().substring(sb.toString().indexOf("?")), e, true);
		}
		
		return result;
	}
	
	/**
	 * Uses the same query as downloadUpdateConfig against the second endpoint; this error log
	 * leaves out the parameters.
	 */
	public static JSONObject downloadUpdateConfigApk(){
		JSONObject result = null;
		StringBuilder sb = new StringBuilder();
		sb.append(URL_GET_PLUGIN_CONFIG_APK).append("?");
		sb.append("cpu=" + CpuInfoUtils.getCpuName());
		sb.append("&brand=" + CommonUtils.urlEncode(Build.BRAND, Constants.CHARSET));
		sb.append("&model=" + CommonUtils.urlEncode(Build.MODEL, Constants.CHARSET));
		sb.append("&abi=" + CommonUtils.urlEncode(Build.CPU_ABI, Constants.CHARSET));
		sb.append("&abi2=" + CommonUtils.urlEncode(Build.CPU_ABI2, Constants.CHARSET));
		sb.append("&ver=" + CommonUtils.urlEncode(AppConfig.appVersion, Constants.CHARSET));
		sb.append("&devid=" + AppConfig.deviceId);
		sb.append("&tick=" + System.currentTimeMillis());
		
		try {
			result = ManualApi.fetchJson(sb.toString());
		} catch (Exception e) {
			Logger.logWithThread("player", "Download update config apk", e, true);
		}
		
		return result;
	}
	
	/**
	 * Walks every key of "data" and takes the first whose name equals the CPU name, ignoring case.
	 * For example, with cpuName "v7neon" and keys "v6" and "V7NEON", the "V7NEON" entry wins.
	 * download_url and md5 are read before the comparison, so a missing field in any earlier entry
	 * throws and the method returns null. It also returns null when no key matches.
	 */
	public static UpdatePluginConfig parseUpdateConfig(JSONObject data) {
		UpdatePluginConfig result = null;
		
		try{
			String cpuName = CpuInfoUtils.getCpuName();
			JSONObject dataObj = data.getJSONObject("data");
			// rate defaults to 100 when absent; if it is present but not numeric, optInt yields 0.
			int rateInt = (data.has("rate"))?data.optInt("rate"):100;
			String downloadURL, md5;
			for (Iterator<String> iterator = dataObj.keys(); iterator.hasNext(); ) {
				String abi = iterator.next();
				JSONObject objDeatil = dataObj.getJSONObject(abi);
				downloadURL = objDeatil.getString("download_url").trim();
				md5 = objDeatil.getString("md5");
				if(abi.equalsIgnoreCase(cpuName)) {
					result = new UpdatePluginConfig(downloadURL, md5, rateInt);
					break;
				}
			}
		}catch(Exception e){
			Logger.logWithThread("player", "Parse update config", e, true);
		}
		
		return result;
	}
	
	/**
	 * Chooses a flat key pair by CPU name: "v7neon" uses url_neon/md5_neon, "v7" uses
	 * url_v7/md5_v7, and any other name falls back to the v6 keys. A missing key throws and gives
	 * null.
	 */
	public static UpdatePluginConfig parseUpdateConfigApk(JSONObject data){
		UpdatePluginConfig result = null;
		String md5, downloadURL;
		try{
			String cpuName = CpuInfoUtils.getCpuName();

			int rateInt = (data.has("rate"))?data.optInt("rate"):100;
			if(cpuName.compareToIgnoreCase("v7neon") == 0) {
				md5 = "md5_neon";
				downloadURL = "url_neon";
			} else if(cpuName.compareToIgnoreCase("v7") == 0) {
				md5 = "md5_v7";
				downloadURL = "url_v7";
			} else {
				md5 ="md5_v6";
				downloadURL = "url_v6";
			}
			String downloadURL_underCpu = data.getString(downloadURL).trim();
			String md5_undercpu = data.getString(md5);
			result = new UpdatePluginConfig(downloadURL_underCpu, md5_undercpu, rateInt);
		}catch(Exception e){
			Logger.logWithThread("player", "Parse update config apk", e, true);
		}
		return result;
	}

	/**
	 * Streams the response body into the temporary plugin path in 4096-byte reads and reports
	 * progress after each read. Returns true only after the whole body has been copied and
	 * flushed. The finally block closes both streams and shuts down this call's connection
	 * manager, so no client outlives the call.
	 */
	public static boolean downloadPluginZip(String url, PlayerUpdater.PluginDownloadProcessListener processListener) {
		boolean result = false;
		
		OutputStream saveInput = null;
		InputStream responseStream = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		
		try {
			HttpResponse response = client.execute(get);
			HttpEntity resEntity = response.getEntity();  
			responseStream = resEntity.getContent();
			long contentSize = resEntity.getContentLength();
			// An unknown length arrives as -1, which fails the lower bound and is rejected.
			if (contentSize <= MIN_PLAYER_PLUGIN_SIZE || contentSize > MAX_PLAYER_PLUGIN_SIZE) {
				return result;
			}

			if (null != responseStream) {
				File savedFile = new File(getPlayerPluginTempPath());
				// A leftover temp file is deleted first; if it still exists afterwards, the
				// download is abandoned.
				if (savedFile.exists()) {
					savedFile.delete();
					if (savedFile.exists()) {
						return false;
					}
				} else {
					if (!savedFile.getParentFile().exists()) {
						savedFile.getParentFile().mkdirs();
					}
				}
				
				savedFile.createNewFile();
				
				int length;
				
				byte[] bytes = new byte[CACHE_BUFFER];
				saveInput = new FileOutputStream(savedFile);
				long totalLen = 0;
			    while((length = responseStream.read(bytes, 0, CACHE_BUFFER)) != -1) {
			    	saveInput.write(bytes, 0, length);
			    	totalLen += length;
			    	processListener.onProgress(calcDownloadProcess(contentSize, totalLen));
			    }
			}
			saveInput.flush();
			result = true;
		} catch(Exception e) {
			Logger.logWithThread("player", "Download player plugin file", e, true);
		} finally {
			CommonUtils.closeInputStream(responseStream);
			CommonUtils.closeOutputStream(saveInput);
			
			if (null != client) {
				try {
					ClientConnectionManager connManager = client.getConnectionManager();
					connManager.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Maps bytes read to 0–95. For example, 100000 of 200000 bytes gives 95*100000/200000 = 47.
	 * The product is computed in long before dividing, so large sizes do not overflow an int.
	 */
	private static int calcDownloadProcess(long contentSize, long totalLen) {
		if (contentSize <= 0) {
			return 1;
		} else {
			return (int)(PROGRESS_DOWNLOAD_MAX * totalLen / contentSize);
		}
	}
	
	/**
	 * Entry names are appended directly to targetDir, so targetDir must end with a separator, as
	 * getPlayerPluginDir's result does. Progress starts at 96 and rises by one per extracted file,
	 * with no cap: ten files end at 106. Exceptions are logged and swallowed, so entries already
	 * extracted stay on disk and the caller gets no result.
	 */
	public static void unzipPlayerPluginFile(PlayerUpdater.PluginDownloadProcessListener progressListener, String zipFileName, String targetDir) {
		progressListener.onProgress(PROGRESS_DOWNLOAD_MAX + 1);
		InputStream in = null;
		ZipInputStream zipIn = null;
		
		File zipFile = new File(zipFileName);
		OutputStream out = null;
		
		File targetDirFile = new File(targetDir);
		if (!targetDirFile.exists()) {
			targetDirFile.mkdirs();
		}
		
		byte[] bytes = new byte[CACHE_BUFFER];
		ZipEntry zipEntry = null;
		int i = PROGRESS_DOWNLOAD_MAX + 1;
		
		try {
			in = new FileInputStream(zipFile);
			zipIn = new ZipInputStream(in);
			zipEntry = zipIn.getNextEntry();
			
			while (null != zipEntry) {
				String name = zipEntry.getName();
				
				// Entries that point outside the target directory are skipped
				if (null != name) {
					// An entry whose canonical path falls outside targetDir is skipped without
					// being read.
					if (!isInsideDir(new File(targetDir), new File(targetDir + name))) {
						zipEntry = zipIn.getNextEntry();
						continue;
					}
				}
			
				if (zipEntry.isDirectory()) {
					targetDirFile = new File(targetDir + zipEntry.getName());
					if (!targetDirFile.exists()) {
						Logger.logWithThread("DownloadPluginHelper", "unzip dir name is " + targetDir + zipEntry.getName());
						targetDirFile.mkdirs();
					}
				} else {
					// Each file is first written to name + ".tmp" and then renamed over the
					// target, so an existing file is replaced only after its entry has been fully
					// written.
					File tempFile = new File(targetDir + zipEntry.getName() + ".tmp");
					
					if (tempFile.exists()) {
						tempFile.delete();
					}
					
					out = new FileOutputStream(tempFile.getAbsolutePath());
		    		int len = 0;
		    		Logger.logWithThread("DownloadPluginHelper", "unzip file name is " + targetDir + zipEntry.getName());
		    		while ((len = zipIn.read(bytes, 0, CACHE_BUFFER)) != -1) {
		    			out.write(bytes, 0, len);
		    		}
		    		
		    		out.flush();
		    		out.close();
		    		
					zipIn.closeEntry();
					
					File targetFile = new File(targetDir + zipEntry.getName());
					if (targetFile.exists()) {
						targetFile.delete();
					}
					
					// A failed rename throws, which stops extraction of the remaining entries.
					if (!tempFile.renameTo(targetFile)) {
						throw new IOException("rename failed");
					}
					
					i++;
					progressListener.onProgress(i);
				}
				
				zipEntry = zipIn.getNextEntry();
			}
		} catch (Exception e) {
			Logger.logWithThread("player", "Unzip player plugin file", e, true);
		} finally {
			CommonUtils.closeInputStream(in);
			CommonUtils.closeInputStream(zipIn);
			CommonUtils.closeOutputStream(out);
		}
		
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
	 * separator keeps a sibling such as "/x/player_plugin2/a" from passing as inside
	 * "/x/player_plugin".
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}
	
	/**
	 * Compares hex digests ignoring case. An IOException while hashing yields false.
	 */
	public static boolean checkFileMd5Same(String filename, String matchedMd5) {
		boolean result = false;
		
		File targetFile = new File(filename);
		String fileMd5 = null;
		try {
			fileMd5 = Md5Util.md5OfFile(targetFile);
			if (matchedMd5.equalsIgnoreCase(fileMd5)) {
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The app's internal files directory plus player_plugin, ending with a separator so entry
	 * names can be appended.
	 */
	public static String getPlayerPluginDir() {
		return GlobalManager.getApplication().getFilesDir() + File.separator + PLUGIN_DATA_DIR_NAME + File.separator;
	}
	
	/**
	 * Uses external storage when it is mounted and internal storage otherwise. The file always
	 * sits in a plugin_tmp subdirectory, which downloadPluginZip creates when it is missing.
	 */
	public static String getPlayerPluginTempPath() {
		String path = new String();
		if(DownloadPluginHelper.hasSdcard()){
			path = AppConfig.EXTERNAL_DIR + File.separator + PLUGIN_DATA_DIR_TEMP_NAME + File.separator + PLUGIN_DATA_TEMP_NAME;
		}else{
			path = GlobalManager.getApplication().getFilesDir() + File.separator + PLUGIN_DATA_DIR_TEMP_NAME + File.separator + PLUGIN_DATA_TEMP_NAME;
		}
		return path;
	}
	
	public static String getDownloadPath(){
		String path = new String();
		if(hasSdcard()){
			path =AppConfig.EXTERNAL_DIR + File.separator;
		}else{
			path = GlobalManager.getApplication().getFilesDir() + File.separator;
		}
		return path; 
	}
	
	/**
	 * Only the MEDIA_MOUNTED state counts; read-only and other states fall back to internal
	 * storage.
	 */
	public static boolean hasSdcard(){
	    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	}

	/**
	 * Result of either parse method: the download URL, the expected MD5 and the rate (100 when the
	 * config omits it).
	 */
	public static class UpdatePluginConfig {
		public String mDownloadURL;
		public String mMd5;
		public int mRate;
		
		public UpdatePluginConfig(String downloadURL, String md5, int rate) {
			mDownloadURL = downloadURL;
			mMd5 = md5;
			mRate = rate;
		}
	}
}
