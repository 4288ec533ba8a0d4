package com.fenredex.api.ui;

/**
 * Sizes of a photo grid in pixels: columns and rows per orientation, gaps, section header and
 * check box.
 */
public class GridSpec {
    public int rowsLand;
    public int rowsPort;
    public int colsLand;
    public int colsPort;
    /**
     * A value of zero or less makes the grid use blockGap between slots.
     */
    public int slotGap;
    public int blockGap;
    /**
     * Height of a section header row. It is also the minimum height of the title view below the
     * grid.
     */
    public int dateTextHeight;
    public int dateTextWidth;
    public int checkboxWidth;
    public int checkboxHeight;
    public int checkboxRightMargin;
    public int marginHorizontal;
    public int marginTop;
}
