/*
 * Final class with no members, constructors or behavior of its own.
 */
package com.qihoo.yunpan.core.manager;

public final class Placeholder {
}
