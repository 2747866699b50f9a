/*
 * Holds one horizontal row that scrolls in step with other rows through a ScrollDriver. Its XML
 * flags set reversed layout, header role, ordering and whether clicks go to the parent. On
 * touch-down it stops the attached view's scroll and attaches itself, so its own scrolling is
 * relayed to the group. A gesture detector turns taps and long presses into clicks on itself or
 * its parent. The pressed state is shown by hand with posted runnables. In header rows with
 * ordering on, order setup and updates go to the adapter.
 */
package com.draledor.stock.ui.widget.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.common.R;

import java.util.List;

import skin.support.widget.SkinCompatRecyclerView;

public class ScrollItemRecyclerView extends SkinCompatRecyclerView {
    /**
     * Kept in fields so the same instance can be posted and later removed with removeCallbacks.
     */
    private final Runnable pressRunnable;
    private final Runnable unpressRunnable;
    /**
     * When true, the layout is reversed and stacks from the end, the offset is measured from the
     * right side, and relayed dx changes sign.
     */
    private final boolean left;
    private final boolean head;
    private boolean needOrder;
    private boolean needResetOrder;
    private final boolean performParentClick;
    private LinearLayoutManager layoutManager;
    private ScrollItemRecyclerAdapter adapter;
    private ScrollDriver driver;
    /**
     * Set when the gesture detector sees a scroll and cleared on down and up; it stops a pressed
     * flash on release after a drag.
     */
    private boolean scrolled;

    private boolean customPressed;

    private final GestureDetectorCompat gestureDetector;

    public ScrollItemRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollItemRecyclerView(@NonNull Context context, @Nullable AttributeSet set) {
        this(context, set, 0);
    }

    public ScrollItemRecyclerView(@NonNull Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);

        pressRunnable = this::pressCustom;
        unpressRunnable = this::releaseCustomPress;

        gestureDetector = new GestureDetectorCompat(context, new TouchGestureListener());

        // performParentClick defaults to true, and the other flags default to false.
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.ScrollItemRecyclerView);
        left = array.getBoolean(R.styleable.ScrollItemRecyclerView_isLeft, false);
        head = array.getBoolean(R.styleable.ScrollItemRecyclerView_isHead, false);
        needOrder = array.getBoolean(R.styleable.ScrollItemRecyclerView_isNeedOrder, false);
        needResetOrder = array.getBoolean(R.styleable.ScrollItemRecyclerView_isNeedResetOrder, false);
        performParentClick = array.getBoolean(R.styleable.ScrollItemRecyclerView_isPerformParentClick, true);
        array.recycle();

        setupRecyclerView(context);
    }

    private void setupRecyclerView(Context context) {
        // Both reverseLayout and stackFromEnd follow the left flag.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, left);
        layoutManager.setStackFromEnd(left);
        layoutManager.setInitialPrefetchItemCount(5);
        layoutManager.setRecycleChildrenOnDetach(true);

        setHasFixedSize(true);
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
        setItemAnimator(null);
        setItemViewCacheSize(20);

        // Uses the attribute values read above, so this setup must run after those fields are
        // assigned.
        adapter = new ScrollItemRecyclerAdapter(context, head, needOrder, needResetOrder);
        setAdapter(adapter);
        scrollToPosition(0);
    }

    private void pressCustom() {
        setCustomPressed(true);
        customPressed = true;
    }

    private void releaseCustomPress() {
        setCustomPressed(false);
        customPressed = false;
    }

    private final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true marks the tap as handled by the detector.
            ScrollItemRecyclerView.this.clickItemOrParent();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            ScrollItemRecyclerView.this.longClickItemOrParent();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll cancels a press that is still waiting and clears any pressed state shown.
            ScrollItemRecyclerView.this.cancelPendingPressCallback();
            unpressRunnable.run();
            scrolled = true;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private void clickItemOrParent() {
        // When clicks go to the parent and the parent is not a View, nothing is clicked.
        if (performParentClick) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                ((View) parent).performClick();
            }
            return;
        }
        performClick();
    }

    private void longClickItemOrParent() {
        if (performParentClick) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                ((View) parent).performLongClick();
            }
            return;
        }
        performLongClick();
    }

    private void cancelPendingPressCallback() {
        if (pressRunnable != null) {
            // removeCallbacks does nothing when the runnable is not queued.
            removeCallbacks(pressRunnable);
        }
    }

    private void setCustomPressed(boolean pressed) {
        // The pressed state is set on the same view, parent or self, that receives the click.
        if (performParentClick) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                ((View) parent).setPressed(pressed);
            }
            return;
        }
        setPressed(pressed);
    }

    /**
     * 查找当前第一个item位置
     */
    public int findFirstVisibleItemPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * 查找当前最后一个item位置
     */
    public int findLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * 获取item数据
     */
    public List<ScrollConfig> getData() {
        return adapter.getData();
    }

    /**
     * 获取RecyclerView的左边和固定内容的距离
     */
    public int getScrollOffset() {
        // Example: a normal row whose first item has left -30 and margin 10 gives -40. For a left
        // row of width 400, an item of width 100 at left 350 gives -(100 - 50) = -50. When no view
        // is found, for example with no items, the result is 0.
        final int position = findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // 获取第一个item和内容的距离
            int offset = view.getLeft() - layoutParams.leftMargin;
            // 反向布局时按右侧对齐计算偏移
            if (left) {
                offset = -(view.getWidth() - (getWidth() - view.getLeft()));
            }
            return offset;
        }
        return 0;
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isNeedOrder() {
        return needOrder;
    }

    /**
     * 刷新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only the attached view relays its scroll. A left row sends -dx, so moving 12 px sends
        // -12.
        if (driver != null && driver.getAttachedView() == this){
            driver.scrollOthers(left ? -dx : dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector sees every event first, so tap, long-press and scroll callbacks run before
        // the switch below.
        gestureDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                cancelPendingPressCallback();
                // On a quick tap the press has not been shown yet, so it is shown now and cleared
                // after the pressed-state duration. It is cleared at once when posting fails. A
                // press already shown is cleared on the next posted run.
                if (!customPressed) {
                    if (!scrolled) {
                        pressRunnable.run();
                    }
                    if (!postDelayed(unpressRunnable, ViewConfiguration.getPressedStateDuration())) {
                        unpressRunnable.run();
                    }
                } else {
                    if (!post(unpressRunnable)) {
                        unpressRunnable.run();
                    }
                }
                scrolled = false;
                // The release is consumed here, without passing it on to the RecyclerView, when
                // another view is attached.
                if (driver != null && driver.getAttachedView() != this) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Stops the old attached view's fling, whether it is this view or another, and
                // then makes this view the one that drives the group.
                if (driver != null) {
                    ScrollItemRecyclerView attached = driver.getAttachedView();
                    if (attached != null) {
                        attached.stopScroll();
                    }
                    driver.attach(this);
                }
                scrolled = false;
                // The press is shown only after the tap timeout, so a quick drag cancels it before
                // it appears.
                postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // attach returns early when this view is already current.
                if (driver != null) driver.attach(this);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // scrolled stays set here and is cleared on the next down.
                cancelPendingPressCallback();
                unpressRunnable.run();
                break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * 应用排序
     */
    public void performOrder(String orderType, Boolean desc) {
        if (head && needOrder) {
            adapter.applyOrder(orderType, desc);
        }
    }

    void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    public void setDriver(ScrollDriver scrollDriver, ScrollItemBuilder builder) {
        driver = scrollDriver;
        // The shared pool is set first. Order setup applies only to header rows with ordering on,
        // and then data is built from the builder.
        setRecycledViewPool(scrollDriver.getRecycledViewPool());
        if (head && needOrder)
            adapter.configureOrder(builder.getTitle(), builder.getSortable(), builder.getOrderListener());
        adapter.setData(builder.createScrollItemMessage());
    }

    /**
     * 设置是否需要排序
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setNeedOrder(boolean needOrder) {
        // Acts only on a real change. After the full refresh, the row goes back to the driver's
        // saved position so it stays in line with the group.
        if (this.needOrder != needOrder) {
            this.needOrder = needOrder;
            adapter.setNeedOrder(needOrder);
            adapter.notifyDataSetChanged();
            if (driver != null) driver.restorePosition(this);
        }
    }

    public void setNeedOrderReset(boolean needResetOrder) {
        this.needResetOrder = needResetOrder;
        adapter.setResetOrder(needResetOrder);
    }

    /**
     * 设置动态变化的值
     */
    public void setValues(Object values) {
        // The current visible range is passed along with the values.
        adapter.setValue(values, findFirstVisibleItemPosition(), findLastVisibleItemPosition());
    }

    public void setValuesOfItems(Object values) {
        adapter.refreshItems(values, findFirstVisibleItemPosition(), findLastVisibleItemPosition());
    }

    /**
     * 重新设置偏移量
     *
     * @param spaceWidth 一个滑动框的宽
     */
    public void showSingle(int spaceWidth) {
        // With exactly one item, left padding is width minus spaceWidth: 400 - 120 = 280.
        // Otherwise it is 0. setSingleOrder(true) is called in both cases.
        if (getData().size() == 1 && spaceWidth > 0 && getWidth() > 0) {
            setPadding(getWidth() - spaceWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        adapter.setSingleOrder(true);
    }

    /**
     * 按给定的构建器刷新数据
     */
    public void updateItemBaseInfo(ScrollItemBuilder builder) {
        if (head && needOrder)
            adapter.configureOrder(builder.getTitle(), builder.getSortable(), builder.getOrderListener());
        adapter.setData(builder.createScrollItemMessage());
    }

    /**
     * 刷新数据
     */
    public void updateItemBaseInfo() {
        // Reads the driver's builder, so setDriver must have been called first.
        ScrollItemBuilder itemBuilder = driver.builder;
        if (head && needOrder)
            adapter.configureOrder(itemBuilder.getTitle(), itemBuilder.getSortable(), itemBuilder.getOrderListener());
        adapter.setData(itemBuilder.createScrollItemMessage());
    }

    /**
     * 更新排序
     */
    public void updateOrder(String orderType, Boolean orderState) {
        // Same adapter call as updateOrderStatus, and only for header rows with ordering on.
        if (head && needOrder) {
            adapter.updateOrderState(orderType, orderState);
        }
    }

    public void updateOrderStatus(String orderType, Boolean orderState) {
        if (head && needOrder) {
            adapter.updateOrderState(orderType, orderState);
        }
    }
}
