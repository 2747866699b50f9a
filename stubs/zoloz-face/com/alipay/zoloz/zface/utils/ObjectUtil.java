// Stand-in for the ZOLOZ face SDK's value helper (com.alipay.zoloz.zface.utils), which no registry serves: a colour
// from its text ("#RRGGBB", "#AARRGGBB" or a colour name), or the fallback.
package com.alipay.zoloz.zface.utils;

import android.graphics.Color;

public final class ObjectUtil {
    private ObjectUtil() {
    }

    public static int getColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
