package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * 预期的时间轴
 */
data class ExceptTimeAxis(
    val applyResultDate: String?,  //预期申购结果时间（香港中签率公布时间）
    val cashApplyEndTime: String?,   //现金认购预计截止时间
    val deliveryDate: String?,    //预期交收时间
    val financeApplyEndTime: String?,    //融资认购预计截止时间
    val hearingDate: String?,    //预期听证时间
    val listedDate: String?,    //预期上市时间（香港）
    val greyMarketTradeDate: String?,    //预期暗盘交易日
    val localDate: String?,    //本地时区日期
    val localDateTime: String?,     //本地时区日期时间
    val reportDate: String?,    //预期发报时间（打新发财报告日期）
    val stockEndDate: String?,    //配售期结束时间
    val stockStartDate: String?,    //配售期开始时间
    val listingStatus: Int?,   //为0:隐藏暗盘信息 为1:显示暗盘信息
    val leverage: String?,
    val greyMarketStartTime: String?,
    val greyMarketEndTime: String?,
) : IBean
