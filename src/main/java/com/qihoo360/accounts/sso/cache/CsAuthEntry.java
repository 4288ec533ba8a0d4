/*
 * A plain record of a package's id, signature, package name and version name, converted to and
 * from a JSONObject under the short keys "id", "sig", "pkg" and "ver".
 */
package com.qihoo360.accounts.sso.cache;

import org.json.JSONException;
import org.json.JSONObject;

public final class CsAuthEntry {
	
	public int id;
	
	public String signature;
	
	public String packageName;
	
	public String versionName;
	
    public JSONObject toJson(){
    	JSONObject json = new JSONObject();
    	try{
    		json.put("id", id);
    		json.put("sig", signature);
    		json.put("pkg", packageName);
    		json.put("ver", versionName);
    	} catch(JSONException e){
    	}
    	return json;
    }

    public static CsAuthEntry fromJson(JSONObject json){
    	CsAuthEntry entry = new CsAuthEntry();
    	// Missing keys give 0 for id and an empty string for the text fields. Because org.json
    	// drops a key whose value is null, a null field becomes "" after a round trip.
    	entry.id = json.optInt("id");
    	entry.packageName = json.optString("pkg");
    	entry.signature = json.optString("sig");
    	entry.versionName = json.optString("ver");
    	return entry;
    }

}
