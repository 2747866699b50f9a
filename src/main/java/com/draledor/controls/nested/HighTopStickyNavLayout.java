/*
 * Measures the sticky layout in one extra pass whose height adds the cached top-view height and
 * the excluded-view height to the first measured height, instead of the base class's extra pass.
 */
package com.draledor.controls.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HighTopStickyNavLayout extends StickyNavLayout {

    public HighTopStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the base flag so StickyNavLayout.onMeasure stops after its first pass and only
        // the pass below enlarges the height.
        isNeedMeasure = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int rootHeightSpec = View.MeasureSpec.makeMeasureSpec((getMeasuredHeight() + mTopViewHeight + exceptViewHeight), View.MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, rootHeightSpec);
    }
}
