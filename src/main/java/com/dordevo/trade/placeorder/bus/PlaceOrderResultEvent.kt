/*
 * Carries the outcome of an order placement, with error details and entrust fields.
 */
package com.dordevo.trade.placeorder.bus

data class PlaceOrderResultEvent(val isSuccess:Boolean ,val errCode:String?,val errMsg:String?,
                                 val entrustId:String?,val entrustBs:Int)
