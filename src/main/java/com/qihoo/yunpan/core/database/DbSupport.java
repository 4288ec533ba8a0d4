/*
 * Declares an empty public class that has no fields and no methods.
 */
package com.qihoo.yunpan.core.database;

public class DbSupport {
}
