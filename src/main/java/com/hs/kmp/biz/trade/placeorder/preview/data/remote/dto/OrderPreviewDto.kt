/*
 * Holds a decoded order-preview response: a fee breakdown and total, plus before, after and delta
 * figures for buying power, initial margin and maintenance margin.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization treats each as optional and a response
 * missing any key still decodes; amounts stay strings, so callers parse them and handle null.
 */
@Serializable
data class OrderPreviewDto(
    val feeDetails: List<OrderPreviewFeeDetailDto>? = null,         //费用明细
    val feeTotal: String? = null,                                   //费用合计
    val preMaxBuyPower: String? = null,                             //下单前购买力
    val postMaxBuyPower: String? = null,                            //下单后购买力
    val maxBuyingPowerDelta: String? = null,                        //购买力差额
    val preInitMargin: String? = null,                              //下单前初始保证金
    val postInitMargin: String? = null,                             //下单后初始保证金
    val initialMarginDelta: String? = null,                         //初始保证金差额
    val preMaintenanceMargin: String? = null,                       //下单前维持保证金
    val postMaintenanceMargin: String? = null,                      //下单后维持保证金
    val maintenanceMarginDelta: String? = null,                     //维持保证金差额
) : QuoteBean
