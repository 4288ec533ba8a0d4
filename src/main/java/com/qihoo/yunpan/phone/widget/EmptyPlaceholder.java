/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo.yunpan.phone.widget;

class EmptyPlaceholder {

}
