/*
 * Converts this library's BigDecimal to java.math.BigDecimal. The significand becomes the unscaled
 * value, and the scale is worked out from precision and exponent.
 */
package com.ionspin.kotlin.bignum.decimal

import com.ionspin.kotlin.bignum.integer.base63.toJavaBigInteger
import kotlin.math.abs

public fun BigDecimal.toJavaBigDecimal(): java.math.BigDecimal {
    if (precision > Int.MAX_VALUE) {
        throw RuntimeException("Numbers with more digits than Int.MAX_VALUE cannot be converted to java BigDecimal")
    }
    if (this == BigDecimal.ZERO) {
        return java.math.BigDecimal.ZERO
    } else {
        // The scale is precision minus exponent minus one. For example, significand 12345 with
        // precision 5 and exponent 2 gives scale 2, which is 123.45.
        val bigDecimal = if (exponent > 0) {
            java.math.BigDecimal(significand.toJavaBigInteger(), (precision - exponent - 1).toInt())
        } else {
            java.math.BigDecimal(significand.toJavaBigInteger(), (precision + abs(exponent) - 1).toInt())
        }
        return bigDecimal
    }
}
