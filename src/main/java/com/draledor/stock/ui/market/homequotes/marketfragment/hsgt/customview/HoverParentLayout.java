/*
 * Vertical linear layout that stacks a top view, a hover view and a content view, and acts as the
 * nested-scrolling parent for scrolling children. Before a child scrolls, onNestedPreScroll lets
 * this layout scroll itself between 0 and the top view's height. Upward drags collapse the top
 * view until the hover view sits at the upper edge. Downward drags bring it back, but only once
 * the child cannot scroll further up. onMeasure stretches the content view to fill the height left
 * after the hover view and the reserved height, and it sets maxScrollY, which scrollTo clamps to.
 * The three children are found by the ids given as attributes, or by their tags if none of the ids
 * match.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.dordevo.quotes.R;
import com.draledor.stock.ui.widget.ReservedNestedScrollView;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 据此父类布局进行分层, 这里使用LinearLayout.
 * <p>
 * 子View：包括标题、悬浮view、子容器
 * <p>
 * 其中悬浮页面内嵌listView因为滚动事件进行的操作由父类来管理，而自身要继承自NestedScrollView.
 */

public class HoverParentLayout extends SkinCompatLinearLayout implements NestedScrollingParent2 {
    /**
     * 最大滚动值
     */
    private int maxScrollY = 0;

    /**
     * 三个子view，使用findById或者findByTag方法
     */
    private View topView, hoverView, contentView;

    /**
     * Keeps the accepted nested-scroll axes on behalf of the NestedScrollingParent2 callbacks.
     */
    private NestedScrollingParentHelper scrollHelper;
    /**
     * Resource ids read from the attributes. They are 0 when an attribute is not set.
     */
    private int topViewId, hoverViewId, contentViewId;
    /**
     * Height in pixels that is taken from the space given to the content view and also from this
     * layout's measured height.
     */
    private int reserveHeight = 0;//预留高度
    /**
     * The last ReservedNestedScrollView that started a nested scroll. canStrikePtrScroll checks
     * it.
     */
    private View nestedScrollChild;

    public HoverParentLayout(Context context) {
        this(context, null);
    }

    public HoverParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HoverParentLayout);
        // The dimension is turned into pixels and then truncated to an int.
        reserveHeight = (int) typedArray.getDimension(R.styleable.HoverParentLayout_reserveHeight, 0);
        topViewId = typedArray.getResourceId(R.styleable.HoverParentLayout_topView, 0);
        hoverViewId = typedArray.getResourceId(R.styleable.HoverParentLayout_hoverView, 0);
        contentViewId = typedArray.getResourceId(R.styleable.HoverParentLayout_contentView, 0);
        typedArray.recycle();
        initialize();
    }

    private void initialize() {
        scrollHelper = new NestedScrollingParentHelper(this);
        setOrientation(VERTICAL);
    }

    /**
     * 获取内容View的高度
     *
     * @return int
     */
    private int getContentViewHeight() {
        // A content view that is not VISIBLE counts as zero height.
        return null == contentView || contentView.getVisibility() != VISIBLE ? 0 : contentView.getMeasuredHeight();
    }

    /**
     * Returns the hover view's measured height, or 0 when there is no hover view.
     */
    private int getHoverView() {
        return null == hoverView ? 0 : hoverView.getMeasuredHeight();
    }

    /**
     * @return boolean
     * @description : 是否满足自由滚动条件，定位到目标
     */
    public boolean canStrikePtrScroll() {
        // True only when the top view is fully shown and the tracked child, if there is one, is
        // also at its top. Until a child has started a nested scroll, only this layout's own
        // offset is checked.
        return getScrollY() == 0
                && (null == nestedScrollChild || nestedScrollChild.getScrollY() == 0);
    }

    /**
     * 获得topView的高度
     *
     * @return int
     */
    public int getTopViewHeight() {
        return topView == null ? 0 : (null == topView ? 0 : topView.getMeasuredHeight());
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only this child type is remembered, but the method returns true for every child and
        // axis.
        if (target instanceof ReservedNestedScrollView) {
            nestedScrollChild = target;
        }
        return true;
    }

    /**
     * 反向滚动::
     * 当前滚动需要滚动的值，对top区域进行处理
     */
    public boolean hideTop(int dy) {
        // An upward finger move (dy > 0) is taken while some of the top view is still visible. At
        // maxScrollY it passes to the child.
        return dy > 0 && getScrollY() < maxScrollY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(topViewId);
        hoverView = findViewById(hoverViewId);
        contentView = findViewById(contentViewId);
        // The tag lookup happens only when none of the three ids matched.
        if (topView == null && hoverView == null && contentView == null) {//有可能是独立布局
            topView = findViewWithTag("top");
            hoverView = findViewWithTag("hover");
            contentView = findViewWithTag("content");
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        scrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // The helper is always given touch type 0, whatever type the caller passed.
        scrollHelper.onStopNestedScroll(target, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        //do nothing
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //do nothing
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // Whenever either test passes, the whole dy is marked consumed, even if scrollTo clamps or
        // skips the actual move. A downward drag is taken only while this layout is scrolled and
        // the target cannot scroll further up.
        if ((showTop(dy) && getScrollY() > 0 && !target.canScrollVertically(-1)) || hideTop(dy)) {
            consumed[1] = dy;
            scrollBy(0, dy);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings are never intercepted, so a fling scrolls only the child.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算最大滚动
        maxScrollY = getTopViewHeight();

        if (null == contentView) {
            return;
        }
        // For example, with a height spec of 1000, a reserve of 100 and a hover view of 80, the
        // content view is raised to at least 820. A MATCH_PARENT (-1) or WRAP_CONTENT (-2) height
        // is also smaller, so it is replaced by the pixel value.
        if (contentView.getLayoutParams().height < MeasureSpec.getSize(heightMeasureSpec) - reserveHeight - getHoverView()) {
            contentView.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec) - reserveHeight - getHoverView();
        }
        // Continuing the example with a top view of 200, the measured height is 820 + 80 + 200 -
        // 100 = 1000.
        setMeasuredDimension(getMeasuredWidth(), contentView.getLayoutParams().height + getHoverView() + getTopViewHeight() - reserveHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //消费按下事件，以接收后续触摸事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN makes the layout receive the rest of the gesture even where no
            // child takes it.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 是否需要显示顶部视图（dy < 0）
     */
    public boolean showTop(int dy) {
        return dy < 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        // The offset is clamped to the range 0 to maxScrollY. For example, scrollBy(0, 50) at
        // offset 180 with maxScrollY 200 stops at 200.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }

        // When the clamped value equals the current offset, the call is skipped, so no scroll
        // change is reported.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    public void setReserveHeight(int reserveHeight) {
        // The new value takes effect at the next measure pass.
        this.reserveHeight = reserveHeight;
    }
}
