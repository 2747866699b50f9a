package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * Every field is a nullable String except quotesSnapshot, the only var; reassigning it changes
 * this bean's equals and hashCode.
 */
data class MainFundBean(
    val rank: String?,//当前榜单第几名
    val stockName: String?,//证券简称
    val stockCode: String?,//证券代码
    val dataType: String?,// 证券代码类型
    val redirectUrl: String?,// CMS关联的跳转url
    val contentId: String?,//CMS关联的内容ID
    val cmsTitle: String?,// CMS关联的标题
    val text: String?,//当前榜单推荐文本
    val labelName: String?,//文本标签名称
    val rankTime: String?,//上榜时间
    val flowsFund: String?,// 主力资金流入
    val evenBuyDays: String?,// 资金连续净买入天数
    val day5FlowsFund: String?,//主力资金流入（5日累计）
    val day20FlowsFund: String?,//主力资金流入（20日累计）
    val day60FlowsFund: String?,//主力资金流入（60日累计）
    var quotesSnapshot: QuotesBean? // 行情信息
) : IBean
