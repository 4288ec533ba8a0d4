/*
 * Wraps Api.callApi for the notice service host. Both call paths add the user's secret and ticket
 * as q and t, then parse the reply into a JSONObject. The count helpers and the Notice.add tasks
 * build on them, and joinWithBar formats values into a bar-separated string.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeApi {

	private static final String photoHost = "media-gateway.example";

	static JSONObject callPhotoApi(User user, String method, String keys[], String values[]) {
		ServerInfo request = new ServerInfo();
		request.host = photoHost;
		// A null values array counts as empty, so the credential pairs are then the only values
		// sent.
		values = CommonUtils.concatStringArrays(values == null? new String[0] : values, new String[] { "q", user.userCenterUser.secret, "t",
				user.userCenterUser.ticket });
		return Api.parseResponse(Api.callApi(request, method, keys, values, true, user), true, true);
	}

	static JSONObject callPhotoApiPlain(User user, String method, String[] keys, String[] values) {
		ServerInfo request = new ServerInfo();
		request.host = photoHost;
		// Here the credentials go in their own array, and values is passed through unchanged.
		String[] newValues = CommonUtils.asArray(new String[] { "q", user.userCenterUser.secret, "t", user.userCenterUser.ticket });
		return Api.parseResponse(Api.callApi(request, method, keys, values, null, newValues, false, true, user), true, true);
	}

	static int getNoticeCount(User user, String[] cond) {
		JSONObject obj = callPhotoApi(user, "Notice.getCount", cond, null);
		// A null reply gives 0, and so does a reply without count, through optInt's default.
		return obj != null? obj.optInt("count") : 0;
	}
	
	static HashMap<Integer, Integer> getNoticeCountByGroup(User user, String[] cond) {
		JSONObject obj = callPhotoApi(user, "Notice.getCountByGroup", cond, null);
		JSONArray jarr = obj.optJSONArray("list");
		HashMap<Integer, Integer> groupN = new HashMap<Integer,Integer>();
		
		if (jarr != null) {
			int ntype;
			int cnt;
			JSONObject elem;
			for(int i = 0, size = jarr.length(); i < size; i++) {
				elem = jarr.optJSONObject(i);
				if (elem != null) {
					ntype = elem.optInt("type");
					cnt = elem.optInt("cnt");
					// A type listed twice keeps its last cnt, and a reply without list yields an
					// empty map.
					groupN.put(ntype, cnt);
				}
			}
		}
		
		return groupN;
	}

	static String joinWithBar(Object objs[]) {
		String result = "";
		if (objs == null || objs.length == 0) {
			return result;
		} else {
			StringBuilder sb = new StringBuilder();
			int loopSize = objs.length - 1;
			for (int i = 0; i <= loopSize; i++) {
				Object o = objs[i];
				sb.append(o);
				// No bar follows the last element, and a null element appends "null"; for example,
				// {1, 2, 3} gives "1|2|3".
				if (i < loopSize) {
					sb.append('|');
				}
			}
			result = sb.toString();
		}
		return result;
	}
}
