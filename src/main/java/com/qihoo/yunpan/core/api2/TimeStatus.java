package com.qihoo.yunpan.core.api2;

/**
 * Pairs a millisecond timestamp with an integer status in two public fields.
 */
public class TimeStatus {
    public long timeMillis;
    public int status;

    public TimeStatus(long timeMillis, int status) {
        this.timeMillis = timeMillis;
        this.status = status;
    }
}
