/*
 * Builds Android background drawables in code: state selectors that switch between two given
 * drawables, and filled rectangles with rounded corners and an optional border. Each method
 * creates and returns a new drawable; the class keeps no state.
 */
package com.draledor.stock.tool;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;

/**
 * 类I 描述 ：几个常用的 Drawable 快速生成
 */
public class DrawableUtils2 {

    /**
     * A StateListDrawable uses the first entry whose states match the view. The enabled entry is
     * checked first, and the empty-state entry matches anything, so it is the fallback for
     * disabled views.
     */
    public static StateListDrawable createEnabledSelector(Drawable selectedDrawable,
                                                          Drawable defaultDrawable) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled}, selectedDrawable);
        // The empty state array matches every state, so it must be added last or it would hide the
        // entries after it.
        sd.addState(new int[]{}, defaultDrawable);
        return sd;
    }

    /**
     * Selected, pressed and focused views all show pressedDrawable. Selected is checked first, so
     * a view that is both selected and pressed matches the first entry.
     */
    public static StateListDrawable createPressedSelector(Drawable pressedDrawable,
                                                          Drawable defaultDrawable) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        sd.addState(new int[]{}, defaultDrawable);
        return sd;
    }

    public static GradientDrawable solidRoundRect(@ColorInt int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static GradientDrawable solidRoundRectRadii(@ColorInt int color,
                                                       float tlRadius,
                                                       float trRadius,
                                                       float brRadius,
                                                       float blRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes eight values, an x and y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Setting both values of a pair to the
        // same number gives each corner a circular arc.
        float[] radii = new float[8];
        radii[0] = tlRadius;
        radii[1] = tlRadius;
        radii[2] = trRadius;
        radii[3] = trRadius;
        radii[4] = brRadius;
        radii[5] = brRadius;
        radii[6] = blRadius;
        radii[7] = blRadius;
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable solidRoundRectWithStroke(@ColorInt int color,
                                                            float radius,
                                                            @ColorInt int borderColor,
                                                            int borderSize) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // The stroke width is in pixels and is drawn along the same rounded outline as the fill.
        drawable.setStroke(borderSize, borderColor);
        return drawable;
    }
}
