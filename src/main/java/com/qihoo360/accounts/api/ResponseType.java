package com.qihoo360.accounts.api;

/** The type of the value that GenericResponse reads from the data key of an answer. */
public enum ResponseType {
    /**
     * This enum is separate from the binder interface of the same simple name in the parent
     * package.
     */
    RESPONSE_INT,
    RESPONSE_BOOL,
    RESPONSE_STRING,
    RESPONSE_JSONOBJECT
}
