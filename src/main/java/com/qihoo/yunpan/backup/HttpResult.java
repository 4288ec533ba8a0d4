/*
 * Holds a raw HTTP response body with its cookies and headers.
 */
package com.qihoo.yunpan.backup;

import java.util.Map;

public class HttpResult {
	public byte[] data = null;
	public Map<String,String> cookies = null;
	public Map<String, String> responseHeaders = null;
}
