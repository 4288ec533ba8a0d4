/*
 * Holds the user-center qid, ticket and secret that User saves and loads; isComplete requires all
 * three to be non-null and non-empty.
 */
package com.qihoo.yunpan.core.beans;

import android.text.TextUtils;

public class UserCenterUser {
    public String ticket;
    public String secret;
    public String qid;
    
    public boolean isComplete() {
    		return !TextUtils.isEmpty(ticket) 
    			&& !TextUtils.isEmpty(secret) 
    			&& !TextUtils.isEmpty(qid);
    }

	/**
	 * Prints ticket and secret in full, labelled t= and q=.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UserCenterUser:").append('\n');
		sb.append("qid=").append(qid).append('\n');
		sb.append("t=").append(ticket).append('\n');
		sb.append("q=").append(secret).append('\n');
		return sb.toString();
	}
}
