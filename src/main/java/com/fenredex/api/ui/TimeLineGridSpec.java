package com.fenredex.api.ui;

/**
 * Grid sizes of the photo timeline.
 */
public class TimeLineGridSpec extends GridSpec {
}
