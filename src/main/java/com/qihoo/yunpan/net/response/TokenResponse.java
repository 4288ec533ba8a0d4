package com.qihoo.yunpan.net.response;

/**
 * Token reply; callers use the token only when status is "0" and the token is non-empty.
 */
public class TokenResponse extends BaseResponse {
	public String token = "";
	
	public TokenResponse() {}
}
