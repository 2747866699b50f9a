/*
 * Builds fixed in-memory trade records for tests and previews, with no network or database access.
 * Each public function declares its own local builder that copies its arguments onto a freshly
 * constructed bean. The function then collects the results into a new mutable list, returned under
 * its read-only List type. The object holds no state, so every call returns new, independent
 * objects, and callers may mutate them freely.
 */
package com.dordevo.kchart.biz.util

import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean

object TestUtil {

    /**
     * Returns a list with exactly one record, dated 2025-03-05 with tradeFlag "B".
     */
    fun getFiveDeal(): List<TradeListBean?> {
        // The empty-string defaults never take effect here, because the single call passes all
        // five arguments. Price and volume are written only into the nested buy object, never onto
        // the record itself, and no sell object is set.
        fun getData1(
            tradeDate: String? = "",
            tradeTime: String? = "",
            tradeFlag: String? = "",
            tradePrice: String? = "",
            volume: String? = ""
        ): TradeListBean {
            val baseResponseBean = TradeListBean()
            baseResponseBean.tradeDate = tradeDate
            baseResponseBean.tradeFlag = tradeFlag
            baseResponseBean.tradeTime = tradeTime
            // apply fills the new SellBuyBean before it is assigned, so buy is never seen
            // half-initialised.
            baseResponseBean.buy = TradeListBean.SellBuyBean().apply {
                avgPrice = tradePrice
                count = volume
            }
            return baseResponseBean
        }

        // apply returns the list itself, so the added records are exactly what the caller
        // receives.
        return mutableListOf<TradeListBean?>().apply {
            add(getData1("2025-03-05", "17:00:07", "B", "237", "500"))

        }
    }


    /**
     *获取历史成交
     */
    fun getHistoryDeal(): List<TradeListBean?> {
        // Same builder as in getFiveDeal but declared separately, so changing one does not change
        // the other.
        fun getData1(
            tradeDate: String? = "",
            tradeTime: String? = "",
            tradeFlag: String? = "",
            tradePrice: String? = "",
            volume: String? = ""
        ): TradeListBean {
            val baseResponseBean = TradeListBean()
            baseResponseBean.tradeDate = tradeDate
            baseResponseBean.tradeFlag = tradeFlag
            baseResponseBean.tradeTime = tradeTime
            baseResponseBean.buy = TradeListBean.SellBuyBean().apply {
                avgPrice = tradePrice
                count = volume
            }
            return baseResponseBean
        }

        // Two records, flagged "B" then "S" on consecutive dates, with equal price and volume. The
        // builder always writes price and volume into buy, so the "S" record stores its values
        // there too.
        return mutableListOf<TradeListBean?>().apply {
            add(getData1("2022-12-19", "22:30:44", "B", "16.380", "500"))

            add(getData1("2022-12-20", "02:00:25", "S", "16.380", "500"))

        }
    }


    /**
     * Returns three LastDayTradeListBean records covering the cases where the nullable business
     * fields are all set, partly null, or all null.
     */
    fun getMinData(): List<LastDayTradeListBean> {
        // Only businessTime, businessDate and businessBalance are nullable here. When one is null
        // its assignment is skipped, so that field keeps whatever value the bean was constructed
        // with.
        fun getTestData1(
            stockCode: String,
            stockName: String,
            entrustDate: String,
            entrustTime: String,
            entrustBs: String,
            entrustTypeNum: String,
            entrustPrice: String,
            entrustAmount: String,
            businessTime: String?,
            businessPrice: String,
            businessAmount: String,
            businessDate: String?,
            statusDesc: String,
            status: String,
            entrustId: String,
            unBusinessAmount: String,
            businessBalance: String?,
            sessionType: String,
            canBeCanceled: String
        ): LastDayTradeListBean {
            val baseResponseBean = LastDayTradeListBean()
            baseResponseBean.stockCode = stockCode
            baseResponseBean.stockName = stockName
            baseResponseBean.entrustDate = entrustDate
            baseResponseBean.entrustTime = entrustTime
            baseResponseBean.entrustBs = entrustBs
            baseResponseBean.entrustTypeNum = entrustTypeNum
            baseResponseBean.entrustPrice = entrustPrice
            baseResponseBean.entrustAmount = entrustAmount
            // 为 null 时不设置该字段
            businessTime?.let { baseResponseBean.businessTime = it }
            baseResponseBean.businessPrice = businessPrice
            baseResponseBean.businessAmount = businessAmount
            businessDate?.let { baseResponseBean.businessDate = it }
            baseResponseBean.statusDesc = statusDesc
            baseResponseBean.status = status
            baseResponseBean.entrustId = entrustId
            baseResponseBean.unBusinessAmount = unBusinessAmount
            businessBalance?.let { baseResponseBean.businessBalance = it }
            // These three values are fixed for every record, whatever arguments are passed.
            baseResponseBean.exchangeType = "P"
            baseResponseBean.fromSourceType = 0
            baseResponseBean.fromSourceId = 0
            baseResponseBean.sessionType = sessionType
            baseResponseBean.canBeCanceled = canBeCanceled
            return baseResponseBean
        }

        return mutableListOf<LastDayTradeListBean>().apply {
            // Arguments are positional, in builder parameter order. This record sets all three
            // nullable fields, and its businessAmount "11" equals its entrustAmount "11", with
            // unBusinessAmount "0".
            add(
                getTestData1(
                    "00700", "AAPL", "2025-03-10",
                    "12:15:12", "1", "3",
                    "525", "11",
                    "12:15:12", "525",
                    "11", "2025-03-10",
                    "已成交", "8", "12780971",
                    "0",
                    "52.25", "1", "0"
                )
            )


            // businessBalance is null here, so that field is left unset, and sessionType is the
            // empty string.
            add(
                getTestData1(
                    "TSLA", "特斯拉", "2022-12-23",
                    "22:30:13", "1", "3",
                    "125.00", "80",
                    "22:30:13", "125.00",
                    "11", "2022-12-23",
                    "已报", "8", "12051955",
                    "80",
                    null, "", "0"
                )
            )

            // All three nullable arguments are null, and business price and amount are "0".
            // canBeCanceled is "1", whereas the other two records pass "0".
            add(
                getTestData1(
                    "TSLA", "特斯拉", "2022-12-07",
                    "16:22:50", "1", "3",
                    "175.00", "80",
                    null, "0",
                    "0", null,
                    "已报", "2", "12051955",
                    "80",
                    null, "1", "1"
                )
            )


        }
    }


    /**
     * Returns two records built by a local builder whose parameters are all non-null. Unlike the
     * builder in getMinData, it assigns every field unconditionally.
     */
    fun getTestData2(): List<LastDayTradeListBean?> {
        fun getTestData1(
            stockCode: String,
            stockName: String,
            entrustDate: String,
            entrustTime: String,
            entrustBs: String,
            entrustTypeNum: String,
            entrustPrice: String,
            entrustAmount: String,
            businessTime: String,
            businessPrice: String,
            businessAmount: String,
            businessDate: String,
            statusDesc: String,
            status: String,
            entrustId: String,
            unBusinessAmount: String,
            businessBalance: String,
            sessionType: String,
            canBeCanceled: String
        ): LastDayTradeListBean {
            val baseResponseBean = LastDayTradeListBean()
            baseResponseBean.stockCode = stockCode
            baseResponseBean.stockName = stockName
            baseResponseBean.entrustDate = entrustDate
            baseResponseBean.entrustTime = entrustTime
            baseResponseBean.entrustBs = entrustBs
            baseResponseBean.entrustTypeNum = entrustTypeNum
            baseResponseBean.entrustPrice = entrustPrice
            baseResponseBean.entrustAmount = entrustAmount
            baseResponseBean.businessTime = businessTime
            baseResponseBean.businessPrice = businessPrice
            baseResponseBean.businessAmount = businessAmount
            baseResponseBean.businessDate = businessDate
            baseResponseBean.statusDesc = statusDesc
            baseResponseBean.status = status
            baseResponseBean.entrustId = entrustId
            baseResponseBean.unBusinessAmount = unBusinessAmount
            baseResponseBean.businessBalance = businessBalance
            baseResponseBean.exchangeType = "P"
            baseResponseBean.fromSourceType = 0
            baseResponseBean.fromSourceId = 0
            baseResponseBean.sessionType = sessionType
            baseResponseBean.canBeCanceled = canBeCanceled
            return baseResponseBean
        }

        return mutableListOf<LastDayTradeListBean?>().apply {
            // businessBalance equals entrustPrice times entrustAmount: 32.17 × 200 = 6434.00.
            add(
                getTestData1(
                    "TZA", "3倍做空美国小盘股-Direxion", "2022-12-07",
                    "10:13:17", "2", "3",
                    "32.17", "200",
                    "01:15:52", "32.17",
                    "200", "2022-12-07",
                    "已成交", "8", "12629886",
                    "0",
                    "6434.00", "1", "0"
                )
            )

            // businessBalance again equals entrustPrice times entrustAmount: 11.65 × 500 =
            // 5825.00. The businessPrice passed is "32.17".
            add(
                getTestData1(
                    "SOXL", "3倍做多半导体指数ETF-Direxion", "2022-12-07",
                    "11:53:26", "1", "3",
                    "11.65", "500",
                    "01:20:06", "32.17",
                    "500", "2022-12-07",
                    "已成交", "8", "12626666",
                    "0",
                    "5825.00", "1", "0"
                )
            )


        }
    }

}
