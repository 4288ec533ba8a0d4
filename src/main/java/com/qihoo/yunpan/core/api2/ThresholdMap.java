package com.qihoo.yunpan.core.api2;

import java.util.ArrayList;

/**
 * Maps an int key to the value of the first threshold at or above it; thresholds must be put in
 * ascending order.
 */
public class ThresholdMap<T> {
    private final ArrayList<T> values = new ArrayList<T>(10);
    private final ArrayList<Integer> thresholds = new ArrayList<Integer>(10);
    /**
     * A value of -1 or 0 disables caching, so each get scans the list.
     */
    private int tolerance = -1;
    private int lastKey;
    private T cached;

    public ThresholdMap() {
    }

    public ThresholdMap(int tolerance) {
        this.tolerance = tolerance;
    }

    public void put(int threshold, T value) {
        this.thresholds.add(Integer.valueOf(threshold));
        this.values.add(value);
    }

    /**
     * Returns the value of the first threshold not below the key, or the last value.
     * With a positive tolerance the previous result is reused while the key stays close.
     */
    public T get(int key) {
        // The cache is rebuilt when caching is off, the key moves more than tolerance from the
        // last scanned key, or nothing is cached yet.
        if ((this.tolerance <= 0) || (Math.abs(key - this.lastKey) > this.tolerance) || (this.cached == null)) {
            T result = null;
            int size = this.thresholds.size();
            for (int i = 0; i < size; i++) {
                if (this.thresholds.get(i).intValue() >= key) {
                    result = this.values.get(i);
                    break;
                }
            }
            // Keys above every threshold get the last value; an empty map throws here, because
            // size - 1 is -1.
            if (result == null)
                result = this.values.get(size - 1);
            if (this.tolerance > 0) {
                this.cached = result;
                this.lastKey = key;
            }
            return result;
        }
        return this.cached;
    }
}
