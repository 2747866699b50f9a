package com.hs.kmp.trade.account.securityaccount.domain.accountinfo.model

import com.hs.kmp.biz.common.constant.CurrencyType

import bean.QuoteBean

/**
 * 账户信息
 */
data class SecurityAccountInfo(
    /**
     * 账户id
     */
    val accountId: String = "",

    /**
     * 是否为融资融券账号
     */
    val isMarginAccount: Boolean = false,

    /**
     * 外币种/本币
     */
    val currencyType: CurrencyType? = null,


    /**
     * 资金总资产/基础市价
     */
    val totalNetAsset: String? = null,

    /**
     * 股票市值
     */
    val stockMarketValue: String? = null,

    /**
     * 多仓市值
     */
    val longMarketValue: String? = null,

    /**
     * 空仓市值
     */
    val shortMarketValue: String? = null,

    /**
     * 基金市值
     */
    val fundMarketValue: String? = null,

    /**
     * 债券市值
     */
    val bondMarketValue: String? = null,

    /**
     * 在途资金
     */
    val inTransitFund: String? = null,

    /**
     * 冻结资金
     */
    val frozenFund: String? = null,

    /**
     * 在途详情
     */
    val inTransitItemList: List<TransitItem> = listOf(),

    /**
     * 冻结详情
     */
    val frozenItemList: List<FrozenItem> = listOf(),

    /********************************融资融券相关*********************************/


    /**
     * 当前融资应计息
     */
    val marginInterestAmount: String? = null,

    /**
     * 当前融资利率
     */
    val financingInterest: String? = null,

    /**
     * 当前融券利率
     */
    val shortSellingInterest: String? = null,

    /**
     * 当前融资应计息币种详情
     */
    val marginInterestDetails: List<CurrencyMarginInterestDetail> = listOf(),

    /**
     * 总的现金资金
     */
    val totalCash: String? = null,

    /**
     * 总的现金资金币种详情
     */
    val cashDetails: List<CurrencyCashDetail> = listOf(),

    /**
     * 可取现金
     */
    val totalWithdrawable: String? = null,

    /**
     * 各币种可取现金详情
     */
    val withdrawableDetails: List<CurrencyCashDetail> = listOf(),

    /**
     * 最大购买力
     */
    val maxBuyPower: String? = null,

    /**
     * 各币种购买力详情
     */
    val buyPowerDetails: List<CurrencyCashDetail> = listOf(),

    /**
     * 融资融券账号状态
     */
    val marginAccStatus: String? = null,

    /**
     * 初始保证金
     */
    val initialMargin: String? = null,

    /**
     * 维持保证金
     */
    val maintenanceMargin: String? = null,

    /**
     * 追保线
     */
    val marginCall: String? = null,


) : QuoteBean
