/*
 * Pull-to-refresh frame layout whose background follows the current skin: a BackgroundSkinHelper
 * reads background attributes at construction, is told of later background resource changes, and
 * reapplies them when applySkin is called.
 */
package com.dordevo.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import skinhelper.BackgroundSkinHelper;
import skinhelper.Skinnable;

/**
 * A pull-to-refresh frame layout with skin support.
 * Extends the standard PtrClassicFrameLayout with theming capabilities.
 */
public class SkinPtrClassicFrameLayout extends PtrClassicFrameLayout implements Skinnable {
    /**
     * Field initializers run only after the superclass constructor returns, so overrides called
     * from that constructor see this field as null.
     */
    private BackgroundSkinHelper skinHelper = new BackgroundSkinHelper(this);

    public SkinPtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public SkinPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors reach this one with null attributes and style 0.
     */
    public SkinPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // The helper is told of the new resource only after the view has applied it.
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }
}
