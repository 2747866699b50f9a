/*
 * Passes nested pre-scroll on to ancestors only while this view is scrolled to its top; at any
 * other position it reports that nothing was consumed.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 主要为阻断子控件预拦截
 */
public class ReservedNestedScrollView extends NestedScrollView {
    public ReservedNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ReservedNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservedNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When scrollY is 0 the call goes up the nested chain as usual, so a parent may consume part
     * of the delta. Otherwise it returns false without dispatching, which leaves consumed
     * untouched.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // 下拉
        if (getScrollY() == 0) {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }else{
            return false;
        }

    }


}
