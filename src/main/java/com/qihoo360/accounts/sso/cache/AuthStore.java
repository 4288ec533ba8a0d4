/*
 * Persists package entries as a JSON array in a file under the app's files directory, and reads
 * them back into a map supplied by the caller and keyed by package name. save writes one entry per
 * registered service. load fills the map. A missing file, an I/O error or malformed JSON leaves
 * the map holding whatever was added before the failure.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.Context;

import com.qihoo360.accounts.codec.ServiceFlagUtils;
import com.qihoo360.accounts.codec.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AuthStore {

	private static final String TAG = "ACCOUNT.CsStore";
	
	public static final void load(final Context context, final Map<String, CsAuthEntry> authContainer){
		File file = new File(ServiceFlagUtils.getFilesDirPath(context) + "/qihoo360_accounts_cs_auth.dat");
		if (file.exists()){
			FileInputStream bis;
			try {
				bis = new FileInputStream(file);
				// Reads the whole file in one call into a buffer sized by available().
				byte[] bytes = new byte[bis.available()];
				bis.read(bytes);
				bis.close();
				
				String  json = new String(bytes);
				JSONArray array = new JSONArray(json);
								
				for (int i = 0; i < array.length(); i++) {
					CsAuthEntry entry = CsAuthEntry.fromJson(array.optJSONObject(i));
					// If two entries share a package name, the later one replaces the earlier one
					// in the map.
					authContainer.put(entry.packageName, entry);
				}
			} catch (IOException e) {
			} catch (JSONException e) {
			}
		}
	}

	public static final void save(final Context context, final ArrayList<RegisteredService<ServiceDesc>> srvs){
		if (srvs == null){
			return;
		}
		List<CsAuthEntry> array = new ArrayList<CsAuthEntry>();
		
		for(int i=0; i<srvs.size(); i++){
			RegisteredService<ServiceDesc> rs = srvs.get(i);
			CsAuthEntry entry = new CsAuthEntry();
			entry.packageName = rs.desc.packageName;
			// id is the String hash of the package name; for example, "a".hashCode() is 97.
			// signature and versionName are left null.
			entry.id = rs.desc.packageName.hashCode();
			array.add(entry);
		}
		
		JSONArray jArray = new JSONArray();
		for(CsAuthEntry e: array){
			jArray.put(e.toJson());
		}
		File file = new File(ServiceFlagUtils.getFilesDirPath(context) + "/qihoo360_accounts_cs_auth.dat");
		FileOutputStream bos = null;
		try {
			// Opening the stream this way truncates the file, so each save replaces all earlier
			// contents.
			bos = new FileOutputStream(file);
			bos.write(jArray.toString().getBytes());
			bos.flush();
		} catch (IOException e) {
		} finally{
			StreamUtils.closeQuietly(bos);
		}
	}
	
}
