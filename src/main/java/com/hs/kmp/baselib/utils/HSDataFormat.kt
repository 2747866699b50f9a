/*
 * Turns numeric strings into display text by parsing each one into an HSDecimal, setting its
 * decimal digits with a rounding mode, and printing it plain or with thousands separators. Null or
 * blank input comes back unchanged, and so does text for which hasIntegerPart() is false. The
 * compact formatters share applyUnitScale, which picks a unit tier from the integer length, shifts
 * the value down and lets the caller's scaler round it. The language in HSConfig chooses
 * four-digit Chinese tiers or three-digit English ones. The lower part adds alias names and
 * JvmName wrappers over the same rules.
 */
package com.hs.kmp.baselib.utils

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.library.MR

/**
 * # HSDataFormat.kt
 *
 * 數據格式化工具函數集合，提供多種數字格式化功能。
 *
 * ## 主要功能
 * - **金額格式化**：千分位分隔符、小數點處理
 * - **百分比格式化**：保留兩位小數、可自訂格式化函數
 * - **貨幣格式化**：智能單位轉換（萬、億），支援中文/英文
 * - **精度控制**：四捨五入、向下取整、向上取整
 * - **數據類型處理**：根據數據類型自動設定小數位數
 * - **壓縮格式化**：自動選擇最佳單位顯示
 *
 * ## 使用範例
 * ```kmp
 * // 格式化金額
 * val amount = "12345678.9".formatAmountSeparated() // "12,345,678.90"
 *
 * // 格式化百分比
 * val percent = "3.1415".formatAsPercent() // "314.15%"
 * ```
 *
 * @see HSDecimal 高精度十進位數處理
 * @see HSConfig 配置系統
 */

// region 公開格式化工具函數

/**
 * 格式化金額（千分位 + 至少兩位小數，四捨五入）
 */
fun String?.formatAmountSeparated(): String? {
    // The public formatters start with this guard, so null stays null and whitespace-only text is
    // returned as given rather than parsed.
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        // Returning from inside apply leaves the whole function, so unparsable input skips
        // separator formatting and is returned untouched.
        if (!hasIntegerPart()) return this@formatAmountSeparated

        // Only short fractions are padded: "1234.5" becomes "1,234.50", while "1234.5678" keeps
        // its four digits.
        if (fractionLength() < 2) {
            setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
        }
    }.toStringWithThousandsSeparator()
}

/**
 * 格式化小數（千分位）
 * 規則：
 * - 超過 4 位小數 → 四捨五入保留 4 位
 * - 去除 trailing zero
 * - 小數位數 < 2 → 補足 2 位
 */
fun String?.formatDecimalsUpTo4Separated(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatDecimalsUpTo4Separated

        // Worked: "1.23456" rounds to four digits, giving 1.2346, and keeps them; "1.500" strips
        // to "1.5", and max(1, 2) then pads it back to "1.50".
        val targetFractionDigits = fractionLength().coerceAtMost(4)

        setDecimalDigits(targetFractionDigits, HSDecimal.DecimalType.ROUND)
        stripTrailingZeros()

        // Padding comes after stripping, so "3.0000" ends as "3.00" and not with four zeros.
        val finalFractionDigits = maxOf(fractionLength(), 2)
        setDecimalDigits(finalFractionDigits, HSDecimal.DecimalType.ROUND)
    }.toStringWithThousandsSeparator()
}

/**
 * 格式化為百分比
 * 示例：0.12 -> 12.00%
 */
fun String?.formatAsPercent(format: ((String) -> String?)? = String::formatRule_1): String? {
    if (isNullOrBlank()) return this
    return HSDecimal(this).apply {
        shiftLeft(2) // 轉為百分比
    }.let {
        // A null format prints the shifted decimal as is. A format that returns null makes
        // appendUnit return null, so no lone "%" appears.
        if (format != null) format(it.toString()) else it.toString()
    }.appendUnit(
        unit = "%",
        separator = "",
    )
}

/**
 * 移除加減號
 */
fun String?.stripSigns(): String? {
    // Removes every plus and minus sign anywhere in the text, not only a leading one.
    return this?.replace(Regex("[+-]"), "")
}

/**
 * 數值與單位之間的分隔：中文語系不加空格
 */
private fun unitSeparator(): String = if (HSLang.isZH(HSConfig.lang)) "" else " "

/**
 * The default separator is read from HSConfig.lang on each call. Blank or null text gets no unit,
 * so a missing value never shows a bare unit.
 */
fun String?.appendUnit(unit: String, separator: String? = unitSeparator()): String? {
    return if (isNullOrBlank()) this else this + separator + unit
}

/**
 * 正數前補上「+」號
 */
fun String?.prefixPositiveSign(): String? {
    if (isNullOrBlank()) return this
    // Percent signs, commas and spaces are removed only for the sign check and the parse. The "+"
    // goes on the original text, so "1,234.5%" becomes "+1,234.5%", while zero and unparsable text
    // stay unsigned.
    val clean = replace(Regex("[%, ]"), "")
    if (clean.startsWith("-") || clean.startsWith("+")) return this

    val number = clean.toFloatOrNull() ?: return this
    return if (number > 0) "+$this" else this
}

/**
 * 根據數據類型代碼對數據進行格式化
 */
fun String?.formatRule_0(dataType: String): String? {
    if (isNullOrBlank()) return this
    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatRule_0
        // A -1 for an empty, non-numeric or unmapped code hands back the original string
        // untouched.
        val decimalPlaces = getDecimalPlacesForType(dataType, this)
        if (decimalPlaces < 0) return this@formatRule_0
        // After rounding, a value that is zero in both parts is reset to two decimals; with type
        // 10000, "0.0001" shows two zero decimals rather than three.
        setDecimalDigits(decimalPlaces, HSDecimal.DecimalType.ROUND)
        // 若為純 0 值，補兩位
        if (isFractionZero() && isIntegerZero()) setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
    }.toString()
}

/**
 * 四捨五入到小數點後兩位
 */
fun String?.formatRule_1(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this)
        .apply {
            if (!hasIntegerPart()) return this@formatRule_1
            // This is also the default format of formatAsPercent and the body of formatRule_16, so
            // changing it changes those outputs too.
            setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
        }
        .toString()
}

/**
 * 小數點直接捨去
 */
fun String?.truncateDecimals(maxDecimalDigits: Int): String? {
    if (isNullOrBlank()) return this
    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@truncateDecimals
        // Truncates to at most maxDecimalDigits, then strips trailing zeros. With 2, "1.2999"
        // gives "1.29" and "1.2000" gives "1.2".
        val fraction = fractionLength().coerceAtMost(maxDecimalDigits)
        setDecimalDigits(fraction, HSDecimal.DecimalType.DOWN)
        stripTrailingZeros()
        setDecimalDigits(fractionLength().coerceAtLeast(0), HSDecimal.DecimalType.DOWN)
    }.toString()
}

/**
 * 小數點四捨五入（兩位）+ 千分位
 */
fun String?.formatRoundedSeparated(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this)
        .apply {
            if (!hasIntegerPart()) return this@formatRoundedSeparated
            setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
        }
        .toStringWithThousandsSeparator()
}

/**
 * 小數至少兩位
 * - 超過 2 位：不處理
 * - < 2 位：補足 2 位（四捨五入）
 */
fun String?.ensureTwoDecimals(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@ensureTwoDecimals
        if (fractionLength() < 2) {
            // Same rule as formatAmountSeparated but without separators: "2" becomes "2.00", and
            // "2.345" is left as is.
            setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
        }
    }.toString()
}

/**
 * 整數加逗號
 */
fun String?.formatIntegerSeparated(): String? {
    if (isNullOrBlank()) return this
    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatIntegerSeparated
        // Drops the fraction before adding separators, so "1234.6" gives "1,235".
        setDecimalDigits(0, HSDecimal.DecimalType.ROUND)
    }.toStringWithThousandsSeparator()
}

/**
 * 小數無條件進位到兩位
 */
fun String?.ceilTwoDecimals(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@ceilTwoDecimals
        // Worked: "1.231" becomes "1.24".
        setDecimalDigits(2, HSDecimal.DecimalType.UP)
    }.toString()
}

/**
 * 億萬單位壓縮（四捨五入兩位）
 */
fun String?.formatWithCompactUnit(decimalDigits: Int): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatWithCompactUnit

        // The double is used only for the threshold test; the scaling itself stays on the
        // HSDecimal.
        val number = toDouble()

        if (kotlin.math.abs(number) < 9999.999995) {
            setDecimalDigits(decimalDigits, HSDecimal.DecimalType.ROUND)
            return@apply
        }

        // applyUnitScale uses HSConfig.lang here, so Chinese settings give four-digit tiers and
        // other languages three-digit ones, each rounded to two decimals.
        val unitText =
            applyUnitScale(this, ::scaleToTwoDigitsLang)
        // This return exits formatWithCompactUnit itself because apply is inline. The trailing
        // toString() therefore runs only on the small-value path, which leaves through
        // return@apply.
        return toString() + unitText
    }.toString()
}

private fun scaleToTwoDigitsLang(number: HSDecimal) {
    number.setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
}

/**
 * 英文 K/M/B/T 壓縮（四捨五入 4 有效位）
 */
fun String?.formatCompactEn(decimalDigits: Int): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatCompactEn

        val threshold = 9999.999995
        if (kotlin.math.abs(toDouble()) < threshold) {
            setDecimalDigits(decimalDigits, HSDecimal.DecimalType.ROUND)
            return@apply
        }

        // Passing HSLang.EN forces three-digit K/M/B/T tiers, whatever HSConfig.lang holds.
        val unitText =
            applyUnitScale(this, ::scaleToFourSignificant, HSLang.EN)

        // 最後清除多餘零
        stripTrailingZeros()

        return toString() + unitText
    }.toString()
}

private fun scaleToFourSignificant(number: HSDecimal) {
    // Keeps four significant digits: an integer length of 1 gives 3 decimals, 3 gives 1, and 4 or
    // more gives 0. A zero integer part adds one more decimal.
    val fraction = (4 - number.integerLength()).coerceAtLeast(0)
    number.setDecimalDigits(if (number.isIntegerZero()) fraction.inc() else fraction, HSDecimal.DecimalType.ROUND)
}

private fun scaleToTwoDigitsUnit(number: HSDecimal) {
    number.setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
}

/**
 * 小數四捨五入到第三位
 */
fun String?.roundToThreeDecimals(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this)
        .apply {
            if (!hasIntegerPart()) return this@roundToThreeDecimals
            setDecimalDigits(3, HSDecimal.DecimalType.ROUND)
        }
        .toString()
}

/**
 * 損益判斷：為負回傳虧損文字，否則四捨五入兩位
 */
fun String?.formatProfitLoss(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this)
        .apply {
            if (!hasIntegerPart()) return this@formatProfitLoss
            // A negative value short-circuits to the localized loss text instead of a number.
            if (toDouble() < 0.0) return MR.strings.utils_text_loss.toLocal()
            setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
        }
        .toString()
}

/**
 * 單位壓縮並四捨五入兩位
 * 未達單位值 → 取整數
 * 若超過單位值（含單位2位）→ *.00單位
 */
fun String?.formatCompactRounded(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatCompactRounded

        val threshold = 9999.995

        if (kotlin.math.abs(toDouble()) < threshold) {
            setDecimalDigits(0, HSDecimal.DecimalType.ROUND)
        }

        // The threshold is tested again after whole-number rounding because rounding can carry
        // past it: 9999.99 becomes 10000 and then goes through applyUnitScale.
        val unitText =
            if (kotlin.math.abs(toDouble()) >= threshold) {
                applyUnitScale(this, ::scaleToTwoDigitsUnit)
            } else {
                ""
            }

        return toString() + unitText
    }.toString()
}

/**
 * 單位壓縮（四捨五入兩位小數）
 */
fun String?.formatCompactSigned(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatCompactSigned

        val pivot = 9999.995
        val scaler: (HSDecimal) -> Unit = ::scaleToTwoDigitsCompact

        // Values below the pivot get two decimals and no unit. Above it, the same scaler rounds
        // the scaled value.
        if (kotlin.math.abs(toDouble()) < pivot) {
            scaler(this)
        }

        val unitText =
            if (kotlin.math.abs(toDouble()) >= pivot) {
                applyUnitScale(this, scaler)
            } else {
                ""
            }

        return toString() + unitText
    }.toString()
}

private fun scaleToTwoDigitsCompact(number: HSDecimal) {
    number.setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
}

/**
 * 無條件捨去小數點
 */
fun String?.truncateToInteger(): String? {
    if (isNullOrBlank()) return this
    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@truncateToInteger
        setDecimalDigits(0, HSDecimal.DecimalType.DOWN)
    }.toString()
}

/**
 * 單位壓縮（保留 4 位有效數字並去除多餘零）
 */
fun String?.formatCompactInteger(): String? {
    if (isNullOrBlank()) return this

    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@formatCompactInteger

        val threshold = 9999.995
        val scaler: (HSDecimal) -> Unit = ::scaleToFourSignificantSlim

        // 9999.9 has four integer digits, so it rounds to 10000; the re-test below then gives it a
        // unit.
        if (kotlin.math.abs(toDouble()) < threshold) {
            scaler(this)
        }

        val unitText =
            if (kotlin.math.abs(toDouble()) >= threshold) {
                applyUnitScale(this, scaler)
            } else {
                ""
            }

        // 最後清除多餘零
        stripTrailingZeros()

        // Zeros are stripped after scaling, so a scaled 1.200 prints as 1.2 before the unit text.
        return toString() + unitText
    }.toString()
}

private fun scaleToFourSignificantSlim(number: HSDecimal) {
    val fraction = (4 - number.integerLength()).coerceAtLeast(0)
    number.setDecimalDigits(
        if (number.isIntegerZero()) fraction.inc() else fraction,
        HSDecimal.DecimalType.ROUND
    )
}

/**
 * 單位轉換：根據整數位數縮放並回傳對應單位
 * 由各壓縮函式自行控制縮放後的四捨五入行為
 * 單位字串從 MR.strings 資源讀取，支援多語系
 */
private fun applyUnitScale(
    number: HSDecimal,
    scaler: (HSDecimal) -> Unit,
    lang: HSLang = HSConfig.lang,
): String {
    // Both lists are rebuilt from localized resources on every call. Index 0 is the empty unit.
    val zhUnits = arrayOf(
        "",
        MR.strings.utils_text_wan.toLocal(),
        MR.strings.utils_text_yi.toLocal(),
        MR.strings.utils_text_wan_yi.toLocal(),
    )
    val enUnits = arrayOf(
        "",
        MR.strings.utils_text_k.toLocal(),
        MR.strings.utils_text_m.toLocal(),
        MR.strings.utils_text_b.toLocal(),
        MR.strings.utils_text_t.toLocal(),
    )

    // (步進位數, 最大級別, 單位列表)：中文語系每 4 位一級，其他語系每 3 位一級
    val (step, maxTier, unitTexts) =
        if (HSLang.isZH(lang)) Triple(4, 3, zhUnits) else Triple(3, 4, enUnits)

    // Worked: in Chinese, 123456789 has 9 integer digits, and (9-1)/4 = 2, so it shifts right 8
    // places to 1.23456789 and takes unit 2. Capping at maxTier keeps larger values on the top
    // unit, with more integer digits.
    val unitIndex = ((number.integerLength() - 1) / step)
        .coerceAtMost(maxTier)

    // 一次性縮放到目標級別
    number.shiftRight(step * unitIndex)
    scaler(number)

    // 若進位後位數超過單位步進，向上到下一級
    if (unitIndex < maxTier && number.integerLength() > step) {
        // Carry: in English, 999999.9 has 6 digits, giving index 1, and shifts to 999.9999.
        // Rounding that to two decimals gives 1000.00, with 4 > 3 digits, so it shifts again to
        // 1.00 and takes index 2.
        number.shiftRight(step)
        scaler(number)
        return unitTexts[unitIndex + 1]
    }
    return unitTexts[unitIndex]
}

/**
 * 獲取數據類型對應的小數位數。
 * @param dataType 數據類型代碼字串
 * @param number 當前數字，部分類型依其判斷小數位數
 * @return 小數位數，若無對應則返回 -1 (維持原樣)
 */
private fun getDecimalPlacesForType(dataType: String, number: HSDecimal): Int {
    // toIntOrNull rejects any non-numeric text, including surrounding spaces.
    if (dataType.isEmpty()) return -1
    val type = dataType.toIntOrNull() ?: return -1

    // Any code not listed falls to -1, which formatRule_0 treats as "leave the input as it is".
    return when (type) {
        10000, 10002, 10003, 10004, 10005,
        10016,
        70006 -> 3

        10001, 10006, 10007,

        20003, 20005,

        20010, 20011,

        30000, 30001, 30006, 30007, 30008, 30009,
        70001 -> 2

        // For these codes the value itself decides the precision: 2 digits when isAtLeastOne()
        // holds, otherwise 4.
        20000, 20001, 20002, 20006, 20007, 20009, 20012 ->
            if (number.isAtLeastOne()) 2 else 4

        30002 -> 3

        70000, 70002, 70003 ->
             3

        else -> -1
    }
}
// endregion

/**
 * 小數四捨五入（兩位），不加千分位
 */
fun String?.roundToTwoDecimals(): String? {
    if (isNullOrBlank()) return this
    return HSDecimal(this).apply {
        if (!hasIntegerPart()) return this@roundToTwoDecimals
        setDecimalDigits(2, HSDecimal.DecimalType.ROUND)
    }.toString()
}

// The formats above under the names other callers give them.
fun String?.formatPercent(): String? = formatAsPercent()

/**
 * withUnit, addPercentSuffix and appendSuffix below do the same thing: the unit is attached with
 * no separator, whatever the language.
 */
fun String?.formatWithUnit(unit: String): String? = appendUnit(unit, separator = "")

/**
 * Without JvmName, this function and the nullable extension would both compile to a static
 * roundToTwoDecimals(String) in the same file class and clash.
 */
@JvmName("roundToTwoDecimalsOf")
fun roundToTwoDecimals(value: String?): String? = value.roundToTwoDecimals()

/** "--" for a missing or blank text. */
fun String?.orDefault(): String = if (isNullOrBlank()) "--" else this

/** The display form of an amount or its currency: [orDefault]. */
fun String?.formatAmount(): String = orDefault()

fun String?.toDoubleOrZero(): Double = StringParsers.toDouble(this)

fun String?.toSafeDouble(): Double = toDoubleOrZero()

/** The percent display rule: two decimals, rounded. */
fun formatRule_16(value: String?): String? = value.formatRule_1()

/**
 * The cast selects the nullable extension; without it, the call resolves to this function and
 * recurses without end.
 */
@JvmName("roundToTwoDecimalsNonNull")
fun String.roundToTwoDecimals(): String = (this as String?).roundToTwoDecimals() ?: this

@JvmName("formatCompactSignedOf")
fun formatCompactSigned(value: String?): String? = value.formatCompactSigned()

@JvmName("formatCompactRoundedOf")
fun formatCompactRounded(value: String?): String? = value.formatCompactRounded()

@JvmName("formatCompactIntegerOf")
fun formatCompactInteger(value: String?): String? = value.formatCompactInteger()

fun String?.withUnit(unit: String): String? = appendUnit(unit, separator = "")

fun String?.addPercentSuffix(unit: String): String? = appendUnit(unit, separator = "")

fun String?.appendSuffix(unit: String): String? = appendUnit(unit, separator = "")

/**
 * Drops the trailing zeros of the last number's decimals, and the point when none are left:
 * "12.50%" gives "12.5%", "12.00%" gives "12%". Null gives "".
 */
fun String?.removeDecimalZeros(): String =
    orEmpty().replace(Regex("(\\.\\d*?)0+(\\D*)$"), "$1$2").replace(Regex("\\.(\\D*)$"), "$1")

@JvmName("formatRoundedSeparatedOf")
fun formatRoundedSeparated(value: String?): String? = value.formatRoundedSeparated()

/** Rounded to [decimalDigits] decimals with thousands separators; null gives "". */
@JvmName("formatRoundedSeparatedTo")
fun formatRoundedSeparated(value: String?, decimalDigits: Int): String {
    // Null gives "", but whitespace-only text is returned as it is, and unparsable text as given.
    if (value.isNullOrBlank()) return value.orEmpty()
    return HSDecimal(value).apply {
        if (!hasIntegerPart()) return value
        setDecimalDigits(decimalDigits, HSDecimal.DecimalType.ROUND)
    }.toStringWithThousandsSeparator()
}

@JvmName("prefixPositiveSignOf")
fun prefixPositiveSign(value: String?): String? = value.prefixPositiveSign()

@JvmName("appendUnitOf")
fun appendUnit(value: String?, unit: String, separator: String? = unitSeparator()): String? = value.appendUnit(unit, separator)

/**
 * Price at its tick's precision: 2 decimals from 1 up, 4 below 1 (the 0.01 / 0.0001 tick rule used above
 * for the 200xx types); "--" for a missing or blank price, unparsable text as given.
 */
fun tickFormatPrice(value: String?): String {
    if (value.isNullOrBlank()) return value.orDefault()
    return HSDecimal(value).apply {
        if (!hasIntegerPart()) return value
        // Shares the isAtLeastOne test with the 200xx branch of getDecimalPlacesForType, so edit
        // both to keep the two rules aligned.
        setDecimalDigits(if (isAtLeastOne()) 2 else 4, HSDecimal.DecimalType.ROUND)
    }.toString()
}
