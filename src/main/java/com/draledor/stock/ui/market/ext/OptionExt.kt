/*
 * Supplies one fixed, ordered list of string keys for option data fields.
 */
package com.draledor.stock.ui.market.ext

/**
 * 默认的表头数据字段 包含premium
 */
fun defaultHeadKeys(): List<String> {
    // Each call builds a new ArrayList, so callers never share one list instance, and the keys
    // come back in the order written below.
    return arrayListOf(
        "bid1",
        "ask1",
        "lastPrice",
        "highAndLowLimit",
        "volume",
        "openInterest",
        "impliedVolatility",
        "premium",
        "delta",
        "gamma",
        "vega",
        "theta",
        "rho",
        "intrinsicValue",
        "timeValue",
        "midPrice",
        "highAndLow",
        "highPrice",
        "lowPrice",
        "preClosePrice",
        "optionProbability",
        "basePrice"
    )
}
