/*
 * Turns raw option expiry dates into labelled, sorted display entries and picks which one starts
 * selected. Each dashed date is parsed, its day distance from today's New York date is computed,
 * and entries that are too near or are old options are dropped. The rest are sorted by distance.
 * The default index then comes from the user's call short positions, whose dates use the compact
 * yyyyMMdd form, or else from a day threshold. The single-bean conversions build the same label
 * text without the filtering, and the other helpers read the selection or filter by effective
 * days.
 */
package unnamed

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.ExpireDateDisplay
import com.hs.kmp.biz.quote.option.bean.ExpireDateResult
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.dordevo.trade.common.utils.OptionFourElement
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Day counts use the New York calendar date, so they do not shift with the device's own time zone.
 */
private val newYorkTimeZone = TimeZone.of("America/New_York")

/**
 * 将原始到期日（yyyy-M-d）转成 UI 需要的结构。
 */
fun buildExpireDateDisplays(
    raw: List<ExpireDateBean?>?,
    callOptionShortPositions: List<StockPosition>,
    todayInNY: LocalDate = Clock.System.now().toLocalDateTime(newYorkTimeZone).date,
    minDays: Int = 1,
    defaultDays: Long = 30,
): Pair<ExpireDateResult?, String?> {
    // A null list yields neither a result nor a strike. An empty list still produces a result,
    // with no items.
    raw ?: return null to null

    // Null beans and blank dates are dropped first. createDisplayAfterDays then returns null for
    // dates that fail to parse, are too near, or belong to old options.
    val items = raw.asSequence().filterNotNull().filter { !it.expireDate.isNullOrBlank() }.mapNotNull {
        createDisplayAfterDays(todayInNY, minDays, it)
    }.sortedBy { it.daysFromToday }.toList()

    // The first value is the default index. The second is the strike read from the chosen
    // position's name, or null when no position drove the choice.
    val selection = resolveSelection(items, callOptionShortPositions, defaultDays)
    return ExpireDateResult(items, selection.first) to selection.second
}

// - If user has multiple call-short positions, default to the latest expire date.
// - If user has one call-short position, default to the same expire date.
// - Otherwise default to the first date at least defaultDays away.
private fun resolveSelection(
    items: List<ExpireDateDisplay>,
    callOptionShortPositions: List<StockPosition>,
    defaultDays: Long,
): Pair<Int, String?> {
    // This early return skips the clamp to 0 below, so an empty list keeps index -1 and
    // getSelected returns null.
    if (items.isEmpty()) return -1 to null
    // Any index of -1 from the branches is clamped to 0 afterwards, so an unmatched date falls
    // back to the nearest entry.
    return when {
        callOptionShortPositions.size > 1 -> {
            // Position dates are compact while item dates are dashed, so both are parsed to
            // LocalDate and compared as strings. Positions whose dates fail to parse are skipped
            // by runCatching.
            val maxDate = callOptionShortPositions.mapNotNull { runCatching { parseCompactDate(it.expireDate?.trim()) }.getOrNull() }.maxOrNull()
            // When several positions share the latest date, the earliest one in the list supplies
            // the strike.
            val pos = callOptionShortPositions.firstOrNull { runCatching { parseCompactDate(it.expireDate?.trim()) }.getOrNull()?.toString() == maxDate?.toString() }
            val index = items.indexOfFirst { runCatching { parseDashedDate(it.origin.expireDate?.trim()) }.getOrNull()?.toString() == maxDate?.toString() }
            index to OptionFourElement(pos?.stockName).getStrike()
        }

        callOptionShortPositions.size == 1 -> {
            val pos = callOptionShortPositions.first()
            val posDate = runCatching { parseCompactDate(pos.expireDate?.trim()) }.getOrNull()
            val index = items.indexOfFirst { runCatching { parseDashedDate(it.origin.expireDate?.trim()) }.getOrNull()?.toString() == posDate?.toString() }
            index to OptionFourElement(pos.stockName).getStrike()
        }

        else -> {
            // With defaultDays 30 and items at 7, 28 and 35 days, index 2 is chosen. If no item
            // reaches 30, the -1 is clamped to 0.
            val index = items.indexOfFirst { it.daysFromToday >= defaultDays }
            index to null
        }
    }.let { (index, strike) -> (if (index < 0) 0 else index) to strike }
}

// 仅保留距今超过 minDays 天且非旧期权的日期
private fun createDisplayAfterDays(todayInNY: LocalDate, minDays: Int, bean: ExpireDateBean) =
    runCatching { parseDashedDate(bean.expireDate!!.trim()) }.getOrNull()?.let { expiry ->
        val days = expiry.toEpochDays() - todayInNY.toEpochDays()
        // The check is strict: with minDays 1, an expiry one day away is dropped and one two days
        // away is kept.
        if (days <= minDays || bean.isOldOption()) {
            null
        } else {
            val dateStr = formatDate(expiry)
            val expTypeStr = expirationTypeLabel(bean.expirationType)
            val settleTypeStr = settlementDateTypeLabel(bean.settlementDateType)

            // 构建显示文本，记录expirationType标签的位置
            val displayBuilder = StringBuilder(dateStr)
            // Both indices stay -1 when there is no expiration-type marker, which leaves
            // markerRange null.
            var monthlyLabelStart = -1
            var monthlyLabelEnd = -1

            if (!expTypeStr.isNullOrEmpty()) {
                // The marker starts right after the ten-character yyyy/MM/dd text, so a weekly "W"
                // occupies range 10 until 11.
                monthlyLabelStart = displayBuilder.length
                displayBuilder.append(expTypeStr)
                monthlyLabelEnd = monthlyLabelStart + expTypeStr.length
            }
            // The settlement suffix is appended after the marker, so it does not shift the
            // recorded range.
            if (!settleTypeStr.isNullOrEmpty()) displayBuilder.append("($settleTypeStr)")

            // The day count goes inside full-width parentheses and is followed by a localized unit
            // string.
            val tips = displayBuilder.append("（").append(days).append("${MR.strings.trade_app_5_35.toLocal()}）").toString()

            // 计算monthlyLabel的位置范围
            val monthlyRange = if (monthlyLabelStart >= 0) {
                monthlyLabelStart until monthlyLabelEnd
            } else null

            ExpireDateDisplay(
                origin = bean,
                label = tips,
                daysFromToday = days,
                markerRange = monthlyRange
            )
        }
    }

/**
 * Only a trimmed category of "1" or "2" counts as old. A null category never matches.
 */
fun ExpireDateBean.isOldOption(): Boolean = this.indexOptionCategory?.trim().let { it == "1" || it == "2" }

private fun formatDate(date: LocalDate): String {
    // Month 3 and day 5 become "03" and "05".
    val month = date.monthNumber.toString().padStart(2, '0')
    val day = date.dayOfMonth.toString().padStart(2, '0')
    return "${date.year}/$month/$day"
}

private fun parseDashedDate(input: String?): LocalDate? {
    if (input.isNullOrBlank()) return null
    // Any split result other than exactly three parts gives null rather than an error.
    val parts = input.split("-")
    if (parts.size != 3) return null
    // A two-character year gets 2000 added. Non-numeric parts or an impossible month or day throw,
    // which is why every caller wraps this call in runCatching.
    val year = if (parts[0].length == 2) 2000 + parts[0].toInt() else parts[0].toInt()
    val month = parts[1].toInt()
    val day = parts[2].toInt()
    return LocalDate(year, month, day)
}

/**
 * 将 yyyyMMdd 解析为 LocalDate
 */
private fun parseCompactDate(input: String?): LocalDate? {
    if (input.isNullOrBlank()) return null
    // Only exactly eight characters are accepted. Non-digits still throw from toInt.
    if (input.length != 8) return null
    val year = input.substring(0, 4).toInt()
    val month = input.substring(4, 6).toInt()
    val day = input.substring(6, 8).toInt()
    return LocalDate(year, month, day)
}

/**
 * Only codes "2", "4" and "19" produce a marker, so every other type gives an entry with no
 * markerRange.
 */
private fun expirationTypeLabel(type: String?): String? = when (type) {
    "2" -> "W"
    "4" -> "Q"
    "19" -> "EOM"
    else -> null
}

/**
 * Only "Y" adds the AM suffix.
 */
private fun settlementDateTypeLabel(settlementDateType: String?): String? = when (settlementDateType) {
    "Y" -> "AM"
    else -> null
}

/**
 * Returns signed days, negative for past expiries. Returns null when the date is missing or fails
 * to parse.
 */
fun ExpireDateBean.getEffectiveDays(todayInNY: LocalDate = Clock.System.now().toLocalDateTime(newYorkTimeZone).date): Int? {
    return runCatching { parseDashedDate(expireDate!!.trim()) }.getOrNull()?.let {
        it.toEpochDays() - todayInNY.toEpochDays()
    }
}

fun ExpireDateResult.getSelected(): ExpireDateDisplay? {
    // An index outside the list, such as -1 from empty input, gives null instead of throwing.
    return if (defaultIndex in items.indices) {
        items[defaultIndex]
    } else {
        null
    }
}

fun filterByEffectiveDays(list: List<ExpireDateBean>?, range: Int): List<ExpireDateBean>? {
    // A bean with null effectiveDays is treated as Int.MAX_VALUE, so it survives only when range
    // is Int.MAX_VALUE. A null list returns null.
    return list?.filter { (it.effectiveDays ?: Int.MAX_VALUE) <= range }
}

/**
 * Builds the same label without the day suffix. daysFromToday is fixed at 0, so the entry carries
 * no real distance.
 */
fun ExpireDateBean.toDisplayWithoutEffectiveDays(): ExpireDateDisplay? {
    val parsed = runCatching { parseDashedDate(expireDate!!.trim()) }.getOrNull() ?: return null
    val dateStr = formatDate(parsed)
    val expTypeStr = expirationTypeLabel(expirationType)
    val settleTypeStr = settlementDateTypeLabel(settlementDateType)

    // 构建显示文本
    val displayBuilder = StringBuilder(dateStr)
    var expTypeStart = -1
    var expTypeEnd = -1

    if (!expTypeStr.isNullOrEmpty()) {
        expTypeStart = displayBuilder.length
        displayBuilder.append(expTypeStr)
        expTypeEnd = expTypeStart + expTypeStr.length
    }

    if (!settleTypeStr.isNullOrEmpty()) {
        displayBuilder.append("($settleTypeStr)")
    }

    val tips = displayBuilder.toString()  // 不添加天数后缀

    // 计算expirationType标签的位置范围
    val expTypeRange = if (expTypeStart >= 0) {
        expTypeStart until expTypeEnd
    } else null

    return ExpireDateDisplay(
        origin = this,
        label = tips,
        daysFromToday = 0,  // 不计算天数
        markerRange = expTypeRange
    )
}

/**
 * Unlike buildExpireDateDisplays, this keeps near, past and old-option dates. A null today falls
 * back to the current New York date.
 */
fun ExpireDateBean.toDisplay(today: LocalDate? = null): ExpireDateDisplay? {
    val todayInNY = today ?: Clock.System.now().toLocalDateTime(newYorkTimeZone).date
    val parsed = runCatching { parseDashedDate(expireDate!!.trim()) }.getOrNull() ?: return null
    val days = parsed.toEpochDays() - todayInNY.toEpochDays()
    val dateStr = formatDate(parsed)
    val expTypeStr = expirationTypeLabel(expirationType)
    val settleTypeStr = settlementDateTypeLabel(settlementDateType)

    // 构建显示文本
    val displayBuilder = StringBuilder(dateStr)
    var expTypeStart = -1
    var expTypeEnd = -1

    if (!expTypeStr.isNullOrEmpty()) {
        expTypeStart = displayBuilder.length
        displayBuilder.append(expTypeStr)
        expTypeEnd = expTypeStart + expTypeStr.length
    }

    if (!settleTypeStr.isNullOrEmpty()) {
        displayBuilder.append("($settleTypeStr)")
    }

    val tips = displayBuilder.append("（").append(days).append("${MR.strings.trade_app_5_35.toLocal()}）").toString()

    // 计算expirationType标签的位置范围
    val expTypeRange = if (expTypeStart >= 0) {
        expTypeStart until expTypeEnd
    } else null

    return ExpireDateDisplay(
        origin = this,
        label = tips,
        daysFromToday = days,
        markerRange = expTypeRange
    )
}
