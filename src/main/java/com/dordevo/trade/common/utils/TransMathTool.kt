/*
 * Top-level helpers that compute percentage changes and price differences from numeric strings and
 * return them as display strings.
 */
package com.dordevo.trade.common.utils

import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.FutureDataTypeUtil
import java.math.BigDecimal

/**
 * 涨跌幅（不带百分号）
 *
 * @param zxj     最新价
 * @param zsj     昨收
 */
fun calculateHighAndLowLimitedWithoutPercent(zxj: String, zsj: String): String {
    val dZxj = zxj.toDoubleOrNull() ?: 0.0
    val dZsj = zsj.toDoubleOrNull() ?: 0.0
    // A zero or unparsable zsj gives "-" and avoids dividing by zero. For zxj "10.5" and zsj "10",
    // 0.5*100/10 = 5 is passed on with 2 digits.
    if (dZsj == 0.0) {
        return "-"
    }
    return StringUtils2.formatFixedDouble((dZxj - dZsj) * 100 / dZsj, 2)
}


/**
 * 计算涨跌
 *
 * @param x1       被减数（当前价，买一价）
 * @param x2       减数 （中间价、昨收）
 * @param dataType 用于判断是否是期货及所属市场
 * @return x1 - x2
 */
fun calculateMinus(x1: String?, x2: String?, dataType: Int): String {
    // A null or blank operand gives "0.00" for any dataType.
    if (x1.isNullOrBlank() || x2.isNullOrBlank()) {
        return "0.00"
    }
    // 期货按 x1 的小数位数计算
    if (FutureDataTypeUtil.isFutureDataType(dataType)) {
        // Futures keep x1's number of decimals and round half-up.
        return minus(x1, x2, true)
    }
    val bg1 = StringUtils2.parseBigDecimalOrZero(x1)
    val bg2 = StringUtils2.parseBigDecimalOrZero(x2)
    val subtract = bg1.subtract(bg2)

    // In this branch, the four listed data types round half-up to 2 decimals and all others round
    // to 3.
    if (CodeConverter.isHkMarket(dataType)) {
        // 精确到2位或3位
        if (dataType == 10001 ||
            dataType == 10009 ||
            dataType == 10006 ||
            dataType == 10007
        ) {
            return "" + subtract.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            )
        } else {
            return "" + subtract.setScale(
                3,
                BigDecimal.ROUND_HALF_UP
            )
        }
    } else {
        // Rounds to 4 decimals, then trims at most two trailing zeros. 0.1500 becomes "0.15",
        // 0.1230 becomes "0.123" and 0.1000 becomes "0.10".
        var value = "" + subtract.setScale(4, BigDecimal.ROUND_HALF_UP)
        var length = value.length
        if (value.endsWith("0")) {
            if (value.endsWith("00")) {
                value = value.substring(0, length - 2)
            } else {
                value = value.substring(0, length - 1)
            }
        }
        return value
    }
}


fun minus(x1: String?, x2: String?, round: Boolean): String {
    if (x1.isNullOrBlank() || x2.isNullOrBlank()) {
        return "0.00"
    }
    // The scale is the count of characters after x1's first dot. "12.345" gives 3, and text with
    // no dot gives 0.
    val s = x1.split(".")
    var digit = 0
    if (s.size >= 2) {
        digit = s[1].length
    }
    val bg1 = StringUtils2.parseBigDecimalOrZero(x1)
    val bg2 = StringUtils2.parseBigDecimalOrZero(x2)
    val subtract = bg1.subtract(bg2)
    // round chooses half-up, otherwise digits are cut toward zero. For "1.25" minus "0.1234" =
    // 1.1266, this gives "1.13" or "1.12".
    return if (round) {
        "" + subtract.setScale(digit, BigDecimal.ROUND_HALF_UP)
            .toPlainString()
    } else {
        "" + subtract.setScale(digit, BigDecimal.ROUND_DOWN)
            .toPlainString()
    }
}
