package theme;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import skin.support.widget.SkinCompatSupportable;

/**
 * Applies colour and background resources of the current skin to views.
 */
public final class SkinUtils {
    private SkinUtils() {
    }

    /** The colour of resId, or fallback when resId is 0 (unset). */
    public static int getColor(Context context, int resId, int fallback) {
        return resId == 0 ? fallback : ContextCompat.getColor(context, resId);
    }

    /** Sets the text colour (state list) of resId; 0 leaves the view as it is. */
    public static void setTextColorRes(TextView view, int resId) {
        if (view != null && resId != 0) {
            view.setTextColor(ContextCompat.getColorStateList(view.getContext(), resId));
        }
    }

    /** Sets the hint colour (state list) of resId; 0 leaves the view as it is. */
    public static void applyHintColor(TextView view, int resId) {
        if (view != null && resId != 0) {
            view.setHintTextColor(ContextCompat.getColorStateList(view.getContext(), resId));
        }
    }

    /** Sets the background resource resId; 0 leaves the view as it is. */
    public static void setBackgroundRes(View view, int resId) {
        if (view != null && resId != 0) {
            view.setBackgroundResource(resId);
        }
    }

    /** Applies the skin again to a skin-aware view; other views are left as they are. */
    public static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
    }
}
