/*
 * Holds one row of an up-and-down ranking: a security's code, name, status, volume, latest price,
 * a real-time flag, and its change over windows from five minutes to one year.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * Every field, including the price, volume and change values, is a nullable String, so readers
 * must handle null and parse numbers themselves.
 */
data class UpAndDownRankingsBean(
    val dataType: String?,
    /**
     * 股票代码
     */
    val securityCode: String?,
    /**
     * 成交量
     */
    val volume: String?,
    /**
     * 股票名称
     */
    val name: String?,
    /**
     * 股票状态
     */
    val status: String?,
    /**
     * 是否是实时数据
     */
    val isRealTime: String?,
    /**
     * 最新价格
     */
    val lastPrice: String?,
    /**
     * 最近5分钟涨跌幅
     */
    val highAndLowLimited5M: String?,
    /**
     * 最近1天的涨跌幅
     */
    val highAndLowLimited1D: String?,
    /**
     * 最近5天的涨跌幅
     */
    val highAndLowLimited5D: String?,
    /**
     * 最近20天的涨跌幅
     */
    val highAndLowLimited20D: String?,
    /**
     * 最近60天的涨跌幅
     */
    val highAndLowLimited60D: String?,
    /**
     * 最近120天的涨跌幅
     */
    val highAndLowLimited120D: String?,
    /**
     * 最近250天的涨跌幅
     */
    val highAndLowLimited250D: String?,
    /**
     * 最近一年的涨跌幅
     */
    val highAndLowLimited1Y: String?,
) : IBean
