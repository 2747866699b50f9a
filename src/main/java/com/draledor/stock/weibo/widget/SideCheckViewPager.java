/*
 * Skinnable pager that reports drags pulled past its end pages. dispatchTouchEvent records where
 * each gesture starts, and onTouchEvent compares each ACTION_MOVE with that point to tell the
 * listener whether the drag goes past the last page, past the first page, or neither. Every event
 * is still passed on to the pager.
 */
package com.draledor.stock.weibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skin.support.widget.SkinCompatViewPager;

public class SideCheckViewPager extends SkinCompatViewPager {
    public interface onSideListener {
        void onLeftSide();
        void onRightSide();
        void onCommon();
    }

    public SideCheckViewPager(Context context) {
        this(context,null);
    }

    public SideCheckViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * X of the latest ACTION_DOWN, cut to an int. dispatchTouchEvent sets it before onTouchEvent
     * sees that gesture's moves.
     */
    private int startX;
    /**
     * Minimum horizontal drag in pixels from startX before an end-page callback fires. The default
     * is 200.
     */
    private int criticalValue = 200;
    private onSideListener mOnSideListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = (int) ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // This runs for every move event, so one drag can send many callbacks. Any move that does
        // not pass the threshold on an end page sends onCommon.
        if(action == MotionEvent.ACTION_MOVE) {
            // A leftward drag on the last page fires onRightSide. For example, with startX 500 and
            // current X 250, the drag is 500-250=250, which is more than 200. The next branch
            // handles a rightward drag on page 0 in the same way.
            if (startX-event.getX() > criticalValue && getCurrentItem() == getAdapter().getCount()-1) {
                if(mOnSideListener != null){
                    mOnSideListener.onRightSide();
                }
            }else if (event.getX()-startX > criticalValue && getCurrentItem() == 0) {
                if(mOnSideListener != null){
                    mOnSideListener.onLeftSide();
                }
            }else {
                if(mOnSideListener != null){
                    mOnSideListener.onCommon();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCriticalValue(int criticalValue) {
        this.criticalValue = criticalValue;
    }

    public void setOnSideListener(onSideListener mOnSideListener) {
        this.mOnSideListener = mOnSideListener;
    }
}
