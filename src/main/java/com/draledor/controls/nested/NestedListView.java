/*
 * A ListView that acts as a nested-scrolling child, handing every delegated nested call to one
 * NestedScrollingChildHelper. Each touch event is copied and shifted by the window offset built up
 * since ACTION_DOWN. On ACTION_MOVE the vertical delta goes to the parent through
 * dispatchNestedPreScroll first, the shifted event then goes to ListView's own scrolling, and the
 * leftover is reported through dispatchNestedScroll. Nested scrolling starts on ACTION_DOWN and
 * stops on ACTION_UP or ACTION_CANCEL, so the parent sees one session per gesture.
 */
package com.draledor.controls.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedListView extends ListView implements NestedScrollingChild {

    /**
     * All the nested-scrolling overrides below forward to this helper, so it must exist before any
     * of them is called.
     */
    private NestedScrollingChildHelper childHelper;
    /**
     * Reused out-array in which the parent writes what it consumed in a pre-scroll; index 1 holds
     * y.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Reused out-array for how far this view moved in its window during a nested dispatch; index 1
     * holds y and may be negative.
     */
    private final int[] scrollOffset = new int[2];

    /**
     * Last y seen in the shifted coordinates; ACTION_MOVE subtracts the current y from it to get
     * deltaY.
     */
    private int lastTouchY;

    public NestedListView(Context context) {
        this(context, null);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        childHelper = new NestedScrollingChildHelper(this);

        // Runs after the helper is created, because the override of this method writes to that
        // helper.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }


    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * Sum of every window shift since ACTION_DOWN; each event is moved by it so coordinates stay
     * steady while the parent moves this view.
     */
    private int nestedScrollOffsetY;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 得到MotionEvent的拷贝
        MotionEvent vtev = MotionEvent.obtain(motionEvent);
        final int action = MotionEventCompat.getActionMasked(vtev);

        if (action == MotionEvent.ACTION_DOWN) {
            // Zeroed before the shift below, so a new gesture starts from raw coordinates.
            nestedScrollOffsetY = 0;
        }
        // 偏移一个我们新增加的偏移量nestedScrollOffsetY
        vtev.offsetLocation(0, nestedScrollOffsetY);
        int eventY = (int) vtev.getY();

        boolean returnValue;

        switch (action) {
            // 触摸事件的开始：
            case MotionEvent.ACTION_DOWN:
                // 调用super去真正做事件的分发操作
                returnValue = super.onTouchEvent(vtev);

                // 手指按下情况下，原点位置需要偏移同样的y距离
                lastTouchY = eventY ;
                // 开始垂直方向的嵌套滑动
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            // 手指触摸屏幕移动时
            case MotionEvent.ACTION_MOVE:
                // 计算一个在触摸屏幕移动间实时移动距离
                int deltaY = lastTouchY - eventY;

                // 在手势滑动中，优先让NestedScroll的父Scroll执行滑动，
                // 相同的移动距离,随传统事件分发滑动，有剩余则会让自己滑动
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Keeps only what the parent left, e.g. 30 with 20 consumed leaves 10.
                    deltaY -= scrollConsumed[1];
                    // Moves the reference point by the window shift, so the parent's move is not
                    // counted again as finger travel on the next event.
                    lastTouchY = eventY-scrollOffset[1];
                    // 执行这行代码，主要是配合super的事件分发作用，
                    // 由于当前手指y方向坐标上是move，所以重新偏移一个坐标。
                    // 以便super事件分发处理方坐标attach。
                    vtev.offsetLocation(0, scrollOffset[1]);
                    // 通过相对坐标的偏移量累加，也就是最终的offsetY
                    nestedScrollOffsetY += scrollOffset[1];
                }

                // 主要针对自身super的做move事件分发
                returnValue = super.onTouchEvent(vtev);

                // 重新变更scrollOffset数组的值
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    // 重新相对坐标偏移量
                    vtev.offsetLocation(0, scrollOffset[1]);
                    // 累加垂直方向的偏移量
                    nestedScrollOffsetY += scrollOffset[1];
                    // 在搭配父控件使用时，事件的分发由于父控件改变内容的y坐标移动值。所以需要一个偏移量修正事件的坐标
                    // scrollOffset[1]有可能为正值也有可能为负值
                    lastTouchY -= scrollOffset[1];
                }

                break;

            case MotionEvent.ACTION_UP:

                returnValue = super.onTouchEvent(vtev);
                // 结束滑动
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(vtev);
                stopNestedScroll();
                break;
            default:
                // Other actions, such as a second pointer going down, are not given to ListView
                // and report the event as unhandled.
                returnValue = false;
                break;
        }

        return returnValue;
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
