/*
 * Builds or looks up a StockBean for a security, either by filling a new bean from the given
 * fields or by querying StockDao. The suspend performRequest overloads switch to Dispatchers.IO
 * for the lookup, and if the database has no row they return a freshly built bean instead.
 * requestStockTo runs the same lookup for callback-style callers by launching in the UI scope.
 * Options skip the database and get a bean built straight from the inputs. No state is kept
 * between calls.
 */
package com.dordevo.trade.common.utils

import com.dordevo.trade.common.ext.two.toIntValue
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StockInfoUtil {
    companion object {
        /**
         * 通过各种参数，直接new一个StockBean实例
         */
        @JvmStatic
        fun obtainStockBean(dataType: Int, stockCode: String, stockName: String): StockBean {
            // Only dataType, windCode and stockCnName are set, so every other field keeps whatever
            // value StockBean's constructor gives it.
            return StockBean().apply {
                this.dataType = dataType
                windCode = stockCode
                stockCnName = stockName
            }
        }

        /**
         * 根据传入参数，生成一个StockBean，同步返回。
         */
        @Deprecated("不要在使用这个方法去补全dataType了，应该在接口返回的时候就补全，可以" +
                "fillDataType()那套逻辑。避免在使用的地方到处有securityType的逻辑")
        suspend fun performRequest(
            securityType: Int,
            exchangeType: String,
            stockCode: String,
            stockName: String?
        ): StockBean? {
            return withContext(Dispatchers.IO){
                // The option test looks only at securityType, so on this branch exchangeType is
                // ignored and the database is never read.
                if (OptionUtils.isValidStockIdLegacy(securityType)) {
                    // 期权
                    StockBean().apply {
                        dataType = 20003
                        windCode = stockCode
                        stockCnName = stockName
                    }
                } else {
                    // The lookup key is the code normalized with its exchange, so it may differ
                    // from stockCode. The fallback bean below stores the raw stockCode and never
                    // sets stockCnName, so stockName is dropped on this path.
                    val fromDB = StockDao.findByCode(
                        CodeConverter.normalizeCodeByExchange(
                            exchangeType,
                            stockCode
                        )
                    )
                    //在数据库中找到就返回，找不到（比如新股）就直接new一个
                    fromDB ?: StockBean().apply {
                        // The fallback bean's data type is the market code derived from
                        // exchangeType.
                        dataType = CodeConverter.marketCodeOf(exchangeType)
                        windCode = stockCode
                    }
                }
            }
        }

        /**
         * 请求数据库拿StockBean，拿到后通过callback回调，拿不到则回调null
         */
        fun requestStockTo(securityCode: String?, callback: ((StockBean?) -> Unit)) {
            // The query runs on the IO dispatcher and the callback is invoked back in the launched
            // UI coroutine. A missing row reaches the callback as null, and securityCode is passed
            // to findByCode without any check.
            ScopeConfig.launchOnUI {
                val stockInfo = withContext(Dispatchers.IO) {
                    StockDao.findByCode(securityCode)
                }
                callback.invoke(stockInfo)
            }
        }

        /**
         * 根据传入参数，生成一个StockBean，同步返回。
         */
        suspend fun performRequest(
            dataType: String,
            exchangeType: String,
            stockCode: String,
            stockName: String?,
        ): StockBean? {
            return withContext(Dispatchers.IO){
                // Unlike the Int overload, the option test uses the dataType string, the option
                // bean takes the converted dataType rather than a fixed value, and a null
                // stockName becomes an empty string.
                if (OptionUtils.isValidStockCode(dataType)) {
                    //dataType对应的就是期权的type
                    StockBean().apply {
                        this.dataType = dataType.toIntValue()
                        windCode = stockCode
                        stockCnName = stockName ?: ""
                    }
                } else {
                    // When the row is missing, the fallback from obtainStockBean keeps the
                    // caller's dataType and name (empty if null), unlike the Int overload's
                    // fallback.
                    StockDao.findByCode(
                        CodeConverter.normalizeCodeByExchange(
                            exchangeType,
                            stockCode
                        )
                    ) ?: obtainStockBean(
                        dataType = dataType.toIntValue(),
                        stockCode = stockCode,
                        stockName = stockName ?: ""
                    )
                }
            }

        }

        /**
         * 通过stockCode从数据库去拿StockBean
         */
        suspend fun performRequest(
            securityCode: String?
        ): StockBean? {
            // A null code and an empty code both return null without switching dispatcher or
            // touching the database.
            return securityCode?.let {
                if (securityCode.isNotEmpty()) {
                    withContext(Dispatchers.IO){
                        StockDao.findByCode(securityCode)
                    }
                } else null
            }
        }
    }
}
