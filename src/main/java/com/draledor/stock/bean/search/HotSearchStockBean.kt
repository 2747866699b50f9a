/*
 * Describes one hot-search stock entry with its fields kept as strings; quote data and intraday
 * points can be attached after construction, since those fields are var.
 */
package com.draledor.stock.bean.search

import com.draledor.common.domain.IBean

/**
 * Generated equals compares minuteKline arrays by reference, not by content.
 */
data class HotSearchStockBean(
    /** 股票名称 */
    val name: String,
    val dataType: String,
    /** 股票代码 */
    val securityCode: String,
    var highAndLowLimited: String,
    /** 热搜时间 */
    val hotSearchTime: String,
    /** 美股热搜时间 */
    val usHotSearchTime: String,
    /** 热搜时间是否实时 */
    val isRealTime: String?,
    /** 热搜标签 */
    val hotTag: String,
    /** 热搜时间到当前时间 */
    var hotTimeToNow: String?,
    /** 热搜内容标题 */
    val contentTitle: String?,
    /** 热搜H5地址 */
    val contentLink: String?,
    /** 行情数据 */
    var pHqdata: HqDataBean?,
    /** 分时数据 */
    var minuteKline: List<Array<String>>?,
) : IBean
