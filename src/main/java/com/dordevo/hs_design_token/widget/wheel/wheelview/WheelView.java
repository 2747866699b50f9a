/*
 * Draws a vertical wheel of adapter rows and keeps the scroll as one float offset from a fixed
 * anchor row, so the centre row is always worked out from the offset rather than stored. Touch
 * moves change totalScrollY directly. A release that the gesture detector does not take as a fling
 * goes to smoothScroll, which works out the pixel distance to the nearest row boundary. The scroll
 * task then runs repeatedly on one background thread at a fixed delay. Each scheduling path
 * cancels the previous future before it stores a new one, and detaching from the window stops the
 * thread.
 */
package com.dordevo.hs_design_token.widget.wheel.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.wheelscroll.WheelFlingTask;
import app.wheelscroll.WheelMessageHandler;
import app.wheelscroll.WheelSmoothScrollTask;
import listener.OnItemSelectedListener;
import picker.PickerViewItem;
import ui.wheel.WheelFlingListener;
import wheel.WheelAdapter;

/**
 * The design-token picker's wheel (written from its callers, the scroll tasks and the fling listener): rows of the
 * adapter's items, the centre row selected. totalScrollY is the scroll in pixels from initPosition at the centre; a
 * drag moves it, a fling runs WheelFlingTask, a release or the fling's end runs WheelSmoothScrollTask to the nearest
 * row, whose end reports the row to the listener. Non-looping wheels stop at the first and last rows.
 */
public class WheelView extends View {

    /**
     * smoothScroll works out a snap offset only for FLING and DRAG; CLICK passes an offset of 0.
     */
    public enum ScrollType { CLICK, FLING, DRAG }

    /**
     * Sets the measured height (five row heights) and, with one extra row on each side, the rows
     * onDraw paints.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Built with this view and returned by the getHandler override below, so anything posting
     * through getHandler reaches this handler and not the view's default one.
     */
    private final Handler handler = new WheelMessageHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created on first use in schedule and cleared on detach, so a view that is attached again
     * gets a new thread.
     */
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean loop = true;
    /**
     * Grows toward later rows: with h = 40 and initPosition 3, a value of 85 rounds to 2 rows, so
     * row 5 is centred.
     */
    private float totalScrollY;
    private int initPosition;
    /**
     * 0 or less means the height comes from the font metrics in getItemHeight.
     */
    private float itemHeight;
    /**
     * Screen Y of the previous touch event; each move adds the difference to totalScrollY.
     */
    private float lastY;
    private String label;
    private int gravity = Gravity.CENTER;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        // Long press is turned off, so the detector reports only scrolls and flings for this
        // wheel.
        gestureDetector.setIsLongpressEnabled(false);
        // 16 scaled pixels; setTextSize also requests layout because the default row height
        // follows the text size.
        setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        outerPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at row 0 and stops any running scroll.
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.loop = cyclic;
        invalidate();
    }

    public boolean isLoop() {
        return loop;
    }

    /** The text size in pixels; the row height follows it unless setItemHeight gave one. */
    public void setTextSize(float px) {
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setItemHeight(float px) {
        itemHeight = px;
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    /** The paints of the centre row and the other rows (for a typography). */
    public Paint getCenterPaint() {
        return centerPaint;
    }

    public Paint getOuterPaint() {
        return outerPaint;
    }

    /** Where the rows' text sits: Gravity.LEFT, RIGHT or (else) the centre. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Only an exact LEFT or RIGHT changes the alignment; combined flags such as
        // LEFT|CENTER_VERTICAL fall through to CENTER.
        Paint.Align align = gravity == Gravity.LEFT ? Paint.Align.LEFT : gravity == Gravity.RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER;
        centerPaint.setTextAlign(align);
        outerPaint.setTextAlign(align);
        invalidate();
    }

    /** Shown after the centre row's text (e.g. a unit). */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public float getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // 1.8 times the text height, e.g. ascent -40 and descent 10 give 50 × 1.8 = 90 pixels.
        return (fm.descent - fm.ascent) * 1.8f;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public void setCurrentItem(int item) {
        cancelFuture();
        // The item is not range-checked here; getCurrentItem wraps or clamps it later.
        initPosition = item;
        totalScrollY = 0;
        invalidate();
    }

    /** The row at the centre. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row, so a row counts as centred once it is past the halfway point.
        int row = initPosition + Math.round(totalScrollY / getItemHeight());
        // A looping wheel wraps with a double modulo, so -1 with 10 items becomes 9; a non-looping
        // wheel clamps to 0..count-1.
        return loop ? ((row % count) + count) % count : Math.max(0, Math.min(row, count - 1));
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** The scroll tasks' end: tells the listener the row the wheel settled on. */
    public final void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    public void cancelFuture() {
        // Reads the field once, so the check and the cancel act on the same future.
        ScheduledFuture<?> f = future;
        if (f != null && !f.isCancelled()) {
            // cancel(true) also interrupts the task if it is in the middle of a run.
            f.cancel(true);
            future = null;
        }
    }

    /** Moves the wheel onto the nearest row. */
    public void smoothScroll(ScrollType action) {
        cancelFuture();
        float h = getItemHeight();
        int offset = 0;
        if (action == ScrollType.FLING || action == ScrollType.DRAG) {
            // rest is how far the scroll is past a row boundary, in [0, h): with h = 40, -50 gives
            // ((-10) + 40) % 40 = 30.
            float rest = ((totalScrollY % h) + h) % h;
            // Gives the offset to the nearest multiple of h: a rest of 30 gives +10 (-50 to -40),
            // and 85 gives a rest of 5 and an offset of -5 (85 to 80). The cast drops fractions
            // toward zero.
            offset = (int) (rest > h / 2 ? h - rest : -rest);
        }
        schedule(new WheelSmoothScrollTask(this, offset), 10);
    }

    /** A fling with this vertical speed (pixels a second). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        schedule(new WheelFlingTask(this, velocityY), 5);
    }

    private void schedule(Runnable task, long periodMs) {
        if (executor == null) {
            // One thread, so scroll tasks never overlap; it is a daemon thread so it does not keep
            // the process alive.
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "wheel-scroll");
                t.setDaemon(true);
                return t;
            });
        }
        // Starts at once and runs again periodMs after each run ends, until cancelled or the task
        // throws.
        future = executor.scheduleWithFixedDelay(task, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall unless the height spec limits it; the width is the suggested minimum
        // under the width spec.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (getItemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float h = getItemHeight();
        float centerY = getHeight() / 2f;
        // Matches the paint alignment: LEFT text starts at the left padding, RIGHT text ends at
        // the right padding.
        float cx = gravity == Gravity.LEFT ? getPaddingLeft() : gravity == Gravity.RIGHT ? getWidth() - getPaddingRight() : getWidth() / 2f;
        // Same rounding as getCurrentItem, but left unwrapped, so i below stays in one continuous
        // row space and the y positions stay continuous.
        int centre = initPosition + Math.round(totalScrollY / h);
        // Paints 7 rows (centre-3 to centre+3), so rows that are partly scrolled in at the edges
        // still appear.
        for (int i = centre - VISIBLE_ITEMS / 2 - 1; i <= centre + VISIBLE_ITEMS / 2 + 1; i++) {
            int index = loop ? ((i % count) + count) % count : i;
            if (index < 0 || index >= count) {
                continue;
            }
            // For example, initPosition 3, i = 5, h = 40 and a scroll of 85 put row 5 at centerY +
            // 80 - 85 = centerY - 5.
            float y = centerY + (i - initPosition) * h - totalScrollY;
            Paint paint = i == centre ? centerPaint : outerPaint;
            Object item = adapter.getItem(index);
            // A null item is drawn as the text "null" by String.valueOf.
            String text = item instanceof PickerViewItem ? ((PickerViewItem) item).getPickerViewText() : String.valueOf(item);
            if (i == centre && label != null) {
                text += label;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moves the baseline so the glyphs sit centred vertically on y.
            canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel does not consume touches, so they reach the views behind it.
        if (getItemsCount() == 0) {
            return false;
        }
        // The detector sees every event, including DOWN; its result for the release decides below
        // whether to snap.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once the wheel is
                    // touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers rawY, which raises totalScrollY toward later rows.
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                if (!loop) {
                    float h = getItemHeight();
                    // Keeps the first and last rows reachable: 10 items, initPosition 3 and h = 40
                    // limit the scroll to -120..240.
                    totalScrollY = Math.max(-initPosition * h, Math.min(totalScrollY, (getItemsCount() - 1 - initPosition) * h));
                }
                invalidate();
                break;
            // Any action other than DOWN and MOVE, including UP, CANCEL and pointer changes, snaps
            // to a row unless it was a fling.
            default:
                if (!fling) {
                    smoothScroll(ScrollType.DRAG);
                }
                break;
        }
        return true;
    }
}
