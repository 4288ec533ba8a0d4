/*
 * Empty class with no fields, methods or behaviour.
 */
package com.qihoo.yunpan.phone.activity;

class PlaceholderStub {
}
