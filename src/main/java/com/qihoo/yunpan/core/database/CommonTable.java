package com.qihoo.yunpan.core.database;

/**
 * Every column of a common table (see DatabaseHelper.createCommonTable), in table order.
 */
public class CommonTable {
    /**
     * Id and type come first, then twelve string fields: 14 columns, indexed 0 to 13.
     */
    public static final String[] allColumns = { "id", "type", "string_field_1", "string_field_2", "string_field_3",
            "string_field_4", "string_field_5", "string_field_6", "string_field_7", "string_field_8", "string_field_9",
            "string_field_10", "string_field_11", "string_field_12" };
}
