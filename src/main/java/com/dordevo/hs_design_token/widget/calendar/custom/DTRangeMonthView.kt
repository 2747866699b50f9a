/*
 * Draws a month grid for picking a date range: onDrawSelected paints the range background for each
 * selected cell, and onDrawText paints the day number, the start or end flag text and a today dot.
 * Both methods mirror x positions across the view width when isRTL is set. Both also offset from
 * bgSelectRadius(context), so the band, the flags and the today dot line up vertically. Paints
 * come from inherited fields styled in initPaint and from three lazily built paints. Four RectF
 * fields are reset in onDrawSelected for each cell instead of being allocated on every draw.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.dordevo.hs_design_token.widget.calendar.CalendarDate
import com.dordevo.hs_design_token.widget.calendar.RangeMonthView
import kotlin.math.max
import kotlin.math.min

open class DTRangeMonthView: RangeMonthView {
    constructor(context: Context):super(context)

    private fun createTodayMarkPaint(context: Context): Paint {
        return getToDayMarkPaint(context)
    }

    private fun createSelectRangePaint(context: Context): Paint {
        return getSelectRangePaint(context)
    }

    private fun createSelectStartEndMarkTextPaint(context: Context): Paint {
        return getSelectStartEndMarkTextPaint(context)
    }

    private fun createItemRectF(): RectF {
        return RectF()
    }

    private fun createItemCircleRectF(): RectF {
        return RectF()
    }

    private fun createItemStartRectF(): RectF {
        return RectF()
    }

    private fun createItemEndRectF(): RectF {
        return RectF()
    }

    /**
     * Scratch rectangles shared by every onDrawSelected call; each call overwrites all four before
     * drawing, so no value carries over between cells.
     */
    private val itemRectF by lazy { createItemRectF() }
    private val itemCircleRectF by lazy { createItemCircleRectF() }
    private val itemStartRectF by lazy { createItemStartRectF() }
    private val itemEndRectF by lazy { createItemEndRectF() }

    /**
     * Created on first use from the get*Paint helpers, then reused for every cell.
     */
    private val todayMarkPaint by lazy { createTodayMarkPaint(context) }
    private val selectRangePaint by lazy { createSelectRangePaint(context) }
    private val selectStartEndMarkTextPaint by lazy { createSelectStartEndMarkTextPaint(context) }

    /**
     * Restyles the paints inherited from the base view rather than creating new ones;
     * mSchemeTextPaint and mSelectedPaint are not touched here.
     */
    override fun initPaint() {
        mSelectTextPaint.setSelectTextStyle(context)
        mCurDayTextPaint.setCurDayTextStyle(context)
        mCurMonthTextPaint.setCurMonthTextStyle(context)
        mOtherMonthTextPaint.setOtherMonthTextStyle(context)
        mCannotSelectTextPaint.setCannotSelectTextStyle(context)
    }

    /**
     * Draws nothing, so a day with a scheme is set apart only by the text paint that onDrawText
     * picks when hasScheme is true.
     */
    override fun onDrawScheme(
        canvas: Canvas?,
        calendar: CalendarDate?,
        x: Int,
        y: Int,
        isSelected: Boolean
    ) {

    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: CalendarDate,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean,
        isSelectedPre: Boolean,
        isSelectedNext: Boolean
    ) {
        // x is the cell's left edge in LTR terms; the text anchor is the cell centre, mirrored for
        // RTL, and the local x below shadows the parameter. With width 700, x 0 and mItemWidth
        // 100, cx is 50 and the RTL anchor is 650.
        val cx = x + mItemWidth / 2f
        val x = if (isRTL) width - cx else cx
        val baselineY = mTextBaseLine + y.toFloat()
        val text = calendar.day.toString()
        if (isSelected) {
            // Days strictly inside the range keep their normal month or out-of-range paint; only
            // the endpoints switch to mSelectTextPaint and get a flag.
            if (isSelectedPre && isSelectedNext) {
                canvas.drawText(
                    text, x, baselineY,
                    when {
                        // The selectable-range check comes first, so an out-of-range day gets
                        // mCannotSelectTextPaint even when it is in the current month.
                        !isInCanSelectRange(calendar) -> {
                            mCannotSelectTextPaint
                        }
                        calendar.isCurrentMonth -> {
                            mCurMonthTextPaint
                        }
                        else -> {
                            mOtherMonthTextPaint
                        }
                    }
                )
            } else {
                val bgSelectRadius = bgSelectRadius(context)
                // Any endpoint that isEndSelected does not report as the end gets the start flag,
                // and so does a selected day whose neighbours are both unselected.
                if (isEndSelected(calendar)) {
                    val flag = (selectedEndDateFlag ?: defSelectedEndDateFlag(context))
                    // The flag is centred by hand by subtracting half its measured width, and its
                    // baseline sits bgSelectRadius plus 3dp below the day's baseline.
                    canvas.drawText(
                        flag,
                        x - selectStartEndMarkTextPaint.measureText(flag) / 2,
                        baselineY + bgSelectRadius + 3f.dp(context),
                        selectStartEndMarkTextPaint
                    )
                } else {
                    val flag = (selectedStartDateFlag?:defSelectedStartDateFlag(context))
                    canvas.drawText(
                        flag,
                        x - selectStartEndMarkTextPaint.measureText(flag) / 2,
                        baselineY + bgSelectRadius + 3f.dp(context),
                        selectStartEndMarkTextPaint
                    )
                }
                canvas.drawText(text, x, baselineY, mSelectTextPaint)
            }
        } else if (hasScheme) {
            canvas.drawText(
                text,
                x,
                baselineY,
                (when {
                    !isInCanSelectRange(calendar) -> {
                        mCannotSelectTextPaint
                    }
                    calendar.isCurrentDay && calendar.isCurrentMonth -> {
                        mCurDayTextPaint
                    }
                    calendar.isCurrentMonth -> {
                        // A current-month scheme day that is not today uses mSchemeTextPaint,
                        // where the no-scheme branch below would use mCurMonthTextPaint.
                        mSchemeTextPaint
                    }
                    else -> {
                        mOtherMonthTextPaint
                    }
                })
            )
        } else {
            val isInThisMonth = calendar.isCurrentMonth
            canvas.drawText(
                text,
                x,
                baselineY,
                when {
                    !isInCanSelectRange(calendar) -> {
                        mCannotSelectTextPaint
                    }
                    calendar.isCurrentDay && isInThisMonth -> {
                        mCurDayTextPaint
                    }
                    isInThisMonth -> {
                        mCurMonthTextPaint
                    }
                    else -> {
                        mOtherMonthTextPaint
                    }
                }
            )
        }

        // Today's dot is skipped on range endpoints, where the flag text is drawn instead.
        if (calendar.isCurrentDay && !isStartSelected(calendar) && !isEndSelected(calendar)) {
            // The dot's top edge sits 3dp below the bottom of the selection circle: with y 0,
            // mItemHeight 100, radius 40, mark radius 3 and 3.dp(context) = 3, the centre is 50 +
            // 40 + 3 + 3 = 96.
            val y = y + mItemHeight / 2f
            var todayTop = y + bgSelectRadius(context)
            todayTop += 3.dp(context)
            todayTop += todayMarkRadius(context)
            canvas.drawCircle(x, todayTop, todayMarkRadius(context), todayMarkPaint)
        }
    }

    /**
     * Interior cells get a band, capped with a half circle where the row or the visible month
     * breaks it; endpoints get a full circle plus a half band toward a selected neighbour. Returns
     * false on every path.
     */
    override fun onDrawSelected(
        canvas: Canvas,
        calendar: CalendarDate?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelectedPre: Boolean,
        isSelectedNext: Boolean,
        isStartColumn: Boolean,
        isEndColumn: Boolean
    ): Boolean {
        if (calendar == null) return false
        var cx = x.toFloat() + mItemWidth / 2f
        if (isRTL) {
            cx = width - cx
        }
        val cy = y + mItemHeight / 2f
        // start and end are the cell's leading and trailing edges; after RTL mirroring start is
        // the larger one (width 700, x 0, mItemWidth 100 gives 700 and 600), so the rects below
        // use min and max to stay well-formed.
        var start = x.toFloat()
        var end = (x + mItemWidth).toFloat()
        if (isRTL) {
            start = width - start
            end = width - end
        }

        val r = bgSelectRadius(context)
        itemRectF.set(min(start, end), cy - r, max(start, end), cy + r)
        // itemCircleRectF bounds the circle of radius r, while itemStartRectF covers the cell from
        // its leading edge to the centre and itemEndRectF from the centre to its trailing edge.
        itemCircleRectF.set(cx - r, cy - r, cx + r, cy + r)
        itemStartRectF.set(min(start, cx), cy - r, max(start, cx), cy + r)
        itemEndRectF.set(min(cx, end), cy - r, max(cx, end), cy + r)
        if (isSelectedPre && isSelectedNext) {
            // With only the current month shown, the first day has no visible cell before it, so
            // the band opens with a leading half circle; if that day is also in the last column,
            // it gets a whole circle.
            if (isShowOnlyCurrentMonth && calendar.isMonthFirstDay) {
                if (isEndColumn) {
                    canvas.drawCircle(cx, cy, r, selectRangePaint)
                } else {
                    // Angles run clockwise from the positive x axis: a 180 degree sweep from 90
                    // covers the left half and one from -90 the right half, so the cap faces the
                    // leading side in both directions.
                    canvas.drawArc(
                        itemCircleRectF,
                        if (isRTL) -90f else 90f,
                        180f, true, selectRangePaint
                    )
                    canvas.drawRect(itemEndRectF, selectRangePaint)
                }
            } else if (isShowOnlyCurrentMonth && calendar.isMonthLastDay) {
                if (isStartColumn) {
                    canvas.drawCircle(cx, cy, r, selectRangePaint)
                } else {
                    canvas.drawRect(itemStartRectF, selectRangePaint)
                    canvas.drawArc(
                        itemCircleRectF,
                        if (isRTL) 90f else -90f,
                        180f, true, selectRangePaint
                    )
                }
            } else {
                // A row break caps the band: the first column gets a leading half circle and the
                // last column a trailing one, so the band is rounded at each row edge.
                if (isStartColumn) {
                    canvas.drawArc(
                        itemCircleRectF,
                        if (isRTL) -90f else 90f,
                        180f, true, selectRangePaint
                    )
                    canvas.drawRect(itemEndRectF, selectRangePaint)
                } else if (isEndColumn) {
                    canvas.drawRect(itemStartRectF, selectRangePaint)
                    canvas.drawArc(
                        itemCircleRectF,
                        if (isRTL) 90f else -90f,
                        180f, true, selectRangePaint
                    )
                } else {
                    canvas.drawRect(itemRectF, selectRangePaint)
                }
            }
        } else if (isSelectedPre) {
            if (!isStartColumn && !(isShowOnlyCurrentMonth && calendar.isMonthFirstDay)) {
                canvas.drawRect(itemStartRectF, selectRangePaint)
            }
            canvas.drawCircle(cx, cy, r, mSelectedPaint)
        } else {
            if (!isEndColumn && isSelectedNext && !(isShowOnlyCurrentMonth && calendar.isMonthLastDay)) {
                canvas.drawRect(itemEndRectF, selectRangePaint)
            }
            canvas.drawCircle(cx, cy, r, mSelectedPaint)
        }
        return false
    }
}
