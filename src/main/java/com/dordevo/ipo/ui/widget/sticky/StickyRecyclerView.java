/*
 * Extends RecyclerView with a header view that a StickyAdapter adapter supplies and that is added
 * to the nearest FrameLayout ancestor. On each scroll the first visible position picks a docking
 * state, which pins the header at the top, pushes it up when the last item is first visible, or
 * leaves it undocked. onMeasure records the header's size and onLayout resets it to the top. While
 * the header is docked, touches that land on it are intercepted and consumed so the list items
 * below do not receive them.
 */
package com.dordevo.ipo.ui.widget.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerView extends RecyclerView {
    /**
     * 1 means undocked, 2 means the last item is first visible and the header may be shifted up,
     * and 3 means the header is pinned at the top.
     */
    private int dockingState = 1; //停靠状态
    private View stickView; //吸附的View
    private StickyAdapter stickyAdapter;

    private float touchDownY; //按住点击Y轴坐标
    private float actionMoveOffsetY; //移动的距离

    private int stickWidth;
    private int stickHeight;
    /**
     * True while the header is positioned over the list; the touch handlers act on the header only
     * when this is set.
     */
    private boolean docked;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                updateDocking(layoutManager.findFirstVisibleItemPosition());
            }
        }
    };

    public StickyRecyclerView(Context context) {
        this(context, null);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until both an adapter and a header exist, so scrolls before setAdapter with a
     * StickyAdapter are ignored.
     */
    private void updateDocking(int firstVisiblePosition) {
        if (getAdapter() == null) return;
        if (stickView == null) return;
        dockingState = getDockingState(firstVisiblePosition);
        switch (dockingState) {
            case 1:
                docked = false;
                break;
            case 2:
                // Starts at 0 so the header stays at the top unless the first child ends above the
                // header's height.
                int bottom = 0;
                if (stickyAdapter != null)
                    stickyAdapter.updateStickView(stickView, firstVisiblePosition);
                View lastVisibleView = getChildAt(0);
                // Shifts the header up by the shortfall. Example: with stickHeight 100 and a first
                // child ending at 60, bottom becomes -40 and the header spans -40 to 60.
                if (lastVisibleView.getBottom() < stickHeight) {
                    bottom = lastVisibleView.getBottom() - stickHeight;
                }
                stickView.layout(0, bottom, stickWidth, bottom + stickHeight);
                docked = true;
                break;
            case 3:
                if (stickyAdapter != null)
                    stickyAdapter.updateStickView(stickView, firstVisiblePosition);
                stickView.layout(0, 0, stickWidth, stickHeight);
                docked = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public float getActionMoveOffsetY() {
        return actionMoveOffsetY;
    }

    /**
     * Returns 1 when no item is visible or no adapter is set, 2 when the first visible item is the
     * last item, and 3 otherwise.
     */
    public int getDockingState(int firstVisiblePosition) {
        if (firstVisiblePosition == -1)
            return 1;
        if (getAdapter() == null)
            return 1;
        if (firstVisiblePosition == getAdapter().getItemCount() - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so it is registered at most once
        // per attachment.
        addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnScrollListener(scrollListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A press inside the docked header is taken from the children only in state 3, when the
        // header is pinned at the top.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && docked) {
            Rect rect = new Rect();
            stickView.getDrawingRect(rect);
            if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                if (dockingState == 3) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass puts the header back at the top, and the next scroll callback
        // repositions it.
        if (stickView != null)
            stickView.layout(0, 0, stickWidth, stickHeight);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (stickView != null) {
            // The header is measured with the list's own specs, and its size is cached for the
            // layout calls in updateDocking.
            measureChild(stickView, widthSpec, heightSpec);
            stickWidth = stickView.getMeasuredWidth();
            stickHeight = stickView.getMeasuredHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (stickView == null) return super.onTouchEvent(motionEvent);
        // A press inside the docked header is consumed here, and the press position is kept as the
        // base for later move offsets.
        if (docked) {
            Rect rect = new Rect();
            stickView.getDrawingRect(rect);
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownY = motionEvent.getY();
                    if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The offset is measured from the last press; for example, a press at 200
                    // followed by a move to 150 gives -50.
                    actionMoveOffsetY = motionEvent.getY() - touchDownY;
                    break;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof StickyAdapter) {
            stickyAdapter = (StickyAdapter) adapter;
            ViewParent parent = getParent();
            // Requires a FrameLayout ancestor when the adapter is set, since the loop climbs until
            // it finds one.
            while (!(parent instanceof FrameLayout)) {
                parent = parent.getParent();
            }
            ViewGroup parentViewGroup = (ViewGroup) parent;
            // The previous header is removed before the new one is added, so only one header sits
            // in the FrameLayout.
            if (stickView != null && stickView.getParent() instanceof ViewGroup) {
                ((ViewGroup) stickView.getParent()).removeView(stickView);
            }
            stickView = stickyAdapter.getStickView(parentViewGroup);
            parentViewGroup.addView(stickView);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The header lives in another parent, so it does not follow this view's visibility unless
        // that visibility is copied to it here.
        if (stickView != null) stickView.setVisibility(visibility);
    }
}
