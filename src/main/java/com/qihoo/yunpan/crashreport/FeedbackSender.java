/*
 * Sends a user's feedback text and contact string to the feedback service in one multipart POST
 * and returns the errno from the JSON reply. A zip of the crash and logcat files can optionally be
 * attached. The client uses 30-second timeouts and is shut down in finally, where any zip it built
 * is also deleted. The zip goes to the same logDir plus log.zip path that CrashReporter uses, so
 * running both at once could let one delete the other's archive.
 */
package com.qihoo.yunpan.crashreport;

import android.app.Activity;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.LogFileWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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
 * 类说明：向网站提交意见反馈信息
 */
public class FeedbackSender {
	private final String feedbackUrl = "http://feedback.example/yunpan/feedback?";
	private final String optKey = "opt_1";
	private final String txtKey = "txt_1";
	private final String appKey = "app";
	private final String contactKey = "contact";
	private final String contactTextKey = "contact_text";
	private final String attachKey = "attach";
	private final String sysKey = "sys";
	private final String logZipName = "log.zip";
	
	/**
	 * Only checked for null before sending.
	 */
	private Activity activity = null;

	public FeedbackSender(Activity activity) {
		this.activity = activity;
	}

	public int sendFeedback(String contact, String desc, boolean addLogFile) {
		// Returned unchanged when the input is rejected or no errno is read, so -999 marks a local
		// failure.
		int errno = -999;
		StringBuffer buffer = new StringBuffer("");
		// contact may be empty but not null, and desc must be non-empty.
		if (null == activity || null == contact || null == desc || desc.equals("")) 
			return errno;
		
        DefaultHttpClient httpclient = null;
        File file = null;
        try {
        	HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			
            httpclient = new DefaultHttpClient(httpParams);
            HttpPost httppost = new HttpPost(feedbackUrl + "pid=" + AppConfig.channel + "&ver=" + AppConfig.appVersion);

            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart(optKey, new StringBody("1"));
            // The user-supplied text parts carry an explicit UTF-8 charset, while the fixed-value
            // parts use the default StringBody charset.
            reqEntity.addPart(txtKey, new StringBody(desc, Charset.forName("UTF-8")));
            reqEntity.addPart(appKey, new StringBody("FEEDBACK_APP_ID"));
            reqEntity.addPart(contactKey, new StringBody("5"));
            reqEntity.addPart(contactTextKey, new StringBody(contact, Charset.forName("UTF-8")));
            reqEntity.addPart(sysKey, new StringBody(CommonUtils.getAndroidVersionInfo(), Charset.forName("UTF-8")));
            
            // The attachment is optional: if the log directory is missing or zipping fails, the
            // feedback is still sent without it.
            if (addLogFile && (AppConfig.LOG_DIR.exists())) {
	            file = new File(LogFileWriter.logDir + logZipName);
	            LogZipper logZipper = new LogZipper();
	            File[] files = {AppConfig.CRASH_FILE, AppConfig.LOGCAT_FILE};
	            if (logZipper.zipFiles(files, file) == true)
	            	reqEntity.addPart(attachKey, new FileBody(file));
            }

            httppost.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(httppost);
            if (response != null) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, FilePaths.charsetName));
					String line = null;

					if (null != buffer && buffer.length() > 0) {
						buffer.delete(0, buffer.length() - 1);
					}

					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}

					JSONObject obj = new JSONObject(buffer.toString());
					if (null != obj) {
						// getInt throws when errno is absent or the body is not JSON; the catch
						// then prints the trace and -999 is returned.
						errno = obj.getInt("errno");
					}
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != httpclient && (null != httpclient.getConnectionManager())) {
                httpclient.getConnectionManager().shutdown();
            }
            // file is set only when an attachment was attempted, so the zip is deleted whether or
            // not the upload succeeded.
            if (null != file && file.exists()) {
	        	file.delete();
	        }
        }
		return errno;
	}
}
