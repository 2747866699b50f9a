/*
 * Turns touch events on this layout into horizontal scroll and fling distances for a
 * ScrollListener, pinch zoom factors for a ScaleListener, single or multi tap callbacks, and a
 * long-press crosshair drawn over the children. onTouchEvent is the hub. ACTION_DOWN records the
 * press and posts a delayed long-press runnable. ACTION_MOVE either moves the crosshair or scrolls
 * by the change from oldX. ACTION_UP hides the crosshair, counts a tap, or starts a Scroller fling
 * that computeScroll drains frame by frame. Fields such as oldX, down and isShowTouchCross carry
 * state between these steps and the Handler runnables.
 */
package com.draledor.stock.ui.widget.kChart.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.chart5.ChartSizes;
import chart.KChartAnimationDuration;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;

import skin.support.widget.SkinCompatRelativeLayout;
import viewtype.CachedFloatHolder;

public class BaseGestureLayout extends SkinCompatRelativeLayout {

    /**
     * Set while two pointers are down and no crosshair is shown; onScale applies factors only
     * while it is true, and ACTION_DOWN and ACTION_UP clear it.
     */
    private boolean multiTouch = false;
    /**
     * True once a long press has shown the crosshair for the current press; MOVE then drags the
     * crosshair instead of scrolling, and UP or CANCEL schedules hideCrossRunnable and clears it.
     */
    private boolean down = false;
    private boolean longPressable = true;
    /**
     * Set once a drag step or fling step has been reported; while set, MOVE with down set leaves
     * the crosshair alone.
     */
    protected boolean isScoll = false;
    /**
     * Marks that scroll steps come from the Scroller, so computeScroll sends stopScroll only once,
     * when the fling ends.
     */
    private boolean isFiling = false;
    /**
     * Last x used to compute scroll deltas; 0 means no reference yet, so the first qualifying move
     * only records its position. A fling also starts from this value.
     */
    protected float oldX = 0;
    /**
     * Read by dispatchDraw to paint the crosshair; while true, two-finger events are consumed
     * without zooming.
     */
    protected boolean isShowTouchCross = false;
    private boolean canDrag = true;

    //一些场景下对水平移动手势拦截
    private boolean horizontalMoveDisabled = false;

    /**
     * 是否请求父View不拦截该View的Touch事件
     */
    private boolean requestDisallowIntercept;

    //多击延迟时间，默认300毫秒
    private static int multiClickDelay = 300;

    /**
     * 长按
     */
    private final Runnable longPressRunnable = new Runnable() {
        // Runs 300 ms after ACTION_DOWN. Because onTouchEvent overwrites x and y on every event,
        // they hold the latest finger position, so drifting 20 px or more from downX/downY on
        // either axis keeps the crosshair from appearing.
        @Override
        public void run() {
            // 1、若开启长按事件；且当前手势为press；且press事件落点与当前事件落点没有太大区别，则激活十字线
            if (longPressable && pressed && Math.abs(downX - x) < 20 && Math.abs(downY - y) < 20) {
                // Setting down makes later MOVE events move the crosshair and makes UP or CANCEL
                // schedule its hiding.
                isShowTouchCross = true;
                down = true;

                // 取消父View拦截事件
                disallowParentIntercept();

                // 回调
                scrollForTouchCross();
            }
        }
    };

    /**
     * Drives flings; computeScroll reads its current x each frame.
     */
    private Scroller scroller;

    /**
     * Taken from ViewConfiguration: the maximum caps measured velocity, and the minimum is the
     * speed a release must exceed to fling.
     */
    private int maxFlingVelocity, minFlingVelocity;

    /**
     * Obtained lazily, cleared on each ACTION_DOWN, and fed the DOWN event and every MOVE event
     * that scrolls.
     */
    private VelocityTracker velocityTracker;

    /**
     * View-relative position of the latest event, truncated to int; resetTouchCross(true) sets
     * both back to 0.
     */
    protected int x = 0, y = 0;
    /**
     * Screen-relative position of the latest event, handed to IndexContainer children and to the
     * tap listener.
     */
    private int rawX, rawY;

    // 本次touch事件操作点x轴坐标down的落点
    private float downEventX, downEventY;
    // 抬起时相对按下点在x/y轴移动的距离
    private float distanceX, distanceY;
    // 按下时的x/y坐标
    private int downX, downY;

    /**
     * Crosshair position given by setTouchXY; only touch_X is used when drawing, clamped to the
     * layout bounds.
     */
    protected float touch_X, touch_Y;
    protected Paint effectPaint;
    /**
     * One fill paint reused for every circle; dispatchDraw switches its color before each draw.
     */
    protected Paint circlePaint;
    /**
     * Cached bounds, built lazily by getRect and rebuilt in onSizeChanged.
     */
    private RectF rect;

    /**
     * 两指在水平方向的中点
     */
    protected int touchMiddleX = 0;

    //设置相应的监听器
    private ScaleListener scaleListener;
    /**
     * Receives onScrolled and onScrollChanged for each step, stopScroll when a drag or fling ends,
     * and onTouchCrossCleared when the crosshair hides.
     */
    private ScrollListener scrollListener;

    private ScaleGestureDetector scaleDetector;

    //缩放比率
    protected float mScaleFactor = 1f;


    //点击后移动的距离
    protected float mScrollDistance = 0f;

    /**
     * Created on the constructing thread's Looper; runs the long-press, tap and hide runnables.
     */
    private Handler handler = new Handler();
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleGestureListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (multiTouch) {
                // Because onScale returns false, the detector keeps its starting span, so this
                // factor is relative to the gesture start. Multiplying by mBeginScaleFactor gives
                // an absolute zoom: begin 1.0 with fingers spread to 1.5 times their span gives
                // 1.5. Pinching to 0.2 with minScale 0.3 clamps the result to 0.3.
                float scaleFactor = detector.getScaleFactor();
                scaleFactor = mBeginScaleFactor * scaleFactor;
                scaleFactor = Math.min(maxScale, Math.max(minScale, scaleFactor));
                // Notifies only on change, so holding a pinch at a clamp limit fires the listener
                // once.
                if (mScaleFactor != scaleFactor) {
                    mScaleFactor = scaleFactor;
                    if (scaleListener != null)
                        scaleListener.onScaleChanged(mScaleFactor, touchMiddleX);
                }
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Snapshot of the zoom at gesture start, the base that onScale multiplies.
            mBeginScaleFactor = mScaleFactor;
            return true;
        }
    };

    //开始缩放时的缩放比率
    protected float mBeginScaleFactor;
    //最大缩放比率
    protected float maxScale = CachedFloatHolder.INSTANCE.getValue();
    //最小缩放比率
    protected float minScale = 0.3f;

    /**
     * Receives the clamped zoom factor and touchMiddleX, the horizontal midpoint between the two
     * fingers.
     */
    public interface ScaleListener {
        void onScaleChanged(float factor, int touchX);
    }

    public interface ScrollListener {

        /**
         * dx is the signed pixel change in x since the previous step, positive when content is
         * dragged right.
         */
        void onScrolled(float dx);

        /**
         * Called when a drag ends without a fling, when a fling finishes, and on ACTION_CANCEL.
         */
        void stopScroll();

        /** No-op by default: listeners that only need onScrolled (the grid back-test charts) leave it out. */
        default void onScrollChanged(float dx, boolean isFling) {
        }

        void onTouchCrossCleared();
    }

    /**
     * True only after setTouchXY received a LastDayQuote while minute data was available; it
     * enables the price circles in dispatchDraw.
     */
    protected boolean min = false;
    /**
     * Pixel y positions of the two circles, computed in setTouchXY.
     */
    protected float min_valueY, min_ava_valueY;

    /**
     * Subclasses return false to skip the price circle or the average price circle.
     */
    protected boolean minTouchCircleEnable() {
        return true;
    }

    protected boolean averagePriceEnable() {
        return true;
    }

    protected boolean top_padding = true, bottom_padding = true;

    /**
     * Insets, converted from dp to px, that shorten the crosshair line at the top and bottom.
     */
    protected int getTopPadding() {
        return UiUtil.dipToPxInt(20);
    }

    protected int getBottomPadding() {
        return UiUtil.dipToPxInt(10);
    }

    /**
     * Gate on starting a fling at ACTION_UP; this version returns true, so any release faster than
     * minFlingVelocity flings.
     */
    protected boolean isUseFiling() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i);
        }
        return true;
    }

    /**
     * Shared by all three constructors; sets up gesture detection, fling limits and the crosshair
     * paints.
     */
    private void initialize(Context context) {
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
        scroller = new Scroller(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();

        effectPaint = new Paint();
        effectPaint.reset();
        effectPaint.setStyle(Paint.Style.STROKE);
        effectPaint.setStrokeWidth(1);
        effectPaint.setColor(ResourceUtils.getColor(R.color.touchline));
        effectPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(ResourceUtils.getColor(R.color.minscircle));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public BaseGestureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public BaseGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BaseGestureLayout(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Reuses the existing tracker, so each press starts from empty samples.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Creates a tracker only if none exists, keeping samples gathered since ACTION_DOWN.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Pushes screen coordinates to every IndexContainer child; it runs when the long press fires
     * and on each MOVE while down is set.
     */
    public void scrollForTouchCross() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof IndexContainer) {
                IndexContainer container = (IndexContainer) child;
                container.setTouchXY(rawX, rawY);
            }
        }
    }

    /**
     * Moves under 20 px from oldX are absorbed until they add up. With oldX at 100, an event at
     * 115 reports nothing; one at 125 reports dx 25 and moves oldX to 125.
     */
    public void scrollWithFinger(MotionEvent event) {
        float newX = event.getX();
        if (Math.abs(newX - oldX) >= 20 && oldX != 0) {
            isScoll = true;
            mScrollDistance = newX - oldX;
            notifyScroll(false);
            oldX = newX;

            // 是否开启拦截手势
            if (moveIntercept) {
                // Claims the rest of the gesture once a real horizontal scroll has happened.
                disallowParentIntercept();
            }

        }
        // First call after a reset only stores the reference point.
        if (oldX == 0) oldX = newX;
    }

    protected boolean moveIntercept = false;

    /**
     * 是否开启横向移动手势拦截
     *
     * @param intercept 是否开启
     */
    public void setMoveIntercept(boolean intercept) {
        this.moveIntercept = intercept;
    }

    // 为true时将横向移动交由父View处理
    protected boolean getCanDrawer() {
        // Checked on each MOVE past the 20 px drag threshold.
        return false;
    }

    private void disallowParentIntercept() {
        // Also tells interceptListener, so outside code learns the gesture was claimed.
        getParent().requestDisallowInterceptTouchEvent(true);//通知父布局不要拦截touch事件
        if (interceptListener != null)
            interceptListener.onInterceptRequested();
    }

    /**
     * 设置父View是否拦截该View的Touch事件
     *
     * @param requestDisallowIntercept true：不拦截，false，拦截
     */
    public void setRequestDisallowInterceptTouchEvent(boolean requestDisallowIntercept) {
        this.requestDisallowIntercept = requestDisallowIntercept;
    }

    public boolean isRequestDisallowInterceptTouchEvent() {
        return requestDisallowIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // true代表父View不拦截，false代表允许父View拦截
        getParent().requestDisallowInterceptTouchEvent(requestDisallowIntercept);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One fling step: dx is the Scroller position minus oldX, reported with isFiling true.
     */
    private void scrollToPosition(int position) {
        float scrollX = (float) position;
        isScoll = true;
        isFiling = true;
        mScrollDistance = scrollX - oldX;
        notifyScroll(true);
        oldX = scrollX;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each step calls notifyScroll, whose invalidate schedules the
        // next frame and so the next computeScroll. When it stops, the isFiling branch resets oldX
        // and sends stopScroll once, then clears the flag so later frames do nothing.
        if (scroller.computeScrollOffset()) {
            scrollToPosition(scroller.getCurrX());
        } else if (isFiling) {
            oldX = 0;
            stopScrolling();
            isFiling = false;
            isScoll = false;
        }
    }

    public void disableWhenHorizontalMove(boolean horizontalMoveDisabled) {
        this.horizontalMoveDisabled = horizontalMoveDisabled;
    }

    /**
     * 停止滚动并通知监听器
     */
    private void stopScrolling() {
        mScrollDistance = 0;
        if (scrollListener != null) {
            scrollListener.stopScroll();
        }
    }

    /**
     * 当前View滑动改变时回调;将数据传递给滚动监听器
     *
     * @param isFiling 当其为false时，表示手指在屏幕上滑动;当其为true时，表示手指离开屏幕还在滑动
     */
    private void notifyScroll(boolean isFiling) {
        // The redraw request keeps computeScroll running during a fling.
        invalidate();
        if (scrollListener != null) {
            // 将滑动的距离mScrollDistance传递给滚动监听器
            scrollListener.onScrolled(mScrollDistance);
            scrollListener.onScrollChanged(mScrollDistance, isFiling);
        }
    }

    protected RectF getRect() {
        // Uses the measured size at first call; onSizeChanged later replaces it with the laid-out
        // size.
        if (rect == null)
            rect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
        return rect;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the crosshair overlays them.
        super.dispatchDraw(canvas);
        rect = getRect();
        int bottom = bottom_padding ? getBottomPadding() : 0;
        int top = top_padding ? getTopPadding() : 0;
        if (isShowTouchCross) {
            float left = rect.left;
            // Clamps to the layout width: with a width of 1080, touch_X -5 draws at 0 and 2000
            // draws at 1080.
            float valueX = Math.min(Math.max(touch_X + left, left), rect.right);
            Path path = new Path();
            path.moveTo(valueX, rect.top + top);
            path.lineTo(valueX, rect.bottom - bottom);
            canvas.drawPath(path, effectPaint);

            if (min) {
                // Each circle is painted twice, a larger disc in the series color and a smaller
                // center in the touch point color.
                if (minTouchCircleEnable()) {
                    circlePaint.setColor(ResourceUtils.getColor(R.color.minscircle));
                    canvas.drawCircle(valueX, min_valueY, ChartSizes.highlightStrokeWidth, circlePaint);
                    circlePaint.setColor(ResourceUtils.getColor(R.color.qt_touch_point));
                    canvas.drawCircle(valueX, min_valueY, ChartSizes.lineStrokeWidth, circlePaint);
                }

                if (averagePriceEnable()) {
                    circlePaint.setColor(ResourceUtils.getColor(R.color.averagePricecircle));
                    canvas.drawCircle(valueX, min_ava_valueY, ChartSizes.highlightStrokeWidth, circlePaint);
                    circlePaint.setColor(ResourceUtils.getColor(R.color.qt_touch_point));
                    canvas.drawCircle(valueX, min_ava_valueY, ChartSizes.lineStrokeWidth, circlePaint);
                }
            }
        }
    }

    public void setTouchXY(ChartDataBean bean, float x, float y) {
        // min starts false, so input that is not a LastDayQuote, or has no container or minute
        // data, shows only the line.
        min = false;
        if (bean instanceof LastDayQuote) {
            LastDayQuote quote = (LastDayQuote) bean;
            float value = quote.numericValue;
            IndexContainer container = getContainer();
            if (container != null) {
                MinsChartData data = container.getMinsEntity();
                RectF rectF = container.getMain().getQuotaView().getTopRect();
                if (data != null) {
                    // Maps a price linearly into the top chart rect, high prices near the top.
                    // With min 10, max 20, value 15, height 200 and top 40, the result is 40 + 200
                    // * 0.5 = 140.
                    min_valueY = rectF.height() * (1 - ((value - data.minValueMins) / (data.maxValueMins - data.minValueMins))) + rectF.top;
                    value = quote.numericValue2;
                    min_ava_valueY = rectF.height() * (1 - ((value - data.minValueMins) / (data.maxValueMins - data.minValueMins))) + rectF.top;
                    min = true;
                }
            }
        }
        touch_X = x;
        touch_Y = y;
        invalidate();
    }

    /**
     * Only the first child is checked; other IndexContainer children are ignored here.
     */
    private IndexContainer getContainer() {
        IndexContainer container = null;
        if (getChildCount() > 0) {
            View childs = getChildAt(0);
            if (childs instanceof IndexContainer) {
                container = (IndexContainer) childs;
            }
        }
        return container;
    }

    public void init() {
        // Resets the zoom without notifying scaleListener.
        mScaleFactor = 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当前手指点击点的x,y坐标
        x = (int) event.getX();
        y = (int) event.getY();
        // 当前手指点击点相对整个屏幕的x,y坐标
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();

        // Movement under this slop between DOWN and UP counts as a tap.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        //多手指缩放
        scaleDetector.onTouchEvent(event);

        boolean inMultiTouch = false;
        if (event.getPointerCount() > 1) {
            // 存在多跟手指操作屏幕时，停止长按事件的监听
            if (longPressRunnable != null)
                handler.removeCallbacks(longPressRunnable);

            inMultiTouch = true;
        }

        // Two-finger events return before the switch, so they never scroll or tap. With fingers at
        // x 300 and 500, the midpoint is 300 + 100 = 400. Three or more pointers fall through to
        // the switch.
        if (event.getPointerCount() == 2) {
            if (isShowTouchCross) {
                return true;
            } else {
                multiTouch = true;
                touchMiddleX = (int) (Math.min(event.getX(0), event.getX(1)) + (Math.abs(event.getX(0) - event.getX(1)) / 2));
                getParent().requestDisallowInterceptTouchEvent(true);// 通知父布局不要拦截touch事件
                return true;
            }
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the scroll reference and press flag and ends
                // scrolling, but a shown crosshair still hides only after the delay.
                oldX = 0;
                pressed = false;
                stopScrolling();
                if (down) {
                    handler.postDelayed(hideCrossRunnable, KChartAnimationDuration.DEFAULT);
                    down = false;
                }
                return true;
            // Returning true here is what keeps MOVE and UP events coming to this view.
            case MotionEvent.ACTION_DOWN:
                // 按下的落点
                downEventX = event.getX();
                downEventY = event.getY();

                downX = x;
                downY = y;

                multiTouch = false;
                pressed = true;

                // 是否开启长按事件监听
                if (!inMultiTouch)
                    // 300毫秒之后执行长按runnable
                    handler.postDelayed(longPressRunnable, 300);

                resetVelocityTracker();
                velocityTracker.addMovement(event);

                // Stops any running fling; a drag then restarts from a fresh oldX.
                scroller.forceFinished(true);
                oldX = 0;
                return true;
            case MotionEvent.ACTION_UP:
                // 当前touch事件操作后完成，取消长按runnable
                if (longPressRunnable != null)
                    handler.removeCallbacks(longPressRunnable);

                // touch结束时，x/y轴拖动的距离
                distanceX = Math.abs(event.getX() - downEventX);
                distanceY = Math.abs(event.getY() - downEventY);
                // Either this press showed the crosshair, so it hides after the delay, or a
                // crosshair left from earlier is cleared at once by a tap.
                if (isShowTouchCross) {
                    if (down) {
                        handler.postDelayed(hideCrossRunnable, KChartAnimationDuration.DEFAULT);
                        down = false;
                    } else {
                        // 当x/y轴移动的距离都小于阈值时
                        if (distanceX < slop && distanceY < slop) {
                            // 如果已经有取消动作安排，则取消它
                            if (hideCrossRunnable != null)
                                handler.removeCallbacks(hideCrossRunnable);

                            // 立即取消Touch事件，恢复到正常K线视图
                            resetTouchCross(false);
                        }
                    }
                } else {
                    // Each tap bumps tapCount and posts multiClickRunnable, then returns before
                    // the fling code. With taps at 0 ms and 200 ms, the first runnable fires at
                    // 300 ms, sees 2, calls onMultiClick and resets the count, so the second one
                    // at 500 ms sees 0 and calls nothing.
                    if (distanceX < slop && distanceY < slop) {
                        tapCount++;
                        if (!down) {
                            handler.postDelayed(multiClickRunnable, multiClickDelay);
                            return false;
                        }
                    }
                }

                touchMiddleX = 0;
                multiTouch = false;
                pressed = false;
                if (down) {
                    handler.postDelayed(hideCrossRunnable, KChartAnimationDuration.DEFAULT);
                    down = false;
                }
                // Velocity in pixels per second, capped at maxFlingVelocity. The fling starts from
                // oldX with unbounded limits, so it runs until its velocity decays.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float currentVelocity = velocityTracker.getXVelocity();
                if (Math.abs(currentVelocity) > minFlingVelocity && isUseFiling()) {
                    scroller.fling((int) oldX, 0, (int) currentVelocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE,
                            -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    notifyScroll(true);
                    scroller.computeScrollOffset();
                } else {
                    // A slow release ends the drag here, with no Scroller involved.
                    oldX = 0;
                    isScoll = false;
                    stopScrolling();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once down is set, MOVE only sends new coordinates to the children; if a scroll
                // already ran during this press, the crosshair is not started.
                if (down) {//长按出十字线
                    if (!isScoll) {
                        if (longPressRunnable != null)
                            handler.removeCallbacks(longPressRunnable);
                        isShowTouchCross = true;
                        disallowParentIntercept();
                        scrollForTouchCross();
                    }
                    return true;
                } else {//手指在屏幕上滑动
                    // 父View是否可以拖动以及移动距离
                    // 是否可拖动
                    if (isCanDrag() && Math.abs(downX - x) > 20) {
                        if (getCanDrawer()) {//子类特殊拦截，主动让其父布局拦截
                            // 将move事件交给父的onInterceptTouchEvent方法处理
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            scrollWithFinger(event);

                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                        }
                    } else {
                        // 将move事件交给父的onInterceptTouchEvent方法处理
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
        }
        return false;
    }

    /**
     * Reports the taps gathered in the delay window, then clears the count for the next sequence.
     */
    private final Runnable multiClickRunnable = new Runnable() {
        @Override
        public void run() {
            // 当前view被点击1次
            if (tapCount == 1 && multiClickListener != null)
                multiClickListener.onSingleClick(rawX, rawY);
                // 当前view被点击2次
            else if (tapCount >= 2 && multiClickListener != null)
                multiClickListener.onMultiClick(rawX, rawY);
            tapCount = 0;
        }
    };

    private final Runnable hideCrossRunnable = new Runnable() {
        @Override
        public void run() {
            // While locked, the crosshair stays until setUnLock clears it.
            if (locked)
                return;
            resetTouchCross(true);
        }
    };


    /**
     * true also resets x and y to 0; the tap path passes false and keeps them.
     */
    private void resetTouchCross(boolean clearStartAndEndIndex) {
        if (clearStartAndEndIndex) {
            x = 0;
            y = 0;
        }

        isShowTouchCross = false;
        if (scrollListener != null)
            scrollListener.onTouchCrossCleared();

        invalidate();
    }

    private int tapCount = 0;

    /**
     * A lock set before the hide delay ends keeps the crosshair visible.
     */
    public void setLock(boolean lock) {
        locked = lock;
    }

    public void setUnLock() {
        locked = false;
        resetTouchCross(true);
    }

    private boolean locked;

    /**
     * Clears the flags only, with no redraw and no listener call.
     */
    public void up() {
        isShowTouchCross = false;
        pressed = false;
    }

    public MultiClickListener multiClickListener;

    /**
     * True from ACTION_DOWN until UP or CANCEL; the long-press runnable needs it.
     */
    private boolean pressed;

    public boolean getIsDown() {
        return down;
    }

    public void setLongPressable(boolean pressable) {
        longPressable = pressable;
    }

    public boolean isShowTouchCross() {
        return isShowTouchCross;
    }

    public void setIsFiling(boolean filing) {
        isFiling = filing;
    }

    public void setIsScroll(boolean scrolling) {
        isScoll = scrolling;
    }

    public void setOldX(float x) {
        oldX = x;
    }

    public void setCanDrag(boolean draggable) {
        canDrag = draggable;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    public ScaleListener getScaleListener() {
        return scaleListener;
    }

    public void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * The new bounds apply from the next onScale; the current factor is not clamped again.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setBottom_padding(boolean bottom_padding) {
        this.bottom_padding = bottom_padding;
    }

    public void setTop_padding(boolean top_padding) {
        this.top_padding = top_padding;
    }

    public void setMultiClickListener(MultiClickListener l) {
        multiClickListener = l;
    }

    public interface InterceptListener {
        void onInterceptRequested();
    }

    public interface MultiClickListener {
        void onSingleClick(float x, float y);

        void onMultiClick(float x, float y);
    }

    /**
     * Told each time this view asks its parent not to intercept.
     */
    public InterceptListener interceptListener;

    public void setOnInterceptListener(InterceptListener l) {
        interceptListener = l;
    }

}
