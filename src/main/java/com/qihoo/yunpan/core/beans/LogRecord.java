package com.qihoo.yunpan.core.beans;

/**
 * Three values kept together: the transfer lists' (running, failed, finished) cursors, or a speed
 * sample's (time, up, down) totals. a, b and c name the same values as first, second and third.
 */
public class LogRecord<F, S, T> {
    public final F first;
    public final S second;
    public final T third;
    /**
     * Final and given the same references as first, second and third, so the two names can never
     * differ.
     */
    public final F a;
    public final S b;
    public final T c;

    public LogRecord(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.a = first;
        this.b = second;
        this.c = third;
    }
}
