/*
 * Frame layout whose background alpha can be set from a 0 to 1 scale; each skin application resets
 * the background to fully transparent.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatFrameLayout;

public class AlphaFrameLayout extends SkinCompatFrameLayout {


    @Override
    public void applySkin() {
        super.applySkin();

        // Runs after super.applySkin, so the transparency applies to the background the skin just
        // set.
        setBackgroundAlpha(0f);

    }

    public void setBackgroundAlpha(float alpha) {

        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        // Values above 1 are clamped to 1 before scaling: 0.5 gives 127 and 2 gives 255.
        int value = (int) (255 * Math.min(1, alpha));
        // mutate keeps the alpha change from reaching other drawables that share this one's state.
        Drawable backgroundToSet = background.mutate();
        if (backgroundToSet.getAlpha() != value) {
            backgroundToSet.setAlpha(value);
        }
    }

    public AlphaFrameLayout(Context context) {
        super(context);
    }

    public AlphaFrameLayout(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaFrameLayout(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
