/*
 * Turns the quick-trade setting for one market into default order quantities for four directions:
 * buy, sell, buy-to-close and short sell. The constructor picks the A-share, US or HK setting list
 * by data type and stores one type and value per direction. The public getters then feed those
 * values, plus the caller's price, base count and lot size, into computeOrderValue, either as one
 * default triple or as an array of options. A setting is either amount-based (the fraction type)
 * or ratio-based, and invalid input yields the string "-1".
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.setting.quick.QuickSetting
import com.dordevo.trade.setting.quick.SettingItem
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import java.math.BigDecimal

/**
 * 秒交易 - UI信息处理类
 *
 */
open class UiInfo private constructor(quickSetting: QuickSetting, private val dataType: Int) {
    /**
     * This is null when the chosen market has no list. noSetting records that, and in that case
     * every direction stays unset, so each has*Setting check returns false.
     */
    private val settingItems: List<SettingItem>?
    private val noSetting: Boolean

    // 买入
    private var buyType: String? = null
    private var buyValue: String? = null

    // 卖出
    private var sellType: String? = null
    private var sellValue: String? = null

    // 买平
    private var shortBuyType: String? = null
    private var shortBuyValue: String? = null

    // 卖空
    private var shortSellType: String? = null
    private var shortSellValue: String? = null

    /**
     * When true, results are not snapped to whole lots, and the rounding differs in both the
     * amount path and the ratio path. It is assigned only after the settings are applied, so it
     * stays false when there are no settings.
     */
    private var integerOnly = false

    init {
        // The third-market check comes first, then the US check, and any other data type falls
        // back to the HK list.
        settingItems = if (StockCodeUtils.isThirdMarket(dataType)) {
            quickSetting.ASetting
        } else if (StockCodeUtils.isUsMarket(dataType)) {
            quickSetting.USSetting
        } else {
            quickSetting.HKSetting
        }
        this.noSetting = this.settingItems == null
        applySettings(this.settingItems)
    }

    /**
     * 生成股数选项：按金额配置只有一项，按比例配置为各预设比例，自定义比例放在末项
     */
    private fun buildTriples(
        count: String?,
        price: String?,
        lotSize: String?,
        isEnable: Boolean,
        settingType: String?,
        settingValue: String?
    ): Array<Triple<Int, Int, Long>?>? {
        // A disabled direction returns null rather than an empty array.
        if (!isEnable) return null
        // An amount setting yields a single option: 0 as the first value, the amount parsed as an
        // Int (or -1) as the second, and the computed shares as the third.
        if (SettingItem.isFractionType(settingType)) {
            return arrayOf(
                Triple(
                    0,
                    settingValue?.toIntOrNull() ?: -1,
                    TextFormatUtils.parseLongOrZero(
                        computeOrderValue(settingType, settingValue, price, count, lotSize)
                    )
                )
            )
        }

        val isDefault = SettingItem.isDefault(settingValue ?: "")

        // The array has one slot per preset plus one extra slot for the stored value when
        // SettingItem.isDefault rejects it. Presets fill the array from index 0.
        val arr = arrayOfNulls<Triple<Int, Int, Long>>(4 + (if (isDefault) 0 else 1))
        var idx = 0

        for (item in SettingItem.getTextList()) {
            val ratio = SettingItem.parseRatio(item)

            arr[idx] = Triple(
                ratio?.first ?: -1,
                ratio?.second ?: -1,
                TextFormatUtils.parseLongOrZero(computeOrderValue(settingType, item, price, count, lotSize))
            )
            idx++
        }

        if (!isDefault) {
            val ratio = SettingItem.parseRatio(settingValue)
            // A custom ratio always takes the last slot, after the presets.
            arr[arr.lastIndex] = Triple(
                ratio?.first ?: -1, ratio?.second ?: -1,
                TextFormatUtils.parseLongOrZero(computeOrderValue(settingType, settingValue, price, count, lotSize))
            )
        }


        return arr
    }

    /**
     * 计算委托股数，参数无效时返回"-1"
     */
    private fun computeOrderValue(
        settingType: String?,
        settingValue: String?,
        price: String?,
        count: String?,
        lotSize: String?
    ): String {
        // Any blank input, a zero price or a lot size of "0" gives "-1". Non-numeric but non-blank
        // text is not caught here and reaches the BigDecimal constructors.
        if (count.isNullOrBlank() || price.isNullOrBlank() || price.toDouble() == 0.0 || lotSize.isNullOrBlank() || lotSize == "0") {
            return "-1"
        }
        // setScale(0) without a rounding mode throws ArithmeticException if lotSize has a nonzero
        // fraction, for example 100.5, while 100.00 is accepted.
        val lotSizeBd = BigDecimal(lotSize).setScale(0)
        return if (SettingItem.isFractionType(settingType)) {
            if (settingValue.isNullOrBlank()) {
                return "-1"
            }
            if (integerOnly) {
                BigDecimal(settingValue).divide(BigDecimal(price), 0, BigDecimal.ROUND_DOWN)
                    .divide(lotSizeBd, 0, BigDecimal.ROUND_DOWN)
            } else {
                // The amount is divided by the price and then by the lot size, both rounded down,
                // and the result is multiplied back by the lot size. For example, 10000 at price
                // 33 with a lot size of 100 gives 303, then 3, then 300 shares.
                BigDecimal(settingValue).divide(BigDecimal(price), 0, BigDecimal.ROUND_DOWN)
                    .divide(lotSizeBd, 0, BigDecimal.ROUND_DOWN).multiply(lotSizeBd)
            }.toString()
        } else {
            // The ratio path multiplies the count by the numerator and divides by the denominator
            // to 2 decimals, rounded down. For example, 1/3 of 1000 is 333.33, which gives 333
            // when integerOnly and otherwise 333.33/100 = 3, times 100 = 300.
            val ratio = SettingItem.parseRatio(settingValue) ?: return "-1"
            val molecular = BigDecimal.valueOf(ratio.first.toLong())
                .multiply(BigDecimal(count))
            val denominate = BigDecimal.valueOf(ratio.second.toLong())
            val result = molecular.divide(denominate, 2, BigDecimal.ROUND_DOWN)

            return if (integerOnly) {
                result.setScale(0, BigDecimal.ROUND_DOWN).toString()
            } else {
                result.divide(
                    lotSizeBd,
                    0,
                    BigDecimal.ROUND_DOWN
                ).multiply(lotSizeBd).toString()
            }

        }
    }

    /**
     * 初始化设置
     *
     * @param settingItems
     */
    private fun applySettings(settingItems: List<SettingItem>?) {
        if (noSetting) return
        // The noSetting check above makes sure this !! never meets a null list.
        for (settingItem in settingItems!!) {
            // Type codes are grouped into the four directions. A later item in the same group
            // overwrites an earlier one, and codes outside these groups are ignored.
            when (settingItem.settingType) {
                "1", "2", "7" -> applyBuySetting(
                    settingItem
                )

                "3", "6" -> applySellSetting(
                    settingItem
                )

                "5", "9" -> applyShortBuySetting(
                    settingItem
                )

                "4", "8" -> applyShortSellSetting(
                    settingItem
                )
            }
        }
        // This is set after the loop, from the data type alone.
        integerOnly = OptionUtils.isValidStockIdInt(dataType)
    }

    /**
     * 买入设置
     *
     * @param settingItem
     */
    private fun applyBuySetting(settingItem: SettingItem) {
        this.buyType = settingItem.settingType
        this.buyValue = settingItem.settingValue
    }

    /**
     * 卖出设置
     *
     * @param settingItem
     */
    private fun applySellSetting(settingItem: SettingItem) {
        this.sellType = settingItem.settingType
        this.sellValue = settingItem.settingValue
    }

    /**
     * 买平设置
     *
     * @param settingItem
     */
    private fun applyShortBuySetting(settingItem: SettingItem) {
        this.shortBuyType = settingItem.settingType
        this.shortBuyValue = settingItem.settingValue
    }

    /**
     * 卖空设置
     *
     * @param settingItem
     */
    private fun applyShortSellSetting(settingItem: SettingItem) {
        this.shortSellType = settingItem.settingType
        this.shortSellValue = settingItem.settingValue
    }

    fun hasBuySetting(): Boolean {
        // A direction counts as configured only when both its type and its value are non-blank.
        // The other has*Setting checks follow the same rule.
        return !buyType.isNullOrBlank() && !buyValue.isNullOrBlank()
    }

    /**
     * 根据委托方向返回默认配置
     * 按比例配置返回分子，分母，委托股数
     * 按金额配置返回0，输入值，委托股数
     *
     */
    fun defaultSetting(
        entrustBs: Int,
        max: String?,
        price: String?,
        lotSize: String?
    ): Triple<Int, Int, Long> {
        val settingType: String?
        val settingValue: String?

        when (entrustBs) {
            // The entrust directions map as 1 = buy, 2 = sell, 3 = buy-to-close and 4 = short
            // sell. Any other value leaves both type and value null, and the triple is built from
            // those nulls.
            1 -> {
                settingType = buyType
                settingValue = buyValue
            }

            2 -> {
                settingType = sellType
                settingValue = sellValue
            }

            3 -> {
                settingType = shortBuyType
                settingValue = shortBuyValue
            }

            4 -> {
                settingType = shortSellType
                settingValue = shortSellValue
            }

            else -> {
                settingType = null
                settingValue = null
            }
        }

        // 设置的金额
        return if (SettingItem.isFractionType(settingType)) {
            Triple(
                0,
                settingValue?.toIntOrNull() ?: -1, TextFormatUtils.parseLongOrZero(
                    computeOrderValue(
                        settingType,
                        settingValue,
                        price,
                        max,
                        lotSize
                    )
                )
            )
        } else {
            // 设置比例
            val ratio = SettingItem.parseRatio(settingValue)

            // The same calculation as the options array is used, with max as the base count. For
            // example, a ratio of 1/2 with max 800 and a lot size of 100 gives (1, 2, 400).
            val defaultMax = computeOrderValue(
                settingType, settingValue, price, max, lotSize
            )
            Triple(
                ratio?.first ?: -1,
                ratio?.second ?: -1,
                TextFormatUtils.parseLongOrZero(defaultMax)
            )
        }
    }

    /**
     * This is true only for buy type code "2".
     */
    val isCashBuyType: Boolean
        get() = ("2" == buyType)

    /**
     * 买入股数选项
     *
     * @return
     */
    fun getBuyOderArray(
        financingCount: String,
        cashCount: String,
        price: String,
        lotSize: String
    ): Array<Triple<Int, Int, Long>?>? {
        // Buy type "1" uses financingCount as the base, and every other buy type uses cashCount.
        // getBuyOrder below applies the same choice.
        return buildTriples(
            if ("1" == buyType) financingCount else cashCount, price, lotSize, hasBuySetting(), buyType, buyValue
        )
    }

    /**
     * 买入股数
     *
     * @return
     */
    fun getBuyOrder(financingCount: String, cashCount: String, price: String, lotSize: String): String {
        val count = if ("1" == buyType) financingCount else cashCount
        return computeOrderValue(buyType, buyValue, price, count, lotSize)
    }

    fun hasSellSetting(): Boolean {
        return !sellType.isNullOrBlank() && !sellValue.isNullOrBlank()
    }

    /**
     * 卖出股数
     *
     * @return
     */
    fun getSellOrder(maxSell: String, price: String, lotSize: String): String {
        // The maximum sellable count is the base for the sell ratio or the cap for an amount
        // setting, and the result is "-1" when the inputs are invalid.
        return computeOrderValue(sellType, sellValue, price, maxSell, lotSize)
    }

    /**
     * 卖出股数选项
     *
     * @return
     */
    fun getSellOrderArray(count: String, price: String, lotSize: String): Array<Triple<Int, Int, Long>?>? {
        return buildTriples(count, price, lotSize, hasSellSetting(), sellType, sellValue)
    }

    /**
     * 买平股数选项
     *
     * @return
     */
    fun getShortBuyArray(count: String, price: String, lotSize: String): Array<Triple<Int, Int, Long>?>? {
        return buildTriples(count, price, lotSize, hasShortBuySetting(), shortBuyType, shortBuyValue)
    }

    /**
     * 买平股数
     *
     * @return
     */
    fun getShortBuyOrder(holdCount: String, price: String, lotSize: String): String {
        // The held count is the base that the buy-to-close ratio applies to.
        return computeOrderValue(shortBuyType, shortBuyValue, price, holdCount, lotSize)
    }

    /**
     * 是否配置买平股数
     *
     * @return
     */
    fun hasShortBuySetting(): Boolean {
        return !shortBuyType.isNullOrBlank() && !shortBuyValue.isNullOrBlank()
    }

    /**
     * 卖空股数选项
     *
     * @return
     */
    fun getShortSellArray(count: String, price: String, lotSize: String): Array<Triple<Int, Int, Long>?>? {
        return buildTriples(count, price, lotSize, hasShortSellSetting(), shortSellType, shortSellValue)
    }

    /**
     * 卖空股数
     *
     * @return
     */
    fun getShortSellOrder(count: String, price: String, lotSize: String): String {
        // The count passed in is the base for the short-sell setting, following the same rules as
        // the other directions.
        return computeOrderValue(shortSellType, shortSellValue, price, count, lotSize)
    }

    /**
     * 是否配置卖空股数
     *
     * @return
     */
    fun hasShortSellSetting(): Boolean {
        return !shortSellType.isNullOrBlank() && !shortSellValue.isNullOrBlank()
    }

    companion object {
        fun create(quickSetting: QuickSetting, datatype: Int): UiInfo {
            // This is the only way to build a UiInfo, because the constructor is private.
            return UiInfo(quickSetting, datatype)
        }
    }
}
