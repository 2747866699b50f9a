/*
 * Supplies header key lists built from the same key strings as PrefHeadEnum: a fixed default
 * selection and a translation of old 1-based column numbers.
 */
package com.dordevo.stock.watchlist.new_.header

fun defaultHeadKeys(): List<String> {
    return arrayListOf(
        "lastPrice",
        "highAndLowLimited",
        "highAndLow",
        "volume",
        "turnOver",
        "kYearHighAndLowLimited",
        "kOptionHighAndLowLimited",
    )
}

// Maps old 1-based column indexes to head keys
fun filterOldHeadKey(order: List<Int>): List<String> {
    val keys = arrayListOf(
        "lastPrice", "highAndLowLimited", "highAndLow",
        "kYearHighAndLowLimited", "kOptionHighAndLowLimited", "PE", "PB", "totalMarketCap", "comShsVal",
        "volume", "turnOver", "turnOverRatio", "swing", "speed", "relativeRatio", "entrustRatio"
    )
    val list = ArrayList<String>()
    order.forEach { old->
        var index = old - 1
        // Values of 0 or below clamp to the first key, so both 0 and 1 give "lastPrice"; old 4
        // gives index 3, "kYearHighAndLowLimited". The table holds 16 keys, so old values run up
        // to 16.
        if (index < 0) index = 0
        val key = keys[index]
        // Order and duplicates in the input carry into the result.
        list.add(key)
    }
    return list
}
