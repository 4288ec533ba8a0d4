/*
 * Predicate that takes any number of arguments and answers true or false.
 */
package com.qihoo.yunpan.core.util;

public interface Condition {
	boolean check(Object... pargs);
}
