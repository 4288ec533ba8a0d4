/*
 * Empty abstract base type with no members or behavior.
 */
package com.qihoo.yunpan.core.api2;

public abstract class ApiAction {

}
