/*
 * Holds one stock's valuation analysis: an indicator's current value, quantiles and bounds, the
 * price, rise probabilities and average changes over four horizons, eps, and a list of item beans.
 * Every property defaults to null, so any subset can be filled.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean

import java.util.ArrayList

/**
 * As a data class, equality and copy() cover all constructor properties, and copy() shares the
 * same mutable ArrayList rather than cloning it.
 */
data class StockAnalysisBean(
    //当前指标值
    var currentIndicatorValue: String? = null,
    //是否近6个月有低估后每日数据
    var containsSixMonthsData: Boolean? = null,
    //当前分位数
    var currentQuantile: String? = null,
    //30分位数
    var quantile30: String? = null,
    //50分位数
    var quantile50: String? = null,
    //70分位数
    var quantile70: String? = null,
    //反向分位数
    var quantileReverse: String? = null,
    //行业排名
    var industryRank: String? = null,
    //股价
    var lastPrice: String? = null,
    //近3月上涨概率
    var upRateInThreeMonths: String? = null,
    //近6月上涨概率
    var upRateInSixMonths: String? = null,
    //近1年上涨概率
    var upRateInOneYear: String? = null,
    //近3年上涨概率
    var upRateInThreeYears: String? = null,
    //近3月涨跌幅均值
    var avgChangeInThreeMonths: String? = null,
    //近6月涨跌幅均值
    var avgChangeInSixMonths: String? = null,
    //近1年涨跌幅均值
    var avgChangeInOneYear: String? = null,
    //近3年涨跌幅均值
    var avgChangeInThreeYears: String? = null,
    //指标上限
    var indicatorMax: String? = null,
    //指标下限
    var indicatorMin: String? = null,
    //eps
    var eps: String? = null,
    //类目item
    var list: ArrayList<StockAnalysisItemBean>? = null
) : IBean
