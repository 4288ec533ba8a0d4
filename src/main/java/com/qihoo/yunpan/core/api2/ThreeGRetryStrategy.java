/*
 * Computes the retry delay for an I/O error on 3G from the attempt number: it doubles from 2000 up
 * to a cap, and gives -1 once the policy's retry count is exceeded.
 */
package com.qihoo.yunpan.core.api2;

import java.io.IOException;

/**
 * 3G网络错误处理
 */
class ThreeGRetryStrategy implements RetryHandler {

    final ThreeGNetworkPolicy policy;

    ThreeGRetryStrategy(ThreeGNetworkPolicy policy) {
        this.policy = policy;
    }

    @Override
    public int onIoError(IOException e, int retryCount, String retryUrl) {
        // 300000 is the delay cap; with attempts beyond policy.getApiRetryCount() (20) the result is -1
        // instead.
        int result = 300000;
        if (retryCount > this.policy.getApiRetryCount()) {
            result = -1;
        } else {
            int backoff = 100;
            if (retryCount >= 2) {
                // Attempts 0 and 1 wait 100, attempt 2 waits 2000, 3 waits 4000 and 9 waits
                // 256000. From attempt 10 on, where the value would be 512000, the cap of 300000
                // is returned.
                backoff = (int) Math.pow(2.0D, retryCount - 2) * 2000;
                if (backoff > 300000)
                    return result;
            }
            result = backoff;
        }
        return result;
    }
}
