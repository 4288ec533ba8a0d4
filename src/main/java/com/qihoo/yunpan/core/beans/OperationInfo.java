package com.qihoo.yunpan.core.beans;

/**
 * Details passed with a file-operation event; listeners that need none get null.
 */
public class OperationInfo {
}
