// Stand-in for com.evrinor.kotlin.bignum, a renamed copy of the kotlin-multiplatform-bignum library:
// the names the code imports, handed on to the served com.ionspin.kotlin:bignum.
package com.evrinor.kotlin.bignum.decimal

import com.ionspin.kotlin.bignum.decimal.toBigDecimal as ionspinToBigDecimal

typealias BigDecimal = com.ionspin.kotlin.bignum.decimal.BigDecimal
typealias DecimalMode = com.ionspin.kotlin.bignum.decimal.DecimalMode
typealias RoundingMode = com.ionspin.kotlin.bignum.decimal.RoundingMode

fun String.toBigDecimal(exponentModifier: Long? = null, decimalMode: DecimalMode? = null): BigDecimal =
    ionspinToBigDecimal(exponentModifier, decimalMode)

fun Int.toBigDecimal(exponentModifier: Long? = null, decimalMode: DecimalMode? = null): BigDecimal =
    ionspinToBigDecimal(exponentModifier, decimalMode)

fun Long.toBigDecimal(exponentModifier: Long? = null, decimalMode: DecimalMode? = null): BigDecimal =
    ionspinToBigDecimal(exponentModifier, decimalMode)

fun Double.toBigDecimal(exponentModifier: Long? = null, decimalMode: DecimalMode? = null): BigDecimal =
    ionspinToBigDecimal(exponentModifier, decimalMode)
