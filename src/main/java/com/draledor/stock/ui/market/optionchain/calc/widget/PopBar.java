/*
 * Draws a horizontal step slider over a list of strings. A rounded bubble with a pointer shows how
 * many steps remain to the last entry, below it sits a two-colour track with a round thumb, and at
 * the bottom the first and last entries appear as formatted by the callback. Entries sit evenly
 * along the track at indexGap spacing. Dragging moves the thumb freely and reports the nearest
 * entry, and on release or cancel an ObjectAnimator slides the thumb onto that entry's step and
 * reports it again. setDataList and onSizeChanged both recompute spacing and thumb position, so
 * either may come first.
 */
package com.draledor.stock.ui.market.optionchain.calc.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class PopBar extends View {

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private Path trianglePath = new Path();
    private int thumbRadius = UiUtil.dipToPxInt(8);
    private int topGap = UiUtil.dipToPxInt(2);
    private int triangleWidth = UiUtil.dipToPxInt(2);
    private int radius = UiUtil.dipToPxInt(3);
    private int lineWidth = UiUtil.dipToPxInt(5);
    private int normalColor = ResourceUtils.getColor(R.color.c_seekbar_progress);
    private int bgColor = ResourceUtils.getColor(R.color.c_seekbar_background);
    private float textWidth;
    private float rectWidth;
    private int padding = UiUtil.dipToPxInt(5);
    private float thumbX = 0;
    private float thumbY = 0;
    /**
     * Pixel distance between neighbouring entries: trackWidth / (size - 1), or 0 with fewer than
     * two entries or before the view has a width.
     */
    private float indexGap;
    private String pageText = "--";
    private Paint textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PopBarCallback popCallback;
    private int measureHeight;
    private float textHalfWidth;
    /**
     * Animates the thumb through the currentX property, which resolves to getCurrentX and
     * setCurrentX; snapToStep replaces its values before each run.
     */
    private ObjectAnimator animator = ObjectAnimator.ofFloat(this, "currentX", 1, 0);
    private String leftText = ResourceUtils.getStringById(R.string.qt_option_calc_remain);
    private String rightText = ResourceUtils.getStringById(R.string.qt_option_calc_days);
    private String startText = "--";
    private String endText = "--";
    private String leftText2 = "";
    private String rightText2 = "";
    private int selected = 0;
    /**
     * True only during a drag that began with a non-empty list, which guards the dataList.get
     * calls in ACTION_MOVE.
     */
    private boolean isMoving = false;
    private List<String> dataList = new ArrayList<>();

    public PopBar(Context context) {
        this(context, null);
    }

    public PopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rectPaint.setColor(ResourceUtils.getColor(R.color.c_pop_rect_bg));
        textPaint.setColor(normalColor);
        textPaint.setTextSize(UiUtil.spToPx(context, 10));
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint2.setTextSize(UiUtil.spToPx(context, 10));
        textPaint2.setColor(ResourceUtils.getColor(R.color.hs_text_content));
        textPaint2.setFakeBoldText(true);

        thumbPaint.setColor(normalColor);

        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // Once the snap settles, the index is read back from the final thumb position, so the
        // listener gets the entry the thumb actually landed on.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (popCallback != null) {
                    selected = getIndex(thumbX);
                    if (!CollectionUtils2.isEmptyCollection(dataList)) {
                        popCallback.onIndexChanged(selected, dataList.get(selected));
                    }
                }
            }
        });
    }

    /**
     * Ends a drag: hands touch interception back to the parent and animates the thumb for 100 ms
     * to the nearest step.
     */
    private void snapToStep() {
        isMoving = false;
        getParent().requestDisallowInterceptTouchEvent(false);
        animator.setFloatValues(thumbX, snapToStep(thumbX));
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Rounds a position to the nearest step. Example: trackWidth 200 and 5 entries give indexGap
     * 50; x = thumbRadius + 130 leaves remainder 30, over 25, so the result is thumbRadius + 150.
     * With no entries or no spacing it returns thumbRadius.
     */
    private float snapToStep(float x) {
        float range = x - thumbRadius;
        float xx = 0;
        if (!CollectionUtils2.isEmptyCollection(dataList) && indexGap > 0) {
            float gap = range % indexGap;
            xx = range - gap;
            if (gap > indexGap * 0.5f) {
                xx = xx + indexGap;
            }
        }
        return xx + thumbRadius;
    }

    private boolean hasData() {
        return dataList != null;
    }

    /**
     * Same rounding as snapToStep, but it yields the step number, clamped to 0..size-1, so the
     * example above gives 3.
     */
    private int getIndex(float x) {
        float range = x - thumbRadius;
        int index = 0;
        if (!CollectionUtils2.isEmptyCollection(dataList) && indexGap > 0) {
            float gap = range % indexGap;
            index = (int) ((range - gap) / indexGap);
            if (gap > indexGap * 0.5f) {
                index++;
            }
        }
        int max = dataList == null ? 0 : dataList.size() - 1;
        if (max < 0) {
            max = 0;
        }
        return index < 0 ? 0 : index > max ? max : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();

        if (hasData()) {
            // The bubble counts steps left to the last entry: with 5 entries and selected 1 it
            // shows 3, and an empty list shows 0.
            int index = dataList.size() - selected - 1;
            if (index < 0) {
                index = 0;
            } else if (index > dataList.size() - 1) {
                index = dataList.size() - 1;
            }
            pageText = String.format("%s %s %s", leftText, index, rightText);
        }

        textWidth = textPaint.measureText(pageText);
        textHalfWidth = textWidth * 0.5f;
        rectWidth = textWidth + (padding * 2);

        // drawThumbText must run first, because it positions rect, from which the pointer, the
        // text and the track height are all placed.
        drawThumbText(canvas, width);

        // Pointer and thumb stay a thumbRadius inside each edge so the circle is not cut off; the
        // bubble is clamped separately.
        float x = thumbX;
        if (x < thumbRadius) {
            x = thumbRadius;
        } else if (x > width - thumbRadius) {
            x = width - thumbRadius;
        }

        drawTriangle(canvas, x);
        drawIndex(canvas);
        drawDivideLine(canvas, width, x);
        drawStartAndEndText(canvas, width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Height stacks bubble text, pointer, gap, thumb diameter and label text; the width is
        // whatever the parent offers.
        measureHeight = (int) (thumbRadius * 2 + textHeight(textPaint2) + textHeight(textPaint) + topGap + triangleWidth);
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(measureHeight, heightMeasureSpec));
    }

    private void drawThumbText(Canvas canvas, int width) {
        // The bubble is centred on the unclamped thumbX, then shifted back inside 0..width while
        // keeping its width.
        rect.left = thumbX - textHalfWidth - padding;
        rect.right = rect.left + rectWidth;
        rect.top = 0;
        rect.bottom = rect.top + textHeight(textPaint);

        if (rect.left < 0) {
            rect.left = 0;
            rect.right = rect.left + rectWidth;
        } else if (rect.right > width) {
            rect.right = width;
            rect.left = rect.right - rectWidth;
        }

        canvas.drawRoundRect(rect, radius, radius, rectPaint);
    }

    private void drawIndex(Canvas canvas) {
        canvas.drawText(pageText, rect.centerX(), rect.height() - textPaint.descent(), textPaint);
    }

    private void drawDivideLine(Canvas canvas, int width, float x) {
        // The track centre lies below the bubble, pointer and gap, one thumbRadius lower so the
        // thumb circle fits above it.
        float height = rect.height() + triangleWidth + topGap + thumbRadius;
        int count = canvas.save();
        linePaint.setColor(normalColor);
        // Ends are inset by half the stroke so the round caps stay inside the view; the part up to
        // the thumb uses the progress colour, the rest the background colour.
        canvas.drawLine(linePaint.getStrokeWidth() * 0.5f, height, x, height, linePaint);
        linePaint.setColor(bgColor);
        canvas.drawLine(x, height, width - linePaint.getStrokeWidth() * 0.5f, height, linePaint);
        canvas.restoreToCount(count);
        canvas.drawCircle(x, height, thumbRadius, thumbPaint);
    }

    private float textHeight(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    private void drawTriangle(Canvas canvas, float x) {
        trianglePath.reset();
        // A downward-pointing triangle under the bubble at x, filled with the bubble colour: base
        // 2 * triangleWidth, height triangleWidth.
        trianglePath.moveTo(x, rect.height() + triangleWidth);
        trianglePath.lineTo(x - triangleWidth, rect.height());
        trianglePath.lineTo(x + triangleWidth, rect.height());
        trianglePath.lineTo(x, rect.height() + triangleWidth);
        trianglePath.close();
        canvas.drawPath(trianglePath, rectPaint);
    }

    private int trackWidth = 0;

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // A new width changes the spacing, so the thumb is placed again from selected.
        trackWidth = width - (thumbRadius * 2);
        indexGap = dataList != null && dataList.size() > 1 ? (float) trackWidth / (dataList.size() - 1) : 0;
        thumbX = thumbRadius + indexGap * selected;
    }

    private void drawStartAndEndText(Canvas canvas, int width) {
        int count = canvas.save();
        // Both labels share one baseline at the bottom; until a callback is set they stay empty.
        float textY = measureHeight - textPaint2.descent();

        textPaint2.setTextAlign(Paint.Align.LEFT);

        if (popCallback != null) {
            leftText2 = popCallback.formatLabel(startText);
            rightText2 = popCallback.formatLabel(endText);
        }

        canvas.drawText(leftText2, 0, textY, textPaint2);
        textPaint2.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightText2, width, textY, textPaint2);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pausing stops a running snap from pulling the thumb away from the new touch;
                // blocking parent interception keeps a scrolling container from taking over the
                // drag.
                animator.pause();
                getParent().requestDisallowInterceptTouchEvent(true);
                thumbX = event.getX();
                thumbY = event.getY();
                isMoving = !CollectionUtils2.isEmptyCollection(dataList);
                if (popCallback != null) {
                    if (!CollectionUtils2.isEmptyCollection(dataList)) {
                        selected = getIndex(thumbX);
                        popCallback.onIndexChanged(selected, dataList.get(selected));
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Adding the delta to the stored position leaves thumbX equal to the finger's x,
                // so the thumb follows the finger without snapping.
                float x = event.getX() - thumbX;
                float y = event.getY() - thumbY;
                thumbX += x;
                thumbY += y;
                if (popCallback != null && isMoving) {
                    selected = getIndex(thumbX);
                    popCallback.onIndexChanged(selected, dataList.get(selected));
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Release is reported before the snap starts; a cancel snaps without that report.
                if (popCallback != null) {
                    popCallback.onTouchReleased();
                }
                snapToStep();
                break;

            case MotionEvent.ACTION_CANCEL:
                snapToStep();
                break;
        }
        // Every event is consumed while enabled, so this view receives the rest of the gesture.
        return true;
    }

    public interface PopBarCallback {
        void onIndexChanged(int index, String date);

        String formatLabel(String time);

        void onTouchReleased();
    }

    /**
     * Also resets the end labels, to the first and last entries or to "--". While the view has no
     * width, indexGap stays 0 and onSizeChanged fills it in later.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        if (!CollectionUtils2.isEmptyCollection(this.dataList)) {
            startText = this.dataList.get(0);
            endText = this.dataList.get(this.dataList.size() - 1);
        } else {
            startText = "--";
            endText = "--";
        }

        indexGap = trackWidth > 0 && this.dataList != null && this.dataList.size() > 1 ? (float) trackWidth / (this.dataList.size() - 1) : 0;
        // For an empty list, min(selected, -1) is -1 and max brings it to 0.
        selected = dataList != null ? Math.max(0, Math.min(selected, dataList.size() - 1)) : 0;
        thumbX = thumbRadius + indexGap * selected;
        invalidate();
    }

    public float getCurrentX() {
        return thumbX;
    }

    public void setCurrentX(float thumbX) {
        this.thumbX = thumbX;
        invalidate();
    }


    /**
     * Places the thumb on the given step without calling onIndexChanged.
     */
    public void setCurrentPosition(int index) {
        selected = index;
        thumbX = thumbRadius + indexGap * index;
        invalidate();
    }

    public void setPopCallback(PopBarCallback popCallback) {
        this.popCallback = popCallback;
    }
}
