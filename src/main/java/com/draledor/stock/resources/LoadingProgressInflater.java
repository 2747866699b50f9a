/*
 * Intercepts view inflation for progress bars whose indeterminateDrawable is com_loading and
 * builds a skin-aware GuardedProgressBar for them. If creation or a later skin refresh fails with
 * a Resources.NotFoundException anywhere in the cause chain, a blank ColorDrawable replaces the
 * drawable; any other runtime exception is rethrown. Returning null from createView leaves the
 * view to normal inflation.
 */
package com.draledor.stock.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.draledor.stock.R;

import ly.ActivityDelegate;

import skin.support.widget.SkinCompatProgressBar;

/**
 * 为以 com_loading 作为 indeterminateDrawable 的 ProgressBar 创建控件；资源缺失时用空 Drawable 占位。
 */
public class LoadingProgressInflater implements ActivityDelegate {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String ATTR_INDETERMINATE_DRAWABLE = "indeterminateDrawable";

    /**
     * Walks the exception and its causes, stopping after 16 levels, so a cyclic or very deep cause
     * chain cannot loop forever.
     */
    static boolean isResourceNotFound(RuntimeException error) {
        Throwable current = error;
        for (int depth = 0; current != null && depth < 16; depth++, current = current.getCause()) {
            if (current instanceof Resources.NotFoundException) return true;
        }
        return false;
    }

    static class GuardedProgressBar extends SkinCompatProgressBar {
        GuardedProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        protected void applySkinSafely() {
            super.applySkin();
        }

        @Override
        public void applySkin() {
            try {
                applySkinSafely();
            } catch (RuntimeException error) {
                // Only missing-resource failures are absorbed; anything else propagates to the
                // caller.
                if (!isResourceNotFound(error)) throw error;
                error.getMessage();
                // 皮肤刷新时资源缺失，改用空 Drawable
                setIndeterminateDrawable(new ColorDrawable());
            }
        }
    }

    protected ProgressBar createProgressBar(Context context, AttributeSet attributeSet) {
        return new GuardedProgressBar(context, attributeSet);
    }

    @Override
    public View createView(Context context, String name, AttributeSet attributeSet) {
        if (attributeSet == null) return null;
        if (!"ProgressBar".equals(name)
                && !"android.widget.ProgressBar".equals(name)
                && !"skin.support.widget.SkinCompatProgressBar".equals(name)) return null;
        // Yields 0 when the attribute is missing or not a resource reference, and 0 never equals
        // com_loading.
        int indeterminate = attributeSet.getAttributeResourceValue(ANDROID_NS, ATTR_INDETERMINATE_DRAWABLE, 0);
        if (indeterminate != R.drawable.com_loading) return null;
        try {
            return createProgressBar(context, attributeSet);
        } catch (RuntimeException error) {
            if (!isResourceNotFound(error)) throw error;
            error.getMessage();
            // 资源缺失时创建不带 Drawable 的普通 ProgressBar 占位
            ProgressBar fallback = new ProgressBar(context, null, 0, 0);
            fallback.setId(attributeSet.getIdAttributeResourceValue(View.NO_ID));
            int visibility = attributeSet.getAttributeIntValue(ANDROID_NS, "visibility", View.VISIBLE);
            // Maps the raw XML enum (0 visible, 1 invisible, 2 gone) to View constants; any other
            // value falls back to VISIBLE.
            if (visibility == 2) visibility = View.GONE;
            else if (visibility == 1) visibility = View.INVISIBLE;
            else visibility = View.VISIBLE;
            fallback.setVisibility(visibility);
            fallback.setIndeterminateDrawable(new ColorDrawable());
            fallback.setProgressDrawable(new ColorDrawable());
            fallback.setIndeterminate(true);
            return fallback;
        }
    }
}
