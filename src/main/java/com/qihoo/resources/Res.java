/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package com.qihoo.resources;

public final class Res {


}
