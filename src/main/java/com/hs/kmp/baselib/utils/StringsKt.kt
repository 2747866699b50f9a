package com.hs.kmp.baselib.utils

/**
 * 格式化数字字符串，为整数部分添加千位分隔符。保持原有结构（前缀、后缀、小数部分）不变。
 *
 * @receiver String? 输入的原始数字字符串，可能包括前缀、后缀及小数部分。
 * @return 格式化后的字符串，若解析失败返回原字符串。
 */
fun String?.formatNumberWithGrouping(): String? {
    // 如果字符串为空或已经格式化，直接返回
    if (this.isNullOrBlank() || this.contains(",")) return this

    // 正则表达式，分离前缀、数字部分和后缀
    val regex = """^(\D*)([\d,]+(?:\.\d+)?)(\D*)$""".toRegex()
    // The whole string must match. For example, "¥-1234567.89元" gives prefix "¥-", number
    // "1234567.89" and suffix "元", and the result is "¥-1,234,567.89元".
    val match = regex.find(this) ?: return this // 严格不匹配时直接返回

    // 分离前缀、数字部分和后缀
    val (prefix, numberPart, suffix) = match.destructured

    // 处理可选的小数部分
    val (intPart, decimalPart) = if (numberPart.contains(".")) {
        // The regex allows at most one dot, so there are at most two parts.
        val parts = numberPart.split(".")
        parts[0] to (parts.getOrNull(1) ?: "")
    } else {
        numberPart to ""
    }

    // 对整数部分添加逗号分隔
    val formattedInt = intPart.reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()

    // 组合结果，保留前缀、格式化的数字部分和后缀
    return prefix + formattedInt + (if (decimalPart.length > 0) ".${decimalPart}" else "") + suffix
}

@JvmName("formatNumberWithGroupingOf")
fun formatNumberWithGrouping(value: String?): String? = value.formatNumberWithGrouping()

/**
 * Appends suffix; null stays null.
 */
fun String?.withSuffix(suffix: String): String? = this?.let { it + suffix }


/**
 * 对字符串进行脱敏处理。
 *
 * @receiver String? 输入字符串。
 * @param show 是否显示原始字符串。
 * @return 原始字符串或 "*****"。
 */
fun String?.maskLong(show: Boolean): String? = if (show) this else "*****"

/**
 * When show is false, even a null input is masked as "***".
 */
fun String?.maskShort(show: Boolean): String? = if (show) this else "***"

/**
 * Both null and false give "0".
 */
fun Boolean?.enableString(): String {
    return if (this == true) "1" else "0"
}

/**
 * Whitespace-only text is replaced by the placeholder as well.
 */
fun String?.toNonBlank(placeholder: String = "--"): String {
    return if (this.isNullOrBlank()) placeholder else this
}

/** The text, or "--" when it is null or blank. */
fun String?.orPlaceholder(): String = toNonBlank()

/** The text as a list cell shows it: "--" when it is null or blank. */
fun String?.toDisplayText(): String = toNonBlank()

/** Same as toDisplayText, for the callers that name it so. */
fun String?.toDisplayString(): String = toNonBlank()

/**
 * The given text as it is; the account titles fall back to it.
 */
fun d(text: String): String = text
