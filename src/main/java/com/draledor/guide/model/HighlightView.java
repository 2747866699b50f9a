/*
 * Describes a highlight around a live view and reads the view's size and position again on each
 * call, so the spot follows the view as it is laid out or moved. The constructor sets one padding
 * for both axes; the setters may then split it, fix the spot's size, or stop the spot being cut
 * out. getRectF places the spot in the guide layout's coordinates, while getRadius and getOffsetX
 * size and place a CIRCLE from the view's own width and height.
 */
package com.draledor.guide.model;

import android.graphics.RectF;
import android.view.View;

/** A highlight around a view, grown by its padding; a CIRCLE spans the view's longer side. */
public class HighlightView implements Highlight {
    private final View view;
    private final Shape shape;
    private final int round;
    private int paddingHorizontal;
    private int paddingVertical;
    /**
     * On by default; when off, the spot's bounds are still measured but the background is not cut
     * there.
     */
    private boolean drawHighlight = true;
    /** A fixed highlight size in px in place of the view's own; 0 keeps the view's size. */
    private int highlightWidth;
    /**
     * Same rule as highlightWidth: 0 or less keeps the view's own height.
     */
    private int highlightHeight;

    public HighlightView(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.paddingHorizontal = padding;
        this.paddingVertical = padding;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public boolean isDrawHighlight() {
        return drawHighlight;
    }

    public void setDrawHighlight(boolean drawHighlight) {
        this.drawHighlight = drawHighlight;
    }

    public void setPaddingHorizontal(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
    }

    public void setHighlightWidth(int highlightWidth) {
        this.highlightWidth = highlightWidth;
    }

    public void setHighlightHeight(int highlightHeight) {
        this.highlightHeight = highlightHeight;
    }

    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
    }

    /** How far, in px, the drawn spot reaches left of the view's own left edge. */
    public float getOffsetX() {
        if (shape == Shape.CIRCLE) {
            // For a circle this is the radius less half the view's width. For an 80 x 40 view with
            // padding 10, the radius is max(40 + 10, 20 + 10) = 50, so the offset is 50 - 40 = 10.
            return getRadius() - view.getWidth() / 2f;
        }
        return paddingHorizontal;
    }

    @Override
    public float getRadius() {
        // Uses the view's measured size, not highlightWidth or highlightHeight, and the larger
        // padded half-side wins.
        return Math.max(view.getWidth() / 2f + paddingHorizontal, view.getHeight() / 2f + paddingVertical);
    }

    @Override
    public RectF getRectF(View target) {
        // Both views are located in window coordinates, and the difference places the view inside
        // the target. A view at (120, 300) over a target at (0, 80) gives left 120 and top 220.
        int[] self = new int[2];
        int[] other = new int[2];
        view.getLocationInWindow(self);
        target.getLocationInWindow(other);
        float left = self[0] - other[0];
        float top = self[1] - other[1];
        // Padding is added on all four sides. A fixed width or height replaces the view's size
        // only when above 0, and the spot still grows from the view's own top-left corner.
        return new RectF(left - paddingHorizontal, top - paddingVertical,
                left + (highlightWidth > 0 ? highlightWidth : view.getWidth()) + paddingHorizontal,
                top + (highlightHeight > 0 ? highlightHeight : view.getHeight()) + paddingVertical);
    }
}
