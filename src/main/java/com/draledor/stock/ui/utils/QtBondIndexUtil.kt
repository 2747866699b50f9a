/*
 * Recognizes bond-index data types and maps a BondIndexBean to a StockBasicQuoteBean.
 */
package com.draledor.stock.ui.utils

import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.draledor.stock.ui.market.detail.bean.BondIndexBean

object QtBondIndexUtil {
    /**
     * 判断是否属于债券指数
     */
    fun isBondIndexType(dataType: Int?): Boolean {
        // Returns true only for dataType 50001 or 50002; null returns false.
        return dataType != null && dataType == 50001 || dataType != null && dataType == 50002
    }


    /**
     * 返回 StockBasicQuoteBean
     */
    fun bondIndex2StockBasicQuoteBean(indexBean: BondIndexBean, dataType: Int): StockBasicQuoteBean {
        // Sets only dataType, name and securityCode, which is taken from isinCode.
        val basicQuoteBean = StockBasicQuoteBean()
        basicQuoteBean.dataType = dataType.toString()
        basicQuoteBean.securityCode = indexBean.isinCode
        basicQuoteBean.name = indexBean.name
        return basicQuoteBean
    }
}
