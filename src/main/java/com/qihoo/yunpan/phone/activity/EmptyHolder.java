/*
 * Declares a package-private class with no fields, methods or explicit constructor.
 */
package com.qihoo.yunpan.phone.activity;

class EmptyHolder {}
