/*
 * Looks up the related security for the stock picked in an order and publishes it through
 * relativeStockLD. queryRelativeStock turns a US option combo into its first option leg, checks
 * the type with isRelativeSupported, picks an endpoint with buildQueryUrl, then fetches on the IO
 * dispatcher and publishes on the main thread. queryJob holds the latest lookup, and each new call
 * cancels it before doing anything else.
 */
package com.dordevo.trade.placeorder.component.stocksearch.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import app.quotes.AppConfig
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RelativeNormalStockVM(application: Application) : InitLoadVM(application) {
    private val stockLiveData = MutableLiveData<StockEntity>()
    val relativeStockLD: LiveData<StockEntity> = stockLiveData.asLiveData()
    /**
     * Only the latest launched lookup is kept here. A null, rejected or unsupported call cancels
     * it without starting a new one.
     */
    private var queryJob: Job? = null

    override fun loadData() {
    }

    /**
     * Reads the last published related stock, not the bean last passed in, so it is null after a
     * clear and keeps the old code while a lookup runs or after a null result.
     */
    fun getCurrentSecurityCode(): String? {
        return stockLiveData.value?.securityCode
    }

    /**
     * A null bean, and a type that is not supported, clear the value. Types with no URL return
     * without posting anything.
     */
    fun queryRelativeStock(stockBean: StockBean?) {
        queryJob?.cancel()
        if (stockBean == null) {
            stockLiveData.setValueAnyway(null)
            return
        }

        var relativeCode = stockBean.windCode
        var relativeDataType = stockBean.dataType
        if (MarketTypeChecker.isUsOptionCompose(relativeDataType.toString())) {
            // 复式期权只对首条期权腿查询关联信息
            val optionCombo = OptionComboCodecUtil.parseCombo(relativeCode)
            // Legs without the option flag are skipped. A combo that fails to parse or has no such
            // leg clears the value.
            val optionLeg = optionCombo?.legs?.firstOrNull { it.option }
            if (optionLeg == null) {
                stockLiveData.setValueAnyway(null)
                return
            }
            val legSecurityCode = optionLeg.securityCode
            if (legSecurityCode.isNullOrBlank() ||
                !MarketTypeChecker.isUsOption(optionLeg.datatype.toString())
            ) {
                stockLiveData.setValueAnyway(null)
                return
            }
            // From here on the leg is queried as a plain US option, so buildQueryUrl gets the
            // leg's type and not the combo type.
            relativeCode = legSecurityCode
            relativeDataType = optionLeg.datatype
        }

        if (!isRelativeSupported(relativeDataType)) {
            stockLiveData.setValueAnyway(null)
            return
        }

        val relativeUrl = buildQueryUrl(relativeDataType)
        // The previous job is already cancelled at this point, so a blank URL leaves the old value
        // in place.
        if (relativeUrl.isBlank()) return
        queryJob = viewModelScope.launch(Dispatchers.IO) {
            val result = TradeApiFactory.portfolioApi().queryStockByUrl(
                relativeUrl,
                relativeCode,
                relativeDataType
            ).convertOf()
            // A null result is dropped, so the previous value stays. The value is set on the main
            // thread, and only if no newer query has started since.
            withContext(Dispatchers.Main) {
                result?.run { stockLiveData.value = this }
            }
        }
    }

    /**
     * queryRelativeStock calls this only after swapping a combo for its leg's type, so combos pass
     * here only on direct calls.
     */
    fun isRelativeSupported(dataType: Int): Boolean {
        return FutureDataTypeUtil.isFutureDataType(dataType) ||
                dataType == 10003 ||
                dataType == 10004 ||
                dataType == 10009 ||
                dataType == 10016 ||
                MarketTypeChecker.isUsOption(dataType.toString()) ||
                MarketTypeChecker.isUsOptionCompose(dataType.toString())
    }

    /**
     * Checks run in order under AppConfig.hqBaseUrl. Future types and 10009 share the futures
     * path, and any unmatched type gives an empty string.
     */
    private fun buildQueryUrl(dataType: Int): String {
        return when {
            FutureDataTypeUtil.isFutureDataType(dataType) -> {
                AppConfig.hqBaseUrl + "/hq/querySimpleByFuturesCode"
            }

            dataType == 10003 ||
                    dataType == 10004 ||
                    dataType == 10016 -> {
                AppConfig.hqBaseUrl + "/hq/querySimpleByWarrantCode"
            }

            dataType == 10009 -> {
                AppConfig.hqBaseUrl + "/hq/querySimpleByFuturesCode"
            }

            MarketTypeChecker.isUsOption(dataType.toString()) -> {
                AppConfig.hqBaseUrl + "/hq/queryUsOptionRelatedStock"
            }

            else -> ""
        }
    }
}
