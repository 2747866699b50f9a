/*
 * Turns touch input into drawing state for a chart: the pointer position (x, y), the cross
 * position (crossX, crossY), the zoom (mScaleFactor), a per-frame horizontal scroll delta
 * (mScrollDistance), the pinch midpoint (touchMiddleX) and flags for the cross and scrolling,
 * which subclasses read while drawing after each invalidate. onTouchEvent sends each gesture down
 * one path. Two pointers zoom through a ScaleGestureDetector, and a 300 ms hold shows a cross that
 * then follows the finger. A horizontal drag scrolls when getCanTouch is true and getCanDrawer is
 * false, and other moves go to the parent. A Handler runs the long-press and cross-clearing tasks,
 * and a Scroller continues a fast drag as a fling that computeScroll turns into per-frame deltas.
 */
package com.draledor.stock.ui.widget.del;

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

import com.draledor.common.tools.UiUtil;

import java.util.ArrayList;

import chart.KChartAnimationDuration;

public abstract class BaseTouchStockView extends BaseStockView {

    private boolean darkThemeWhenScreenShot;
    private ScaleGestureDetector scaleDetector;
    // x或y方向移动达到2.4dp才算滑动
    private static final int touchSlop = (int) UiUtil.dipToPxFloat(2.4f);
    /**
     * Set by any two-pointer event and cleared on down and up; onScale ignores scale changes while
     * it is false.
     */
    private boolean isPinching = false;
    /**
     * True from the moment the long press fires until the finger lifts or the gesture is
     * cancelled; while set, moves drag the cross instead of scrolling or releasing the parent.
     */
    private boolean isDown = false;
    /**
     * downX and downY measure the whole gesture at ACTION_UP, while moveStartX and moveStartY
     * measure drag distance in ACTION_MOVE; both pairs are set only on ACTION_DOWN.
     */
    private float downX;
    private float downY;
    private boolean locked;
    private float moveStartX;
    private float moveStartY;
    protected boolean isScoll = false;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; a long-press task that runs after
     * the finger has left does nothing.
     */
    private boolean touchActive;
    /**
     * Marks that a fling moved the chart, so that computeScroll resets scroll state once when the
     * Scroller finishes.
     */
    private boolean isScrollingByScroller = false;
    /**
     * Holds the last finger x during a drag and the last Scroller x during a fling; 0 means there
     * is no previous position. A drag ending at 200 starts the fling at 200, and a Scroller x of
     * 230 then gives a delta of 30.
     */
    private float lastScrollX = 0;
    private Scroller scroller;
    protected boolean isShowTouchCross = false;
    private VelocityTracker velocityTracker;
    private boolean disableOnHorizontal = false;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private boolean isFlingPending = false;
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * onTouch事件位置
     */
    protected int x = 0;
    protected int y = 0;
    /**
     * 两个onTouch事件中间位置
     */
    protected int touchMiddleX = 0;
    /**
     * Copied from x and y only by scrollForTouchCross, so the cross stays in place while other
     * events keep updating x and y.
     */
    protected int crossX = 0;
    protected int crossY = 0;
    /**
     * Zoom at the start of the current pinch; onScale multiplies it by the detector's ratio.
     */
    protected float mBeginScaleFactor;
    /**
     * 缩放比例系数，初始值为1
     */
    protected float mScaleFactor = 1f;
    /**
     * 滚动距离
     */
    protected float mScrollDistance = 0f;

    public OnSingleClickListener singleClickListener;
    public OnDoubleClickListener doubleClickListener;
    public OnInterceptListener interceptListener;
    /**
     * Bound to the constructing thread's Looper, so both tasks run on the thread that built the
     * view.
     */
    private Handler handler = new Handler();
    /**
     * Down times of recent taps, kept to at most two entries by ACTION_DOWN.
     */
    private ArrayList<Long> tapTimes = new ArrayList<>();
    /**
     * Posted 300 ms after a one-finger down. A move past the slop, a second finger, a quick second
     * tap, up or cancel removes it. When it runs, it cancels a pending cross clear and places the
     * cross at the current touch point.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!touchActive) {
                return;
            }
            handler.removeCallbacks(clearCrossRunnable);
            isShowTouchCross = true;
            isDown = true;
            scrollForTouchCross();
        }
    };
    /**
     * Posted after a long-pressed finger lifts or the gesture is cancelled; setLock(true) turns it
     * into a no-op, so a locked cross stays until setUnLock.
     */
    private final Runnable clearCrossRunnable = new Runnable() {
        @Override
        public void run() {
            if (locked) {
                return;
            }
            clearTouchCross(true);
        }
    };

    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mBeginScaleFactor = mScaleFactor;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 捏合缩放手势，缩放比例限制在0.3~5之间
            if (!isPinching) {
                return false;
            }
            // onScale returns false, so the detector keeps measuring from the span at
            // onScaleBegin, and getScaleFactor is the total ratio for the pinch. Starting at 1.5,
            // spreading the fingers to twice their distance gives 3.0; four times gives 6.0,
            // clamped to 5.
            float tempScaleFactor = detector.getScaleFactor();
            tempScaleFactor = mBeginScaleFactor * tempScaleFactor;
            tempScaleFactor = Math.max(0.3f, tempScaleFactor);
            tempScaleFactor = Math.min(5f, tempScaleFactor);
            // Redraws only when the clamped value changed, so pinching further at a limit causes
            // no redraw.
            if (mScaleFactor != tempScaleFactor) {
                mScaleFactor = tempScaleFactor;
                invalidate();
                return false;
            }

            return false;
        }
    };

    /**
     * True lets this view handle horizontal drags; getCanDrawer then decides whether such a drag
     * is handed to the parent instead of scrolling.
     */
    protected abstract boolean getCanTouch();

    protected abstract boolean getCanDrawer();

    /**
     * Every constructor sets up the same detector, Scroller and fling limits; onTouchEvent and
     * computeScroll use them without null checks, so any new constructor must do the same.
     */
    public BaseTouchStockView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public BaseTouchStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public BaseTouchStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * With hidden, x and y also go back to 0. In every case the cross is hidden, setTouchActionUp
     * runs and the view redraws.
     */
    private void clearTouchCross(boolean hidden) {
        if (hidden) {
            x = 0;
            y = 0;
        }
        isShowTouchCross = false;
        setTouchActionUp();
        invalidate();
    }

    /**
     * Turns the Scroller's absolute position into the change since the previous frame, which is
     * stored in mScrollDistance for drawing.
     */
    private void scrollByOffset(int offsetX) {
        isScoll = true;
        isScrollingByScroller = true;
        mScrollDistance = offsetX - lastScrollX;
        invalidate();
        lastScrollX = offsetX;
    }

    /**
     * Called on each ACTION_DOWN so velocity samples from an earlier gesture do not carry into the
     * new one.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After recycling, the field is null; the next ACTION_DOWN obtains a fresh tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing after invalidate; while a fling is active, each call passes the new
        // x on, and the invalidate in scrollByOffset requests the next frame.
        if (scroller.computeScrollOffset()) {
            int offsetX = scroller.getCurrX();
            scrollByOffset(offsetX);
        } else {
            // Without this flag, the redraws during a finger drag would reach this branch and zero
            // mScrollDistance and lastScrollX mid-drag.
            if (isScrollingByScroller) {
                lastScrollX = 0;
                mScrollDistance = 0;
                isScrollingByScroller = false;
                isScoll = false;
            }
        }
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableOnHorizontal = disable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before onTouchEvent for every event, so each event starts with the parent blocked;
        // ACTION_MOVE may release it again.
        getParent().requestDisallowInterceptTouchEvent(true);//用true是自己处理
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True while a long-press cross is following the finger.
     */
    public boolean getIsDown() {
        return isDown;
    }

    public boolean isDarkThemeWhenScreenShot() {
        return darkThemeWhenScreenShot;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x and y are refreshed on every event, including multi-pointer ones, before any branch
        // reads them.
        x = (int) event.getX();
        y = (int) event.getY();
        // The platform slop is used only for the tap test at ACTION_UP; the fixed touchSlop
        // governs moves.
        final int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            // 消除捏合之前的action down
            if (longPressRunnable != null) {
                handler.removeCallbacks(longPressRunnable);
            }
        }
        if (event.getPointerCount() == 2) {
            isPinching = true;
            // Midpoint of the two pointers: fingers at 100 and 300 give 100 + 200 / 2 = 200.
            // Returning here keeps all two-pointer events, including the one where a finger lifts,
            // out of the switch below.
            touchMiddleX = (int) (Math.min(event.getX(0), event.getX(1))
                    + Math.abs(event.getX(0) - event.getX(1)) / 2);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moveStartX = event.getX();
                moveStartY = event.getY();
                isPinching = false;
                touchActive = true;
                if (event.getPointerCount() <= 1) {
                    handler.postDelayed(longPressRunnable, 300);
                }
                tapTimes.add(SystemClock.uptimeMillis());
                if (tapTimes.size() == 2) {
                    // Two downs within 500 ms cancel the long press and empty the list; otherwise
                    // the older time is dropped. Downs at 1000 and 1400 differ by 400 and count as
                    // a double tap; for 1000 and 1700, only 1700 is kept to pair with the next
                    // down.
                    if (tapTimes.get(tapTimes.size() - 1) - tapTimes.get(0) < 500) {
                        // 双击开始，清除单击长按的事件
                        tapTimes.clear();
                        if (longPressRunnable != null) {
                            handler.removeCallbacks(longPressRunnable);
                        }
                    } else {
                        // 下次双击要追加一个点
                        tapTimes.remove(0);
                    }
                }
                // Each gesture starts with a cleared tracker and the down event as its first
                // sample; forceFinished stops any running fling so the finger takes over.
                resetVelocityTracker();
                velocityTracker.addMovement(event);
                scroller.forceFinished(true);
                // Returning true on down makes the view receive the rest of the gesture.
                return true;

            case MotionEvent.ACTION_MOVE:
                // Nothing happens until the finger has moved touchSlop from the down point on
                // either axis.
                if (Math.abs(moveStartX - x) >= touchSlop
                        || Math.abs(moveStartY - y) >= touchSlop) {
                    if (longPressRunnable != null) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    // Without a held cross, a horizontal drag scrolls the chart or goes to the
                    // parent when getCanDrawer is true; a vertical drag, or one on a view whose
                    // getCanTouch is false, lets the parent intercept.
                    if (!isDown) {
                        if (getCanTouch() && Math.abs(moveStartX - x) >= touchSlop) {
                            if (getCanDrawer()) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                // Only finger-scroll moves are sampled, so the fling speed at
                                // ACTION_UP comes from scroll drags alone.
                                scrollWithFinger(event);
                                ensureVelocityTracker();
                                velocityTracker.addMovement(event);
                                return false;
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                    // While the cross is held, moves past the slop reposition it and keep the
                    // parent from intercepting, unless a scroll is already running.
                    if (!isScoll) {
                        isShowTouchCross = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        scrollForTouchCross();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                float upX = event.getX();
                float upY = event.getY();
                // Total distance from the down point, checked against the platform slop to tell a
                // tap from a drag.
                totalDeltaX = Math.abs(upX - downX);
                totalDeltaY = Math.abs(upY - downY);
                if (isShowTouchCross) {
                    // Releasing after a long press hides the cross after KChartAnimationDuration.DEFAULT. A tap
                    // within the slop while the cross is showing hides it at once and keeps x and
                    // y.
                    if (isDown) {
                        handler.postDelayed(clearCrossRunnable, KChartAnimationDuration.DEFAULT);
                        isDown = false;
                    } else if (totalDeltaX < scaledTouchSlop && totalDeltaY < scaledTouchSlop) {
                        // 单击检测
                        if (clearCrossRunnable != null) {
                            handler.removeCallbacks(clearCrossRunnable);
                        }
                        clearTouchCross(false);
                    }
                }
                // Per-gesture state is cleared here; mScrollDistance goes to 0 so the last drag
                // delta is not reused.
                touchMiddleX = 0;
                mScrollDistance = 0;
                isPinching = false;
                touchActive = false;
                isFlingPending = false;
                // 继续惯性滚动
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Velocity is in pixels per second (units of 1000), clamped to the platform
                // maximum, and only speeds above the platform minimum start a fling; the tracker
                // must already exist from ACTION_DOWN.
                final float velocity = velocityTracker.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling starts at lastScrollX, the last drag position, with effectively
                    // unlimited bounds, and computeScroll delivers its deltas; without a fling,
                    // lastScrollX returns to 0 so the next drag starts fresh.
                    scroller.fling((int) lastScrollX, 0, (int) velocity, 0,
                            -Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                    scroller.computeScrollOffset();
                } else {
                    lastScrollX = 0;
                    isScoll = false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the gesture like up but starts no fling; a long-press cross is
                // still hidden after the usual delay.
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                touchActive = false;
                mScrollDistance = 0;
                isFlingPending = false;
                if (isDown) {
                    handler.postDelayed(clearCrossRunnable, KChartAnimationDuration.DEFAULT);
                    isDown = false;
                }
                return true;
        }
        return false;
    }

    public void scrollForTouchCross() {
        // Called when the long press fires and on each later qualifying move, so the cross tracks
        // the latest touch point.
        crossX = x;
        crossY = y;
        invalidate();
    }

    public void scrollWithFinger(MotionEvent event) {
        // 单指滚动
        final float offset = event.getX();
        // The first move after a reset only records its x, since lastScrollX is 0. Later moves
        // scroll only when the finger has moved at least 11 px since the previous event, and the
        // position is recorded either way. From 200, a move to 205 scrolls nothing and stores 205;
        // a move to 220 then gives mScrollDistance 15.
        if (Math.abs(offset - this.lastScrollX) >= 11 && lastScrollX != 0) {
            isScoll = true;
            mScrollDistance = offset - lastScrollX;
            invalidate();
        }
        lastScrollX = offset;
    }

    public void setDarkThemeWhenScreenShot(boolean isDarkThemeWhenScreenShot) {
        this.darkThemeWhenScreenShot = isDarkThemeWhenScreenShot;
    }

    /**
     * 锁定十字线,不会被自动清除
     *
     * @param locked boolean
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    public void setUnLock() {
        // Clears the cross at once, including moving x and y to 0, instead of waiting for the
        // delayed task.
        locked = false;
        clearTouchCross(true);
    }

    public void setOnSingleClickListener(OnSingleClickListener singleClickListener) {
    }

    public void setOndoubleClickListener(OnDoubleClickListener doubleClickListener) {
    }

    public void setOnTouchActionUpListener(OnTouchActionUpListener listener) {
    }

    public void setOnInterceptListener(OnInterceptListener interceptListener) {
    }

    /**
     * Runs each time clearTouchCross hides the cross; empty here.
     */
    protected void setTouchActionUp() {
    }

    public interface OnSingleClickListener {}
    public interface OnDoubleClickListener {}
    public interface OnInterceptListener {}
    public interface OnTouchActionUpListener {}

}
