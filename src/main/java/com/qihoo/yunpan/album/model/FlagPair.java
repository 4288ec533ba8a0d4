/*
 * Holds two boxed Boolean flags, so each may be true, false or null.
 */
package com.qihoo.yunpan.album.model;

public class FlagPair {
    public Boolean visible;
    public Boolean enabled;
}
