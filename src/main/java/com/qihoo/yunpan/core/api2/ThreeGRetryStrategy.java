package com.qihoo.yunpan.core.api2;

import java.io.IOException;

/**
 * 3G网络错误处理
 */
class ThreeGRetryStrategy implements RetryHandler {

    final ThreeGNetworkPolicy policy;

    ThreeGRetryStrategy(ThreeGNetworkPolicy paramThreeGNetworkPolicy) {
        this.policy = paramThreeGNetworkPolicy;
    }

    @Override
    public int onIoError(IOException paramIOException, int paramInt, String paramString) {
        // 300000 is the delay cap; with attempts beyond policy.getState() (20) the result is -1
        // instead.
        int i = 300000;
        if (paramInt > this.policy.getState()) {
            i = -1;
        } else {
            int j = 100;
            if (paramInt >= 2) {
                // Attempt 2 gives 2000, attempt 3 gives 4000, attempt 9 gives 256000, and attempt
                // 10 gives 512000, which is capped to 300000.
                j = (int) Math.pow(2.0D, paramInt - 2) * 2000;
                if (j > 300000)
                    return i;
            }
            i = j;
        }
        return i;
    }
}
