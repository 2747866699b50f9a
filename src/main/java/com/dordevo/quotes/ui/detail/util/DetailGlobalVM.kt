/*
 * Keeps one stock's detail-page state in LiveData and a shared flow for the page's fragments. init
 * must run first: it sets code, name and dataType, which loadRemind and refreshNewStock send with
 * their requests. It also builds codeString. showFirstEntity takes the last price and the lot size
 * from the first quote entry. The two network loads run on the IO dispatcher and publish only
 * non-null results.
 */
package com.dordevo.quotes.ui.detail.util

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.market.NewRemaindBean
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.quotes.vm.QuotesVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The stock detail page's shared state, scoped to its activity: the stock's quote (entity, last
 * price, lot size), the watch state, the unread news/notice/report counts and the new-stock dates.
 */
class DetailGlobalVM(application: Application) : QuotesVM(application) {

    var dataType = 0

    val lastPrice: MutableLiveData<String> = MutableLiveData()

    /** Lot size from the quote; the trade lists aggregate by it (0 = not known). */
    val lotSizeOption: MutableLiveData<Long> = MutableLiveData()

    val optionPreTradeable: MutableLiveData<Boolean> = MutableLiveData()

    val showTransaction: MutableLiveData<Boolean> = MutableLiveData()

    /** Whether the stock is in the watch list. */
    val option: MutableLiveData<Boolean> = MutableLiveData()

    val remindBean: MutableLiveData<NewRemaindBean> = MutableLiveData()

    /** The counts after the user opened one of the info tabs. */
    val clickRemind: MutableLiveData<NewRemaindBean> = MutableLiveData()

    /**
     * replay = 1 lets a collector that starts late still receive the latest dates; newStockBean
     * exposes the flow read-only.
     */
    private val newStock = MutableSharedFlow<NewStockDateBean>(replay = 1)
    val newStockBean: SharedFlow<NewStockDateBean> = newStock

    fun init(stockCode: String?, stockName: String?, dataType: Int) {
        // A null code or name becomes an empty string.
        code = stockCode ?: ""
        name = stockName ?: ""
        this.dataType = dataType
        // Every value goes in as a string, dataType included (type 5 is sent as "5"). codeString
        // is a JSON array holding this single object.
        val query: MutableMap<String, Any> = JSONObject()
        query["securityCode"] = code
        query["dataType"] = dataType.toString()
        query["stockName"] = name
        codeString = FastJsonInstrumentation.toJSONString(listOf(query))
    }

    override fun showFirstEntity(stockEntity: List<StockEntity>?) {
        super.showFirstEntity(stockEntity)
        // Runs after the base class has handled the list; a null or empty list leaves the last
        // price and lot size unchanged.
        val first = stockEntity?.firstOrNull() ?: return
        lastPrice.value = first.lastPrice ?: ""
        lotSizeOption.value = first.lotSize.toLong()
    }

    fun setLastPrice(price: String?) {
        lastPrice.value = price ?: ""
    }

    fun setOption(isOption: Boolean) {
        option.value = isOption
    }

    fun loadRemind(noticeId: String?, reportId: String?, newsId: String?) {
        // The coroutine belongs to viewModelScope and is cancelled when the view model is cleared.
        // Only the request runs on the IO dispatcher, and the result is assigned back on the
        // launching context.
        viewModelScope.launch {
            val bean = withContext(Dispatchers.IO) {
                ApiLocator.getBondApi().getRedDotInfo(code, dataType, noticeId, reportId, newsId).convertOf()
            }
            // A null result keeps the counts already published.
            if (bean != null) {
                remindBean.value = bean
            }
        }
    }

    fun refreshNewStock() {
        viewModelScope.launch {
            val bean = withContext(Dispatchers.IO) {
                ApiLocator.getFinanceApi().queryIpoTimeAxis(code, dataType).convertOf()
            }
            if (bean != null) {
                newStock.emit(bean)
            }
        }
    }
}
