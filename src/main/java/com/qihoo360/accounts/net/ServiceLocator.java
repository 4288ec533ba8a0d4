/*
 * Returns an object of the requested type, chosen by name.
 */
package com.qihoo360.accounts.net;

public interface ServiceLocator {

    <T> T getInstance(Class<T> type, String name);

}
