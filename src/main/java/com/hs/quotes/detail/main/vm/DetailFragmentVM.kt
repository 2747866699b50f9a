/*
 * Holds the state behind a stock detail page and publishes it through LiveData: enterprise
 * visibility and status, reminder counts and an option's parent code. onPageShown loads the stock
 * detail, which looks up a linked enterprise and starts a 5-second poll of its status.
 * onPageHidden and onCleared stop that poll. Requests run either in viewModelScope on the IO
 * dispatcher or through a ResultObserver subscription.
 */
package com.hs.quotes.detail.main.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import callback.ResultObserver
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.bean.ParentCodeBean
import com.hs.quotes.common.net.API
import com.dordevo.common.utils.PreferenceStore
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.market.hq.EnterpriseStatusBean
import com.draledor.stock.bean.remind.RemindforcodeBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.StockDisplayUtil
import com.draledor.stock.tool.StockUrlBuilder
import com.draledor.stock.ui.userstocks.bean.StockEnterpriseBean
import com.draledor.stock.ui.utils.PeriodicTask
import handler.HandlerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class DetailFragmentVM(application: Application) : AndroidViewModel(application) {

    var code = ""
    var name = ""

    /**
     * 提醒相关
     * */
    val remindCodeBean = MutableLiveData<RemindforcodeBean>()

    /**
     * -1 means no enterprise has been found. Only applyEnterpriseBean changes it, and polling
     * starts only when it differs from -1.
     */
    var enterpriseId = -1
        private set
    var enterpriseVisible = MutableLiveData<Boolean>()
    var enterpriseStatusBean = MutableLiveData<EnterpriseStatusBean>()

    /**
     * Built once, on the first enterprise match, and reused afterwards; while it is null the start
     * and stop calls do nothing.
     */
    private var ticker: PeriodicTask? = null
    val bottomOption = MutableLiveData<Boolean>()
    val bottomTurbo = MutableLiveData<Boolean>()

    /**
     * 期权,查询关联标的
     * */
    val parentCodeData = MutableLiveData<ParentCodeBean>()

    private var stockType: Int = 0

    val dataType: Int get() = stockType

    fun init(code: String?, name: String?, stockType: Int) {
        this.code = code ?: ""
        this.name = name ?: ""
        this.stockType = stockType
    }

    private fun fetchRelativeEnterprise(
        enterpriseId: Int,
        curStockCode: String,
        curDataType: String,
        snsTimestamp: Long,
    ) {
        // A null result from convertOf publishes nothing; postValue hands a result to the main
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            ApiLocator.getSingleSocialApi().queryRelativeEnterprise(
                "$enterpriseId",
                snsTimestamp,
                curStockCode,
                curDataType
            ).convertOf()?.also {
                enterpriseStatusBean.postValue(it)
            }
        }
    }

    private fun fetchRelativeEnterpriseByTimestamp(
        enterpriseId: Int,
        curStockCode: String,
        curDataType: String,
    ) {
        // The timestamp comes from the default preferences under SINGLE_SNS_TIMESTAMP, and 0 is
        // sent when the key is absent.
        fetchRelativeEnterprise(
            enterpriseId, curStockCode, curDataType, PreferenceStore.getDefault()
                .getLong("SINGLE_SNS_TIMESTAMP", 0L)
        )
    }

    /**
     * A hit sets enterpriseId and shows the enterprise area, while a miss hides it.
     */
    private fun applyEnterpriseBean(dataType: String, nowStockCode: String) {
        val findBean: StockEnterpriseBean? = StockDisplayUtil.findEnterprise(dataType, nowStockCode)
        if (findBean != null) {
            enterpriseId = findBean.userId
            enterpriseVisible.value = true
            if (ticker == null) {
                // The id, code and data type are captured when the ticker is first built, so later
                // matches for another stock keep polling with the first match's values.
                val tempEnterpriseId = enterpriseId
                ticker = object : PeriodicTask(TimeUnit.SECONDS.toMillis(5)) {
                    override fun execute() {
                        fetchRelativeEnterpriseByTimestamp(
                            tempEnterpriseId,
                            nowStockCode,
                            dataType
                        )
                    }
                }
            }
            if (enterpriseId != -1) {
                ticker?.start()
            }
        } else {
            enterpriseVisible.value = false
        }
    }

    /**
     * Restarts any existing poll. The first show loads the detail at once and refreshes the US
     * trade session, while later shows delay the load by 500 ms. Reminders reload on every show.
     */
    fun onPageShown(isFirst: Boolean) {
        ticker?.start()
        if (isFirst) {
            loadStockDetail()
            refreshUsTradeSession()
        } else {
            HandlerUtil.postDelayed({ loadStockDetail() }, 500)
        }
        loadStockRemind()
    }

    private fun refreshUsTradeSession() {
        if (!MarketTypeChecker.isUsMarket(stockType.toString())) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            TradeSessionUtil.refreshUSTradeSession()
        }
    }

    fun stopPolling() {
        ticker?.stop()
    }

    fun onPageHidden() {
        stopPolling()
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }

    fun loadStockDetail() {
        val strUrl = StockUrlBuilder.buildUrl(stockType)
        val nowStockCode = code

        // Without a detail URL for the stock type, the local code and type are matched directly.
        // Otherwise the server's answer decides which code and type are matched.
        if (strUrl.isNullOrBlank()) {
            applyEnterpriseBean(StringUtils2.toStringOrEmpty(dataType), nowStockCode)
        } else {
            ApiLocator.getBondApi().getStockDetail(strUrl, nowStockCode, dataType)
                .subscribe(object : ResultObserver<StockEntity>() {
                    override fun onFailed(errorCode: String, msg: String) {
                        // Falls back to the local data type and to code as read when the failure
                        // arrives.
                        applyEnterpriseBean(StringUtils2.toStringOrEmpty(dataType), code)
                    }

                    override fun onResult(data: StockEntity) {
                        applyEnterpriseBean(StringUtils2.toStringOrEmpty(data.dataType), data.securityCode)
                    }
                })
        }
    }

    fun queryOptionRelationParentCode(optionCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            API.quotesApi().queryOptionRelationParentCode(optionCode).convertOf()?.also {
                // Only the first parent code is published; an empty or null list publishes
                // nothing.
                it.getOrNull(0)?.apply {
                    parentCodeData.setValueAnyway(this)
                }
            }
        }
    }

    fun loadStockRemind() {

        // 如果是游客 不请求行情提醒
        if (LoginStateUtil.isTokenEmpty()) return

        // A null result leaves remindCodeBean unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            ApiLocator.getBondApi().countStockRemind(code).convertOf()?.also {
                remindCodeBean.postValue(it)
            }
        }

    }
}
