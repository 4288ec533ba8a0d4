/*
 * Share-related calls to the web API: creating a share link, setting a link password, and sending
 * a share by mail or SMS. Each builds a flat name/value parameter array and calls Api.callApi. It
 * then either parses the response through Api.parseResponse and GroupParser, or reads "errno"
 * directly from the body. JSON errors become ApiException, and joinWithPipe builds the receiver
 * list for SMS.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareApi {

	/**
	 * 创建分享链接
	 * 
	 * @param nids
	 *            需要分享的文件或目录<BR>
	 * @param user
	 * @return ShareLink
	 */
	public static ShareLink shareFiles(String nids, User user,boolean flag) {
		String apiName = "Mlink.shareFiles";
		String[] params = { "nids", nids };
		params = CommonUtils.asArray(params);
		// The nids go in the second parameter array. The link returned by GroupParser gets the
		// response's errorCode and errorMessage copied onto it.
		ApiResponse result = Api.callApi(user.userConfig.wapiUrl, apiName, null, params, null, null, false, true, user);
		try {
			ShareLink link = GroupParser.parseShareLink(Api.parseResponse(result, true, true));
			link.code=result.errorCode;
			link.errorMsg=result.errorMessage;
			return link;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 为已经分享了的链接设置密码
	 * 
	 * @param password
	 * @param isPassword
	 * @param user
	 * @param shareLink
	 * @return ShareLink
	 */
	private static ShareLink setShareLinkPassword(String password, String isPassword,User user,ShareLink shareLink) {
		// The short code is the text after the last "/" in the link URL; for example "a/b/Xy12"
		// gives "Xy12". With no "/", the whole URL is used.
		int i=shareLink.url.lastIndexOf("/");
		String url=shareLink.url.substring(i+1, shareLink.url.length());
		String apiName = "Link.setShareLinkPwd";
		String[] params = { "shorturl", url, "ispassword", isPassword };
		params = CommonUtils.asArray(params);
		ApiResponse result = Api.callApi(user.userConfig.wapiUrl, apiName, params, null, null, null, false, true, user);
		try {
			ShareLink link = shareLink;
			// The ShareLink passed in is updated and returned. A missing "password" key throws
			// JSONException, which is reported as ApiException.
			JSONObject root = Api.parseResponse(result, true,true);
			link.password=root.getString("password");
			link.code=result.errorCode;
			link.errorMsg=result.errorMessage;
			return link;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	
	}

	/**
	 * 发送邮件
	 * 
	 * @param subject
	 * @param message
	 * @param toMail
	 *            收件人邮箱
	 * @param user
	 * @return boolean
	 */
	public static boolean sendMail(String subject, String message, ArrayList<String> toMail,User user) {

		String tomail = CommonUtils.join(toMail);

		ServerInfo host=new ServerInfo();
		host.host = "w.storage.example";
		String apiName = "Mail.sendMail";
		String[] params = { "username",CommonUtils.urlEncode(user.username,"utf-8"), "subject", CommonUtils.urlEncode(subject,"utf-8"),
			"message", message, "tomail", CommonUtils.urlEncode(tomail,"utf-8")};
		params = CommonUtils.asArray(params);
		ApiResponse response = Api.callApi(user.userConfig.wapiUrl, apiName, null, params, null, null, false, true, user);
		try {
			// Success is decided only by errno in the raw body, which is stored back into
			// errorCode. A body that has no errno or is not JSON raises ApiException.
			response.errorCode = new JSONObject(response.body).getInt("errno");
			if (response.errorCode == 0) {
				return true;
			}else {
				return false;
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
	/**
	 * 
	 * 方法说明 短信分享文件<br>
	 * @param sms_content
	 * @param receivers
	 * @param user
	 * @return
	 *
	 */
	public static boolean sendSmsShare(String sms_content, ArrayList<String> receivers,User user) {

		String tomail = joinWithPipe(receivers);

		ServerInfo host=new ServerInfo();
		host.host = "w.storage.example";
		String apiName = "Sms.shareIssue";
		String[] params = { "sid",	"10001",
			"smscontent", sms_content,
			"mobile",tomail};
		params = CommonUtils.asArray(params);
		// This call goes to the fixed ServerInfo host, not the user's wapi URL; the receivers,
		// joined by "|", are sent as mobile.
		ApiResponse response = Api.callApi(host, apiName, null, params, null, null, false, true, user);
		try {
			response.errorCode = new JSONObject(response.body).getInt("errno");
			if (response.errorCode == 0) {
				return true;
			}else {
				return false;
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static String joinWithPipe(ArrayList<String> toMail) {
		StringBuffer toMails=new StringBuffer("");
		// Null or empty entries are skipped, but the separator is chosen by position: ["a", "",
		// "b"] gives "a|b", while ["a", "b", ""] gives "a|b|". A null or empty list gives an empty
		// string.
		if(toMail!=null&&!toMail.isEmpty()){
			int size=toMail.size();
			for(int i=0;i<size;i++){
				String mail=toMail.get(i);
				if(mail!=null&&!mail.equals("")){
					if(i<size-1){
						toMails.append(mail+"|");
					}else{
						toMails.append(mail);
					}
				}
			}
		}
		return toMails.toString();
	}

}
