/*
 * Describes a highlight over a fixed rectangle. The rectangle, shape and corner radius are set
 * once in the constructor and handed back as they are, and there is no view to measure.
 */
package com.draledor.guide.model;

import android.graphics.RectF;
import android.view.View;

/** A highlight over a fixed rectangle given in the guide layout's coordinates. */
public class HighlightRectF implements Highlight {
    private final RectF rectF;
    private final Shape shape;
    private final int round;

    public HighlightRectF(RectF rectF, Shape shape, int round) {
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
    }

    @Override
    public View getView() {
        return null;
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
        return true;
    }

    @Override
    public RectF getRectF(View target) {
        // Hands out a copy, so a caller that moves or grows the returned bounds leaves the stored
        // rectangle unchanged. The target view is not used.
        return new RectF(rectF);
    }

    @Override
    public float getRadius() {
        // Half the longer side, so a 100 x 40 rectangle gives a circle of radius 50.
        return Math.max(rectF.width(), rectF.height()) / 2f;
    }
}
