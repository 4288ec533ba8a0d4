package com.qihoo.alliance.internal;

/**
 * Receives what a query found: an AwakeConfig, or nothing when the query failed.
 */
public interface ResultListener {
	/**
	 * Runs on the UI thread from onPostExecute; data is null on any failure.
	 */
	void onResult(Object data);
}
