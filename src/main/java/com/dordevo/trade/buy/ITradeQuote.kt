/*
 * Declares the contract for a trade-quote source: control calls for stall selection, expanding,
 * subscribing, refreshing, stopping, resetting and clearing, plus streams exposing inquiry
 * results, pushed quotes, broker lists and fold-button visibility.
 */
package com.dordevo.trade.buy

import androidx.lifecycle.MutableLiveData

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBeanWrapper

import kotlinx.coroutines.flow.StateFlow

/**
 * All three StateFlow getters may return null, and the quote flows can hold null until a value
 * arrives, so collectors must check both.
 */
interface ITradeQuote {
    fun selectStall(stallBean: StallBean?)
    fun expand(expand: Boolean)
    fun stop()
    fun reset()
    fun subscribe()
    fun clearData()
    fun refresh()

    /**
     * 询价请求成功
     */
    fun getStallQuoteFlow(): StateFlow<Pair<StallBean, Boolean>?>?

    /**
     * 询价推送的数据
     */
    fun getTradeQuoteFlow(): StateFlow<Pair<TradeQuoteBeanWrapper, Boolean>?>?


    /**
     * 经纪商List接口返回的数据
     */
    fun getBrokerLiveData(): MutableLiveData<BrokerBean>

    /**
     * 获取分页推送的经济商的list数据 用以填充list
     */
    fun getBrokerPushData(): MutableLiveData<Pair<Int, List<BrokerEntity>>>


    /**
     * 获取行情折叠按钮展示的Flow
     */
    fun getQuoteLineFoldButtonShowFlow(): StateFlow<Boolean>?
}
