/*
 * Converts between the local stock database record and the quote module's stock bean by copying
 * the code, the three language names, the subtype, the spelling and the data type, which is an Int
 * on one side and a String on the other.
 */
@file:JvmName("DataConverterAdapterKt")

package com.dordevo.trade.common.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.draledor.stock.db.StockBean

fun StockBean.toStockBaseBean(): StockBaseBean {
    val stockBaseBean = StockBaseBean()
    stockBaseBean.securityCode = windCode
    stockBaseBean.cnName = stockCnName
    stockBaseBean.ftName = stockFtName
    stockBaseBean.enName = stockEnName
    stockBaseBean.subType = subtype
    stockBaseBean.name = stockCnSpell
    stockBaseBean.dataType = dataType.toString()
    return stockBaseBean
}

fun StockBaseBean.toStockBean(): StockBean {
    val stockBean = StockBean()
    stockBean.windCode = securityCode ?: ""
    stockBean.stockCnName = cnName
    stockBean.stockFtName = ftName
    stockBean.stockEnName = enName
    stockBean.subtype = subType
    stockBean.stockCnSpell = name
    // Missing or malformed input gets defaults: a null code becomes "", a data type of "abc"
    // becomes 0, and the abbreviation is only the first character of name.
    stockBean.stockCnSpellAbbr = name?.take(1)
    stockBean.dataType = dataType?.toIntOrNull() ?: 0
    stockBean.marketType = ""
    stockBean.boardType = ""
    stockBean.alias1 = ""
    stockBean.alias2 = ""
    return stockBean
}
