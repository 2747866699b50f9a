package com.draledor.controls.IndicatorDialog;

import android.app.Activity;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds an {@link IndicatorPopup}: a rounded list popup with a small arrow on its top or bottom edge that
 * points at the anchor. Sizes are pixels, the radius and arrow size dp; the gravity codes say
 * which edge the arrow ratio is measured from.
 */
public class IndicatorBuilder {
    public static final int GRAVITY_LEFT = 688;
    public static final int GRAVITY_RIGHT = 689;
    public static final int GRAVITY_CENTER = 690;
    /** Arrow directions: 12 on the top edge (popup below its anchor), 13 on the bottom edge (popup above). */
    public static final int ARROW_TOP = 12;
    public static final int ARROW_BOTTOM = 13;

    final Activity activity;
    int width;
    int height;
    int arrowSize;
    int bgColor = Color.WHITE;
    boolean dimEnabled;
    int gravity = GRAVITY_LEFT;
    int arrowDirection = ARROW_TOP;
    float dimAmount;
    int radius;
    float arrowRatio;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter<?> adapter;

    public IndicatorBuilder(Activity activity) {
        this.activity = activity;
    }

    public IndicatorBuilder width(int width) {
        this.width = width;
        return this;
    }

    public IndicatorBuilder height(int height) {
        this.height = height;
        return this;
    }

    public IndicatorBuilder arrowSize(int arrowSize) {
        this.arrowSize = arrowSize;
        return this;
    }

    public IndicatorBuilder arrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
        return this;
    }

    public IndicatorBuilder bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public IndicatorBuilder dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public IndicatorBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public IndicatorBuilder dimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public IndicatorBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public IndicatorBuilder arrowRatio(float arrowRatio) {
        this.arrowRatio = arrowRatio;
        return this;
    }

    public IndicatorBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndicatorBuilder adapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public IndicatorPopup create() {
        return new IndicatorPopup(this);
    }
}
