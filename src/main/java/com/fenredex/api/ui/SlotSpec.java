package com.fenredex.api.ui;

/**
 * Grid sizes of the flat image list.
 */
public class SlotSpec extends GridSpec {
}
