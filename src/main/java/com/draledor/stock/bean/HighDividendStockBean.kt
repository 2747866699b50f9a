package com.draledor.stock.bean

/**
 * 高股息率股票数据模型
 * @param stockCode 股票代码
 * @param stockName 股票名称
 * @param marketType 市场类型
 * @param lastPrice 最新股价
 * @param changeAmount 涨跌额
 * @param changePercent 涨跌幅（%）
 * @param dividendYield 股息率（%）
 * @param dividendAmount 每股派息
 * @param pe 市盈率（null 表示无数据）
 * @param pb 市净率（null 表示无数据）
 * @param marketCap 市值（null 表示无数据）
 * @param recommendTip 推荐理由/备注
 */
data class HighDividendStockBean(
    val stockCode: String,
    val stockName: String,
    val marketType: Int,
    val lastPrice: Double,
    val changeAmount: Double,
    val changePercent: Double,
    val dividendYield: Double,
    val dividendAmount: Double,
    val pe: Double?,
    val pb: Double?,
    val marketCap: Double?,
    val recommendTip: String?
)
