/*
 * Adds a rubber-band effect to a nested scroll view: when a drag goes on past the top or bottom of
 * the scroll range, the first child is shifted by a quarter of the finger movement. On release it
 * slides back to where it was. Touch events feed this bounce logic first and then the normal
 * scrolling in the base class, and the child's bounds recorded at the first edge move mark a
 * bounce in progress until they are cleared.
 */
package com.draledor.controls.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {

    /**
     * First child, set after inflation; while it is null, touches skip the bounce logic entirely.
     */
    private View contentView;

    private float lastTouchY;

    /**
     * The child's layout before the bounce began; an empty rect means no bounce is in progress.
     */
    private Rect originalBounds = new Rect();

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor turns off the platform overscroll glow.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    @Override
    protected void onFinishInflate() {
        if(getChildCount()>0){
            contentView = getChildAt(0);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        commOnTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /***
     * 单点触摸处理
     */
    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float tmpLastTouchY = lastTouchY;
                float nowY = ev.getY();
                // The int cast happens before the division, so a 40 px move upward gives 10 while
                // a 3 px move gives 0; positive values push the content up.
                int moveY = (int) (tmpLastTouchY - nowY)/4;
                lastTouchY = nowY;
                if (isNeedMove()) {
                    // The first move at an edge only records where the child sits, without
                    // shifting it.
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(contentView.getLeft(),
                                contentView.getTop(),
                                contentView.getRight(),
                                contentView.getBottom());
                        return;
                    }

                    int top = contentView.getTop() - moveY;
                    contentView.layout(contentView.getLeft(),
                            top,
                            contentView.getRight(),
                            contentView.getBottom() - moveY);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;
        }
    }

    /***
     * 判断是否需要回弹
     */
    public boolean isNeedAnimation() {
        return !originalBounds.isEmpty();
    }

    /***
     * 判断是否需要移动布局
     */
    public boolean isNeedMove() {
        // offset is the largest possible scrollY, so a value of 0 or exactly offset means the drag
        // is at an edge.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    /***
     * 回弹动画
     * */
    public void animation() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
        ta.setDuration(200);
        contentView.startAnimation(ta);
        //设置回到正常的布局位置
        contentView.layout(originalBounds.left, originalBounds.top,
                originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
    }
}
