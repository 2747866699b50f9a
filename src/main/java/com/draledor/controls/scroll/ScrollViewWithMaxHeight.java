/*
 * A skinnable scroll view whose height can be capped by a pixel limit, read from sv_maxHeight or
 * set in code, that onMeasure applies, with each change remeasuring the view.
 */
package com.draledor.controls.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.wq.controls.R;

import skin.support.widget.SkinCompatScrollView;

public class ScrollViewWithMaxHeight extends SkinCompatScrollView {

    /**
     * 0 or below means there is no limit.
     */
    private int maxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ScrollViewWithMaxHeight);
            // -1 stands for an absent attribute, so the limit is set only when the attribute is
            // present; the dimension is truncated to whole pixels.
            int defMaxHeight = -1;
            try {
                defMaxHeight = typedArray.getDimensionPixelOffset(
                        R.styleable.ScrollViewWithMaxHeight_sv_maxHeight, defMaxHeight);
            } finally {
                // Recycling in finally frees the array even if reading it throws.
                typedArray.recycle();
                if (defMaxHeight != -1) {
                    setMaxHeight(defMaxHeight);
                }
            }
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Height is measured AT_MOST maxHeight, within what the parent allows. With maxHeight 0
     * (no attribute, or the one-argument constructor) the parent's height spec is used as is.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With a limit of 300, EXACTLY 500 and UNSPECIFIED both become AT_MOST 300, while AT_MOST
        // 200 or EXACTLY 250 pass through unchanged.
        if (maxHeight > 0 && (heightMode == MeasureSpec.UNSPECIFIED || heightSize > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Remeasures so the new cap takes effect.
        requestLayout();
    }
}
