/*
 * Carries one stock's IPO subscription and profit details: cumulative reinvestment profit, the
 * subscription result, and a breakdown of subscription fees. Every amount, price and date is kept
 * as a nullable String, and only the international placement flag is an Int, read through a
 * boolean helper.
 */
package com.dordevo.analysis.ipoprofit.bean

import com.draledor.common.domain.IBean

/**
 * Every property defaults to null, so the bean can be built with no arguments and filled later.
 * Amounts are strings, so callers must parse them before doing any arithmetic.
 */
data class IPOStockProfitDetailBean(


        //证券代码
        var securityCode: String? = null,

        //证券简称
        var securityName: String? = null,

        //交易市场
        var exchangeType: String? = null,


        //=========================累计收益=========================
        //累计再投资收益
        var sumIpoProfit: String? = null,

        //累计再投资收益率
        var sumIpoProfitRatio: String? = null,

        //持仓市值
        var stockValue: String? = null,

        //回收资金
        var recoveryFunds: String? = null,

        //卖股资金
        var sellStockFunds: String? = null,

        //投资金额
        var investmentFunds: String? = null,

        //新股申购金额
        var ipoApplyFunds: String? = null,

        //总费用
        var totalFee: String? = null,


        //=========================申购=========================
        //申购结果日期
        var applyResultDate: String? = null,

        //命中数
        // 命中股数
        var hitAmount: String? = null,

        //上市日价格
        var listedPrice: String? = null,

        //申购价格
        var applyPrice: String? = null,




        //=========================申购费用=========================
        //申购费用
        var subscriptionFee: String? = null,

        //申购垫资利息
        var interestForFinancing: String? = null,

        //可取申购款费用
        var getPlacingFee: String? = null,

        //交易征费/佣金
        var transactionLevy: String? = null,

        //交收费用
        var tradeFee: String? = null,

        //经济佣金
        var economicCommission: String? = null,

        //交易征费/征费
        var tradingLeviesFee: String? = null,

        //总费用
        var totalSubscriptionFee: String? = null,

        //国际配售 1是、 0否
        var internationalPlace: Int? = null,

        // 申购ID
        var applyID: String? = null,

        // 认购款项中回收金额
        var hitCollectionFee: String? = null,
) : IBean{
        /**
         * True only when the flag is exactly 1, so null, 0 or any other value gives false; for
         * example, a null flag yields false.
         */
        fun isInternationalPlace() = internationalPlace == 1
}
