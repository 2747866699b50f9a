package com.draledor.guide.model;

import android.graphics.RectF;
import android.view.View;

/** A spot of the screen that a guide page leaves uncovered. */
public interface Highlight {

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    /** The highlighted view, or null for a fixed rectangle. */
    View getView();

    Shape getShape();

    /** Corner radius in px for ROUND_RECTANGLE. */
    int getRound();

    /** Whether the spot is cut out of the page's background. */
    boolean isDrawHighlight();

    /** The spot's bounds in the coordinates of the given view (the guide layout). */
    RectF getRectF(View target);

    /** The radius of a CIRCLE spot, in px. */
    float getRadius();
}
