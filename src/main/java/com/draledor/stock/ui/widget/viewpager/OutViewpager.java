/*
 * ViewPager that never lets a child's horizontal scrollability stop it from taking over a swipe.
 */
package com.draledor.stock.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class OutViewpager extends ViewPager {
    public OutViewpager(@NonNull Context context) {
        super(context);
    }

    public OutViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false for every view means the pager does not ask whether a child could scroll by
     * dx before intercepting.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return false;
    }
}
