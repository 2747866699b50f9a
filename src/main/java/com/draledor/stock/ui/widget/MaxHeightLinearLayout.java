/*
 * LinearLayout that caps its measured height at a pixel limit, read from android:maxHeight or set
 * through setMaxHeight.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout 子类：增加 maxHeight 属性,用法类似于 Android 系统的 maxWidth 属性.
 */
public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * In pixels; 0 (the attribute default) or any negative value means no cap.
     */
    private int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ android.R.attr.maxHeight});
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        // A spec that is UNSPECIFIED or larger than the cap becomes AT_MOST maxHeight, so even an
        // EXACTLY spec is reduced. Example: EXACTLY 800 with a cap of 500 becomes AT_MOST 500,
        // while AT_MOST 300 stays as it is.
        if (maxHeight > 0) {
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            int specSize = MeasureSpec.getSize(heightMeasureSpec);
            if (specMode == MeasureSpec.UNSPECIFIED || specSize > maxHeight) {
                height = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * 设置最大高度并请求布局
     * @param maxHeight 最大高度（像素），不大于 0 时不限制
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap apply on the next measure pass.
        requestLayout();
    }
}
