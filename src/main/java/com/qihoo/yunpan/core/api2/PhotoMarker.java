/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.qihoo.yunpan.core.api2;

public abstract class PhotoMarker {
}
