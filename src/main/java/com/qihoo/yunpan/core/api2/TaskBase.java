/*
 * Abstract base with no members; subclasses share only its type.
 */
package com.qihoo.yunpan.core.api2;

public abstract class TaskBase {
}
