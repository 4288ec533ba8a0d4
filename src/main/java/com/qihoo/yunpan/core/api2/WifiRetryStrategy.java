package com.qihoo.yunpan.core.api2;

import java.io.IOException;

/**
 * wifi网络错误处理
 */
class WifiRetryStrategy implements RetryHandler {

    final WifiNetworkPolicy policy;

    WifiRetryStrategy(WifiNetworkPolicy paramWifiNetworkPolicy) {
        this.policy = paramWifiNetworkPolicy;
    }

    @Override
    public int onIoError(IOException paramIOException, int paramInt,
            String paramString) {
        // The delay cap is 60000; past getState() attempts, which is practically never, the result
        // is -1.
        int i = 60000;
        if (paramInt > this.policy.getState())
            i = -1;
        else {
            int j = 100;
            if (paramInt >= 2) {
                // computed in double so that large retry counts cannot overflow
                double delay = Math.pow(2.0D, paramInt - 2) * 2000;
                // Attempt 7 computes 64000, which exceeds the cap and returns 60000; attempt 6
                // gives 32000.
                if (delay > i)
                    return i;
                j = (int) delay;
            }
            i = j;
        }
        return i;
    }
}
