/*
 * Holds the order-entry state for a futures order screen and exposes it as LiveData: max buy/sell
 * amounts, product info, the main contract, the time-in-force type and the validity date.
 * updateOrderContext stores the code, entrust id and data type in fields. It then either clears
 * the amount and product data or starts two independent requests: an amount-plus-balance refresh
 * and a product-info query. Within the refresh, the max amount is fetched first because the
 * account query takes its currency. The amount LiveData is published only after the balance is
 * stored. The validity date is kept both as millis for the order and as display text.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.formatAmount
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.StockInfoUtil
import com.dordevo.trade.eventstatitics.TradeUploadLogan
import com.dordevo.trade.futures.bean.FuturesAccountBean
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.tool.UserPrefStore
import com.draledor.viewmodel.InitLoadVM
import api2.TradeApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FuturesTradeVM(application: Application) : InitLoadVM(application) {

    /**
     *      最大可购信息
     */
    private val _maxBuySellAmountLD = MutableLiveData<MaxBuySellAmount>()
    val maxBuySellAmountLD: LiveData<MaxBuySellAmount> get() = _maxBuySellAmountLD
    /**
     *      产品信息
     */
    private val _productInfoLD = MutableLiveData<ProductInfoBean>()
    val productInfoLD: LiveData<ProductInfoBean> get() = _productInfoLD


    /**
     * Set by queryEnableBalance only when the account query returns non-null, so a failed query
     * leaves the previous balance in place.
     */
    private var accountBean: FuturesAccountBean? = null


    private var stockCode: String? = null
    private var entrustId: String? = null
    private var dataTypeStr: String? = null

    private val _mainFuturesCodeLD = MutableLiveData<StockBean>()
    val mainFuturesCodeLD: LiveData<StockBean> get() = _mainFuturesCodeLD

    var orderOptions = ""


    /**
     *       4：指定日期
     */
    private val _tifTypeLD = MutableLiveData<Int>(0)
    /**
     * Starts at 0; validTimeForEntrust emits a date only when this value is 4.
     */
    val tifTypeLD: LiveData<Int> get() = _tifTypeLD


    /**
     *   有效期展示文本
     */
    private val _validTimeLD = MutableLiveData<String>()
    val validTimeLD: LiveData<String> get() = _validTimeLD


    /**
     * 有效期时间戳
     */
    private var validTimeMillis: Long? = 0

    /**
     * Adds one calendar day to the current time and keeps the time of day; setValidTime uses it as
     * the default when it is given 0.
     */
    private fun tomorrowMillis(): Long {
        val c: Calendar = Calendar.getInstance()
        c.add(Calendar.DATE, 1)
        return c.timeInMillis
    }

    /**
     *   查询期货账户信息（可用资金）
     */
    private suspend fun queryEnableBalance(maxBuySellBean: MaxBuySellAmount?) {
        // Without an open futures account, neither the balance nor the amount LiveData is updated,
        // so observers get no new value.
        if (!TransAccountManager.isFuturesOpen()) return
        // Falls back to HKD when no amount data came back, e.g. when fetchMaxBuySellAmount
        // returned null.
        val ccy = maxBuySellBean?.ccy ?: "HKD"
        TradeApiFactory.futuresApi().queryFuturesAccount(ccy).convertOf()?.let {
            accountBean = it
        }
        // Posted after accountBean is assigned, so observers reading maxCanBuy see the balance
        // that matches this amount.
        _maxBuySellAmountLD.setValueAnyway(maxBuySellBean)
    }


    /**
     *   最大可购信息
     */
    private suspend fun fetchMaxBuySellAmount(stockCode: String?, entrustId: String?): MaxBuySellAmount? {
        // A null code or a closed futures account returns null without a request; the data type
        // comes from the field, not a parameter.
        return if (stockCode == null) {
            null
        } else {
            if (!TransAccountManager.isFuturesOpen()) return null
            TradeApiFactory.futuresApi().futuresMaxBuySellAmount(
                    stockCode, entrustId, dataTypeStr
            ).convertOf()
        }
    }

    /**
     *  根据数量计算保证金
     */
    fun calculateMargin(count: Long): String? = maxBuySellAmountLD.value?.calculateInitialMargin(count)


    /**
     * Must be called before refreshWhenTransSucceed works, because that method reads these fields
     * rather than taking arguments; a blank code clears both amount and product info.
     */
    fun updateOrderContext(stockCode: String?, entrustId: String?, dataType: Int?) {
        this.stockCode = stockCode
        this.entrustId = entrustId
        this.dataTypeStr = dataType?.toString()
        if (stockCode.isNullOrBlank()) {
            _maxBuySellAmountLD.setValueAnyway(null)
            _productInfoLD.setValueAnyway(null)
        } else {
            refreshWhenTransSucceed()
            queryProductInfo(stockCode, dataType)
        }
    }

    fun setTifType(type: Int) {
        _tifTypeLD.setValueNotSame(type)
    }


    fun isFeatureEnabled() = UserPrefStore.getInstance().isFlagOn(119)

    /**
     * A null validity (after setValidTime(null)) reads as 0.
     */
    fun getValidTimeMillis() = validTimeMillis ?: 0L


    /**
     * Treated as supported until product info has loaded, or after a failed product query clears
     * it.
     */
    fun supportsT1() = productInfoLD.value?.getSupportT1() ?: true

    val ccyStr: String
        get() = maxBuySellAmountLD.value?.ccy?.uppercase(Locale.ROOT) ?: ""

    /**
     * T1 supported with the flag on gives "1", with it off "0"; without T1 support it is ""
     * whatever the flag.
     */
    val defaultOrderOptions: String
        get() = if (supportsT1()) {
            if (isFeatureEnabled()) "1" else "0"
        } else {
            ""
        }

    val maxCanBuy: String
        get() = accountBean?.enableBalance.formatAmount()

    val validTimeForEntrust: String
        get() = if (tifTypeLD.value == 4) {
            validTimeMillis?.let { Date(it).formatDate("yyyyMMdd") } ?: ""
        } else {
            ""
        }


    /**
     *     查询主力合约
     */
    fun queryMainFuturesCode(windCode: String?, dataType: Int?) {
        // Returns quietly when either input is missing; an empty result is turned into null before
        // StockInfoUtil.performRequest.
        if (windCode == null || dataType == null) return
        viewModelScope.launch(Dispatchers.IO) {
            val mainFuturesCode = TradeApiFactory.orderApi().queryMainFuturesCode(
                    windCode, dataType.toString()
            ).convertOf()?.takeIf { it.isNotEmpty() }
            _mainFuturesCodeLD.setValueAnyway(StockInfoUtil.performRequest(mainFuturesCode))
        }
    }

    fun refreshWhenTransSucceed() {
        viewModelScope.launch(Dispatchers.IO) {
            // Logs a start entry, then after both requests an entry whose result label depends
            // only on whether the max amount came back.
            TradeUploadLogan.logMaxAvailableAssetNetRequest(entrustId != null,
                    stockCode, null, "\u671f\u8d27", "\u5f00\u59cb", null)

            val maxBuySellBean = fetchMaxBuySellAmount(stockCode, entrustId)
            queryEnableBalance(maxBuySellBean)


            TradeUploadLogan.logMaxAvailableAssetNetRequest(entrustId != null,
                    stockCode, null, "\u671f\u8d27",
                    if (maxBuySellBean != null) "\u6210\u529f" else "\u5931\u8d25", null)
        }
    }

    fun queryProductInfo(stockCode: String, dataType: Int?) {
        val api = TradeApiFactory.futuresApi()
        // onStart registers the request through addToComposite; a failure clears product info, so
        // supportsT1 falls back to true.
        request(
                api = api.futuresProductInfo(stockCode, dataType?.toString()),
                onFailed = { _, _ -> _productInfoLD.setValueAnyway(null) },
                onResultCallback = { _productInfoLD.setValueAnyway(it) },
                onStart = { addToComposite(it) }
        )
    }


    /**
     * Nothing loads at init; data arrives through updateOrderContext and queryMainFuturesCode.
     */
    override fun loadData() {

    }

    /**
     * Null clears the millis and shows "--". The default 0 sets the validity to this time tomorrow
     * and shows blank text. Any other millis shows the date as "yyyy.MM.dd" followed by the
     * before-closing resource string. That branch uses setValueAnyway, so the same date emits
     * again.
     */
    fun setValidTime(time: Long? = 0) {
        if (time == null) {
            validTimeMillis = null
            _validTimeLD.setValueNotSame("--")
        } else if (time == 0L) {
            this.validTimeMillis = tomorrowMillis()
            _validTimeLD.setValueNotSame("")
        } else {
            validTimeMillis = time

            val date = Date(time).formatDate("yyyy.MM.dd") + " " + R.string.ts_before_closing.toResStr()

            _validTimeLD.setValueAnyway(date)
        }
    }

    companion object

}
