/*
 * A skinnable frame layout measured at a fixed height-to-width ratio, forcing its height to
 * exactly ratio times the width spec's size, with the ratio read from scaleFrameRatio and
 * changeable at runtime.
 */
package com.draledor.controls.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.wq.controls.R;

import skin.support.widget.SkinCompatFrameLayout;

public class ScaleFrameLayout extends SkinCompatFrameLayout {


    static final float DEFAULT_RATIO = 0.5f;

    /**
     * Starts at 0.5 even without attributes; a value of 0 or below turns the sizing off and the
     * parent's height spec is used as given.
     */
    private float ratio = DEFAULT_RATIO;


    public ScaleFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout);
            ratio = a.getFloat(R.styleable.ScaleFrameLayout_scaleFrameRatio, DEFAULT_RATIO);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ratio * width), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Remeasures so the new ratio takes effect; for example 0.75 on a 400 px wide layout gives
        // an exact 300 px height.
        requestLayout();
    }
}
