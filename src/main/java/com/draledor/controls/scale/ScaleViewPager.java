/*
 * A ViewPager whose height is forced to ratio times its width spec's size, with the ratio read
 * from scaleViewPagerRatio and 0.5 when that attribute is left out.
 */
package com.draledor.controls.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.wq.controls.R;

public class ScaleViewPager extends ViewPager {

    /**
     * Remains 0 for the one-argument constructor, so no ratio is applied and the pager measures
     * normally.
     */
    private float ratio;

    public ScaleViewPager(Context context) {
        this(context, null);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleViewPager);
            ratio = a.getFloat(R.styleable.ScaleViewPager_scaleViewPagerRatio, 0.5f);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Width 360 with ratio 0.5 yields EXACTLY 180.
        if (ratio > 0f) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ratio * width), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
