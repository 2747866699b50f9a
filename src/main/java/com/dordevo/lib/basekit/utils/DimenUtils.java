/*
 * Reads screen size and converts dp to pixels using the Resources display metrics of a given
 * context. The overloads that take no context use BaseApp's context instead.
 */
package com.dordevo.lib.basekit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dordevo.lib.basekit.BaseApp;

/**
 * 尺寸相关转换工具
 */
@SuppressWarnings({"SpellCheckingInspection", "deprecation", "unused"})
public class DimenUtils {

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕信息
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The cast truncates: at density 2.75, 5 dp is 13.75 px and becomes 13.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    // Relies on BaseApp already holding a context when it is called.
    public static int dpToPx(int dp) {
        return dpToPx(BaseApp.getContext(), dp);
    }

    // Keeps the fractional pixel value that the int overloads cut off.
    public static float dpToPx(float dp) {
        Resources resources = BaseApp.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
