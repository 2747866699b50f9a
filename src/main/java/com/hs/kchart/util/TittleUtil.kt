/*
 * Produces the title and colored value caption for the main-chart indicator. getMainText maps an
 * indicator key to a heading, adding parameters from IndicatorConfig for BOLL and SAR and falling
 * back to a no-index resource string. getMainValueByTag takes the same key plus one ChartDataBean
 * and builds a CharSequence of colored "label, separator, value" pieces joined by
 * IndexLabelFormatter.SPACE_SEPARATOR. Each indicator reads its own map on the entity:
 * indexValues4 for MA, indexValues6 for EMA, indexValues5 for BOLL, indexValues19 for SAR, and
 * named groups for BBI and VWAP.
 */
package com.hs.kchart.util

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import app.chart5.ChartState

import com.dordevo.kchart.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBIEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBItem
import com.draledor.stock.ui.widget.kChart.entity.chartbean.BOLLItem
import com.draledor.stock.ui.widget.kChart.entity.chartbean.EmaLineItem
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MaLineItem
import com.draledor.stock.ui.widget.kChart.utils.BbiCache
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.ui.widget.kChart.utils.IndexLabelFormatter
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig

object TittleUtil {

    fun getMainText(index: String?): String {
        // A null key gets the same no-index text as an unrecognised one.
        if (index == null) return ResourceUtils.getStringById(R.string.k_no_index)
        when (index) {
            "MA" -> return "MA"
            "EMA" -> return "EMA"
            "BOLL" -> {
                val bollBean = IndicatorConfig.getBollBean()
                // For example, computeCycle 20 and stockCharaParam 2 give "BOLL(20,2)".
                return "BOLL(" + bollBean.computeCycle + "," + bollBean.stockCharaParam + ")"
            }
            "VWAP" -> return "VWAP"
            "BBI" -> {
                return "BBI"
            }
            "SAR" -> {
                val sarBean = IndicatorConfig.getSarBean()
                // Lists cycle, step and limit in that order, comma-separated with no spaces.
                return "SAR(" + sarBean.computeCycle + "," + sarBean.step + "," + sarBean.limit + ")"
            }
            else -> return ResourceUtils.getStringById(R.string.k_no_index)
        }
    }

    fun getMainValueByTag(index: String?, entity: ChartDataBean): CharSequence {
        val itemSep = IndexLabelFormatter.SPACE_SEPARATOR
        val kvSep = IndexLabelFormatter.KEY_VALUE_SEPARATOR
        when (index) {
            "MA" -> {
                val ssb = SpannableStringBuilder()
                for (item in MaLineItem.createMaItems()) {
                    // Values are looked up by the item's period. A missing value still emits the
                    // label followed by a separator, so the line keeps its colored slot but shows
                    // no number.
                    val value = entity.indexValues4[item.period]
                    val text = if (value == null) item.label + itemSep
                    else item.label + kvSep + TextFormatUtils.formatFixedFloat(value, 3)
                    val style = SpannableString(text)
                    style.setSpan(
                        ForegroundColorSpan(item.color), 0, text.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    ssb.append(style)
                    ssb.append(itemSep)
                }
                return ssb
            }

            "BBI" -> {
                val bbiMap = entity.getOrCreateGroup("BBI")
                // The single-space default is used when BBI is disabled or BbiCache has no
                // entities, giving a blank caption instead of an empty one.
                var text = " "
                if (BBIEntity.isBbiEnabled() && !CollectionUtils2.isEmptyCollection(BbiCache.getBbiEntities())) {
                    // A missing key 1 leaves just "BBI:" with no number.
                    val bbiValue = bbiMap[1] // 获取BBI平均值
                    text = if (bbiValue != null) {
                        "BBI:" + TextFormatUtils.formatFixedDouble(bbiValue, 3)
                    } else {
                        "BBI:"
                    }
                }
                val ssb = SpannableString(text)
                ssb.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                    0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                return ssb
            }

            "EMA" -> {
                val ssb = SpannableStringBuilder()
                for (item in EmaLineItem.createEmaItems()) {
                    // Disabled EMA items are skipped with no slot at all, unlike MA, where every
                    // item gets a slot.
                    if (item.enabled) {
                        val text = item.label + kvSep + TextFormatUtils.formatFixedFloat(entity.indexValues6[item.period], 3)
                        val style = SpannableString(text)
                        style.setSpan(
                            ForegroundColorSpan(item.color), 0, text.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ssb.append(style)
                        ssb.append(itemSep)
                    }
                }
                return ssb
            }

            "SAR" -> {
                val ssb = SpannableStringBuilder()
                val sarValues = entity.indexValues19
                // SAR labels and keys come from BBItem.getDefaultItems(); only visible items are
                // shown, each looked up by key in indexValues19.
                for (i in BBItem.getDefaultItems()) {
                    if (i.visible) {
                        val v = sarValues[i.key]
                        val text = if (v == null) i.label + itemSep
                        else i.label + kvSep + TextFormatUtils.formatFloatOrFallback(v, 3, "")
                        val style = SpannableString(text)
                        // 颜色由 key 2 的值决定涨跌
                        val trend = sarValues[2]?.toString() ?: "0"
                        val color = ChartColors.getPercentColorOr(trend, ResourceUtils.getColor(R.color.hs_text_second))
                        style.setSpan(
                            ForegroundColorSpan(color), 0, text.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ssb.append(style)
                        ssb.append(itemSep)
                    }
                }
                return ssb
            }

            "BOLL" -> {
                val ssb = SpannableStringBuilder()
                val bollValues = entity.indexValues5
                // Only visible BOLL lines are shown, each in its own item color, with the value
                // looked up by key in indexValues5.
                for (i in BOLLItem.getDefaultItems()) {
                    if (i.visible) {
                        val text = i.label + kvSep + TextFormatUtils.formatFixedFloat(bollValues[i.key], 3)
                        val style = SpannableString(text)
                        style.setSpan(
                            ForegroundColorSpan(i.color), 0, text.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        ssb.append(style)
                        ssb.append(itemSep)
                    }
                }
                return ssb
            }

            "VWAP" -> {
                val vwapMap = entity.getOrCreateGroup("VWAP")
                var text = " "
                // The caption is filled only when the VWAP flag in ChartState equals 1; any other
                // value leaves the blank single-space placeholder.
                if (ChartState.chart.VWAPBean.VWAP == 1) {
                    text = "VWAP:" + TextFormatUtils.formatFixedDouble(vwapMap[1], 3)
                }
                val ssb = SpannableString(text)
                ssb.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.zb1)),
                    0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                return ssb
            }
        }
        // Reached for any key not handled above, including null, so unlike getMainText an unknown
        // indicator yields an empty caption.
        return ""
    }
}
