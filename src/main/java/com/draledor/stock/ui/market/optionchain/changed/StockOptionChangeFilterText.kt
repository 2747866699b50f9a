/*
 * Holds the text for the change filter's headers and choices. Each choice list has as many entries
 * as the matching value list in the mapper, and the attitude and value status lists both start
 * with the same string, matching their ALL entries.
 */
package com.draledor.stock.ui.market.optionchain.changed

import com.hs.kmp.biz.common.library.MR
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils

object StockOptionChangeFilterText {
    val attitudeHeader = MR.strings.options_app_3_19
    val valueStatusHeader = MR.strings.options_app_3_8
    val volume = MR.strings.options_app_3_3
    val openInterest = MR.strings.options_app_3_9
    val timeHeader = MR.strings.options_app_3_21
    val turnover = MR.strings.options_app_3_4
    val rangeError = MR.strings.options_app_3_43

    val attitudeOptions = listOf(
        MR.strings.options_app_3_24,
        MR.strings.options_app_3_25,
        MR.strings.options_app_3_26,
        MR.strings.options_app_3_27,
        MR.strings.options_app_3_28,
        MR.strings.options_app_3_29,
        MR.strings.options_app_3_30,
        MR.strings.options_app_3_31
    )

    val valueStatusOptions = listOf(
        MR.strings.options_app_3_24,
        MR.strings.options_app_3_36,
        MR.strings.options_app_3_37,
        MR.strings.options_app_3_38,
        MR.strings.options_app_3_39,
        MR.strings.options_app_3_40
    )

    val timeOptions = listOf(
        MR.strings.options_app_3_32,
        MR.strings.options_app_3_33,
        MR.strings.options_app_3_34,
        MR.strings.options_app_3_35
    )

    /**
     * Plain literals rather than resources for the four quantity thresholds.
     */
    val quantityOptions = listOf("≥500", "≥1000", "≥1500", "≥2000")

    /**
     * A getter, so the four turnover labels are looked up through ResourceUtils on every read, not
     * once.
     */
    val turnoverOptions: List<String>
        get() = listOf(
            R.string.qt_option_change_10w,
            R.string.qt_option_change_15w,
            R.string.qt_option_change_20w,
            R.string.qt_option_change_30w
        ).map { ResourceUtils.getStringById(it) }
}
