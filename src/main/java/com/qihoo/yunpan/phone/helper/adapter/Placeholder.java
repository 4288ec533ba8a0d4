/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.qihoo.yunpan.phone.helper.adapter;

class Placeholder {
}
