package com.dordevo.router

import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * Trade order actions driven by a JSON payload; only adapterNewOrderJump and quickModifyOrder
 * accept a null json.
 */
interface ITradeProviderAdapterNewLogic {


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
     * add and longClick are independent flags, and needRefresh may be omitted.
     */
    fun quickModifyOrder(
        lifecycleOwner: LifecycleOwner,
        view: View,
       json: String?,
        add: Boolean,
        longClick: Boolean,
        needRefresh:(()->Unit)?
    )
}
