/*
 * Declares a package-private enum of six constants for array, object and null states.
 */
package com.qihoo.signature;

enum JsonState {
    EMPTY_ARRAY,
    NONEMPTY_ARRAY,
    EMPTY_OBJECT,
    DANGLING_KEY,
    NONEMPTY_OBJECT,
    NULL
}
