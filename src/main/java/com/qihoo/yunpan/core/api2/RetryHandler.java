/*
 * Callback given an IOException, the retry count so far and the retried URL; it returns an int.
 */
package com.qihoo.yunpan.core.api2;

import java.io.IOException;

/**
 * retryHandler
 *
 */
public interface RetryHandler {

	int onIoError(IOException e, int retry_count,String retryUrl);
	
}
