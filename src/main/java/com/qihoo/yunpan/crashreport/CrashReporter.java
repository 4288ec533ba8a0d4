/*
 * Reports a crash in two HTTP steps that share one client with 30-second timeouts. First, upload
 * asks the crash service for a dump id with a signed GET. Then uploadDump zips the crash and
 * logcat files into the log directory, signs the zip bytes together with the id, and posts
 * everything as a multipart form. The id must come first because it is both a form field and part
 * of the signature. On every path upload shuts the client down and deletes the temporary zip, and
 * it returns -1 unless the server answers the post with a status.
 */
package com.qihoo.yunpan.crashreport;

import android.os.Build;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.LogFileWriter;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Md5Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/*
 * 类说明：上传崩溃信息
 */
public class CrashReporter {
	/**
	 * Tag under which every reply body and every caught exception is logged through Logger.debug.
	 */
	private final String action = "crashaction";
	private final String crashUrl = "http://reports.example/interface/crashinfo/?";
	private final String dumpUrl = "http://reports.example/interface/dumpinfo/";
	
	/**
	 * Sent as the src value both in the GET query and in the multipart form.
	 */
	private final int sourceId = 16;
	/**
	 * Appended to the hashed bytes of both signatures and never sent on its own, so the server can
	 * check each request.
	 */
	private final String signKey = "SIGN_KEY_PLACEHOLDER";
	
	private final String srcKey = "src";
	private final String verifyKey = "cverify";
	private final String versionKey = "version";
	private final String processTypeKey = "process_type";
	private final String systemVersionKey = "system_version";
	private final String ieVersionKey = "ie_version";
	private final String pidKey = "pid";
	private final String idKey = "id";
	private final String fileKey = "file";
	private final String zipFileName = "log.zip";
	private final String charsetName = "utf-8";
	/**
	 * Returned whenever no server status is read: no id, a failed zip, an empty zip, or any
	 * exception.
	 */
	private final int failureCode = -1;

	/*
	 * 说明：先向服务器请求崩溃log的id，再生成log压缩文件，调用服务接口上传文件。
	 * @returns error code, 0: success, -1: request or zip failed, otherwise the status returned by the server
	 */
	public int upload() {
		// Declared outside the try so the finally block can shut down its connections even if
		// building a request throws.
		DefaultHttpClient httpclient = null;
		int errorCode = failureCode;
		
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			
			httpclient = new DefaultHttpClient(httpParams);
			// An id that is null or empty means the GET failed or the reply had no dumpid, so the
			// upload is skipped and -1 is returned.
			String id = requestDumpId(httpclient);
			if (null != id && !id.isEmpty())
				errorCode = uploadDump(httpclient, id);
		} catch (Exception e) {
			Logger.debug(action, e.toString());
		} finally {
			if (null != httpclient && (null != httpclient.getConnectionManager())) {
				httpclient.getConnectionManager().shutdown();
			}
			
			// Deleted here rather than in uploadDump so the zip is removed on every path,
			// including early returns and exceptions there.
			File file = new File(LogFileWriter.logDir + zipFileName);
			if (null != file && file.exists()) file.delete();
		}
		return errorCode;
	}
	
	/**
	 * Returns the dumpid string from the crash service's JSON reply. It returns null for a null
	 * client, a missing entity, a reply without dumpid, or any exception, which is logged rather
	 * than thrown.
	 */
	private String requestDumpId(DefaultHttpClient httpclient) {
		String id = null;
		
		if (null == httpclient)
			return id;
		
		try {
			// 先向崩溃服务器发请求，为此次崩溃申请ID			
			StringBuffer hashString = new StringBuffer("");
			// The signature hashes the process type, app version, channel, model and release in
			// this fixed order, followed by signKey, with no separators.
			hashString.append("1842" + AppConfig.appVersion + 
					AppConfig.channel + Build.MODEL + Build.VERSION.RELEASE);			
			hashString.append(signKey);
			
			String verify = Md5Util.md5OfString(hashString.toString());

			StringBuffer mainUrl = new StringBuffer(crashUrl)
				.append(srcKey + "=" + sourceId)
				.append("&" + verifyKey + "=" + verify)
				.append("&" + versionKey + "=" + AppConfig.appVersion)
				.append("&" + processTypeKey + "=1842")
				.append("&" + systemVersionKey + "=" + CommonUtils.urlEncode(CommonUtils.urlEncode(Build.MODEL, charsetName), charsetName))
				.append("&" + ieVersionKey + "=" + CommonUtils.urlEncode(Build.VERSION.RELEASE, charsetName))
				.append("&" + pidKey + "=" + AppConfig.channel);

			HttpGet httpget = new HttpGet(mainUrl.toString());
			StringBuffer buffer = new StringBuffer("");
			HttpResponse response = httpclient.execute(httpget);
			if (response != null) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, FilePaths.charsetName));
					String line = null;
					// Lines are joined without separators before the whole text is parsed as JSON.
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}

					Logger.debug(action, "crashinfo=" + buffer);
					JSONObject obj = new JSONObject(buffer.toString());
					if (null != obj) {
						// getString throws if dumpid is absent, and the catch below turns that
						// into a null id.
						id = obj.getString("dumpid");
					}
				}
			}
		} catch (Exception e) {
			Logger.debug(action, e.toString());
		}
		return id;
	}
	
	/**
	 * Returns -1 when the client is null, the log directory is missing, zipping fails or the zip
	 * is empty. Otherwise it returns the server's status.
	 */
	private int uploadDump(DefaultHttpClient httpclient, String id) {
		int errorCode = failureCode;
		
		if (null == httpclient || (!AppConfig.LOG_DIR.exists()))
			return errorCode;
		
		try {
			File zipFile = new File(LogFileWriter.logDir + zipFileName);
			LogZipper logZipper = new LogZipper();
			// Both files go into one archive at logDir plus log.zip, the same path that upload
			// deletes afterwards.
			File[] files = {AppConfig.CRASH_FILE, AppConfig.LOGCAT_FILE};
			if (logZipper.zipFiles(files,zipFile) == false)
				return errorCode;
			
			// readFile returns null for a missing or zero-length zip, which skips the post and
			// leaves errorCode at -1.
			byte[] fileData = readFile(zipFile);
			if (null != fileData) {
				HttpPost httppost = new HttpPost(dumpUrl);
				
				MultipartEntity reqEntity = new MultipartEntity();  
				reqEntity.addPart(srcKey, new StringBody(Integer.toString(sourceId)));
				reqEntity.addPart(idKey,  new StringBody(id));
				reqEntity.addPart(fileKey, new FileBody(zipFile));
				
				// The signature is the MD5 of the zip bytes, then the id bytes, then the signKey
				// bytes. For a 3-byte zip, a 5-byte id and a k-byte key, the hashed array is 8 + k
				// bytes long. getBytes uses the platform default charset.
				byte[] rawData = concatBytes(fileData, id.getBytes(), signKey.getBytes());
				String verify = Md5Util.md5OfBytes(rawData);
				reqEntity.addPart(verifyKey, new StringBody(verify));
				httppost.setEntity(reqEntity);
				
	            HttpResponse response = httpclient.execute(httppost);
	            if (response != null) {
					HttpEntity entity = response.getEntity();
					
					if (entity != null) {
						InputStream is = entity.getContent();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is, FilePaths.charsetName));
						
						StringBuffer strBuffer = new StringBuffer("");
						String line = null;
						while ((line = reader.readLine()) != null) {
							strBuffer.append(line);
						}
	
						Logger.debug(action, "dumpinfo=" + strBuffer);
						JSONObject obj = new JSONObject(strBuffer.toString());
						if (null != obj) {
							// Any status other than 1 is returned unchanged, so callers can tell
							// server statuses from the local -1. A missing status throws, which
							// leaves -1.
							errorCode = obj.getInt("status");
							// status 1 means success and is reported as 0
							if (errorCode == 1) errorCode = 0;
						}
					}
	            }
			}
		} catch (Exception e) {
			Logger.debug(action, e.toString());
		}
		
		return errorCode;
	}
	
    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null for a missing or empty
     * file, and also on an IOException, which is printed rather than rethrown.
     */
    private byte[] readFile(File file) {
        byte[] data = null;

        if (!file.exists() || file.length() <= 0) {
            return data;
        }
        InputStream is = null;
        ByteArrayOutputStream output = null;
        try {
            is = new FileInputStream(file);
            if (is != null) {
                output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
                data = output.toByteArray();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (is != null)
                    is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }
    
    /**
     * Copies x, y and z back to back. For lengths 2, 3 and 4 they land at offsets 0, 2 and 5 of a
     * 9-byte array.
     */
    private byte[] concatBytes(byte[] x, byte[] y, byte[] z) {
    	byte[] data = new byte[x.length + y.length + z.length];
    	System.arraycopy(x, 0, data, 0, x.length);
    	System.arraycopy(y, 0, data, x.length, y.length);
    	System.arraycopy(z, 0, data, x.length + y.length, z.length);
    	return data;
    }
    
}
