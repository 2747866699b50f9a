/*
 * Immutable holder for a stock related to an option; all fields are nullable and have defaults, so
 * any subset can be given.
 */
package com.dordevo.quotes.bean

import com.draledor.common.domain.IBean

data class OptionRelatedStockBean(
    val name:String?=null,
    val settlementTickerFlag:Boolean?=false,
    val dataType:String?="",
    val securityCode:String?=null,
    val lastPrice:String?=null,
    val highAndLow:String?=null,
    val highAndLowLimited:String?=null,
    val preClosePrice:String?=null,
    val tradeTime:String?=null,
    val tradeDesc:String?=null

) : IBean;
