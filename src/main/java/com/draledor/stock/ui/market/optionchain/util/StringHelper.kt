/*
 * Null-tolerant helpers for option chain display. They parse text to Float with NaN marking
 * failure, expand numbers that carry a unit suffix, and format floats with half-up rounding. Null
 * or NaN becomes the "--" placeholder.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.TextUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import java.math.BigDecimal

/**
 * Empty, null or unparseable text becomes NaN instead of throwing, and the formatters below render
 * NaN as "--".
 */
fun String?.toFloatOrNaN(): Float {
    return try {
        if (!TextUtils.isEmpty(this)) {
            this!!.toFloat()
        } else {
            Float.NaN
        }
    } catch (e: Exception) {
        Float.NaN
    }
}

fun String?.isBlankOrDash(): Boolean {
    return this.isNullOrEmpty() || this == "--"
}

/**
 * Suffixes are tested in order: K, the wan string, the yi string, M, then B. For example, "1.5K"
 * gives "1500.0" and "2M" gives "2000000.0". Text without a known suffix is returned unchanged.
 * Multiplied results are Float and pass through Float.toString, so large values can come out in
 * exponent form such as "1.0E9".
 */
fun String?.convertNumber(): String {
    return if (this.isNullOrEmpty()) {
        "--"
    } else {
        when {
            endsWith("K") -> substring(
                0,
                length - 1
            ).let {
                StringUtils2.parseFloatOrZero(it) * 1000
            }

            endsWith(ResourceUtils.getStringById(com.dordevo.common.R.string.wan)) -> substring(
                0,
                length - 1
            ).let {
                StringUtils2.parseFloatOrZero(it) * 10000
            }

            endsWith(ResourceUtils.getStringById(com.dordevo.common.R.string.yi)) -> substring(
                0,
                length - 1
            ).let {
                StringUtils2.parseFloatOrZero(it) * 100000000
            }

            endsWith("M") -> substring(
                0,
                length - 1
            ).let {
                StringUtils2.parseFloatOrZero(it) * 1000000
            }

            endsWith("B") -> substring(
                0,
                length - 1
            ).let {
                StringUtils2.parseFloatOrZero(it) * 1000000000
            }

            else -> this
        }
    }.toString()
}

/**
 * 除法
 * @receiver 分子
 * @param other 分母
 * @return 除得结果（保留两位小数，四舍五入）；例如（1除于3，结果等于0.33）
 * */
fun Float?.divide(other: Float?): String {
    try {
        // Any divisor below 0.005, including zero and every negative value, yields "--". Example:
        // 1 divided by 3 gives "0.33".
        if (this == null || other == null || this.isNaN() || other.isNaN() || other < 0.005f || other == 0F) {
            return "--"
        }
        val result = this / other
        // The float quotient is widened to double first, so 0.33333334 becomes 0.33 after
        // rounding.
        val bigDecimal = BigDecimal.valueOf(result.toDouble())
        // 保留两位小数(四舍五入)
        val roundHalfUp = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        return roundHalfUp
    } catch (e: Exception) {
        return "--"
    }
}

fun Float?.formatNumber(number: Int = 2): String {
    if (this == null || this.isNaN()) {
        return "--"
    }
    val bigDecimal = BigDecimal.valueOf(this.toDouble())
    return bigDecimal.setScale(number, BigDecimal.ROUND_HALF_UP).toString()
}

/**
 * pointSize 0 truncates toward zero through toInt, 2 rounds to two places, and any other value
 * rounds to three. When format is false, the raw Float text is returned.
 */
fun Float?.valid(format: Boolean = true, pointSize: Int = 2): String {
    return if (this == null || this.isNaN()) {
        "--"
    } else {
        if (format) {
            when (pointSize) {
                0 -> {
                    this.toInt().toString()
                }

                2 -> {
                    this.formatNumber()
                }

                else -> {
                    this.formatNumber(3)
                }
            }
        } else {
            this.toString()
        }
    }
}
