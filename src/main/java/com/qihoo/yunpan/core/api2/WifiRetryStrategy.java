package com.qihoo.yunpan.core.api2;

import java.io.IOException;

/**
 * wifi网络错误处理
 */
class WifiRetryStrategy implements RetryHandler {

    final WifiNetworkPolicy policy;

    WifiRetryStrategy(WifiNetworkPolicy policy) {
        this.policy = policy;
    }

    @Override
    public int onIoError(IOException e, int retryCount,
            String retryUrl) {
        // The delay cap is 60000; past getApiRetryCount() attempts, which is practically never, the result
        // is -1.
        int result = 60000;
        if (retryCount > this.policy.getApiRetryCount())
            result = -1;
        else {
            int backoff = 100;
            if (retryCount >= 2) {
                // computed in double so that large retry counts cannot overflow
                double delay = Math.pow(2.0D, retryCount - 2) * 2000;
                // Attempt 7 computes 64000, which exceeds the cap and returns 60000; attempt 6
                // gives 32000.
                if (delay > result)
                    return result;
                backoff = (int) delay;
            }
            result = backoff;
        }
        return result;
    }
}
