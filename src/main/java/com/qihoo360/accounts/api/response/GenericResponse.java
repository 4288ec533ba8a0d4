/*
 * Holds one parsed API reply. `fillFrom` first lets `BaseResponse` read its part of the JSON, then
 * reads a single value stored under `dataKey`. The `responseType` chosen at construction decides
 * whether that value is read as an int, boolean, string or JSON object. Cookies and response
 * headers are not taken from the JSON; the caller attaches them through the setters.
 */
package com.qihoo360.accounts.api.response;

import com.qihoo360.accounts.api.ResponseType;

import java.util.Map;

import org.json.JSONObject;

public class GenericResponse extends BaseResponse {

    /**
     * Key of the payload; it must be changed through `setDataKey` before `fillFrom` runs to have
     * any effect.
     */
    private String dataKey = "data";
    private int intValue;
    private boolean boolValue;
    private String stringValue;
    private JSONObject jsonValue;
    private ResponseType responseType;
    private String spareText, extraText;
    private Map<String, String> cookies, responseHeaders;
    /**
     * Read from the reply's "consume" key; it is 0 when the key is missing or not numeric.
     */
    int consume;
    
    public GenericResponse() {
        responseType = ResponseType.RESPONSE_JSONOBJECT;
    }
    
    public GenericResponse(ResponseType responseType) {
        this.responseType = responseType;
    }
    
    public void setDataKey(String key) {
        // A null key is ignored, so the previous key (by default "data") stays in use.
        if(key != null)
            dataKey = key;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
    
    public ResponseType getResponseType() {
        return responseType;
    }
    
    public int getIntValue() {
        return intValue;
    }
    
    public boolean getBoolValue() {
        return boolValue;
    }
    
    public String getStringValue() {
        return stringValue;
    }
    
    public JSONObject getJsonValue() {
        return jsonValue;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public void fillFrom(JSONObject json) {
        super.fillFrom(json);
        // A null JSON leaves every value at its Java default.
        if(json != null) {
            consume = json.optInt("consume");
            // Only the field that matches `responseType` is set, and the others keep 0, false or
            // null. A missing key gives 0, false or "" for the first three types. It gives null
            // for the object type, and also when the value is not an object.
            switch(responseType) {
                case RESPONSE_INT:
                    intValue = json.optInt(dataKey);;
                    break;
                case RESPONSE_BOOL:
                    boolValue = json.optBoolean(dataKey);
                    break;
                case RESPONSE_STRING:
                    stringValue = json.optString(dataKey);
                    break;
                case RESPONSE_JSONOBJECT:
                    jsonValue = json.optJSONObject(dataKey);
                    break;
            }
        }
    }
}
