/*
 * Builds the five Y-axis labels for a chart panel, ordered from the lowest gridline to the
 * highest. The data max and min are widened to cover top2 pixels above the rect and
 * bottomBufferHeight pixels below it. The widened range is then split into four equal steps, and
 * each of the five values is formatted by NumberFormatter using the step and scale.
 */
package com.hs.kchart.util

import app.format.NumberFormatter

import android.graphics.RectF

import com.hs.kchart.config.YAxis

import java.util.ArrayList

object ChartUtil {

    /**
     * 获取极大值，极小值，根据框框区间，获取Y轴四个值，五条横线对应的label值
     * @param maxValueK
     * @param minValueK
     * @param top2
     * @param bottomBufferHeight
     */
    fun getCandleMaxMinTextList(
        maxValueK: Float,
        minValueK: Float,
        top2: Float,
        bottomBufferHeight: Float,
        topRect: RectF,
        scale: Int
    ): ArrayList<String> {
        val maxMinTextList = ArrayList<String>(5)
        val maxValue: Float
        val minValue: Float
        if (YAxis.isNormal()) {
            //普通坐标系
            val interval = (maxValueK - minValueK) / topRect.height()
            maxValue = maxValueK + top2 * interval
            minValue = minValueK - interval * bottomBufferHeight
        } else {
            //对数坐标系
            maxValue = AxisUtil.getYAxis(topRect.top - top2, maxValueK, minValueK, topRect)
            minValue = AxisUtil.getYAxis(topRect.bottom + bottomBufferHeight,maxValueK, minValueK, topRect)
        }
        val space = (maxValue - minValue) / 4
        // Index 0 holds the minimum label and index 4 the maximum; the step is passed along so the
        // formatter can choose a precision for the spacing.
        for (i in 0 until 5) {
            maxMinTextList.add(NumberFormatter.formatValue(minValue + space * i, space, scale))
        }
        return maxMinTextList
    }



    /** 按普通坐标系计算五条横线对应的label值 */
    fun getMaxMinTextList(maxValueK: Float, minValueK: Float,top2: Float, bottomBufferHeight: Float, topRect: RectF, scale: Int): ArrayList<String> {
        val maxMinTextList = ArrayList<String>(5)
        // Unlike getCandleMaxMinTextList, this never consults YAxis, so it stays linear even when
        // the log axis is selected.
        val interval = (maxValueK - minValueK) / topRect.height()
        val minValue = minValueK - interval * bottomBufferHeight
        val maxValue = maxValueK + top2 * interval
        val space = (maxValue - minValue) / 4
        for (i in 0 until 5) {
            maxMinTextList.add(NumberFormatter.formatValue(minValue + space * i, space, scale))
        }
        return maxMinTextList
    }
}
