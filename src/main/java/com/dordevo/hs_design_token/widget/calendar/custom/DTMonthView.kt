/*
 * Draws each day cell of a single-select month grid on top of the MonthView base class. initPaint
 * restyles the inherited text paints. onDrawSelected paints a filled circle at the cell centre.
 * onDrawText then draws the day number with a paint picked by selection, scheme, selectable range
 * and current day or month, and adds a small dot under today's circle. Scheme markers are never
 * drawn, and both draw methods mirror the x position for right-to-left layouts.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.dordevo.hs_design_token.widget.calendar.CalendarDate
import com.dordevo.hs_design_token.widget.calendar.MonthView

open class DTMonthView(context: Context) : MonthView(context) {

    /**
     * The paint is built by lazy, on first use, so days other than today never create it and later
     * uses share one instance.
     */
    private val todayMarkPaintLazy by lazy { createTodayMarkPaint(context) }

    private fun createTodayMarkPaint(context: Context): Paint = getToDayMarkPaint(context)

    private val mTodayMarkPaint: Paint get() = todayMarkPaintLazy

    override fun initPaint() {
        // Restyles the paints that the base class owns in place, through extension functions that
        // read their styles from the context.
        mSelectTextPaint.setSelectTextStyle(context)
        mCurDayTextPaint.setCurDayTextStyle(context)
        mCurMonthTextPaint.setCurMonthTextStyle(context)
        mOtherMonthTextPaint.setOtherMonthTextStyle(context)
        mCannotSelectTextPaint.setCannotSelectTextStyle(context)
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: CalendarDate?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
    ): Boolean {
        // For RTL the cell centre is measured from the right edge, for example with width 700,
        // mItemWidth 100 and x 0, cx is 650 rather than 50.
        val cx = if (isRTL) width - (mItemWidth / 2f + x) else x + mItemWidth / 2f
        canvas.drawCircle(cx, (y + mItemHeight / 2f).toFloat(), bgSelectRadius(context), mSelectedPaint)
        return false
    }

    override fun onDrawText(
        canvas: Canvas, calendar: CalendarDate, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean,
    ) {
        val cx = if (isRTL) width - (mItemWidth / 2f + x) else x + mItemWidth / 2f
        val top = y
        val baseLine = top + mTextBaseLine
        // The selected paint wins over every other paint, and the out-of-range paint comes next.
        if (isSelected) {
            canvas.drawText(
                calendar.day.toString(),
                cx.toFloat(),
                baseLine.toFloat(),
                mSelectTextPaint
            )
        } else if (hasScheme) {
            // This branch differs from the unschemed one only in using mSchemeTextPaint for
            // current-month days that are not today.
            canvas.drawText(
                calendar.day.toString(),
                cx.toFloat(),
                baseLine.toFloat(),
                if (!isInCanSelectRange(calendar)) {
                    mCannotSelectTextPaint
                } else if (calendar.isCurrentDay && calendar.isCurrentMonth) {
                    mCurDayTextPaint
                } else if (calendar.isCurrentMonth) {
                    mSchemeTextPaint
                } else {
                    mOtherMonthTextPaint
                },
            )
        } else {
            canvas.drawText(
                calendar.day.toString(), cx.toFloat(), baseLine.toFloat(),
                if (!isInCanSelectRange(calendar)) mCannotSelectTextPaint
                else if (calendar.isCurrentDay && calendar.isCurrentMonth) mCurDayTextPaint
                else if (calendar.isCurrentMonth) mCurMonthTextPaint
                else mOtherMonthTextPaint,
            )
        }

        // The dot's centre sits at cell centre plus the selection radius plus 3.dp plus its own
        // radius, so it hangs below the circle. It checks only isCurrentDay, so it is drawn
        // whether or not the day is selected.
        if (calendar.isCurrentDay) {
            canvas.drawCircle(
                cx.toFloat(),
                top + mItemHeight / 2f + bgSelectRadius(context) + 3.dp(context) + todayMarkRadius(context), todayMarkRadius(context), mTodayMarkPaint
            )
        }
    }

    override fun onDrawScheme(canvas: Canvas, calendar: CalendarDate, x: Int, y: Int) {
        // Schemes are not drawn in this style.
    }
}
