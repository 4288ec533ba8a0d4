package com.qihoo.yunpan.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed entry list with a total; fetchSmsList then fills each entry's detail.
 */
public class SmsListResponse extends BaseResponse {
	public int total = 0;
	public List<SmsEntry> entries = new ArrayList<SmsEntry>();
	
	public SmsListResponse() {}
}
