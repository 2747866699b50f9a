/*
 * Holds the string resources for the option filter panel and helpers that localize them: section
 * headers, the choices for each radio group, threshold labels and a range error text. Each choice
 * list has the same length as the matching list in OptionFilterStateMapper, and
 * resourceForValueType reuses moneyness entries 1 to 5.
 */
package com.bravodex.quotes.option.ui.change

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.bravodex.quotes.option.R
import com.draledor.common.tools.ResourceUtils
import dev.icerock.moko.resources.StringResource

object OptionFilterKmpText {

    val scopeHeader = MR.strings.options_app_3_18
    val trendHeader = MR.strings.options_app_3_19
    val moneynessHeader = MR.strings.options_app_3_8
    val volume = MR.strings.options_app_3_3
    val openInterest = MR.strings.options_app_3_9
    val marketCapHeader = MR.strings.options_app_3_20
    val marketCapUnit = MR.strings.options_app_3_42
    val timeHeader = MR.strings.options_app_3_21
    val turnOver = MR.strings.options_app_3_4
    val scopeOptions = listOf(
        MR.strings.options_app_3_22,
        MR.strings.options_app_3_23
    )
    val trendOptions = listOf(
        MR.strings.options_app_3_24,
        MR.strings.options_app_3_25,
        MR.strings.options_app_3_26,
        MR.strings.options_app_3_27,
        MR.strings.options_app_3_28,
        MR.strings.options_app_3_29,
        MR.strings.options_app_3_30,
        MR.strings.options_app_3_31
    )
    val moneynessOptions = listOf(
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
     * One label for each quantity of 500, 1000, 1500 and 2000 that volumeCheckedIndex selects in
     * the mapper; these labels are fixed text and are not localized.
     */
    val volumeThresholds = listOf("≥500", "≥1000", "≥1500", "≥2000")

    // Resolved on every access so the current locale is used.
    val turnOverThresholds: List<String>
        get() = listOf(
            R.string.qo_10w,
            R.string.qo_15w,
            R.string.qo_20w,
            R.string.qo_30w
        ).map { id -> ResourceUtils.getStringById(id) }
    val rangeError = MR.strings.options_app_3_43

    /**
     * Keeps the order and size of the list, so position i still matches checked index i.
     */
    fun toLocalTexts(texts: List<StringResource>): List<CharSequence> =
        texts.map(StringResource::toLocal)

    /**
     * Falls back to "--" for a null or unknown code; for example, "1" resolves options_app_3_36
     * while "0" gives "--".
     */
    fun valueStatus(valueType: String?): String =
        resourceForValueType(valueType)?.toLocal() ?: "--"

    /**
     * The code is trimmed first, so " 2 " matches "2", and "-1" maps to the last moneyness choice.
     */
    fun resourceForValueType(valueType: String?): StringResource? = when (valueType?.trim()) {
        "1" -> MR.strings.options_app_3_36
        "2" -> MR.strings.options_app_3_37
        "3" -> MR.strings.options_app_3_38
        "4" -> MR.strings.options_app_3_39
        "-1" -> MR.strings.options_app_3_40
        else -> null
    }
}
