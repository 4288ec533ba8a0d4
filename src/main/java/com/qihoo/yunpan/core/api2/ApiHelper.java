/*
 * Helpers for the API layer. One fires a User.tick call for a user. The other turns a host-info
 * JSON reply into a ServerInfo whose bar-separated ipList HostSelector later splits.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {

	public static void reportUserTick(User user) {
		Api.callApi(null, "User.tick", null, null, true, user);
	}

	public static ServerInfo parseHostInfo(JSONObject jsonRet) throws JSONException {
		ServerInfo ret = new ServerInfo();
		ret.host = jsonRet.isNull("http") ? "" : jsonRet.getString("http");
		ret.ipList = "";
		if (!jsonRet.isNull("addr_1")) {
			// Each address is followed by a bar, and commas in backup become bars, so addr_1 a,
			// addr_2 b and backup "c,d" give "a|b|c|d". Without backup a trailing bar remains,
			// which String.split drops.
			ret.ipList += jsonRet.getString("addr_1") + "|" ;
		}

		if (!jsonRet.isNull("addr_2")) {
			ret.ipList += jsonRet.getString("addr_2") + "|" ;
		}

		if (!jsonRet.isNull("backup")) {
			String backup = jsonRet.getString("backup");
			backup = backup.replace(",", "|");
			ret.ipList += backup;
		}
		
		if (!jsonRet.isNull("real_ip")) {
			ret.self = jsonRet.getString("real_ip");
		}

		return ret;
	}

}
