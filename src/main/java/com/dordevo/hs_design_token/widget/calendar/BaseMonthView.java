/*
 * Lays out a month as seven columns of cells and leaves both drawing each day and handling a tap
 * to a subclass. CalendarView passes in the day list through setup, which also sets the text
 * baseline. onMeasure sizes the cells from the width and the row count, and onDraw walks the list
 * row by row into drawDay. onTouchEvent maps the press point back to a list index before calling
 * onDayClick. The selection lives in the CalendarView, which subclasses read while drawing.
 */
package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dordevo.hs_design_token.R;

import java.util.Collections;
import java.util.List;

/**
 * The grid of one month (seven columns, a row per week) of a {@link CalendarView}: it draws each day
 * through its subclass and hands a tapped day to the calendar, which keeps the selection.
 */
public abstract class BaseMonthView extends View {

    /**
     * Field initializers run after the View constructor returns, so getContext() inside textPaint
     * is already set; the text size is 14 dp converted to pixels.
     */
    protected final Paint mCurMonthTextPaint = textPaint(R.color.color_datepicker_date_text_default);
    protected final Paint mOtherMonthTextPaint = textPaint(R.color.color_datepicker_date_text_disable);
    protected final Paint mCannotSelectTextPaint = textPaint(R.color.color_datepicker_date_text_disable);
    protected final Paint mCurDayTextPaint = textPaint(R.color.hs_calendar_today_mark_color);
    protected final Paint mSchemeTextPaint = textPaint(R.color.color_datepicker_date_text_default);
    protected final Paint mSelectTextPaint = textPaint(android.R.color.white);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    List<CalendarDate> mItems = Collections.emptyList();
    private float downX;
    private float downY;

    public BaseMonthView(Context context) {
        super(context);
        mSelectedPaint.setColor(ContextCompat.getColor(context, R.color.hs_calendar_selected_bg_color));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        float diameter = getResources().getDimension(R.dimen.height_datepicker_date);
        // Cell height is the day circle's diameter plus 16 dp of padding; for example, a 32 px
        // diameter at density 2 gives 32 + 32 = 64 px.
        mItemHeight = (int) (diameter + 16 * getResources().getDisplayMetrics().density);
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ContextCompat.getColor(getContext(), color));
        paint.setTextSize(14 * getContext().getResources().getDisplayMetrics().density);
        return paint;
    }

    /** Lets a subclass restyle the paints; runs once the view belongs to a calendar. */
    protected void initPaint() {
    }

    void setup(CalendarView calendarView, List<CalendarDate> items) {
        // initPaint runs only on the first setup, so a subclass's paint changes are not repeated
        // on each month change.
        boolean first = mCalendarView == null;
        mCalendarView = calendarView;
        mItems = items;
        if (first) {
            initPaint();
        }
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent+descent
        // from the cell middle gives the baseline. For example, height 64, ascent -13 and descent
        // 3 give 32 - (-5) = 37.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        requestLayout();
        invalidate();
    }

    int getLineCount() {
        // Rounds up to whole weeks: 35 items give 5 rows, 36 give 6.
        return (mItems.size() + 6) / 7;
    }

    protected boolean isRTL() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Days of other months are left blank. */
    protected boolean isShowOnlyCurrentMonth() {
        return mCalendarView != null && mCalendarView.getMonthShowMode() == CalendarView.MODE_ONLY_CURRENT_MONTH;
    }

    /** The day lies within the years the calendar offers. */
    protected boolean isInCanSelectRange(CalendarDate calendar) {
        return calendar != null && calendar.getYear() >= CalendarView.MIN_YEAR && calendar.getYear() <= CalendarView.MAX_YEAR;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, getLineCount() * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            CalendarDate calendar = mItems.get(i);
            if (isShowOnlyCurrentMonth() && !calendar.isCurrentMonth()) {
                continue;
            }
            // Index i maps to column i % 7 and row i / 7, both in left-to-right terms; a skipped
            // day leaves its cell blank.
            drawDay(canvas, calendar, (i % 7) * mItemWidth, (i / 7) * mItemHeight, i % 7);
        }
    }

    /** Draws one day at (x, y) in left-to-right terms; column 0-6. */
    abstract void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, int column);

    /** A tap on a day that can be chosen. */
    abstract void onDayClick(CalendarDate calendar);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            // The cell comes from the down position, not the up position, so a tap is judged where
            // it started.
            int column = (int) (downX / mItemWidth);
            if (isRTL()) {
                column = 6 - column;
            }
            int index = (int) (downY / mItemHeight) * 7 + column;
            // Rejects presses below the last row or in the leftover width past seven cells.
            if (column >= 0 && column < 7 && index >= 0 && index < mItems.size()) {
                CalendarDate calendar = mItems.get(index);
                // Days outside MIN_YEAR..MAX_YEAR and hidden other-month days are ignored, but the
                // up event is still consumed.
                if (isInCanSelectRange(calendar) && !(isShowOnlyCurrentMonth() && !calendar.isCurrentMonth())) {
                    performClick();
                    onDayClick(calendar);
                    invalidate();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
