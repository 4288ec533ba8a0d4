/*
 * Keeps two cumulative byte counters and turns them into per-second rates averaged over about the
 * last 30 seconds. Callers add to or set the counters, then call recordSample periodically. Each
 * call stores the time and both counters at the head of a newest-first list capped at 60 entries,
 * then recomputes the rates that the getters read. Rates stay 0 until at least two samples exist.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.LogRecord;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description: 监控速度(上传和下载)
 *
 */
public class SpeedMonitor {

    //监控平均速度，采样的时间长度窗口值
    private static final long WINDOW_MILLIS = 30000;

    //采样的窗口长度值
    private static final int MIN_WINDOW_SAMPLES = 30;

    public final AtomicLong downBytes = new AtomicLong();
    public final AtomicLong upBytes = new AtomicLong();


    private final LinkedList<LogRecord<Long, Long, Long>> samples = new LinkedList<LogRecord<Long, Long, Long>>();

    public final int[] rates = new int[2];

    public final int getDownloadSpeed() {
        return rates[0];
    }

    public final int getUploadSpeed() {
        return rates[1];
    }

    /**
     * The count goes into upBytes. recordSample stores upBytes as the sample's second value, so it
     * feeds rates[0] and getDownloadSpeed.
     */
    public void addDownBytes(final int sent) {
        upBytes.addAndGet(sent);
    }


    public void setDownBytes(final long sent) {
        upBytes.set(sent);
    }


    /**
     * The count goes into downBytes, which feeds rates[1] and getUploadSpeed.
     */
    public void addUpBytes(final int recv) {
        downBytes.addAndGet(recv);
    }


    public void setUpBytes(final long recv) {
        downBytes.set(recv);
    }

    public void reset() {
        upBytes.set(0);
        downBytes.set(0);
        samples.clear();
        rates[0] = 0;
        rates[1] = 0;
    }

    public void recordSample() {

        final long currentTime = System.currentTimeMillis();
        samples.addFirst(new LogRecord<Long, Long, Long>(currentTime, upBytes.longValue(),
                downBytes.longValue()));
        // Removes the oldest samples from the tail until at most MIN_WINDOW_SAMPLES * 2, that is
        // 60, remain.
        if (samples.size() > MIN_WINDOW_SAMPLES * 2) {
            while (samples.size() > MIN_WINDOW_SAMPLES * 2) {
                samples.removeLast();
            }
        }
        computeRates(samples, WINDOW_MILLIS, rates);

    }

    private static final void computeRates(final LinkedList<LogRecord<Long, Long, Long>> samples, final long windowMillis,
                                           final int[] outRates) {
        final int numSamples = samples.size();
        long upBytes;
        long downBytes;
        if (numSamples == 1) {
            outRates[0] = 0;
            outRates[1] = 0;
        } else {
            final LogRecord<Long, Long, Long> sample1 = samples.get(0);
            final LogRecord<Long, Long, Long> sample2;
            // Example: with the newest sample at 100000 ms and one sample per second, timeLimit is
            // 70000, so the first older sample (69000 ms) becomes the base. If no sample is that
            // old, the oldest one is used.
            final long timeLimit = samples.get(0).a.longValue() - windowMillis;
            // first sample older than the window, or null if none is found
            LogRecord<Long, Long, Long> curr = null;
            for (int i = 0; i < numSamples - 1; i++) {
                curr = samples.get(i);
                if (curr.a >= timeLimit) {
                    curr = null;
                    continue;
                }
                break;
            }
            if (curr != null) {
                sample2 = curr;
            } else {
                sample2 = samples.get(numSamples - 1);
            }
            // Example: 3,100,000 more bytes over 31 s gives 100,000 bytes per second. Equal
            // timestamps give a non-positive difference, and both rates are set to 0.
            final float timeDiff = (sample1.a - sample2.a) / 1000f;
            if (timeDiff <= 0) {
                outRates[0] = 0;
                outRates[1] = 0;
            } else {
                upBytes = sample1.b - sample2.b;
                downBytes = sample1.c - sample2.c;

                outRates[0] = (int) ((int) upBytes / timeDiff);
                outRates[1] = (int) ((int) downBytes / timeDiff);
            }
        }
    }

}
