/*
 * Looks up colors and drawables through ColorResolver and strings through HsResources. BaseApp's
 * context is used when no context is passed.
 */
package com.dordevo.lib.basekit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.lib.basekit.res.HsResources;

import my.ColorResolver;

public class ResUtils {

    public static int getColor(int colorId) {
        return ColorResolver.getColor(BaseApp.getContext(), colorId);
    }

    public static int getColor(Context context, int colorId) {
        // A null context yields 0 instead of a lookup.
        if (context == null)
            return 0;

        return ColorResolver.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Resource id 0 is never a valid resource, so it short-circuits to null, as a null context
        // does.
        if (context == null || resId == 0)
            return null;

        return ColorResolver.getDrawable(context, resId);
    }

    public static String getString(int strId) {

        return HsResources.Companion.get().getString(strId);
    }

    public static String getFormattedString(int strId, Object...str) {
        return HsResources.Companion.get().getString(strId, str);
    }
}
