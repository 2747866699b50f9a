/*
 * Caps the measured width at 240 dp on top of the skin-aware linear layout.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.draledor.common.tools.UiUtil;

import skin.support.widget.SkinCompatLinearLayout;

public class MaxLinearLayout extends SkinCompatLinearLayout {
    public MaxLinearLayout(Context context) {
        super(context);
    }

    public MaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is replaced, not combined: whether the parent offers exactly 400
        // dp or at most 200 dp, the layout measures against at most 240 dp.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(UiUtil.dipToPxInt(240),MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
