package com.qihoo360.mobilesafe.businesscard.sms;

/**
 * A column that providers name in different ways: the names to look for, and the one the
 * provider at hand uses once found.
 */
public class SupportColumn {

    public final String[] mColumns;

    public String mRealColumn;

    public SupportColumn(String[] columns) {
        mColumns = columns;
        // Starts as the first candidate name until a provider shows which one it uses.
        mRealColumn = columns[0];
    }
}
