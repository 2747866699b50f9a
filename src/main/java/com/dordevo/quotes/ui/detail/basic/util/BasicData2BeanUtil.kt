/*
 * Copies one quote row, given as a list of strings indexed by fixed position, into an HqBasicBean
 * for two market kinds: US options and US indices. The two count checks and the mapping method
 * take the same dataType and branch on it the same way, so a caller can test a row's length before
 * mapping it. Any other dataType is rejected by both checks, and the mapper leaves the bean
 * unchanged.
 */
package com.dordevo.quotes.ui.detail.basic.util

import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.HqBasicBean
import com.draledor.stock.ui.market.StockCalc

/**
 * 股票基本信息数据与实体转换
 */
object BasicData2BeanUtil {

        /**
         * 验证字段数量有效性
         * 
         * @param dataType 数据类型
         * @param filedCount 字段数量
         * @return 是否有效
         */
        fun isFieldCountValid(dataType: Int, filedCount: Int): Boolean {
            // Only US options (at least 18 fields) and US indices (at least 14 fields) can pass;
            // every other dataType returns false whatever the count.
            return when {
                MarketTypeChecker.isUsOption(dataType.toString()) -> filedCount >= 18
                MarketTypeChecker.isUsIndex(dataType.toString()) -> filedCount >= 14
                else -> false
            }
        }
        
        /**
         * 验证扩展字段数量有效性
         * 
         * @param dataType 数据类型
         * @param extendedFieldCount 扩展字段数量
         * @return 是否有效
         */
        fun isExtendedFieldCountValid(dataType: Int, extendedFieldCount: Int): Boolean {
            // Each threshold is one more than the highest index getBasicBean reads for that kind.
            // An option row with 39 entries covers indices 0..38, and an index row with 19 entries
            // covers 0..18.
            return when {
                MarketTypeChecker.isUsOption(dataType.toString()) -> extendedFieldCount >= 39
                MarketTypeChecker.isUsIndex(dataType.toString()) -> extendedFieldCount >= 19
                else -> false
            }
        }

    /**
     * Fills the given bean in place and returns that same instance. Positions 0 and 2 are never
     * read. Entries read by plain indexing throw IndexOutOfBoundsException if the list is too
     * short.
     */
    fun getBasicBean(bean: HqBasicBean, dataType: Int, data: List<String>): HqBasicBean {
        when {
            MarketTypeChecker.isUsOption(dataType.toString()) -> {
                bean.name = TextFormatUtils.orDoubleDash(data[1])
                bean.tradingDay = TextFormatUtils.orDoubleDash(data[3])
                bean.status = data[4]
                bean.statusDesc = data[5]
                bean.openPrice = TextFormatUtils.orDoubleDash(data[6])
                bean.preClosePrice = TextFormatUtils.orDoubleDash(data[7])
                bean.highPrice = TextFormatUtils.orDoubleDash(data[8])
                bean.lowPrice = TextFormatUtils.orDoubleDash(data[9])
                bean.lastPrice = TextFormatUtils.orDoubleDash(data[10])
                // Runs only after lastPrice and preClosePrice are set, so it works on the
                // dash-substituted values rather than the raw strings.
                bean.highAndLow = StockCalc.subtractDecimalRounded(bean.lastPrice, bean.preClosePrice, dataType, true)
                bean.volumeOriginal = data[11]
                // The raw volume string is kept in volumeOriginal, and the display form comes from
                // it.
                bean.volume = NumberFormatter.formatByType(bean.volumeOriginal, dataType,2)
                bean.wpcs = TextFormatUtils.fallbackIfEmpty(data[12], "--")
                bean.leverage = data[13]
                bean.strikePrice = data[14]
                bean.premium = data[15]
                bean.yhbdl = data[16]
                bean.dueDate = data[17]
                bean.mfhy = data[18]
                bean.delta = data[19]
                bean.gamma = data[20]
                bean.rho = data[21]
                bean.vega = data[22]
                bean.theta = data[23]
                bean.optionType = data[24]
                bean.xgzcxj = data[25]
                bean.time = data[26]
                bean.nzjz = data[27]
                bean.risk_free_rate = data[28]
                bean.stockStatus = data[29]
                bean.bourse = data[30]
                bean.timeValue = data[31]
                bean.j_dueDate = data[32]
                bean.turnOver = NumberFormatter.formatOrDash(data[33],2)
                // Positions 34 to 38 use getOrNull, so a row that ends at index 33 leaves these
                // five fields null instead of throwing.
                bean.lastDate = data.getOrNull(34)
                bean.optionExerciseType = data.getOrNull(35)
                bean.multiplier = data.getOrNull(36)
                bean.optionSettlementType = data.getOrNull(37)
                bean.optionUnderlyingType = data.getOrNull(38)
            }
            MarketTypeChecker.isUsIndex(dataType.toString()) -> {
                bean.status = data[14]
                bean.name = TextFormatUtils.orDoubleDash(data[1])
                bean.lastPrice = StockCalc.blankIfEmpty(data[8])
                bean.preClosePrice = data[5]
                // Unlike the option branch, lastPrice here goes through blankIfEmpty and
                // preClosePrice stays raw, and the non-rounded subtraction is used.
                bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice,dataType)
                bean.statusDesc = data[15]
                bean.time = data[16]
                bean.tradingDay = TextFormatUtils.orDoubleDash(data[3])
                bean.highPrice = TextFormatUtils.orDoubleDash(data[6])
                bean.openPrice = TextFormatUtils.orDoubleDash(data[4])
                // Takes the raw high, low and previous-close strings at positions 6, 7 and 5, not
                // the dash-substituted bean fields.
                bean.swing = StockCalc.calcDiffOverBase(data[6],data[7],data[5])
                bean.lowPrice = TextFormatUtils.orDoubleDash(data[7])
                bean.volume = NumberFormatter.formatSharesZero(data[9], 2)
                bean.volumeOriginal = data[9]
                bean.turnOver = NumberFormatter.formatOrDash(data[10],2)
                bean.totalMarketCap = NumberFormatter.formatOrDefault(data[17],2,"--")
                bean.totalMarketCapOriginal = data[17]
                bean.peRatioTTM = StockCalc.nonNegativeOrDash(data[18])
            }
            else -> {}
        }
        return bean
    }
}
