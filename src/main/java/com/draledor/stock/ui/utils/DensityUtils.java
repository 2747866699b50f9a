package com.draledor.stock.ui.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.draledor.base.app.BaseApp;

/**
 * Dimension conversions on the app's display metrics, for views that draw with sizes given in dp
 * or sp. Fractions are kept; callers cast where they need whole pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics() {
        return BaseApp.getContext().getResources().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static float dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static float dipToPxFloat(float dp) {
        return dpToPx(dp);
    }

    /** A size given in dp, e.g. a text size in a span, in pixels. */
    public static float toPx(float dp) {
        return dpToPx(dp);
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }
}
