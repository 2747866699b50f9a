/*
 * Draws adapter items as text around a centre row, with offset in pixels deciding which item sits
 * at the centre. Dragging moves offset directly; on release settle starts a short scroll to a
 * whole row, computeScroll copies the scroller into offset, and once that scroll ends onSettled
 * turns the row into selected and calls the listener. Row height comes from the text size, so it
 * sets both the measured height and every position.
 */
package com.draledor.controls.picker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import listener.OnItemSelectedListener;
import picker.PickerViewItem;
import wheel.WheelAdapter;

/**
 * A vertical wheel of the adapter's items: the centre row is the current item; dragging or
 * flinging turns the wheel, which settles on a row and tells the listener. With cyclic on, the
 * rows wrap around.
 */
public class WheelView extends View {
    /**
     * Rows the measured height holds; drawing covers three more so partly shown rows at the edges
     * appear.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private float centerContentOffset;
    /** Scroll distance in pixels from item 0 at the centre. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * The item last settled on or set; it changes only in setCurrentItem and onSettled, not while
     * dragging.
     */
    private int selected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        setTextSize(16);
        textPaint.setColor(Color.parseColor("#9AA4B2"));
        centerPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        // Converts sp to pixels with the display's metrics; both paints get the same size, so rows
        // keep one height.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    /** The size is always the one set through setTextSize; the wheel does not fit it to its width. */
    public void setCustomTextSize(boolean customTextSize) {
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        centerPaint.setTypeface(typeface);
        invalidate();
    }

    /** The colour of the lines above and below the centre row. */
    public void setDividerColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Moves the centre row's text sideways by this many pixels. */
    public void setCenterContentOffset(float offset) {
        this.centerContentOffset = offset;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setCurrentItem(int item) {
        int count = count();
        // Clamps into range, so item 7 with 5 items selects 4 and an empty wheel selects 0; no
        // listener is called.
        selected = count == 0 ? 0 : Math.max(0, Math.min(item, count - 1));
        scroller.forceFinished(true);
        offset = selected * itemHeight();
        invalidate();
    }

    /** A picker item shows its picker text. */
    private static String textOf(Object item) {
        return item instanceof PickerViewItem ? ((PickerViewItem) item).getPickerViewText() : String.valueOf(item);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Twice the text's line height: with ascent -15 and descent 4, rows are 38 px apart and
        // the wheel asks for 190 px of height.
        return (fm.descent - fm.ascent) * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Starts three rows above the centred one: at an offset of 2.5 rows, first is -1 and rows
        // -1 through 6 are drawn.
        int first = (int) Math.floor(offset / h) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = i;
            if (cyclic) {
                // Maps any row onto an item, negative rows included: with 4 items, row -1 shows
                // item 3.
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + i * h - offset;
            // Only the row less than half a row from the centre uses the centre paint and the
            // sideways offset.
            boolean center = Math.abs(y - centerY) < h / 2;
            Paint paint = center ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the middle of the glyphs, not their
            // baseline, on y.
            canvas.drawText(textOf(adapter.getItem(index)), cx + (center ? centerContentOffset : 0),
                    y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel declines the touch so it can go to other views.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises offset, bringing later items to the centre.
                offset += lastY - event.getY();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Pixels per second, negated so an upward fling has the same sign as a rising
                // offset.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                settle(velocity);
                return true;
            default:
                return true;
        }
    }

    private void clampOffset() {
        if (!cyclic) {
            // Without wrapping, offset stays between item 0 and the last item at the centre; with
            // wrapping it is unbounded and may go negative.
            offset = Math.max(0, Math.min(offset, (count() - 1) * itemHeight()));
        }
    }

    /** Flings with the velocity, then snaps to the nearest row. */
    private void settle(int velocity) {
        float h = itemHeight();
        // Travels as far as 0.2 seconds at the release speed: with rows 38 px apart, offset 100
        // and velocity 500, target is 200, row 5, and the scroll runs 90 px in 300 ms.
        float target = offset + velocity * 0.2f;
        int row = Math.round(target / h);
        if (!cyclic) {
            row = Math.max(0, Math.min(row, count() - 1));
        }
        scroller.startScroll(0, (int) offset, 0, (int) (row * h - offset), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each frame copies the scroller's position into offset, and the
        // step that ends the scroll runs onSettled, which a scroll stopped by a new touch never
        // reaches.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onSettled();
            }
        }
    }

    private void onSettled() {
        int count = count();
        int row = Math.round(offset / itemHeight());
        // Cyclic rows wrap into range, row -1 with 4 items selecting 3, while offset keeps the
        // unwrapped row so nothing jumps; otherwise both snap to the clamped row.
        selected = cyclic ? ((row % count) + count) % count : Math.max(0, Math.min(row, count - 1));
        offset = (cyclic ? row : selected) * itemHeight();
        // The listener hears every settle, even one landing on the item already selected.
        if (listener != null) {
            listener.onItemSelected(selected);
        }
    }
}
