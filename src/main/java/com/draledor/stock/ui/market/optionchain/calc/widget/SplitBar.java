/*
 * Shows a horizontal tick-scale slider: a draggable thumb bitmap moves over SplitBean ticks spaced
 * evenly across the width, and values between ticks are interpolated linearly. The layout geometry
 * (stepWidth and the thumb bounds) is computed in onSizeChanged or setIndexList. Both mappings
 * depend on it: value to position in updateThumbForValue, and position to value in updateValue.
 * Touch events move the thumb and report values through SplitCallback. On release, an
 * ObjectAnimator snaps the thumb onto a tick when it is close enough, and the value is then
 * recomputed. The value label above the thumb shows while touching and is hidden two seconds after
 * release by a handler message.
 */
package com.draledor.stock.ui.market.optionchain.calc.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.optionchain.calc.bean.SplitBean;
import app.quotes.ThemeMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 刻度滑动条, 用于选择刻度值
 */
@Instrumented
public class SplitBar extends View {
    private static final String TAG = SplitBar.class.getSimpleName();
    private final int lineColor = ResourceUtils.getColor(R.color.c_split_bar_item_text);
    private final int labelColor = ResourceUtils.getColor(R.color.c_split_bar_item_text);
    private final int valueColor = ResourceUtils.getColor(R.color.c_option_calc_action);
    /**
     * Stroke width of the track and ticks. It is also subtracted when placing the thumb on a tap
     * and at the right bound, and it shifts tick labels left.
     */
    private static final float tickStrokeWidth = UiUtil.dipToPxInt(1);
    private static final int labelPadding = UiUtil.dipToPxInt(5);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap thumbBitmap = null;
    private List<SplitBean> splitList;
    private int itemCount = 0;
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    private int thumbHalfWidth = 0;
    private int thumbHalfHeight = 0;
    private int thumbTop = 0;
    private int thumbLeft = 0;
    /**
     * Pixel distance from a tick within which a released thumb is animated onto that tick; see
     * computeSnapOffset.
     */
    private int snapThreshold = UiUtil.dipToPxInt(5);
    /**
     * Full view height from onMeasure; tick labels are drawn on a baseline at its bottom.
     */
    private int measuredHeight;
    //缓动动画
    private ObjectAnimator snapAnimator = ObjectAnimator.ofInt(this, "thumbLeft", 1, 0);
    private int paddingLeft = UiUtil.dipToPxInt(12);
    private int paddingRight = UiUtil.dipToPxInt(12);
    private int trackWidth = 0;
    /**
     * Pixel gap between adjacent ticks. It is the track width divided by the number of gaps using
     * integer division, so the last tick may fall a few pixels short of the right padding.
     */
    private int stepWidth = 0;
    private float tickHalfHeight = 0;
    /**
     * Clamp range for thumbLeft during touch; at minThumbLeft the thumb centre sits on the first
     * tick.
     */
    private int minThumbLeft = 0;
    private int maxThumbLeft = 0;
    private float lastTouchX;
    private boolean dragging = false;
    /**
     * Set once a value is supplied from outside, so that onSizeChanged places the thumb from
     * currentValue instead of resetting it to the first tick.
     */
    private boolean hasLatestValue = false;
    private float currentValue = 0;
    private boolean showValue = false;
    private SplitHandler hideHandler;
    private Runnable userValueChangeListener;
    private SplitCallback splitCallback;

    public SplitBar(Context context) {
        this(context, null);
    }

    public SplitBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        splitList = new ArrayList<>();
        initViews(context);
    }

    /**
     * 缓动动画计算
     */
    private void animateToNearestStep() {
        // Animates only when the offset is below snapThreshold. A mid-step position returns its
        // remainder, which is never below the threshold, so the thumb stays where it was released.
        int offset = computeSnapOffset();
        if (Math.abs(offset) < snapThreshold) {
            snapAnimator.setIntValues(thumbLeft, offset + thumbLeft);
            snapAnimator.start();
        }
    }

    /**
     * Inverse of updateValue: finds the tick interval containing the value and places the thumb
     * centre at the same fraction of that step. Example with tick values 0, 10, 30, stepWidth 100,
     * paddingLeft 36 and thumbHalfWidth 20: value 20 lies in interval 1 with fraction 10/20 = 0.5,
     * so thumbLeft = 36 - 20 + 1.5 * 100 = 166. With fewer than two ticks the thumb is left
     * unchanged.
     */
    private void updateThumbForValue(float value) {
        if(splitList == null || splitList.size() < 2){
            return;
        }
        int count = splitList.size();
        float minValue = splitList.get(0).getValue();
        float maxValue = splitList.get(count - 1).getValue();
        // Values at or beyond either end pin the thumb centre on the first tick or on the right
        // edge of the track.
        if (value <= minValue) {
            thumbLeft = paddingLeft - thumbHalfWidth;
            invalidate();
            return;
        }
        if (value >= maxValue) {
            thumbLeft = getWidth() - paddingRight - thumbHalfWidth;
            invalidate();
            return;
        }
        int minIndex = 0;
        // Scans every adjacent pair. Later matches overwrite minIndex, so a value equal to a
        // shared tick resolves to the later interval; if no interval matches, minIndex stays 0.
        for (int i = 0; i < count; i++) {
            int j = i + 1;
            if (j < count) {
                float intervalMin = splitList.get(i).getValue();
                float intervalMax = splitList.get(j).getValue();
                if (value >= intervalMin && value <= intervalMax) {
                    minIndex = i;
                }
            }
        }
        float minValue1 = splitList.get(minIndex).getValue();
        float maxValue1 = splitList.get(minIndex + 1).getValue();
        float ratio = Math.abs(value - minValue1);
        float delt = Math.abs(maxValue1 - minValue1);
        thumbLeft = (int) (paddingLeft - thumbHalfWidth
                + (minIndex + (ratio < delt ? (ratio / delt) : 1)) * stepWidth);
        invalidate();
    }

    /**
     * Text for the label above the thumb; the callback's formatter takes precedence over the raw
     * float.
     */
    private String getValueText(){
        if(splitCallback != null){
            return splitCallback.formatValue(currentValue);
        }
        return  String.valueOf(currentValue);
    }

    /**
     * 初始化view
     */
    private void initViews(Context context) {
        // The Handler is created during construction, so it binds to the constructing thread's
        // looper; it holds the view only weakly.
        hideHandler = new SplitHandler(SplitBar.this);
        //画刻度线的画笔
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(tickStrokeWidth);
        linePaint.setTextSize(UiUtil.spToPx(context, 10F));
        linePaint.setFakeBoldText(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        //画刻度上的值的画笔
        textPaint.setColor(valueColor);
        textPaint.setTextSize(UiUtil.spToPx(context, 11F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        //游标滑块
        thumbBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                ThemeMode.isDarkTheme() ? R.drawable.icon_pos_night : R.drawable.icon_pos);
        // All thumb geometry here and in layout comes from the decoded bitmap; the night variant
        // is chosen once, at construction.
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
        thumbHalfWidth = (int) (0.5 * thumbWidth);
        thumbHalfHeight = (int) (0.5 * thumbHeight);

        // After a snap finishes, the value is recomputed from the final thumb position, so
        // callbacks receive the snapped value.
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateValue();
            }
        });
    }

    /**
     * Hit test uses strict inequalities against the bitmap's bounds, so a touch exactly on its
     * edge counts as outside.
     */
    private boolean isTouchOnThumb(MotionEvent event) {
        if (thumbBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();

        return x > thumbLeft && x < thumbLeft + thumbWidth &&
                y > thumbTop && y < thumbTop + thumbHeight;
    }

    /**
     * Returns the pixel correction that moves the thumb centre onto a tick. offset is the centre's
     * distance from the first tick, and remainder is its distance past the previous tick. Example
     * with stepWidth 100 and a threshold of 15px: remainder 8 gives -8 (snap left), 93 gives +7
     * (snap right), and 50 gives 50, which animateToNearestStep ignores. The integer remainder
     * requires a non-zero stepWidth.
     */
    private int computeSnapOffset() {
        int offset = thumbLeft - paddingLeft + thumbHalfWidth;
        int remainder = (offset) % stepWidth;
        int snapLeft = 0;
        if (remainder == 0) {
            return 0;
        } else if (remainder < snapThreshold) {
            // 靠近最近刻度：向左吸附
            snapLeft = -remainder;
        } else if (stepWidth - remainder < snapThreshold) {
            // 靠近最近刻度：向右吸附
            snapLeft = stepWidth - remainder;
        } else {
            snapLeft = remainder;
        }
        return snapLeft;
    }

    /**
     * Maps the thumb centre back to a value: whole steps from the first tick pick the interval,
     * and the leftover pixels give the fraction. Example: with stepWidth 100 and the centre 150px
     * past the first tick, interval is 50, minIndex 1 and the fraction 0.5, giving tick 1's value
     * plus half the gap to tick 2. Every path ends by reporting onValueChanging.
     */
    private void updateValue(){
        if(splitList == null || splitList.size() < 2){
            currentValue = 0;
            if(splitCallback != null){
                splitCallback.onValueChanging(currentValue);
            }
            return ;
        }
        int maxIndex = splitList.size() - 1;
        //获取滑块当前位置
        float delt = thumbLeft + thumbHalfWidth;
        // At the right clamp the last tick value is reported directly, because the clamped centre
        // need not line up exactly with the last tick.
        if (thumbLeft >= maxThumbLeft) {
            //滑块位于最右侧的位置
            currentValue = splitList.get(maxIndex).getValue();
            if(splitCallback != null){
                splitCallback.onValueChanging(currentValue);
            }
            return;
        }
        //delt - paddingLeft表示滑块占刻度尺长度
        float interval = (delt - paddingLeft) % stepWidth;
        int minIndex = (int) ((delt - paddingLeft - interval) / stepWidth);
        // Guards the minIndex + 1 lookup below when the centre lies on or past the last tick.
        if (minIndex >= maxIndex) {
            currentValue = splitList.get(maxIndex).getValue();
            if(splitCallback != null){
                splitCallback.onValueChanging(currentValue);
            }
            return;
        }
        float fixPerc = interval / stepWidth;
        // Negative indices are clamped to the first interval; fixPerc has already been taken from
        // the raw remainder.
        if (minIndex < 0) {
            minIndex = 0;
        }
        float minValue = splitList.get(minIndex).getValue();
        currentValue = (float) (minValue + Math.abs(splitList.get(minIndex + 1).getValue() - minValue) * fixPerc);
        if(splitCallback != null){
            splitCallback.onValueChanging(currentValue);
        }
    }

    /**
     * Shared by UP and CANCEL: schedules the label to hide after two seconds, then tries a snap.
     */
    private void onTouchReleased(){
        dragging = false;
        if (hideHandler != null) {
            hideHandler.sendEmptyMessageDelayed(0, 2000);
        }
        animateToNearestStep();
    }


    /**
     * Full line height of the paint's font, used both for measuring and for placing text.
     */
    private int getTextHeight(Paint paint) {
        return (int) (paint.descent() - paint.ascent());
    }

    /** 用于缓动动画 */
    public int getThumbLeft() {
        return thumbLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbBitmap == null) {
            return;
        }
        int width = this.getWidth();
        //计算原点位置，绘制刻度线
        float y = getTextHeight(textPaint) + 0.6f * thumbHeight;
        canvas.drawLine(0, y, width, y, linePaint);
        float tickTop = y - tickHalfHeight;
        float tickBottom = y + tickHalfHeight;
        for (int i = 0; i < itemCount; i++) {
            //绘制刻度线和刻度上的label
            int x = paddingLeft + i * stepWidth;
            linePaint.setColor(lineColor);
            canvas.drawLine(x, tickTop, x, tickBottom, linePaint);

            SplitBean item = splitList.get(i);
            if (item != null){
                linePaint.setColor(labelColor);
                // Tick labels use linePaint's centred alignment, sit on the view's bottom baseline
                // and are shifted left by the stroke width.
                canvas.drawText(item.getText(), x - tickStrokeWidth, measuredHeight - linePaint.descent(), linePaint);
            }
        }
        //绘制可移动的游标签
        canvas.drawBitmap(thumbBitmap, thumbLeft, thumbTop, linePaint);
        String text = getValueText();
        // The value label is centred over the thumb but clamped to stay inside the view. Example:
        // with width 300 and half text width 40, a thumb centre of 20 gives position 40, and a
        // centre of 290 gives 260.
        if(showValue){
            float textHalfWidth = 0.5f * textPaint.measureText(text);
            float rectPos = thumbLeft + thumbHalfWidth;
            if(thumbLeft + thumbHalfWidth - textHalfWidth < 0){
                rectPos = textHalfWidth;
            } else if(thumbLeft + thumbHalfWidth + textHalfWidth > width){
                rectPos = width - textHalfWidth;
            }
            canvas.drawText(text, rectPos, thumbTop - textPaint.descent(), textPaint);
        }
    }

    /**
     * 调用顺序
     * onMeasure(int,int) -> onSizeChanged(int,int,int,int) -> onLayout(boolean,int,int,int,int) -> onDraw(Canvas)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dw = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height stacks the value label, the thumb and the tick labels; width takes the size
        // straight from the spec.
        measuredHeight = thumbHeight + getTextHeight(linePaint) + getTextHeight(textPaint);
        dw = View.resolveSize(dw, widthMeasureSpec);
        int dh = View.resolveSize(measuredHeight, heightMeasureSpec);

        this.setMeasuredDimension(dw, dh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackWidth = w - paddingLeft - paddingRight;
        //刻度线的一半高度
        tickHalfHeight = labelPadding * 0.5f;
        //刻度上的值高度
        thumbTop = getTextHeight(textPaint);
        if(splitList != null){
            itemCount = splitList.size();
        }
        // Max with 1 keeps an empty or single-tick list from dividing by zero.
        stepWidth = trackWidth / Math.max(itemCount - 1, 1);
        //左边界为滑块中心对齐第一个刻度
        minThumbLeft = paddingLeft - thumbHalfWidth;
        //右边界
        maxThumbLeft = (int) (w - paddingRight - thumbHalfWidth - tickStrokeWidth);
        // With no external value the thumb starts on the first tick; otherwise it is placed from
        // currentValue now that the widths are known.
        if (!hasLatestValue) {
            thumbLeft = paddingLeft - thumbHalfWidth;
        } else {
            updateThumbForValue(currentValue);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //按下
                snapAnimator.pause();
                if(hideHandler != null) {
                    hideHandler.removeMessages(0);
                }
                showValue = true;
                // Keeps the parent from intercepting the following moves, so a scrolling container
                // cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = event.getX();
                //判断是否在游标上拖动
                if (isTouchOnThumb(event)) {
                    dragging = true;
                } else {
                    if (userValueChangeListener != null) {
                        userValueChangeListener.run();
                    }
                    thumbLeft = (int) (lastTouchX - thumbHalfWidth - tickStrokeWidth);
                    if (thumbLeft <= minThumbLeft) {
                        thumbLeft = minThumbLeft;
                    } else if (thumbLeft >= maxThumbLeft) {
                        thumbLeft = maxThumbLeft;
                    }
                    updateValue();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //拖动中
                if (isTouchOnThumb(event)) {
                    dragging = true;
                }

                if (dragging) {
                    float dx = event.getX() - lastTouchX;
                    if (dx != 0 && userValueChangeListener != null) {
                        userValueChangeListener.run();
                    }
                    // The float dx added to the int field is truncated on each event, while
                    // lastTouchX keeps the exact finger position.
                    thumbLeft += dx;
                    lastTouchX = event.getX();
                    if (thumbLeft <= minThumbLeft) {
                        thumbLeft = minThumbLeft;
                    } else if (thumbLeft >= maxThumbLeft) {
                        thumbLeft = maxThumbLeft;
                    }
                    updateValue();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                //松开或其他原因取消操作
                getParent().requestDisallowInterceptTouchEvent(false);
                onTouchReleased();
                break;
            case MotionEvent.ACTION_UP:
                //单击事件监听
                performClick();
                if(splitCallback != null){
                    splitCallback.onValueChanged(currentValue);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                onTouchReleased();
                break;
        }
        // While enabled, every event is consumed, including actions not handled above.
        return true;
    }

    /**
     * 外部接口，用于设置刻度列表
     *
     * @param list 刻度列表
     */
    public void setIndexList(List<SplitBean> list) {
        // Geometry is recomputed here because onSizeChanged does not run when the size stays the
        // same. With no width yet, or fewer than two ticks, the new list waits for layout.
        splitList = list;
        itemCount = splitList == null ? 0 : splitList.size();
        if (getWidth() > 0 && itemCount >= 2){
            trackWidth = getWidth() - paddingLeft - paddingRight;
            stepWidth = trackWidth / (itemCount - 1);
            //左边界为滑块中心对齐第一个刻度
            minThumbLeft = paddingLeft - thumbHalfWidth;
            //右边界
            maxThumbLeft = (int) (getWidth() - paddingRight - thumbHalfWidth - tickStrokeWidth);
            updateThumbForValue(currentValue);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 外部接口，用于设置当前游标的值
     *
     * @param currentValue 当前游标的绝对值
     */
    public void setLatestValue(float currentValue) {
        // Only moves the thumb, and no SplitCallback method is called. Before layout,
        // hasLatestValue makes onSizeChanged place the thumb from this value later.
        this.currentValue = currentValue;
        hasLatestValue = true;
        updateThumbForValue(currentValue);
        invalidate();
    }

    /**
     * 设置用户改变游标值时的回调
     *
     * @param callback 用户点击或拖动游标时调用
     */
    public void setUserValueChangeListener(Runnable callback) {
        userValueChangeListener = callback;
    }

    public void setSplitCallback(SplitCallback callback){
        splitCallback = callback;
    }

    /**
     * Called by snapAnimator on each frame; it only moves and redraws, and the value is recomputed
     * when the animation ends.
     */
    public void setThumbLeft(int thumbLeft) {
        this.thumbLeft = thumbLeft;
        invalidate();
    }

    @Instrumented
    public static class SplitHandler extends Handler {
        private WeakReference<SplitBar> barRef;

        public SplitHandler(SplitBar view) {
            barRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            if (msg.what == 0) {
                SplitBar view = barRef.get();
                if (view != null) {
                    view.showValue = false;
                    view.invalidate();
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * onValueChanging reports each change from taps, drags, snaps and releases; onValueChanged
     * reports the value when the finger lifts; formatValue builds the label text.
     */
    public interface SplitCallback{
        void onValueChanged(float value);

        void onValueChanging(float value);

        String formatValue(float value);
    }
}
