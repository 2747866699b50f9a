/*
 * Draws day cells for the multi-select MultiMonthView with the same look as the single-select
 * view. initPaint restyles the inherited text paints. onDrawSelected draws a plain circle only for
 * days isCalendarSelected accepts, and it ignores isSelectedPre and isSelectedNext, so
 * neighbouring selected days are never joined into a band. onDrawText accepts a nullable canvas
 * and day and returns early without either. It then picks the day-number paint with the same
 * priority as the single-select view and adds today's dot below the circle. Scheme markers are
 * never drawn.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.dordevo.hs_design_token.widget.calendar.CalendarDate
import com.dordevo.hs_design_token.widget.calendar.MultiMonthView

open class DTMultiMonthView(context: Context) : MultiMonthView(context) {

    /**
     * Built by lazy, on first use, so the today-mark paint exists only once a today cell is drawn,
     * and all later draws reuse it.
     */
    private val todayMarkPaintLazy by lazy { createTodayMarkPaint(context) }

    private fun createTodayMarkPaint(context: Context): Paint = getToDayMarkPaint(context)

    private val mTodayMarkPaint: Paint get() = todayMarkPaintLazy


    /**
     * Mutates the base class's existing paints rather than replacing them, so any later code that
     * reads these fields sees the restyled values.
     */
    override fun initPaint() {
        mSelectTextPaint.setSelectTextStyle(context)
        mCurDayTextPaint.setCurDayTextStyle(context)
        mCurMonthTextPaint.setCurMonthTextStyle(context)
        mOtherMonthTextPaint.setOtherMonthTextStyle(context)
        mCannotSelectTextPaint.setCannotSelectTextStyle(context)
    }

    override fun onDrawSelected(canvas: Canvas,
        calendar: CalendarDate?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelectedPre: Boolean,
        isSelectedNext: Boolean,
    ): Boolean {
        // Returns before drawing anything when the day is null or isCalendarSelected rejects it.
        if (calendar == null || !isCalendarSelected(calendar)) return false

        // Mirrors the centre for RTL: with width 700, mItemWidth 100 and x 100, cx is 550 instead
        // of 150.
        val cx = if (isRTL) width - (mItemWidth / 2f + x) else x + mItemWidth / 2f
        canvas.drawCircle(
            cx.toFloat(),
            y + mItemHeight / 2f,
            bgSelectRadius(context),
            mSelectedPaint)
        return false
    }

    override fun onDrawText(canvas: Canvas?,
        calendar: CalendarDate?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean,
    ) {
        // Either null argument skips the whole cell, including today's dot.
        canvas ?: return
        calendar ?: return
        val cx = if (isRTL) width - (mItemWidth / 2f + x) else x + mItemWidth / 2f
        val top = y
        val baseLine = top + mTextBaseLine
        // Selection overrides every other state. After it, a day outside isInCanSelectRange always
        // gets mCannotSelectTextPaint, even when it is today.
        if (isSelected) {
            canvas.drawText(
                calendar.day.toString(),
                cx.toFloat(),
                baseLine.toFloat(),
                mSelectTextPaint
            )
        } else if (hasScheme) {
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
                calendar.day.toString(
                ), cx.toFloat(), baseLine.toFloat(), if (!isInCanSelectRange(
                    calendar
                )
        ) mCannotSelectTextPaint
                else if (calendar.isCurrentDay && calendar.isCurrentMonth) mCurDayTextPaint
                else if (calendar.isCurrentMonth) mCurMonthTextPaint
                else mOtherMonthTextPaint)
        }
        // Keyed on isCurrentDay alone. Its centre is the cell centre plus bgSelectRadius, 3.dp and
        // todayMarkRadius, which leaves a 3.dp gap below the selection circle.
        if (calendar.isCurrentDay) {
            canvas.drawCircle(cx.toFloat(),
                top + mItemHeight / 2f + bgSelectRadius(context) + 3.dp(context) + todayMarkRadius(context), todayMarkRadius(context), mTodayMarkPaint)
        }
    }

    /**
     * Empty even for selected days, so scheme data never changes the cell beyond the text paint
     * choice in onDrawText.
     */
    override fun onDrawScheme(
        canvas: Canvas?,
        calendar: CalendarDate?,
        x: Int,
        y: Int,
        isSelected: Boolean,
    ) {
        // Schemes are not drawn in this style.
    }
}
