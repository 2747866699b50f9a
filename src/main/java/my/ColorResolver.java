/*
 * Looks up colours, colour state lists and drawables through ContextCompat. ContextCompat picks
 * the lookup that suits the device's API level and resolves theme attributes against the given
 * context.
 */
package my;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colours and drawables of the app's resources for the context's current theme.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    /**
     * Returns a packed ARGB int. A missing id throws Resources.NotFoundException.
     */
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
