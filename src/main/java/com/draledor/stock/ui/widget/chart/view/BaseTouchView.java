/*
 * Turns raw touch events into chart gestures: pinch scaling, a long-press crosshair, and
 * horizontal drag scrolling with fling. The results go into protected fields (mScaleFactor,
 * mScrollDistance, touchMiddleX, x, y, isShowTouchCross) that subclasses read when redrawn after
 * invalidate. onTouchEvent sends two-pointer events to the scale detector and runs single-pointer
 * down/move/up/cancel as a small state machine. Delayed long-press and crosshair-hide tasks run on
 * a Handler, and flings run through a Scroller that computeScroll feeds back into scrollToX.
 * Throughout, the parent is told whether it may intercept, so vertical moves go to it unless the
 * crosshair is active.
 */
package com.draledor.stock.ui.widget.chart.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

public abstract class BaseTouchView extends BaseView {

    public     OnDoubleClickListener doubleClickListener;
    public     OnSingleClickListener singleClickListener;
    private    boolean               longPressable     = true;
    /**
     * Snapshot of mScaleFactor when a pinch begins. onScale multiplies it by the detector's factor
     * and clamps the result to 0.2..5; a start of 2 with factor 3 gives 6, clamped to 5.
     */
    protected  float                 mBeginScaleFactor;
    private    float                 downRawX, downRawY, moveX, moveY;
    private    int                   downX, downY;
    private    boolean               disallowIntercept;
    private    VelocityTracker       velocityTracker;
    protected  float   mScaleFactor     = 1.0f;// 缩放系数
    private    boolean scaling          = false;
    private    boolean touchDown;
    /**
     * True while the crosshair is driven by the finger. It is set by the long press and cleared on
     * up or cancel, which then schedule the crosshair to hide.
     */
    private    boolean isDown           = false;//当前是否是触摸的操作
    protected  boolean isScoll          = false;//正在滚动
    private    boolean hasScrolled      = false;
    private    boolean flag             = false;
    protected  boolean isShowTouchCross = false;//是否开启十字线
    /**
     * Previous finger x during a drag, or the scroller x during a fling. 0 means there is no
     * previous reading.
     */
    private    float   lastScrollX      = 0;
    /**
     * Pixel delta between the current and previous scroll position; it is reset to 0 when a
     * gesture or fling ends.
     */
    protected  float   mScrollDistance  = 0;
    protected  boolean isShowSingleTouch = false;// 是否开启单点触摸
    protected  boolean isSingleTouch = false;// 是否开启单点触摸

    protected  int x      = 0;
    protected  int y      = 0;
    protected  int touchMiddleX = 0;

    /**
     * Down timestamps used for double-tap detection; no more than two are kept.
     */
    private          ArrayList<Long> tapTimes = new ArrayList<>();
    private          boolean         canScroll = true;
    private final    int             maxFlingVelocity;
    private final    int             minFlingVelocity;
    private final    Scroller        scroller;
    private final    Handler         handler   = new Handler();
    private final    ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener    = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        public boolean onScale(ScaleGestureDetector detector) {
            // scaling becomes true only after onTouchEvent has seen two pointers, so scale
            // callbacks outside a two-finger gesture are ignored.
            if (scaling) {
                float factor=  detector.getScaleFactor();
                float tempScale= Math.min(5.0f, Math.max(0.2f, mBeginScaleFactor * factor));
                // Redraws only when the clamped value actually changes, so pinching further at a
                // limit causes no redraw.
                if(mScaleFactor!=tempScale) {
                    mScaleFactor =tempScale;
                    invalidate();
                }

            }
            // Returning false tells ScaleGestureDetector the event was not consumed, so
            // getScaleFactor keeps measuring from the gesture start. That is why it is multiplied
            // by the begin snapshot rather than the running value.
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mBeginScaleFactor = mScaleFactor;
            return true;
        }
    };
    private final    ScaleGestureDetector                  scaleDetector;
    /**
     * 触发长按事务
     */
    private final    Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (!longPressable || !touchDown) {
                return;
            }
            isShowTouchCross = true;
            isDown = true;
            scrollForTouchCross();
        }
    };
    /**
     * Posted 2000 ms after a crosshair gesture ends; it hides the crosshair and clears the stored
     * touch point.
     */
    private final Runnable       resetTouchRunnable = new Runnable() {
        @Override
        public void run() {
            resetTouch(true);
        }
    };

    /**
     * All three constructors do the same setup. Fling velocity limits come from ViewConfiguration,
     * already scaled for screen density.
     */
    public BaseTouchView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();

    }

    public BaseTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public BaseTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        this.scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    protected abstract boolean getCanDrawer();

    protected abstract boolean getCanTouch();

    /**
     * Passing false hides the crosshair but keeps the last x and y.
     */
    private void resetTouch(boolean clear) {
        if (clear) {
            x = 0;
            y = 0;
        }
        isShowTouchCross = false;
        setTouchActionUp();
        invalidate();
    }

    public void setOndoubleClickListener(OnDoubleClickListener listener) {
    }

    /**
     * 当松开鼠标事务.
     */
    protected void setTouchActionUp() {
    }

    /**
     * Used during flings. The distance is taken against the previous scroller x before lastScrollX
     * moves on, so each redraw sees one step.
     */
    private void scrollToX(int x) {
        isScoll = true;
        hasScrolled = true;
        mScrollDistance = x - lastScrollX;
        invalidate();
        lastScrollX = x;
    }

    /**
     * Called on every down, so a fling's velocity covers only the current gesture.
     */
    private void resetVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            this.velocityTracker.clear();
        }

    }

    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

    }

    /**
     * Runs on each draw pass. While the scroller is running it feeds the new x into scrollToX,
     * which invalidates and keeps the loop going. hasScrolled makes the end-of-fling reset happen
     * only once.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollToX(this.scroller.getCurrX());
        } else if (this.hasScrolled) {
            lastScrollX = 0;
            mScrollDistance = 0;
            hasScrolled = false;
            isScoll = false;
        }

    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reapplies the stored preference on every event. onTouchEvent may override it later
        // within the same event.
        getParent().requestDisallowInterceptTouchEvent(this.disallowIntercept);
        return super.dispatchTouchEvent(event);
    }

    public boolean getIsDown() {
        return isDown;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isRequestDisallowInterceptTouchEvent() {
        return disallowIntercept;
    }

    public boolean isScale() {
        return scaling;
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) {
            return false;
        } else {
            // Recorded before any branching, so subclasses always see the latest pointer position,
            // including during pinches.
            x = (int) event.getX();
            y = (int) event.getY();
            ViewConfiguration.get(getContext()).getScaledTouchSlop();

            scaleDetector.onTouchEvent(event);
            // This local flag is separate from the field this.flag; it marks events that carry
            // more than one pointer.
            boolean flag = false;
            if (event.getPointerCount() > 1){
                if ( longPressRunnable != null) {
                    // A second finger cancels any pending long press.
                    handler.removeCallbacks(longPressRunnable);
                }
                flag = true;
            }

            if (event.getPointerCount() == 2) {

                scaling = true;
                isShowTouchCross = false;
                // Midpoint of the two fingers; x values of 100 and 300 give 100 + 200/2 = 200.
                // Returning here means two-pointer events never reach the switch below.
                touchMiddleX = (int) (Math.min(event.getX(0), event.getX(1)) + Math.abs(event.getX(0) - event.getX(1)) / 2);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }else{
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        // The float down position serves the vertical-versus-horizontal test on
                        // move; downX and downY serve the 20-pixel threshold.
                        downRawX = event.getX();
                        downRawY = event.getY();

                        downX = x;
                        downY = y;


                        scaling = false;
                        touchDown = true;

                        if (!flag) {
                            handler.postDelayed(longPressRunnable, 300);
                        }
                        tapTimes.add(SystemClock.uptimeMillis());

                        // A tap while the crosshair is showing cancels the pending hide and hides
                        // it now, keeping x and y. Clearing the tap history stops that tap from
                        // counting toward a double tap.
                        if (isShowTouchCross) {
                            this.flag = true;
                            if (resetTouchRunnable != null) {
                                handler.removeCallbacks(resetTouchRunnable);
                            }
                            resetTouch(false);
                            tapTimes.clear();
                        } else {
                            // tap double tap
                            if (tapTimes.size() == 2) {
                                // Two downs less than 500 ms apart count as a double tap and
                                // cancel the long press: downs at 1000 and 1350 qualify. Downs at
                                // 1000 and 1700 do not, so only 1700 is kept.
                                if (tapTimes.get(tapTimes.size() - 1) - tapTimes.get(0) < 500) {
                                    tapTimes.clear();
                                    if (longPressRunnable != null) {
                                        handler.removeCallbacks(longPressRunnable);
                                    }
                                } else {
                                    tapTimes.remove(0);
                                }
                            }
                        }
                        resetVelocityTracker();
                        velocityTracker.addMovement(event);
                        // Touching the chart stops a fling that is still running.
                        scroller.forceFinished(true);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // A mostly vertical move without the crosshair goes back to the parent, so
                        // a scrolling container can take it.
                        if (Math.abs(event.getY() - downRawY) > Math.abs(event.getX() - downRawX)) {// 上下移动
                            if (!isDown) {
                                // 不处理数据操作
                                getParent().requestDisallowInterceptTouchEvent(false);
                                return super.onTouchEvent(event);
                            }
                        }

                        // Nothing happens until the finger has moved more than 20 pixels from the
                        // down point on either axis; past that, a long press can no longer fire.
                        if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                            if (longPressRunnable != null) {
                                handler.removeCallbacks(longPressRunnable);
                            }
                            if (isDown) {
                                // In crosshair mode the finger moves the crosshair. The parent is
                                // kept out so it cannot steal the gesture.
                                if (!isScoll) {
                                    isShowTouchCross = true;
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                    scrollForTouchCross();
                                }
                            } else if (getCanTouch() && Math.abs(downX - x) > 20) {
                                if (!getCanDrawer()) {
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                    scrollWithFinger(event);
                                    ensureVelocityTracker();
                                    velocityTracker.addMovement(event);
                                } else {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                    return false;
                                }

                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        touchDown = false;
                        lastScrollX = 0;
                        isScoll = false;
                        mScrollDistance = 0;
                        touchMiddleX = 0;
                        // The scale factor returns to 1 when a gesture ends, so it only describes
                        // the gesture in progress.
                        mScaleFactor = 1.0f;
                        scaling = false;

                        // If the crosshair was active, it is hidden 2 seconds after release.
                        if (isDown) {
                            handler.postDelayed(resetTouchRunnable, 2000);
                            isDown = false;
                        }
                        isShowSingleTouch = false;
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (longPressRunnable != null) {
                            handler.removeCallbacks(longPressRunnable);
                        }


                        float lastMoveX = event.getX();
                        float lastMoveY = event.getY();
                        moveX = Math.abs(lastMoveX - downRawX);
                        moveY = Math.abs(lastMoveY - downRawY);

                        touchMiddleX = 0;
                        mScrollDistance = 0;
                        mScaleFactor = 1.0f;
                        scaling = false;
                        this.flag = false;
                        touchDown = false;
                        if (isDown) {
                            handler.postDelayed(resetTouchRunnable, 2000);
                            isDown = false;
                        }

                        // Velocity is measured in pixels per second and capped at the system
                        // maximum. This relies on the tracker created at ACTION_DOWN.
                        this.velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float xVelocity = this.velocityTracker.getXVelocity();
                        if (Math.abs(xVelocity) > minFlingVelocity) {
                            // The fling starts from the last scroll x, with bounds that are
                            // effectively unlimited in both directions. computeScroll then turns
                            // the scroller's positions into scroll distances.
                            this.scroller.fling((int) lastScrollX, 0, (int) xVelocity, 0, -2147483647, Integer.MAX_VALUE, -2147483647, Integer.MAX_VALUE);
                            invalidate();
                            this.scroller.computeScrollOffset();
                        } else {
                            // Too slow to fling, so the scroll state ends here.
                            lastScrollX = 0;
                            isScoll = false;
                        }

                        // Flips on every release, including releases after a drag or a crosshair
                        // gesture.
                        isShowSingleTouch = !isShowSingleTouch;
                        isSingleTouch = true;

                        invalidate();
                        return true;

                }
                return false;
            }
        }
    }

    /**
     * This class only triggers a redraw; subclasses add crosshair behaviour.
     */
    public void scrollForTouchCross() {

        invalidate();
    }

    public void scrollWithFinger(MotionEvent event) {
        float scrollX = event.getX();
        // lastScrollX is updated on every call, so the 11-pixel threshold applies between
        // consecutive move events. Moves from 200 to 206 to 212 scroll nothing, while 200 to 215
        // scrolls 15. A first reading of 0 only sets the baseline.
        if (Math.abs(scrollX - lastScrollX) >= 11 && lastScrollX != 0) {
            isScoll = true;
            mScrollDistance = scrollX - lastScrollX;
            invalidate();
        }

        lastScrollX = scrollX;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setLongPressable(boolean longPressable) {
        this.longPressable = longPressable;
    }

    public void setOnSingleClickListener(OnSingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    /**
     * Takes effect on the next dispatched event rather than immediately.
     */
    public void setRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public interface OnDoubleClickListener {
    }

    public interface OnSingleClickListener {
    }
}
