/*
 * Holds the state the quote detail tab observes: an overnight quote, a plain quote snapshot and an
 * option quote snapshot, each in its own LiveData. Each query method first runs its checks on the
 * caller's thread and then fetches from the futures API. The option and plain quote queries
 * subscribe to observables, and the overnight query converts its observable inside a
 * viewModelScope coroutine on Dispatchers.IO. Every result is set with postValue, so callbacks may
 * arrive on any thread, and a null value clears what the view shows. showDeep is separate: it only
 * reports whether the order book function is listed.
 */
package com.hs.quotes.detail.tab.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import callback.ResultObserver
import com.hs.kmp.biz.quote.permisson.FunctionType
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.ui.detail.center.bean.NightQuoteBean
import com.draledor.stock.bean.market.hq.PSimpleBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 行情详情中心区-Tab内容-VM
 */
class QuoteTabVM(application: Application) : AndroidViewModel(application) {

    /**
     * Null clears the overnight block; it is posted when either session check fails or when the
     * conversion yields nothing.
     */
    val nightQuotation = MutableLiveData<NightQuoteBean?>()
    val pSimple = MutableLiveData<PSimpleBean?>()
    val optionPSimple = MutableLiveData<PSimpleBean?>()
    /**
     * Types that are not US options return without posting, so optionPSimple keeps whatever value
     * it held before.
     */
    fun queryOptionPSimple(code: String?, dataType: Int) {
        if (!MarketTypeChecker.isUsOption(dataType.toString())) {
            // 只有期权市场才查询
            return
        }
        ApiLocator.getFuturesApi()
            .getOptionPSimple(code, dataType)
            .subscribe(object : ResultObserver<PSimpleBean>() {
                override fun onResult(data: PSimpleBean) {
                    optionPSimple.postValue(data)
                }

                override fun onFailed(code: String?, msg: String?) {
                    // 带有效错误码的失败返回空Bean，否则置空
                    val hasErrorCode = !code.isNullOrEmpty() && code != Int.MIN_VALUE.toString()
                    optionPSimple.postValue(if (hasErrorCode) PSimpleBean() else null)
                }
            })
    }

    /**
     * 显示盘口
     * */
    suspend fun showDeep(
        code: String?,
        dataType: Int
    ): Boolean {
        // Returns true only when a function list is returned and it contains OrderBook; a null
        // list gives false.
        return KmpFunctionUtil.getFunctionList(dataType.toString(), code)
            ?.contains(FunctionType.OrderBook) == true
    }

    /** 查询隔夜行情*/
    fun queryOvernightSimple(code: String?, dataType: Int) {
        // The instrument-level check comes first, then the clock-based session check, and either
        // failure clears old data right away instead of leaving stale values.
        if (KmpFunctionUtil.isNightSessionActive(code, dataType.toString()).not()) {
            // 不满足夜盘条件时直接清空夜盘数据
            nightQuotation.postValue(null)
            return
        }
        if (TradeSessionUtil.isNightSession().not()) {
            // 非夜盘期间直接清空夜盘数据
            nightQuotation.postValue(null)
            return
        }
        // The request runs off the main thread, which is why postValue is used rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val observable = ApiLocator.getFuturesApi().getOvernightSimpleData(code, dataType)
            // A null from convertOf is posted as-is and clears the overnight data.
            val value: NightQuoteBean? = convertOf(observable)
            nightQuotation.postValue(value)
        }
    }

    /** 查询PSimple*/
    fun queryPSimple(code: String?, dataType: Int) {
        // Non-trade data types return without touching pSimple, unlike the permission failure
        // below, which clears it.
        if (TradeSessionUtil.isTradeDataType(dataType.toString()).not()) {
            return
        }
        if (QuotesPermissionUtil.hasPermissionForDataType(dataType.toString()) == false) {
            // 无权限直接清空数据
            pSimple.postValue(null)
            return
        }
        ApiLocator.getFuturesApi()
            .getPSimple(code, dataType)
            .subscribe(object : ResultObserver<PSimpleBean>() {
                override fun onResult(data: PSimpleBean) {
                    pSimple.postValue(data)
                }

                // Any failure clears the snapshot; unlike the option query, there is no empty-bean
                // case here.
                override fun onFailed(code: String?, msg: String?) {
                    pSimple.postValue(null)
                }
            })
    }
}
