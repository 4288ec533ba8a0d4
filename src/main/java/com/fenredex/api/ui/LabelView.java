package com.fenredex.api.ui;

/**
 * Text label with paddings, used as the count line under the image list.
 */
public class LabelView extends GLTextLabel {
    private int titleOffset;

    public void setHorizontalPadding(int padding) {
        // Padding changes go through changed(). The title offset below only asks for a redraw.
        horizontalPadding = padding;
        changed();
    }

    public void setVerticalPadding(int padding) {
        verticalPadding = padding;
        changed();
    }

    /** Moves the text up by the given pixels (0 puts it back). */
    public void setTitleOffset(int offset) {
        titleOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(com.fenredex.api.graphics.GLCanvas canvas) {
        // Saving and restoring the matrix keeps the shift from reaching whatever is drawn after
        // this label.
        canvas.save(com.fenredex.api.graphics.GLCanvas.SAVE_FLAG_MATRIX);
        // A positive offset draws the text higher, and may draw it above the label's top edge.
        canvas.translate(0, -titleOffset);
        super.onDraw(canvas);
        canvas.restore();
    }
}
