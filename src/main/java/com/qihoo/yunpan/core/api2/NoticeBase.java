/*
 * Declares an abstract base type with no members of its own.
 */
package com.qihoo.yunpan.core.api2;

public abstract class NoticeBase {

}
