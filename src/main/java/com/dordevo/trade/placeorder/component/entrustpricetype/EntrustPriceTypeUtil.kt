/*
 * Builds the price-type option lists for an order from string-array resources, chosen by market
 * data type, and translates type codes between app and server forms. Both list builders parse each
 * entry through EntrustPriceTypeItem.getInstance and drop entries that fail. Only the condition
 * list is built with server code/value pairs. convertAppEntrustTypeToServer and resolveEntrustType
 * map codes in each direction, and getGrowingIOName maps a code to an analytics label. The object
 * holds no state, so each call reads the resources again.
 */
package com.dordevo.trade.placeorder.component.entrustpricetype

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.FutureDataTypeUtil

object EntrustPriceTypeUtil {
    @JvmStatic
    fun getConditionPriceItems(dateType: Int, condType: Int): ArrayList<EntrustPriceTypeItem>? {
        val result: ArrayList<EntrustPriceTypeItem>
        val itemStrings = if (FutureDataTypeUtil.isCategoryD(dateType) || FutureDataTypeUtil.isCategoryZ(
                dateType
            )
        ) {
            ResourceUtils.getStringArray2(R.array.ts_assign_price_condition_us)
        } else if (FutureDataTypeUtil.isCategoryQ(dateType)) {
            ResourceUtils.getStringArray2(R.array.ts_assign_price_condition_futures_hk)
        } else if (CodeConverter.isThirdMarket(dateType)) {
            ResourceUtils.getStringArray2(R.array.ts_assign_price_condition_a)
        } else if (CodeConverter.isUsMarket(dateType)) {
            ResourceUtils.getStringArray2(R.array.ts_assign_price_condition_us)
        } else {
            ResourceUtils.getStringArray2(R.array.ts_assign_price_condition_hk)
        }

        if (!CollectionUtils2.isEmptyArray(itemStrings)) {
            result = ArrayList()
            for (itemString in itemStrings) {
                val priceTypeItem = EntrustPriceTypeItem.getInstance(itemString!!, true)
                if (priceTypeItem != null) {
                    result.add(priceTypeItem)
                }
            }
            return result
        } else {
            return null
        }
    }

    /**
     * A new item with code 1 is built on each read, with a null name, so its text comes from
     * displayName.
     */
    @JvmStatic
    val followNoneType: EntrustPriceTypeItem
        /**
         * 获取无跟价选项
         */
        get() = EntrustPriceTypeItem(1)

    /**
     * 获取GrowingIO统计埋点枚举值名称
     *
     * @param entrustPriceTypeItem 传入委托价格类型
     * @param isCondition          是否为条件单，条件单时，返回条件单委托类型名称
     * @return 返回委托价格类型对应的埋点名称
     */
    @JvmStatic
    fun getGrowingIOName(
        entrustPriceTypeItem: EntrustPriceTypeItem,
        isCondition: Boolean
    ): String {
        // For codes 8, 30, 35, 40 and 45 outside condition orders, the inner if has no else, so
        // control leaves the when and the default at the end is returned. Codes 10 and 41 give an
        // empty string for condition orders.
        when (entrustPriceTypeItem.type) {
            2 -> if (isCondition) {
                return "最新价"
            } else {
                return "跟现价"
            }

            3 -> if (isCondition) {
                return "买一价"
            } else {
                return "跟买一"
            }

            4 -> if (isCondition) {
                return "卖一价"
            } else {
                return "跟卖一"
            }

            8 -> if (isCondition) {
                return "市价单"
            }

            30 -> if (isCondition) {
                return "买十价"
            }

            35 -> if (isCondition) {
                return "买五价"
            }

            45 -> if (isCondition) {
                return "卖五价"
            }

            40 -> if (isCondition) {
                return "卖十价"
            }

            10 -> if (isCondition) {
                return ""
            } else {
                return "对手价"
            }

            41 -> if (isCondition) {
                return ""
            } else {
                return "中间价"
            }
        }
        return "指定价"
    }

    /**
     * Each read parses the resource again and returns a new list, so callers may change it without
     * affecting later reads.
     */
    private val combinedOptionItems: ArrayList<EntrustPriceTypeItem>
        get() = parseEntrustItems(R.array.ts_assign_price_combined_option)

    private val assignPriceItems: ArrayList<EntrustPriceTypeItem>
        get() = parseEntrustItems(R.array.ts_assign_price)

    private val futuresPriceItems: ArrayList<EntrustPriceTypeItem>
        get() = parseEntrustItems(R.array.ts_assign_price_futures)

    /**
     * Entries are parsed as non-condition items, so each gets labels from applyEntrustType rather
     * than server codes; malformed entries are skipped.
     */
    private fun parseEntrustItems(arrayResId: Int): ArrayList<EntrustPriceTypeItem> {
        val itemStrings = ResourceUtils.getStringArray2(arrayResId)
        val items = ArrayList<EntrustPriceTypeItem>()
        for (itemString in itemStrings) {
            val priceTypeItem = EntrustPriceTypeItem.getInstance(itemString!!, false)
            if (priceTypeItem != null) {
                items.add(priceTypeItem)
            }
        }
        return items
    }

    /**
     * 将App委托价格类型转换为服务端的 [委托类型, 委托值]，未知类型返回 [-1, -1]
     */
    fun convertAppEntrustTypeToServer(entrustType: String?): IntArray {
        // A null or non-numeric input parses to 0 and falls through to [-1, -1]. For example, "35"
        // gives [5, 5] and "2" gives [1, -1].
        when (StringUtils2.parseIntOrZero(entrustType)) {
            1 ->
                return intArrayOf(4, -1)

            2 ->
                return intArrayOf(1, -1)

            3 ->
                return intArrayOf(5, 1)

            4 ->
                return intArrayOf(6, 1)

            8 ->
                return intArrayOf(8, -1)

            30 ->
                return intArrayOf(5, 10)

            35 ->
                return intArrayOf(5, 5)

            40 ->
                return intArrayOf(6, 10)

            45 ->
                return intArrayOf(6, 5)
        }
        return intArrayOf(-1, -1)
    }

    /**
     * 解析服务器返回的委托类型
     *
     * @param entrustType  服务器委托类型
     * @param entrustValue 委托价格
     * @param ignoreNull   未解析到是否忽略NULL不设置数据
     * @return 返回转换后的委托类型
     */
    fun resolveEntrustType(
        entrustType: String?,
        entrustValue: String?,
        ignoreNull: Boolean
    ): Int {
        // The value is parsed as a double and compared exactly to 10.0 and 5.0. For example, type
        // "6" with value "5" gives 45, while type "6" with value "1" gives 4. Unknown or null
        // types give 0 when ignoreNull is set, else 1.
        val app_entrustType = StringUtils2.parseIntOrZero(entrustType)
        val app_entrustValue = StringUtils2.parseDoubleOrZero(entrustValue)
        when (app_entrustType) {
            1 -> return 2
            2 -> return 3
            3 -> return 4
            4 -> return 1
            5 -> if (app_entrustValue == 10.0) {
                return 30
            } else if (app_entrustValue == 5.0) {
                return 35
            } else {
                return 3
            }
            6 -> if (app_entrustValue == 10.0) {
                return 40
            } else if (app_entrustValue == 5.0) {
                return 45
            } else {
                return 4
            }
            8 -> return 8
            else -> return if (ignoreNull) 0 else 1
        }
    }

    /**
     * 获取数据类型委托价格类型列表
     *
     * @param dataType 数据类型（期货，第三市场，港股，美股，美股期权）
     * @return 返回价格类型列表
     */
    fun getEntrustPriceTypeItems(dataType: Int): ArrayList<EntrustPriceTypeItem> {
        // Futures are checked first. MarketTypeChecker receives the data type as a decimal string,
        // and every other type gets the general list.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            return futuresPriceItems
        } else if (MarketTypeChecker.isUsOptionCompose(dataType.toString() + "")) {
            return combinedOptionItems
        } else {
            return assignPriceItems
        }
    }
}
