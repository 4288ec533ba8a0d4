/*
 * Package-private empty class with no members or behaviour.
 */
package com.qihoo360.accounts.codec;

class ReservedHolder {
}
