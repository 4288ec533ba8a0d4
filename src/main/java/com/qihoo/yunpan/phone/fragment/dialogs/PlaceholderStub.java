/*
 * Declares an empty package-private class with no members at all.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

class PlaceholderStub {
}
