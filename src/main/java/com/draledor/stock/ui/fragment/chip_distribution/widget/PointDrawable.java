package com.draledor.stock.ui.fragment.chip_distribution.widget;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * The round thumb of TextProgress.
 */
public class PointDrawable extends ShapeDrawable {
    public PointDrawable() {
        super(new OvalShape());
    }
}
