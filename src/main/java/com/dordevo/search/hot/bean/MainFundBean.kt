/*
 * Holds one stock row of a ranked list, pairing rank, name and code with a linked news item, a
 * reason text, a label and fund-flow figures for several periods, all kept as nullable strings.
 */
package com.dordevo.search.hot.bean

import com.draledor.common.domain.IBean

/**
 * Every field is a read-only val except quotesSnapshot, a var, so the quote data can be attached
 * after the row is built.
 */
data class MainFundBean(
        val rank: String?,              //排名
        val stockName: String?,         //股票名称
        val stockCode: String?,         //股票代码
        val dataType: String?,          //热股类型
        val redirectUrl: String?,       //新闻地址
        val contentId: String?,         //新闻code
        val cmsTitle: String?,          //新闻标题
        val text: String?,              //原因
        val labelName: String?,
        val rankTime: String?,
        val flowsFund: String?,
        val evenBuyDays: String?,       //连接买入天数  主力资金
        val day5FlowsFund: String?,
        val day20FlowsFund: String?,
        val day60FlowsFund: String?,
//行情数据显示
        var quotesSnapshot: QuotesBean?
) : IBean
