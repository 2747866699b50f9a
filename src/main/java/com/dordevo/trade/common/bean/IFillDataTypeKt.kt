/*
 * Fills in a missing exchange type, a normalized stock code and a data type on items seen through
 * IFillDataType, and recurses into combination legs. Order beans are adapted by an anonymous
 * wrapper whose setters write straight back into the bean, so filling the wrapper list updates the
 * original beans in place.
 */
@file:JvmName("IFillDataTypeKt")

package com.dordevo.trade.common.bean

import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.db.StockDao

fun List<IFillDataType>?.fillDataTypes(exchangeType: String?) {
    this?.let {
        if (it.isEmpty()) return@let
        it.forEach {
            // This runs first so that code normalization and the market lookup below see the
            // inherited exchange type.
            if (it.exchangeType.isNullOrBlank())
                it.exchangeType = exchangeType
            if (!it.isOptionCombine && !OptionUtils.isValidStockIdLegacy(it.securityType)) {
                it.stockCode =
                    StockCodeUtils.normalizeCodeByExchange(it.exchangeType, it.stockCode)
            }
            // A nonzero data type is kept by returning from forEach before the assignment; only
            // the crypto branch overwrites it, and that branch tests the argument exchangeType,
            // not the item's own.
            val hasDataType = it.dataType != 0
            it.dataType = if (it.isOptionCombine) {
                val nestedItems = it.nestedItemsForDataTypeFill<IFillDataType>()
                // Legs are filled with the outer exchangeType even when this item already has a
                // data type.
                if (!nestedItems.isNullOrEmpty()) {
                    nestedItems.fillDataTypes(exchangeType)
                }
                if (hasDataType) return@forEach
                20005
            } else if (OptionUtils.isValidStockIdLegacy(it.securityType)) {
                if (hasDataType) return@forEach
                20003
            } else if (exchangeType != null && isCryptoHbl(exchangeType)) {
                90000
            } else {
                if (hasDataType) return@forEach
                // A code not found by StockDao falls back to the market code of the item's
                // exchange.
                StockDao.findByCode(it.stockCode)?.dataType ?: StockCodeUtils.marketCodeOf(it.exchangeType)
            }
        }
    }
}

fun EntrustOrderNewBean.asDataTypeFillTarget(): IFillDataType {
    return object : IFillDataType {
        /**
         * A null or non-numeric string reads as 0, which counts as no data type; the setter writes
         * the Int back as a string, so 20003 becomes "20003".
         */
        override val securityType: Int get() = this@asDataTypeFillTarget.securityType?.toIntOrNull() ?: 0
        override var dataType: Int
            get() = this@asDataTypeFillTarget.dataType?.toIntOrNull() ?: 0
            set(value) {
                this@asDataTypeFillTarget.dataType = value.toString()
            }
        override var stockCode: String?
            get() = this@asDataTypeFillTarget.stockCode
            set(value) {
                this@asDataTypeFillTarget.stockCode = value
            }
        override var exchangeType: String?
            get() = this@asDataTypeFillTarget.exchangeType
            set(value) {
                this@asDataTypeFillTarget.exchangeType = value
            }
        override val stockName: String?
            get() = this@asDataTypeFillTarget.stockName
        override val isOptionCombine: Boolean
            get() = this@asDataTypeFillTarget.isOptionCombine

        @Suppress("UNCHECKED_CAST")
        override fun <T : IFillDataType> nestedItemsForDataTypeFill(): List<T>? =
            this@asDataTypeFillTarget.legs
                ?.map { it.asDataTypeFillTarget() } as List<T>?
    }
}

fun List<EntrustOrderNewBean>?.fillEntrustOrderDataType(exchangeType: String?) {
    this?.map { it.asDataTypeFillTarget() }.fillDataTypes(exchangeType)
}
