/*
 * Declares the new-logic trade order actions. Each takes the order as a JSON string, plus flags or
 * callbacks, and leaves parsing and navigation to the implementation.
 */
package com.dordevo.router

import android.view.View
import androidx.lifecycle.LifecycleOwner

interface ITradeProviderAdapterNewLogic {


    /**
     * The JSON here is nullable and so is needRefresh, so a caller may pass neither order data nor
     * a refresh callback.
     */
    fun adapterNewOrderJump(json: String?,needRefresh:(()->Unit)?)


    /**
     * 基金申赎的点击事件
     */
    fun adapterNewFundOrderJump(json:String,type:Int)

    fun adapterNewOrderChangeOrder(json:String,from:Int)

    /**
     * 订单详情
     */
    fun adapterNewOrderDetail(json:String,originExchangeType:String?)



    /**
     * isBuy and isLongClick are independent flags, and refreshListener may be null.
     */
    fun quickModifyOrder(
        lifecycleOwner: LifecycleOwner,
        view: View,
       json: String?,
        isBuy: Boolean,
        isLongClick: Boolean,
        refreshListener:(()->Unit)?
    )
}
