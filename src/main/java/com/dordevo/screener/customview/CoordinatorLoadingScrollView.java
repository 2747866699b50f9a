/*
 * A NestedScrollView that stops nested pre-scroll from reaching its CoordinatorLayout parent
 * unless the app bar's current offset is above the difference between a caller-supplied content
 * height and this view's measured height. Callers hand it the AppBarLayout through setAppBarLayout
 * and the height through setRealHeight. Without an app bar the offset reads as zero.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorLoadingScrollView extends NestedScrollView
{

    /**
     * Caller-supplied height compared against the measured height in isCanScroll; stays 0 until
     * setRealHeight is called.
     */
    private int realHeight = 0;
    AppBarLayout appBarLayout;

    public CoordinatorLoadingScrollView(@NonNull Context context)
    {
        super(context);
    }


    public CoordinatorLoadingScrollView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CoordinatorLoadingScrollView(@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When isCanScroll is false this returns false without calling super, so the parent never sees
     * the pre-scroll and the consumed array is left as passed in.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
            int type)
    {
        boolean canScroll = isCanScroll();
        if (!canScroll)
        {
            return false;
        }
        return  super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }


    /**
     * Reads the offset through the AppBarLayout.Behavior in the app bar's layout params. It is 0
     * when no app bar is set or the behavior is of another type. The cast requires the app bar to
     * sit in a CoordinatorLayout.
     */
    public int getParentScroll()
    {
        int topScroll = 0;

        if(appBarLayout!=null){
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior)
            {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                topScroll = appBarLayoutBehavior.getTopAndBottomOffset();
            }
        }

        return topScroll;
    }

    public int getRealHeight()
    {
        return realHeight;
    }

    /**
     * Example: realHeight 1000 and measuredHeight 1200 give -200. With the app bar offset at 0,
     * -200 < 0 holds and scrolling is allowed. With the offset at -300, it does not hold and
     * pre-scroll is withheld.
     */
    public boolean isCanScroll(){
        int topScroll = getParentScroll();
        int measuredHeight = getMeasuredHeight();
        // scrolling is allowed only while the app bar offset is greater than realHeight - measuredHeight
        if(realHeight - measuredHeight < topScroll){
            return true;
        }

        return false;
    }
    public void setAppBarLayout(AppBarLayout appBarLayout)
    {
        this.appBarLayout = appBarLayout;
    }

    public void setRealHeight(int realHeight)
    {
        this.realHeight = realHeight;
    }


}
