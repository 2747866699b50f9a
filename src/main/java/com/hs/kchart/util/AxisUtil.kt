/*
 * Converts between chart values and screen Y coordinates inside a RectF, on either a linear or a
 * logarithmic scale. getValue maps a value to a pixel Y, with max at rect.top and min at
 * rect.bottom, and getYAxis maps a pixel Y back to a value. One overload of each reads the scale
 * from the global YAxis.isNormal() setting. The other takes it as a "YAXIS_NORMAL" or "YAXIS_LOG"
 * string and returns 0 for any other string. In log mode a range with min <= 0 is shifted up by 1
 * - min before logs are taken, and getYAxis subtracts the same shift from its result.
 */
package com.hs.kchart.util

import android.graphics.RectF

import com.hs.kchart.config.YAxis

object AxisUtil {

    /**
     * Natural logarithm in Float precision. Zero gives negative infinity and negatives give NaN,
     * so log-mode callers shift non-positive ranges before calling it.
     */
    private fun log(value: Float): Float {
        return Math.log(value.toDouble()).toFloat()
    }


    /**
     * 根据当前的值，获取应该在屏幕上的top坐标或者bottom坐标
     * @param value Float  根据位置匹配的Y轴对应的值
     * @param max Float    k线区域Y轴对应的最大值（内部使用）
     * @param min Float    k线区域Y轴对应的最小值（内部使用）
     * @param rect RectF   k线区域的Rect（内部使用）
     */
    fun getValue(value: Float, max: Float, min: Float, rect: RectF): Float {
        var max = max
        var value = value
        var min = min
        // Values outside [min, max] are pinned to the rect edges rather than extrapolated.
        if (value < min) {
            return rect.bottom
        }
        if (value > max) {
            return rect.top
        }
        // Linear example: min 10, max 20, value 15, rect.top 0, height 100 gives (1 - 0.5) * 100 +
        // 0 = 50, the vertical middle.
        return if (YAxis.isNormal()) //普通坐标系
            (1 - (value - min) / (max - min)) * rect.height() + rect.top
        else { //对数坐标系
            if (min <= 0) {
                // 平移到正数区间，保证对数有意义
                val c = 1 - min
                value += c
                max += c
                min += c
            }
            (1 - (log(value) - log(min)) / (log(max) - log(min))) * rect.height() + rect.top
        }
    }


    /**
     * Unlike getValue, this does not clamp: a pixel Y above rect.top gives a value above max and
     * one below rect.bottom gives a value below min. ChartUtil relies on this to read values in
     * the padding around the rect.
     */
    fun getYAxis(positionValue: Float, max: Float, min: Float, rect: RectF): Float {
        return if (YAxis.isNormal()) { //普通坐标系
            max - (max - min) * (positionValue - rect.top) / rect.height()
        } else { //对数坐标系
            var max = max
            var min = min
            var c = 0f
            if (min <= 0) {
                c = (1 - min).toFloat()
                max += c
                min += c
            }
            // Interpolates linearly in log space from log(min) at the bottom to log(max) at the
            // top, exponentiates, and then removes the shift c applied above.
            val y = Math.exp(((1 - (positionValue - rect.top) / rect.height()) * (log(max) - log(min)) + log(min)).toDouble()).toFloat()
            y - c
        }
    }


    /**
     * Same mapping as the overload above, but the scale comes from yaxisType instead of the global
     * YAxis setting; an unrecognised type yields 0f.
     */
    fun getYAxis(positionValue: Float, max: Float, min: Float, rect: RectF, yaxisType: String): Float {
        return when (yaxisType) {
            "YAXIS_NORMAL" -> { //普通坐标系
                max - (max - min) * (positionValue - rect.top) / rect.height()
            }

            "YAXIS_LOG" -> {
                var max = max
                var min = min
                var c = 0f
                if (min <= 0) {
                    c = (1 - min).toFloat()
                    max += c
                    min += c
                }
                val y = Math.exp(((1 - (positionValue - rect.top) / rect.height()) * (log(max) - log(min)) + log(min)).toDouble()).toFloat()
                y - c
            }

            else -> {
                0f
            }
        }
    }

    /**
     * 使用已知Y轴类型（无需读取全局配置）
     * @param yaxisType Y轴计算类型（"YAXIS_NORMAL" 或 "YAXIS_LOG"）
     */
    fun getValue(
        value: Float,
        max: Float,
        min: Float,
        rect: RectF,
        yaxisType: String
    ): Float {
        var max = max
        var value = value
        var min = min
        // Same clamping as the global-setting overload, applied before the scale type is checked,
        // so out-of-range values return an edge even for an unknown type.
        if (value < min) return rect.bottom
        if (value > max) return rect.top

        return when (yaxisType) {
            "YAXIS_NORMAL" -> {
                (1 - (value - min) / (max - min)) * rect.height() + rect.top
            }
            "YAXIS_LOG" -> {
                if (min <= 0) {
                    val c = 1 - min
                    value += c
                    max += c
                    min += c
                }
                (1 - (log(value) - log(min)) / (log(max) - log(min))) * rect.height() + rect.top
            }
            else -> {
                // 未知类型返回 0
                0f
            }
        }
    }

}
