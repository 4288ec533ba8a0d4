/*
 * Sends requests to the photo API host for the operation and list classes, and every request
 * appends the user's secret and ticket as q and t. callPhotoApi joins these with any cookie pairs
 * the caller supplies. The two post variants pass params and post data separately and differ only
 * in passing a ServiceProvider on. Each reply is parsed into a JSONObject by Api.parseResponse.
 * getJsonArray and the distance helpers stand apart from the requests.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PhotoApiBase {

    private static final String API_HOST = "api.photo.storage.example";
    private static final double EARTH_RADIUS_KM = 6378.137;

    static JSONObject callPhotoApi(User user, String method,
            String[] params, String[] cookies) {
        // Each call builds its own ServerInfo for the fixed host, so calls share no state.
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.host = "api.photo.storage.example";
        // Caller pairs come first and q/t last; a null cookies array is replaced with an empty one
        // so concatArrays always receives two arrays.
        ApiResponse response = Api.callApi(serverInfo, method,
                params, CommonUtils.concatArrays(
                        cookies == null ? new String[0]
                                : cookies, new String[]{"q",
                                user.userCenterUser.secret, "t",
                                user.userCenterUser.ticket}), true, user);
        return Api.parseResponse(response, true, true);
    }

    static JSONObject callPhotoApiPost(User user, String method,
            String[] params, String[] post) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.host = "api.photo.storage.example";
        // Credentials go in the same position that callPhotoApi uses for its cookie pairs, while
        // params and post stay separate.
        ApiResponse response = Api.callApi(serverInfo,
                method, params, post, null,
                CommonUtils.asArray(new String[]{"q",
                                user.userCenterUser.secret, "t",
                                user.userCenterUser.ticket}), false,
                true, user);
        return Api.parseResponse(response, true, true);
    }

    static JSONObject callPhotoApiWithCallback(User user,
            String method, String[] params,
            String[] post, ServiceProvider service) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.host = "api.photo.storage.example";
        ApiResponse response = Api.callApi(serverInfo,
                method, params, post, null,
                CommonUtils.asArray(new String[]{"q",
                                user.userCenterUser.secret, "t",
                                user.userCenterUser.ticket}), false,
                true, user, service);
        return Api.parseResponse(response, true, true);
    }

    /**
     * Never returns null: a null object, a null key, or a key that is missing or not an array all
     * yield a new empty array.
     */
    static JSONArray getJsonArray(JSONObject json,
            String key) {
        JSONArray emptyArray = new JSONArray();
        if ((json == null) || (key == null)
                || (json.optJSONArray(key) == null))
            return emptyArray;
        return json.optJSONArray(key);
    }

    private static double toRadians(double degrees) {
        // Converts degrees to radians: 180 gives π and 90 gives π/2.
        return Math.PI * degrees / 180.0D;
    }

    /**
     * Distance in meters, rounded to hundreds.
     */
    private static double haversineDistance(double lat1,
            double lon1, double lat2, double lon2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        // Haversine formula: arc first holds the latitude difference, then the haversine term, and
        // then the central angle in radians.
        double arc = radLat1 - radLat2;
        double radLonDelta = toRadians(lon1) - toRadians(lon2);
        arc = Math.pow(Math.sin(arc / 2.0D), 2.0D) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(radLonDelta / 2.0D), 2.0D);
        arc = 2.0D * Math.asin(Math.sqrt(arc));
        // The angle times the radius gives kilometres; multiplying by 10, rounding and multiplying
        // by 100 gives meters to the nearest hundred, e.g. 1.234 km → round(12.34) = 12 → 1200.
        return Math.round(arc * EARTH_RADIUS_KM * 10.0D) * 100L;
    }
}
