package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.share.LinkShareDownloadActivity;

public class ServiceActivity extends Activity {
	public static final String SCHEME_APP360 = "app360";
	public static final String HOST_YUNPAN = "yunpan";
	public static final String HOST_YUNPAN_RUN = "yunpan_run";

	public static final String TAG = "ServiceActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		try{
			Uri uri = intent.getData();
			if( uri!=null){ 
				Logger.debug(TAG, "uri="+ uri);
				// A URI without a scheme or host makes compareToIgnoreCase throw; the catch below
				// then just finishes.
				String scheme = uri.getScheme();
				String host = uri.getHost();
				// yunpan_run only needs to bring the app process up, so nothing else is done.
				if (scheme.compareToIgnoreCase(SCHEME_APP360) == 0 && host.compareToIgnoreCase(HOST_YUNPAN_RUN) == 0 ) { 
					finish();
					return;
				}
				else if (scheme.compareToIgnoreCase(SCHEME_APP360) == 0 && host.compareToIgnoreCase(HOST_YUNPAN) == 0 ) {
					String key = uri.getQueryParameter("shortkey");
					if (!TextUtils.isEmpty(key)) {
						Intent intentLinkShare = new Intent(ServiceActivity.this, LinkShareDownloadActivity.class);
						intentLinkShare.putExtra("share_link_key", key);
						startActivity(intentLinkShare);
						finish();
						return;
					}
				}
			}	
		}
		catch(Exception e){
		    finish();
			return;
		}
		finish(); 
	}

}
