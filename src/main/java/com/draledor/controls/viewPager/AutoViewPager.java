/*
 * Pager that sizes its own height to the page registered for the current position. Callers
 * register page views with setObjectForPosition and pick a page with resetHeight. onMeasure then
 * measures that page with an unbounded height and forces the pager to exactly that height. The
 * last measured height stays in measuredHeight, so a position with no registered view keeps the
 * previous height.
 */
package com.draledor.controls.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * viewPager适应高度变化
 */

public class AutoViewPager extends HsViewPager {

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int measuredHeight = 0;
    private int position;
    /**
     * Keyed by page position and filled only through setObjectForPosition; a later call for the
     * same position replaces the earlier view.
     */
    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = viewsByPosition.get(position);
        if (view != null) {
            // An unbounded height lets the page report its natural height, e.g. content 480px tall
            // gives measuredHeight 480, which then becomes an EXACTLY spec for the pager.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean heightLocked = true;

    public void resetHeight(int position) {
        this.position = position;
        // Layout params change only when the map holds more entries than position, e.g. three
        // registered views and position 2. The height used comes from the last measure pass, and
        // setLayoutParams requests a layout that remeasures for the new position.
        if (viewsByPosition.size() > position) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            } else {
                layoutParams.height = measuredHeight;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void setObjectForPosition(View view, int position) {
        viewsByPosition.put(position, view);
    }
}
