/*
 * Drives account setup and profile updates against the cloud disk API. loginWithRetry runs
 * loadConfig, login and loadUserDetail in that order; on error code 2014 it repeats the whole
 * sequence once, with activate first. loadConfig fills the user's api, q, wapi and capi server
 * addresses, login stores the session token, and loadUserDetail copies profile fields onto
 * user.userDetail. The setters send single changes.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserProfile;
import com.qihoo.yunpan.core.beans.YunpanUserConfig;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class  UserApi {

	public static void setNickName(User user, String name) throws IOException {
		ApiCall.postApiRequest(user, "UserIntf.modifyNickName", "nickname", name);
		// The local nickname changes only after the request returns without throwing.
		user.userDetail.nickName = name;
	}

	public static void setSex(User user, Integer sex) throws IOException {
		try {
			JSONObject object = new JSONObject();
			// The sex value goes inside a JSON object sent as fields_data, keyed by the
			// user-center qid.
			object.put("sex", sex);
			ApiCall.postApiRequest(user, "CommonAccount.modifyUserCustomInfo", "qid", user.userCenterUser.qid, "fields_data", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void loadUserDetail(User user) {
		try{			
			JSONObject jObj = Api.parseResponse(Api.callApi(null, "User.getUserDetail", null,
                    CommonUtils.asArray("user_info", "1", "user_img_size", "200_200"), true, user), true);
			UserProfile profile = user.userDetail;
			// Each field is copied only when its key is present, so absent keys keep the profile's
			// earlier values.
			if(jObj.has("level")){
				profile.level = jObj.getInt("level");	
			}
			if(jObj.has("last_login_time")){
				profile.lastLoginTime = jObj.getLong("last_login_time");	
			}
			
			if(jObj.has("last_login_ip")){
				profile.lastLoginIp = jObj.getString("last_login_ip");
			}
			if(jObj.has("login_count")){
				profile.loginCount = jObj.getInt("login_count");
			}
			if(jObj.has("used_size")){
				profile.usedSize = jObj.getLong("used_size");
			}
			if(jObj.has("total_size")){
				profile.totalSize = jObj.getLong("total_size");
			}
			if(jObj.has("count_node")){
				profile.countNode = jObj.getLong("count_node");
			}
			if(jObj.has("image_url")){
				profile.imageUrl =  jObj.getString("image_url");
			}
			if(jObj.has("nickName")){
				profile.nickName = jObj.getString("nickName");
			}
			if(jObj.has("userName")){
				profile.userName= jObj.getString("userName");
			}
			// Sex is reset before parsing. The two recognised text values map to 1 and 2, and any
			// other value or a missing key leaves 0.
			profile.sex = 0;
			if(jObj.has("sex")){
				String sex = jObj.optString("sex");
				if("男".equals(sex)) {
					profile.sex = 1;
				} else if("女".equals(sex)) {
					profile.sex = 2;
				}
			}
		}catch(JSONException je){
			throw new ApiException(je);
		}
	}

	public static boolean loginWithRetry(User user){
		boolean use_activate = false;

		// There are at most two passes. If the second pass also fails with 2014, the loop ends and
		// false is returned; any other error is rethrown as an ApiException.
		for(int i = 0; i < 2; i++) {
			try {
				if(use_activate){
					activate(user);
				}
				loadConfig(user);
				login(user);
				loadUserDetail(user);
				return true;
			}catch(Exception e){
				if(ApiErrors.getErrorCode(e) == 2014) {	// 未激活
					use_activate = true;
					continue;
				}
				if(e instanceof ApiException) {
					throw ((ApiException)e);
				}else {
					throw new ApiException(e);
				}
			}
		}

		return false;
	}

	public static void login(User user) throws JSONException {
		JSONObject jObj = Api.parseResponse(Api.callApi(null, "User.login", null,
				CommonUtils.asArray("q", user.userCenterUser.secret, "t", user.userCenterUser.ticket), true, user), true);
		// Missing or JSON-null fields become Java null rather than throwing.
		user.yunpanUser.token = jObj.isNull("token") ? null : jObj.getString("token");
		user.yunpanUser.tokenDeadTime = jObj.isNull("token_dead_time") ? null : jObj.getString("token_dead_time");
		com.qihoo.yunpan.core.util.Logger.debug("apif", "## Login yunpan successfully: " + user.yunpanUser.toString());
	}

	public static void loadConfig(User user) throws JSONException {
		com.qihoo.yunpan.core.util.Logger.debug("apif", "## Get mUser config");
		ServerInfo ipConfigServer = new ServerInfo();
		ipConfigServer.host = "login.clouddisk.example";
		// A fixed host and ip list are given because the server addresses are not known until this
		// config loads. The system property "yunpan.login.iplist" replaces the list (test and
		// start runs point it at this machine).
		ipConfigServer.ipList = System.getProperty("yunpan.login.iplist", "login.clouddisk.example|203.0.113.10");
		// The request goes to the fixed server, with the user-center secret and ticket sent as q
		// and t.
		JSONObject jObj = Api.parseResponse(Api.callApi(ipConfigServer, "User.getConfigV4", null,
				CommonUtils.asArray("q", user.userCenterUser.secret, "t", user.userCenterUser.ticket), true, user), true);
		parseServerAddresses(jObj, user);
	}

	private static void parseServerAddresses(JSONObject jObj, User user) throws JSONException {
		YunpanUserConfig config = user.userConfig;
		JSONArray paarray;
		// 解析云盘主配置
		if (!jObj.isNull("api")) {
			paarray = jObj.getJSONArray("api");
			if (paarray.length() > 0)
				config.apiUrl = ApiHelper.parseHostInfo(paarray
						.getJSONObject(0));
		}
		// 解析云盘q_api配置
		if (!jObj.isNull("q")) {
			paarray = jObj.getJSONArray("q");
			if (paarray.length() > 0)
				config.qUrl = ApiHelper.parseHostInfo(paarray
						.getJSONObject(0));
		}
		// 解析云盘wapi配置
		if (!jObj.isNull("wapi")) {
			paarray = jObj.getJSONArray("wapi");
			if (paarray.length() > 0)
				config.wapiUrl = ApiHelper.parseHostInfo(paarray
						.getJSONObject(0));
		}
		// 解析云盘capi配置
		if (!jObj.isNull("capi")) {
			paarray = jObj.getJSONArray("capi");
			if (paarray.length() > 0)
				config.capiUrl = ApiHelper.parseHostInfo(paarray
						.getJSONObject(0));
		}
	}

	public static void activate(User user) {
		// Activation goes to a fixed w host with no ip list, using the same q and t credentials as
		// login.
		ServerInfo wapi = new ServerInfo();
		wapi.host = "w.clouddisk.example";
		wapi.ipList = null;
		Api.parseResponse(Api.callApi(wapi, "Webapi.active", null,
				CommonUtils.asArray("q", user.userCenterUser.secret, "t", user.userCenterUser.ticket),
				true, user), true);
	}
}
