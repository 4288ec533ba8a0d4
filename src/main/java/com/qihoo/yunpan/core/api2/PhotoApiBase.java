package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PhotoApiBase {

    /**
     * Unused; each call method repeats the same host literal.
     */
    private static final String API_HOST = "api.photo.storage.example";
    private static final double EARTH_RADIUS_KM = 6378.137;

    /**
     * A GET-style call; the q and t login values are appended after any caller parameters.
     */
    static JSONObject callPhotoApi(User paramUser, String paramString,
            String[] paramArrayOfString1, String[] paramArrayOfString2) {
        ServerInfo localServerInfo = new ServerInfo();
        localServerInfo.host = "api.photo.storage.example";
        ApiResponse localApiResponse = Api.callApi(localServerInfo, paramString,
                paramArrayOfString1, CommonUtils.concatArrays(
                        paramArrayOfString2 == null ? new String[0]
                                : paramArrayOfString2, new String[]{"q",
                                paramUser.userCenterUser.secret, "t",
                                paramUser.userCenterUser.ticket}), true, paramUser);
        return Api.parseResponse(localApiResponse, true, true);
    }

    /**
     * The login values travel as cookies here, not as parameters.
     */
    static JSONObject callPhotoApiPost(User paramUser, String paramString,
            String[] paramArrayOfString1, String[] paramArrayOfString2) {
        ServerInfo localServerInfo = new ServerInfo();
        localServerInfo.host = "api.photo.storage.example";
        ApiResponse localApiResponse = Api.callApi(localServerInfo,
                paramString, paramArrayOfString1, paramArrayOfString2, null,
                (String[]) CommonUtils.asArray(new String[]{"q",
                                paramUser.userCenterUser.secret, "t",
                                paramUser.userCenterUser.ticket}), false,
                true, paramUser);
        return Api.parseResponse(localApiResponse, true, true);
    }

    static JSONObject callPhotoApiWithCallback(User paramUser,
            String paramString, String[] paramArrayOfString1,
            String[] paramArrayOfString2, ServiceProvider paramServiceProvider) {
        ServerInfo localServerInfo = new ServerInfo();
        localServerInfo.host = "api.photo.storage.example";
        ApiResponse localApiResponse = Api.callApi(localServerInfo,
                paramString, paramArrayOfString1, paramArrayOfString2, null,
                (String[]) CommonUtils.asArray(new String[]{"q",
                                paramUser.userCenterUser.secret, "t",
                                paramUser.userCenterUser.ticket}), false,
                true, paramUser, paramServiceProvider);
        return Api.parseResponse(localApiResponse, true, true);
    }

    static JSONArray getJsonArray(JSONObject paramJSONObject,
            String paramString) {
        JSONArray localJSONArray = new JSONArray();
        // Never returns null: a missing object, key or array gives a new empty array.
        if ((paramJSONObject == null) || (paramString == null)
                || (paramJSONObject.optJSONArray(paramString) == null))
            return localJSONArray;
        return paramJSONObject.optJSONArray(paramString);
    }

    private static double toRadians(double paramDouble) {
        return 3.141592653589793D * paramDouble / 180.0D;
    }

    /**
     * Distance in meters, rounded to hundreds.
     */
    private static double haversineDistance(double paramDouble1,
            double paramDouble2, double paramDouble3, double paramDouble4) {
        double d1 = toRadians(paramDouble1);
        double d2 = toRadians(paramDouble3);
        double d3 = d1 - d2;
        double d4 = toRadians(paramDouble2) - toRadians(paramDouble4);
        // The haversine term: sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2).
        d3 = Math.pow(Math.sin(d3 / 2.0D), 2.0D) + Math.cos(d1)
                * Math.cos(d2) * Math.pow(Math.sin(d4 / 2.0D), 2.0D);
        d3 = 2.0D * Math.asin(Math.sqrt(d3));
        // km × 10 rounded, then × 100 gives meters to the nearest 100; 1.234 km becomes 12 × 100 =
        // 1200.
        return Math.round(d3 * 6378.137D * 10.0D) * 100L;
    }
}
