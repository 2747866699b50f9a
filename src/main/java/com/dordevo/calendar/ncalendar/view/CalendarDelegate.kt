/*
 * Declares the row-based calendar drawing contract that Drawer forwards to its mode-specific
 * delegates.
 */
package com.dordevo.calendar.ncalendar.view

import android.graphics.Canvas
import android.graphics.Rect

interface CalendarDelegate {

    fun getSelectedRow(): Int

    fun layoutRow(curRow: Int, yAxisBlock: ((Rect) -> Rect)?)

    fun setExpanded(isExpanded: Boolean)

    fun draw(canvas: Canvas?, itemWidth: Int)
}
