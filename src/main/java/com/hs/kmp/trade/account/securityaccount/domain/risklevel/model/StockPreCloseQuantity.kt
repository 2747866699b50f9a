package com.hs.kmp.trade.account.securityaccount.domain.risklevel.model

import bean.QuoteBean

/**
 * 单个标的在质押比例不变的维持保证金法下，为了达到指定的追保线或预警线，可用于卖出或质押的股票数量
 */
data class StockPreCloseQuantity(
    /*
     * 证券名称
     */
    val stockName: String?,
    /*
     * 证券代码
     */
    val stockCode: String?,
    /*
     * 数据类型 0-标的 1-小计
     */
    val dataType: String?,
    /*
     * 可以战法股数
     */
    val preCloseQuantity: String?,
    /*
     * 可释放维持保证金
     */
    val releaseMarginAmount: String?,
    /*
     * 证券类型
     */
    val securityType: String?,
    /*
     * 证券市场
     */
    val exchangeType: String?,
    /*
     * 证券名称-繁体
     */
    val nameGccs: String?,
    /*
     * 证券名称-简体
     */
    val nameGb: String?,
    /*
     * 证券名称-英文
     */
    val englishName: String?
) : QuoteBean
