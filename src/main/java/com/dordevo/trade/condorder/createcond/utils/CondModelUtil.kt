/*
 * Turns conditional-order codes into display text for the trade screens: status names and colors,
 * order-type names and titles, price-type labels, trigger wording, shortened timestamps and the
 * styled grid-range text. Every method is stateless and reads strings, colors and arrays through
 * ResourceUtils, so results follow the current resources and language. Several methods also call
 * GrayScaleManager with key "107" on every call and pick between two wordings or styles based on
 * the result. getCondPriceTypeFromTypeInt hands its result to getPriceUseServerCondPriceType,
 * which relies on findFirstPartBySuffix, and getCondTitle builds on getCondName.
 */
package com.dordevo.trade.condorder.createcond.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.util.Pair
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.two.toLong
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeItem
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import java.util.Calendar
import kotlin.jvm.JvmStatic
import stock2.Market2

object CondModelUtil {


    /**
     * 在 items 中找到以 priceType 结尾的项，返回其 / 之前的部分
     */
    private fun findFirstPartBySuffix(priceType: String, items: Array<String>): String {
        // Items are scanned in array order and the first one whose text ends with priceType wins;
        // for an item such as "Label/30" and priceType "30" the part before the first slash,
        // "Label", is returned.
        for (s in items) {
            if (s.endsWith(priceType) && !TextUtils.isEmpty(s)) {
                val ss = s.split("/").toTypedArray()
                if (ss.size > 0) {
                    return ss[0]
                }
            }
        }
        // Reached when no item matches, so callers get an empty label rather than null.
        return ""
    }

    /**
     * @param status 状态值
     * @return 返回状态对应的中文名字
     */
    @JvmStatic
    fun getCellStatusCnName(status: Int?): String {
        // A null or unlisted status yields an empty string; codes 8, 9 and 16 share one name.
        return when (status) {
            1 -> "待触发"
            13 -> "监控中"
            2 -> "已触发"
            6 -> "已失败"
            23 -> "完全成交"
            3 -> "已暂停"
            4 -> "已过期"
            5 -> "已删除"
            8, 9, 16 -> "已失效"
            10 -> "已撤单"
            12 -> "已休眠"
            14 -> "未激活"
            else -> ""
        }
    }

    /**
     * @param condType 条件单类型值
     * @return 返回条件单类型对应的中文完整名字
     */
    @JvmStatic
    fun getCompleteCondName(condType: Int?): String {
        // Checked on every call, so the wording can change between calls without a restart.
        val isBiz = GrayScaleManager.checkGrayScale("107")
        return when (condType) {
            // Codes 1 to 5, 10, 11 and 16 each have a separate string when the "107" check passes,
            // while codes 12, 13 and 15 below use one string in both cases.
            1 -> ResourceUtils.getStringById(
                if (isBiz) R.string.ts_condition_price_name_biz
                else R.string.ts_condition_price_name
            ) // 价格条件单
            2 -> ResourceUtils.getStringById(
                if (isBiz) R.string.ts_condition_time_name_biz
                else R.string.ts_condition_time_name
            ) // 时间条件单
            3 ->
                ResourceUtils.getStringById(
                    if (isBiz) R.string.ts_condition_stop_full_name_biz
                    else R.string.ts_condition_stop_full_name
                ) // 止盈止损完整版条件单
            4 -> ResourceUtils.getStringById(
                if (isBiz) R.string.ts_condition_pegged_to_stock_name_biz
                else R.string.ts_condition_pegged_to_stock_name
            ) // 跟随正股报价
            5 ->
                ResourceUtils.getStringById(
                    if (isBiz) R.string.ts_condition_trailing_stop_name_biz
                    else R.string.ts_condition_trailing_stop_name
                ) // 追踪委托
            10 ->
                // 梯步委托
                ResourceUtils.getStringById(
                    if (isBiz) R.string.ts_condition_gridex_name_biz
                    else R.string.ts_condition_gridex_name
                )
            11 ->
                // 追踪潮汐委托
                ResourceUtils.getStringById(
                    if (isBiz) R.string.ts_condition_trailing_stop_buy_name_biz
                    else R.string.ts_condition_trailing_stop_buy_name
                )
            16 ->
                // 组合条件
                ResourceUtils.getStringById(
                    if (isBiz) R.string.ts_cond_combination_biz
                    else R.string.ts_cond_combination
                )
            13 ->
                // 普通委托
                ResourceUtils.getStringById(R.string.ts_entrust_order)
            12 ->
                //  纯净止盈止损
                ResourceUtils.getStringById(R.string.ts_cond_pure_price)
            15 -> ResourceUtils.getStringById(
                R.string.ts_cond_pure
            ) // 纯净止盈止损
            else -> ""
        }
    }

    /**
     * 条件单类型名称
     */
    @JvmStatic
    fun getCondName(condType: Int?): String {
        // Short type names without the gray-scale split of getCompleteCondName; getCondTitle
        // prefixes these with an edit or create word.
        return when (condType) {
            1 -> ResourceUtils.getStringById(R.string.ts_cond_arrival_price) // 价格条件单
            2 -> ResourceUtils.getStringById(R.string.ts_cond_good_after_time) // 时间条件单
            3 ->
                ResourceUtils.getStringById(R.string.ts_cond_bracket) // 止盈止损完整版条件单
            4 -> ResourceUtils.getStringById(R.string.ts_cond_pegged_to_stock) // 跟随正股报价
            10 ->
                // 梯步委托
                ResourceUtils.getStringById(R.string.ts_cond_gridex)
            11 ->
                // 追踪潮汐委托
                ResourceUtils.getStringById(R.string.ts_cond_trailing_stop_buy)
            5 ->
                // 追踪委托
                ResourceUtils.getStringById(R.string.ts_cond_trailing_stop)
            15 ->
                // 纯净止盈止损
                ResourceUtils.getStringById(R.string.ts_cond_pure)
            12 ->
                // 纯净止盈止损
                ResourceUtils.getStringById(R.string.ts_cond_pure_price)
            13 ->
                // 普通委托
                ResourceUtils.getStringById(R.string.ts_txt_order_ticket)
            16 ->
                // 组合条件
                ResourceUtils.getStringById(R.string.ts_combination_condition)
            else -> ""
        }
    }

    @JvmStatic
    fun getPriceUseServerCondPriceType(priceType: String?, priceValue: String?): String {
        // The resolved code decides which branch below builds the label, and the label stays empty
        // when the code matches no branch.
        val type = EntrustPriceTypeUtil.resolveEntrustType(priceType, priceValue, true)
        val all = ResourceUtils.getStringArray2(R.array.ts_assign_price_condition_all)
        var priceTypeCopy = ""
        priceTypeCopy = when (type) {
            // For these codes the label comes from the resource array entry whose text ends with
            // the code, so a code missing from the array gives an empty label.
            2, 3, 4, 8, 30, 35, 40, 45 ->
                findFirstPartBySuffix(StringUtils2.toStringOrEmpty(type), all)
            // 指定价格
            1 ->
                StringUtils2.formatDisplayNumber(priceValue)
            else -> priceTypeCopy
        }
        return priceTypeCopy
    }

    /**
     * Returns a pair of a string resource id and a resolved color int, not two resource ids.
     */
    @JvmStatic
    fun getStatusName(status: Int?): Pair<Int, Int> {
        var value1 = R.string.default_value
        var value2 = 0
        value1 = when (status) {
            // Example: status 13 gives the waiting text with the not-registered color, and an
            // unknown status such as 99 falls to the else branch with the default text and the
            // canceled color.
            1, 7, 13 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_no_register)
                R.string.ts_wailting
            }
            2, 6, 23 -> {
                // Triggered, failed and fully filled statuses share one label; the color is green
                // when the "107" check passes and the primary text color otherwise.
                value2 =
                    if (GrayScaleManager.checkGrayScale("107")) ResourceUtils.getColor(
                        R.color.hs_green
                    ) else ResourceUtils.getColor(R.color.hs_text_primary)
                R.string.ts_triggered
            }
            3 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_canceled)
                R.string.ts_paused
            }
            4 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_canceled)
                R.string.ts_expired
            }
            5 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_canceled)
                R.string.ts_delete
            }
            8, 9, 16, 17 -> {
                // 失效
                value2 = ResourceUtils.getColor(R.color.entrust_status_canceled)
                R.string.ts_invalid
            }
            10 ->
                // 撤单
                {
                    value2 = ResourceUtils.getColor(R.color.entrust_status_canceled)
                    R.string.ts_canceled
                }
            12 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_hibernated)
                R.string.ts_hibernate
            }
            // Codes 41 to 43 map to three stage labels, all in the not-registered color.
            41 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_no_register)
                R.string.ts_cond_orders_stage_1
            }
            42 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_no_register)
                R.string.ts_cond_orders_stage_2
            }
            43 -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_no_register)
                R.string.ts_cond_orders_stage_3
            }
            else -> {
                value2 = ResourceUtils.getColor(R.color.entrust_status_canceled)
                R.string.default_value
            }
        }
        return Pair(value1, value2)
    }

    /**
     * @param triggerCondType 条件对应的“触发条件”-类型
     * @param activationValue 触发条件金额
     * @param anchorBasePrice 涨幅/跌幅的模板是否是基准价格模板
     * @param firstCond 是否是第一个条件
     * @return 返回价格条件单里的触发条件-条件结果
     */
    @JvmStatic
    fun getTypeForCond(
        triggerCondType: Int?, activationValue: String?, anchorBasePrice: Boolean, firstCond: Boolean
    ): String {
        var content = ""
        // Each template is filled with empty strings, so only its fixed wording remains; a null or
        // unlisted trigger type returns an empty string.
        when (triggerCondType) {
            1 -> content =
                if (anchorBasePrice) ResourceUtils.getFormattedString(R.string.ts_rise_two, "")
                else ResourceUtils.getFormattedString(R.string.ts_condition_full_stop_up_tit, "")

            // For type 2, anchorBasePrice picks the template family and firstCond picks between
            // two wordings in each family, giving four possible results.
            2 -> content =
                if (anchorBasePrice) if (firstCond) {
                    ResourceUtils.getFormattedString(R.string.ts_fall_three, "")
                } else {
                    ResourceUtils.getFormattedString(R.string.ts_fall_two, "")
                }
                else {
                    if (firstCond) {
                        ResourceUtils.getFormattedString(R.string.ts_condition_full_stop_down_tit, "")
                    } else {
                        ResourceUtils.getFormattedString(R.string.ts_condition_full_stop_down_tit_no_price, "")
                    }
                }

            // A zero activation value picks the shorter template; any other value is placed as
            // "≥value" into the longer one, so 5 becomes "≥5".
            3 -> content =
                if (StringUtils2.parseDoubleOrZero(activationValue) == 0.0) ResourceUtils.getFormattedString(
                    R.string.ts_cond_the_highest_fell_more_than, ""
                )
                else ResourceUtils.getFormattedString(
                    R.string.ts_cond_the_highest_and_fell_more_than, "≥$activationValue", ""
                )

            // Mirrors type 3, using the lowest-price templates and a "≤" prefix.
            4 -> content =
                if (StringUtils2.parseDoubleOrZero(activationValue) == 0.0) ResourceUtils.getFormattedString(
                    R.string.ts_cond_the_lowest_rose_more_than, ""
                )
                else ResourceUtils.getFormattedString(
                    R.string.ts_cond_the_lowest_and_rose_more_than, "≤$activationValue", ""
                )

            5 -> content =
                ResourceUtils.getStringById(R.string.condition_time_strike)
            else -> {}
        }
        return content
    }


    /**
     * 格式化时间年月日
     */
    @JvmStatic
    fun formatYear(timeStr: String?): String {
        // Blank input or text that does not parse with the 14-digit pattern returns an empty
        // string instead of failing.
        if (TextUtils.isEmpty(timeStr)) {
            return ""
        }
        val date = DateUtil2.parseDateSafe(timeStr, "yyyyMMddHHmmss") ?: return ""
        // The current year is read before the calendar is moved to the parsed date, since the same
        // instance then holds the parsed year.
        val curCalendar = Calendar.getInstance()
        val curYear = curCalendar[Calendar.YEAR]
        curCalendar.time = date
        val resultYear = curCalendar[Calendar.YEAR]
        // A date in the current year shows month and day only; any other year also shows the year.
        val pattern = if (curYear == resultYear) "MM-dd" else "yyyy-MM-dd"
        return DateUtil2.formatDate(date, pattern)
    }

    /**
     * 格式化时间
     */
    @JvmStatic
    fun formatYearAndTime(timeStr: String?): String {
        // Works like formatYear but also keeps hours, minutes and seconds in both patterns.
        if (StringUtils2.isBlank(timeStr)) {
            return ""
        }
        val date = DateUtil2.parseDateSafe(timeStr, "yyyyMMddHHmmss") ?: return ""
        val curCalendar = Calendar.getInstance()
        val curYear = curCalendar[Calendar.YEAR]
        curCalendar.time = date
        val resultYear = curCalendar[Calendar.YEAR]
        val pattern = if (curYear == resultYear) "MM-dd HH:mm:ss" else "yyyy-MM-dd HH:mm:ss"
        return DateUtil2.formatDate(date, pattern)
    }

    /**
     * 按条件类型计算触发价格：4 在基准价上增加，3 在基准价上减少，其余返回 0
     *
     * @param isSpreads true 按价差计算，false 按百分比计算
     * @param cPrice    基准价格
     * @param condValue 价差或百分比
     */
    @JvmStatic
    fun calcCondValue(condType: Int?, isSpreads: Boolean, cPrice: Double, condValue: Double): Double {
        // Type 4 raises the base price: with cPrice 10 and condValue 5, the percentage mode gives
        // 10 + 10 × 0.05 = 10.5 and the spread mode gives 15.
        if (condType != null && condType == 4) {
            return if (!isSpreads) {
                DecimalUtils.sum(cPrice, DecimalUtils.product(cPrice, DecimalUtils.divide(condValue, 100.0)))
            } else DecimalUtils.sum(cPrice, condValue)
            // 价差
        }
        // Type 3 lowers the base price the same way, giving 9.5 or 5 for those inputs, and null or
        // any other type returns 0.0.
        return if (condType != null && condType == 3) {
            if (!isSpreads) {
                DecimalUtils.subtract(cPrice, DecimalUtils.product(cPrice, DecimalUtils.divide(condValue, 100.0)))
            } else DecimalUtils.subtract(cPrice, condValue) // 价差
        } else {
            0.0
        }
    }

    /**
     * 拼装条件triggers的结构性内容
     */
    @JvmStatic
    fun assemblyContent(
        complete: Boolean,
        timeStr: String?,  // 时间
        gridMinLimit: String?,
        gridMaxLimit: String?,
        basePriceStr: String?,
        upStepStr: String?,
        downStepStr: String?,
        isDiff: Boolean
    ): CharSequence {
        // The gray-scale result decides both an extra space and whether the range is shown as
        // styled "min~max" or as plain "[min,max]".
        val isBiz = GrayScaleManager.checkGrayScale("107")
        val cellCondTemp = SpannableStringBuilder()
        // Time text, when present, leads the result and is followed by a space.
        if (StringUtils2.isNonBlank(timeStr)) {
            cellCondTemp.append(timeStr)
            cellCondTemp.append(" ")
        }
        val cellGridexDown2St = SpannableStringBuilder()
        if (isBiz) {
            cellCondTemp.append(" ")
            // When the "107" check passes, the range gets its own font, size and color spans,
            // which are kept when the builder is appended below.
            appendLimitRange(cellGridexDown2St, gridMinLimit, gridMaxLimit)
        } else {
            cellGridexDown2St.append("[")
            cellGridexDown2St.append(gridMinLimit)
            cellGridexDown2St.append(",")
            cellGridexDown2St.append(gridMaxLimit)
            cellGridexDown2St.append("]")
        }
        cellCondTemp.append(ResourceUtils.getStringById(R.string.trans_spread_level))
        cellCondTemp.append(cellGridexDown2St)
        // A short result stops after the level label and the range, so the base price and step
        // values are not read.
        if (!complete) {
            return cellCondTemp
        }
        // Only Chinese interfaces get a trailing character after the range; other languages get
        // nothing here.
        if (LanguageUtils.isSimplifiedChineseSelected()) {
            cellCondTemp.append("内")
        } else if (LanguageUtils.isTraditionalChineseSelected()) {
            cellCondTemp.append("內")
        }
        // Three further lines follow: the base price, the rise step with a sell trigger, and the
        // fall step with a buy trigger.
        val cellBasePriceSt = SpannableStringBuilder(basePriceStr)
        val cellUpPriceSt = SpannableStringBuilder(upStepStr)
        val cellDownPriceSt = SpannableStringBuilder(downStepStr)
        cellCondTemp.append("\n")
        cellCondTemp.append(ResourceUtils.getStringById(R.string.ts_cond_base_price))
        cellCondTemp.append(" ")
        cellCondTemp.append(cellBasePriceSt)
        cellCondTemp.append("\n")
        cellCondTemp.append(ResourceUtils.getStringById(R.string.ts_price_rise_more_than))
        cellCondTemp.append(" ")
        cellCondTemp.append(cellUpPriceSt)
        // A percent sign is added only when isDiff is false, so the steps show as amounts when it
        // is true and as percentages when it is false.
        if (!isDiff) {
            cellCondTemp.append("%")
        }
        cellCondTemp.append(" ")
        cellCondTemp.append(ResourceUtils.getStringById(R.string.ts_trigger_a_sell))
        cellCondTemp.append("\n")
        cellCondTemp.append(ResourceUtils.getStringById(R.string.ts_price_fell_more_than))
        cellCondTemp.append(" ")
        cellCondTemp.append(cellDownPriceSt)
        if (!isDiff) {
            cellCondTemp.append("%")
        }
        cellCondTemp.append(" ")
        cellCondTemp.append(ResourceUtils.getStringById(R.string.ts_trigger_a_buy))
        return cellCondTemp
    }

    /**
     * 追加区间 up~down，中粗字体、14sp、主文字颜色
     */
    private fun appendLimitRange(
        spannableStringBuilder: SpannableStringBuilder, up: String?, down: String?
    ) {
        // Remembering the length first limits the spans to the text appended here, leaving earlier
        // text unstyled.
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(up)
        spannableStringBuilder.append("~")
        spannableStringBuilder.append(down)
        val font: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        spannableStringBuilder.setSpan(
            TypefaceSpan(font), start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The size is 14 in density-independent units because the second argument is true.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(14, true), start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val colorId: Int = ResourceUtils.getColor(R.color.hs_text_primary)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(colorId), start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * A metric-affecting span is used so measuring and drawing both use the same typeface, which
     * keeps the width measured for layout equal to the drawn text width.
     */
    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.typeface = typeface
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.typeface = typeface
        }
    }

    /**
     * 多空方位
     * 0 没有数量
     * 1 大于0
     * 2 小于0
     * @param positionAmount 持仓数量
     */
    fun getPositionSign(positionAmount: String?): Int {
        // A null amount counts as zero, which yields sign 0.
        val qty = if (positionAmount != null) positionAmount.toLong() else 0L
        // Example: "100" gives 1, "-3" gives 2, and zero gives 0.
        return when {
            qty > 0 -> {
                1
            }
            qty < 0 -> {
                2
            }
            else -> {
                0
            }
        }
    }

    /**
     * 根据跟随类型获取条件单的委托价格类型
     */
    fun getCondPriceTypeFromTypeInt(followTypeInt: Int, priceValue: String?): String {
        // The item is built from followTypeInt alone; an assigned-price item uses the caller's
        // priceValue, while others use the item's own conditionValue.
        val condPriceTypeItem = EntrustPriceTypeItem("", followTypeInt, true)
        return if (condPriceTypeItem.isAssignPrice) {
            getPriceUseServerCondPriceType(condPriceTypeItem.conditionCode, priceValue)
        } else {
            getPriceUseServerCondPriceType(
                condPriceTypeItem.conditionCode, condPriceTypeItem.conditionValue
            )
        }
    }

    /**
     * 获取条件单的标题
     */
    fun getCondTitle(condType: Int?, modifyOrder: Boolean): String {
        // Prefixes the edit or create word to the short type name, so an unknown type leaves only
        // that word.
        return (if (modifyOrder) ResourceUtils.getStringById(R.string.ts_edit) else ResourceUtils.getStringById(R.string.ts_create)) + getCondName(
            condType
        )
    }


    /**
     * 根据股票类型获取条件单交易类型
     */
    fun getEntrustType(stockType: Market2?): TradeOrderType {
        // A null market falls back to the Hong Kong conditional type, the same result as any
        // market that matches none of the checks below.
        if (stockType == null) {
            return TradeOrderType.HK_CONDITIONS
        }
        // Futures are checked first, so a market that is futures is handled as futures even if a
        // later check would also match it.
        if (stockType.isFutures()) {
            return TradeOrderType.FUTURES_TYPE_NORMAL
        }
        if (stockType.isAShare()) {
            return TradeOrderType.A_CONDITIONS
        } else if (stockType.isUs()) {
            return TradeOrderType.US_CONDITIONS
        }
        return TradeOrderType.HK_CONDITIONS
    }
}
