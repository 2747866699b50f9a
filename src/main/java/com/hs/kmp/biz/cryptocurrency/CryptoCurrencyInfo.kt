package com.hs.kmp.biz.cryptocurrency

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean

/**
 * 数字货币码/名称解析结果。
 * @property code 如 BTC_USDT.HASHKEY
 * @property name 如 BTC/USDT
 * @property pair 如 BTC/USDT
 * @property currency pair 的 quote 部分，如 USDT
 * @property tradeCode pair 的 base 部分，如 BTC
 * @property displayName 显示名，如 BTC/USDT
 * @property displayCode 显示码，如 BTC/USDT
 */
data class CryptoCurrencyInfo(
    val dataType: String = "90000",
    val code: String = "",
    val name: String = "",
    val pair: String = "",
    val currency: String = "",
    val tradeCode: String = "",
    val displayName: String = "",
    val displayCode: String = "",
) {
    companion object {

        /**
         * 保存截取.HASHKEY，再将截取后的字符串中的"_"替换为"/",并交易对与币种进行填充。
         */
        fun from(
            dataType: String?,
            code: String?,
            name: String?,
        ): CryptoCurrencyInfo {
            val dataType = dataType ?: "90000"
            val code = code ?: ""
            val name = name ?: ""
            // 去掉 .HASHKEY 等后缀
            val pair = code.substringBefore(".").replace("_", "/")

            val currency = pair.substringBefore("/")
            // A code without "_" leaves currency empty and tradeCode equal to the whole pair.
            val tradeCode = pair.substringAfter("/", "")

            // Local names are the reverse of the fields: field tradeCode takes the part before
            // "/", currency the part after. "BTC_USDT.HASHKEY" gives pair "BTC/USDT", tradeCode
            // "BTC", currency "USDT".
            return CryptoCurrencyInfo(
                dataType = dataType,
                code = code,
                name = name,
                pair = pair,
                currency = tradeCode,
                tradeCode = currency,
                displayName = name,
                displayCode = pair
            )
        }

        fun from(stock: StockBaseBean): CryptoCurrencyInfo {
            return from(
                dataType = stock.dataType,
                code = stock.securityCode,
                name = stock.name,
            )
        }

        // pair 拼接为 code（追加 .HASHKEY）
        fun pairToCode(pair: String): String {
            return "${pair.replace("/", "_")}.HASHKEY"
        }

        // code 中第一个 "_" 之前的部分
        fun codeToTradeCode(stockCode: String?): String {
            val value = stockCode ?: ""
            // The suffix is not cut here, so "BTC.HASHKEY" (no "_") comes back unchanged.
            return value.substringBefore("_")
        }

        // code 反拼 pair
        fun codeToPair(stockCode: String?): String {
            val value = stockCode ?: ""
            return value.substringBefore(".").replace("_", "/")
        }

        // 去掉后缀后按 "_" 拆分，取最后一段
        fun lastSegment(stockCode: String?): String? {
            // Null only for null input; "BTC_USDT.HASHKEY" gives "USDT".
            return stockCode?.substringBefore(".")?.split("_")?.lastOrNull()
        }
    }
}
