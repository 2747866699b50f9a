package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * Every property is nullable and has no default, so each argument must be passed and readers must
 * handle null for any field. Prices, counts and market caps are strings and need parsing before
 * any arithmetic.
 */
data class BaseInfo(
    val applyStatus: String?,
    val issueLowPrice: String?,//发行最低价
    val issueHighPrice: String?,//发行最高价
    val ATypeIssuePrice: String?,//A股发行价
    val ATypeLotSize: String?,//A股每手股数
    val boardType: String?,//上市板块代码
    val dataType: String?,//资产类型
    val estMarketCap: String?,//预估市值
    val greenShoe: Boolean?,//是否有超额配股权
    val greenShoeUrl: String?,//超额配股权解释链接
    val highMarketCap: String?,//最高市值
    val hkCapitalStock: String?,//H股股数
    val industry: Industry?,//行业
    val ipoId: String?,
    val issueATypeCount: String?,//A股发行数量
    val issueCount: String?,//公开募资额
    val issueShareData: Boolean?,//是否有战略配售
    val issueListingCount: String?,//上市新发数量
    val issuePercent: String?,//公开发行占发行后总股本比
    val listingLotSize: String?,//上市手数
    val listingType: String?,
    val lotSize: String?,
    val lowMarketCap: String?,
    val lowestFee: String?,
    val prospectusPath: String?,
    val raisingFundPurpose: Boolean?,//募集资金用处
    val rightsCode: String?,//配股代码
    val rightsDesc: String?,//配股描述
    val securityCode: String?,//发行代码
    val securityName: String?,//发行名称
    val totalCapitalStock: String?,//总股数
    val fundName: String?,//基金名称
    val publisher: String?,//管理人
    val etfType: String?,//基金类型
    val index: String?,//跟踪指数
    val investmentObjectives: String?,//投资目标
    val dividendPolicy: String?,//收益分配原则
    val trustee: String?,//托管人
    val registrar: String?,//注册人
    val url: String?,
    val bondName: String?,//全称
    val maturityDate: String?,//到期日
    val targetIssueAmount: String?,//计划发行量
    val maximumIssueAmount: String?,//最大发行量
    val subscriptionRequest: String?//申购要求
) : IBean {
    // Nested so it is referenced as BaseInfo.Industry. All three fields may be null, and as a data
    // class it compares by value.
    data class Industry(
        val dataType: String?,
        val name: String?,
        val securityCode: String?
    ) : IBean
}
