/*
 * Converts option-combination responses into chart beans for intraday, daily K-line and five-day
 * intraday views. The two intraday paths reformat each trade row's time with formatTradeTime and
 * nest the rows in a map under "data". That map is serialised to JSON, parsed back into
 * MinsDataBean or Mins5DayBean, and then built into chart data with type 20005. The daily path
 * filters rows straight into a KlineBean.
 */
package com.dordevo.quotes.ui.detail.option

import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import com.hs.kmp.biz.quote.options.bean.OptionCombKlineResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
import com.dordevo.kchart.biz.ext.createMinsEntityWithFormat
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.Mins5DayBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import app.kchart.usmin.buildMins5DayChart
import common.json.JsonParser
import bean.QuoteBean

object OptionCombChartAdapter {

    // ===== 分时 =====

    fun min(data: OptionCombTimeSharingResp, extended: Boolean, code: String): MinuteResult? {
        val rawData = data.tradeData.orEmpty()
            .mapNotNull { formatTradeTime(it, data.lineDate, includeDate = true) }
        // Serialising the map and parsing it back lets parseObjectWithDefaults fill MinsDataBean.
        // lineDate is sent as both tradeDate and lineDate.
        val requestEntity = JsonParser.parseObjectWithDefaults(
            JsonParser.toJsonString(
                mapOf(
                    "data" to mapOf(
                        "preClosePrice" to data.preClosePrice,
                        "tradeStatusCode" to data.tradeStatusCode,
                        "tradeDate" to data.lineDate,
                        "lineDate" to data.lineDate,
                        "tradeData" to rawData
                    )
                )
            ),
            MinsDataBean::class.java
        )

        val entity = requestEntity.createMinsEntityWithFormat(20005, code, true)
            ?: return null
        val allTrades = entity.allMinsTradeEntitysList
        if (allTrades == null || allTrades.isEmpty()) {
            // 无分时数据时，用昨收价生成开盘与收盘两个点
            val price = data.preClosePrice?.takeIf { it.toDoubleOrNull()?.isFinite() == true }
            // An 8-character lineDate gives characters 5–6 and 7–8 joined by "-" plus "&nbsp;",
            // the same prefix formatTradeTime builds.
            val datePart = data.lineDate?.takeIf { it.length == 8 }?.let { "${it.substring(4, 6)}-${it.substring(6, 8)}&nbsp;" }.orEmpty()
            // With preClosePrice 1.25, no 8-character lineDate and extended false, the rows are
            // "09:31 1.25 0 1.25 1.25 0 1.25" and the same row at 16:00. A missing or non-finite
            // price leaves the list empty, and the empty list still goes to the builder.
            val synthetic = if (price == null) emptyList() else listOf(
                "${datePart}09:31 $price 0 $price $price 0 $price",
                "${datePart}${if (extended) "16:15" else "16:00"} $price 0 $price $price 0 $price"
            )

            val syntheticEntity = JsonParser.parseObjectWithDefaults(
                JsonParser.toJsonString(
                    mapOf(
                        "data" to mapOf(
                            "preClosePrice" to data.preClosePrice,
                            "tradeStatusCode" to data.tradeStatusCode,
                            "tradeDate" to data.lineDate,
                            "lineDate" to data.lineDate,
                            "tradeData" to synthetic
                        )
                    )
                ),
                MinsDataBean::class.java
            )

            val syntheticChartData = syntheticEntity.createMinsEntityWithFormat(20005, code, true)
                ?: return null
            // previousCloseOnly is true only for this synthetic result; real trade data below gets
            // false.
            return MinuteResult(syntheticChartData, true)
        }
        return MinuteResult(entity, false)
    }

    // ===== 日 K =====

    fun kline(data: OptionCombKlineResp): KlineBean {
        return KlineBean().also { bean ->
            bean.preClosePrice = data.preClosePrice
            // Kept rows have null cells turned into empty strings, and one extra empty string is
            // appended, so each array has 9 entries. For example, [t, 1, 2, 0.5, 1.5, --, null, 3]
            // becomes [t, 1, 2, 0.5, 1.5, --, "", 3, ""].
            bean.tradeData = ArrayList(
                (data.tradeData.orEmpty())
                    .filterNotNull()
                    .mapNotNull { row ->
                        if (row.size != 8) return@mapNotNull null
                        if (row.firstOrNull().isNullOrBlank()) return@mapNotNull null
                        // A row needs exactly 8 cells, a non-blank first cell, and finite numbers
                        // in cells 1 to 4. Cells 5 to 7 may be null, blank or "--", but any other
                        // value must be a finite number.
                        if ((1..4).any { row.getOrNull(it)?.toDoubleOrNull()?.isFinite() != true }) return@mapNotNull null
                        // 其余列可为空或 "--"，有值时须为有效数字
                        if ((1..7).any {
                                val value = row.getOrNull(it)
                                !value.isNullOrBlank() && value != "--" && value.toDoubleOrNull()?.isFinite() != true
                            }) return@mapNotNull null
                        (row.map { it.orEmpty() } + "").toTypedArray()
                    }
            )
        }
    }

    // ===== 五日分时 =====

    fun min5(data: OptionCombFiveDayResp, cellSize: Int): MinsChartData? {
        val mins5DayBean = buildMins5Day(data)
        return mins5DayBean.buildMins5DayChart(20005, true, cellSize)
    }

    private fun buildMins5Day(data: OptionCombFiveDayResp): Mins5DayBean {
        // Null days are skipped. An 8-character date becomes characters 5–6 and 7–8 joined by "-",
        // and other dates are kept as given. zsj falls back to the response's preClosePrice when
        // it is missing or not finite, and each day's rows use that day's date.
        var items = data.tradeData?.mapNotNull { item ->
            item ?: return@mapNotNull null
            mapOf(
                "date" to item.date?.let { d ->
                    if (d.length == 8) "${d.substring(4, 6)}-${d.substring(6, 8)}" else d
                },
                "zsj" to (item.zsj?.takeIf { it.toDoubleOrNull()?.isFinite() == true } ?: data.preClosePrice),
                "data" to item.data.orEmpty().mapNotNull { formatTradeTime(it, item.date, includeDate = true) }
            )
        }.orEmpty()
        // Unlike min, no lineDate is sent, and tradeStatus fills the tradeStatusCode key.
        return JsonParser.parseObjectWithDefaults(
            JsonParser.toJsonString(
                mapOf("data" to mapOf(
                    "preClosePrice" to data.preClosePrice,
                    "tradeStatusCode" to data.tradeStatus,
                    "tradeData" to items
                ))
            ),
            Mins5DayBean::class.java
        )
    }

    /**
     * Removes colons from the leading time token. A 14-character token gives characters 9–10 and
     * 11–12 joined by ":", prefixed with characters 5–8 when includeDate is set. A 4-character
     * token takes its prefix from an 8-character date, and any other length drops the row.
     */
    private fun formatTradeTime(source: String?, date: String?, includeDate: Boolean): String? {
        if (source == null) return null
        // Trimming and collapsing whitespace makes the first space the boundary between time and
        // values. A row with no space returns null.
        val normalized = source.trim().replace("\\s+".toRegex(), " ")
        val spaceIndex = normalized.indexOf(' ')
        if (spaceIndex <= 0) return null

        val rawTime = normalized.substring(0, spaceIndex).replace(":", "")
        val time = when {
            rawTime.length == 14 && includeDate ->
                "${rawTime.substring(4, 6)}-${rawTime.substring(6, 8)}&nbsp;${rawTime.substring(8, 10)}:${rawTime.substring(10, 12)}"

            rawTime.length == 14 ->
                "${rawTime.substring(8, 10)}:${rawTime.substring(10, 12)}"

            rawTime.length == 4 && includeDate && date?.length == 8 ->
                "${date.substring(4, 6)}-${date.substring(6, 8)}&nbsp;${rawTime.substring(0, 2)}:${rawTime.substring(2, 4)}"

            rawTime.length == 4 ->
                "${rawTime.substring(0, 2)}:${rawTime.substring(2, 4)}"

            else -> return null
        }
        // The values keep their leading space, so "  0931   1.2  100 " with a null date becomes
        // "09:31 1.2 100".
        return "$time${normalized.substring(spaceIndex)}"
    }

    // ===== 结果包装 =====

    data class MinuteResult(val entity: MinsChartData, val previousCloseOnly: Boolean) : QuoteBean
}
