/*
 * Loads profit-and-loss analysis data for an option position and, for single legs, the leg's own
 * quote, publishing both through LiveData. Callers set the query through one of the updateParam
 * overloads, then call queryData on the main thread. queryData runs the main request and, unless
 * combo mode is on, a quote request on Dispatchers.IO. Each result is posted back on
 * Dispatchers.Main only if the generation counter still holds the token taken at dispatch. Both
 * reset and every new queryData raise that counter, so older in-flight results are dropped.
 */
package com.dordevo.pla

import android.app.Application
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import bean.QuoteBean
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossResp
import com.dordevo.pla.bean.PLAOptionItemBean
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.pla.bean.SingleLegQuoteResult
import com.dordevo.pla.net.plaApi
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OptionPlaVM(app: Application) : BaseVM(app) {
    //盈亏分析的主数据
    val optionPlaData = MutableLiveData<PLAParamBean>()

    //底仓单腿的报价数据
    internal val quotesPlaData = MutableLiveData<SingleLegQuoteResult>()

    //dispatchers.Main
    private var queryKey: QueryKey? = null
    /**
     * Jobs of the latest main-data and quote requests; they are used only to check whether a
     * matching request is still running.
     */
    private var primaryJob: Job? = null
    private var quoteJob: Job? = null
    /**
     * generation is the publish token shared by both jobs, and quoteVersion stamps each quote
     * result; both change only by incrementing.
     */
    private val generation = AtomicLong(0L)
    private val quoteVersion = AtomicLong(0L)

    private data class QueryKey(
        val securityCodes: String,
        val priceType: String,
        val mktType: String,
        val comboLegs: String?,
        val useComboProfitLossApi: Boolean
    ) : QuoteBean

    //查询主数据及单腿报价的合约代码
    var securityCodes = ""

    //查询主数据的价格类型
    var priceType = "MID"

    /**
     * Passed to both the main and the quote requests; "-1" makes queryData use the pre option
     * chain endpoint.
     */
    var mktType = "1"

    //组合合约走专用盈亏接口，此时不查询单腿报价
    private var comboLegs: String? = null
    private var useComboProfitLossApi = false

    @MainThread
    internal fun currentSingleLegQuote(
        code: String,
        dataType: String,
        market: String
    ): SingleLegQuoteResult? {
        // Returns a quote only when combo mode is off, code and market equal the current
        // parameters, and the stored result passes matches against the current quoteVersion.
        // Otherwise it returns null.
        val quoteResult = quotesPlaData.value ?: return null
        return if (!useComboProfitLossApi &&
            securityCodes == code &&
            this.mktType == market &&
            quoteResult.matches(quoteVersion.get(), code, dataType, market)
        ) {
            quoteResult
        } else {
            null
        }
    }

    private fun OptionCombProfitLossResp.toParamBean(
        priceType: String,
        securityCodes: String
    ): PLAParamBean {
        val parentPrice = parentPrice
        val parentCode = parentCode
        val riskFreeRate = riskFreeRate
        val vix = vix
        val dividendRatio = dividendRatio
        // A null option list becomes empty and null entries are dropped, so the bean always gets a
        // non-null list.
        val optionList = ArrayList(optionList.orEmpty().mapNotNull {
            it?.let { option ->
                PLAOptionItemBean(
                    option.securityCode,
                    option.iv,
                    option.expireDate,
                    option.strikePrice,
                    option.optionPrice,
                    option.askPrice,
                    option.bidPrice,
                    option.lotSize,
                    option.midPrice,
                    option.optionType
                )
            }
        })
        // priceType and securityCodes are set after construction so the combo result carries the
        // same fields that the single-leg path sets on its bean.
        return PLAParamBean(
            parentPrice, parentCode, riskFreeRate, vix, dividendRatio, optionList
        ).apply {
            this.priceType = priceType
            this.securityCodes = securityCodes
        }
    }

    /**
     * Records the query input before requesting data; a changed security code
     * invalidates pending results.
     */
    fun updateParam(codes: String, type: String) {
        if (this.securityCodes != codes) {
            reset()
        }
        this.securityCodes = codes
        this.priceType = type
    }

    /**
     * Records the query input before requesting data; a changed security code or
     * market type invalidates pending results.
     */
    fun updateParam(codes: String, type: String, mktType: String) {
        // A change of priceType alone does not reset, so results already in flight for the old
        // price type can still be published.
        if (this.securityCodes != codes || this.mktType != mktType) {
            reset()
        }
        this.securityCodes = codes
        this.priceType = type
        this.mktType = mktType
    }

    fun updateParam(
        codes: String,
        type: String,
        mktType: String,
        comboLegs: String?,
        useComboProfitLossApi: Boolean
    ) {
        // Any change in code, market, legs or combo mode resets; a change of priceType alone does
        // not.
        if (this.securityCodes != codes ||
            this.mktType != mktType ||
            this.comboLegs != comboLegs ||
            this.useComboProfitLossApi != useComboProfitLossApi
        ) {
            reset()
        }
        this.securityCodes = codes
        this.priceType = type
        this.mktType = mktType
        this.comboLegs = comboLegs
        this.useComboProfitLossApi = useComboProfitLossApi
    }

    /**
     * Clears the current key and invalidates the current generation, so results of
     * pending requests are no longer published.
     */
    @MainThread
    fun reset() {
        queryKey = null
        // Both counters rise, so in-flight results fail the token check and stored quotes fail
        // their version check.
        generation.incrementAndGet()
        quoteVersion.incrementAndGet()
    }

    /**
     * Request parameters are read before dispatching background work; results are
     * published on Dispatchers.Main only if their generation is still current.
     */
    @MainThread
    fun queryData() {
        //相同参数的请求仍在进行时不重复发起
        val securityCodes = this.securityCodes
        val priceType = this.priceType
        val mktType = this.mktType
        val comboLegs = this.comboLegs
        val useComboProfitLossApi = this.useComboProfitLossApi
        // Read on the main thread before launching, so the quote result is stamped with the
        // version that was current at dispatch.
        val quoteVersion = quoteVersion.get()
        val requestKey = QueryKey(
            securityCodes,
            priceType,
            mktType,
            comboLegs,
            useComboProfitLossApi
        )
        // A repeat is skipped only if the key is equal and the needed jobs are still running. In
        // combo mode that is the main job alone; otherwise the quote job must also be active. Once
        // either job publishes, queryKey is null and a repeat starts again.
        val isDuplicateRequest = queryKey == requestKey
        if (isDuplicateRequest &&
            primaryJob?.isActive == true &&
            (useComboProfitLossApi || quoteJob?.isActive == true)
        ) {
            return
        }
        //新的 generation 使之前请求的结果失效
        val token = generation.incrementAndGet()
        queryKey = requestKey
        primaryJob = viewModelScope.launch(Dispatchers.IO) {
            val param = if (!useComboProfitLossApi) {
                //第一次查询主数据的接口
                val bean = convertOf(
                    plaApi().queryPLAParamData(
                        securityCodes,
                        priceType,
                        mktType,
                        "true"
                    )
                )
                bean?.priceType = priceType
                bean?.securityCodes = securityCodes
                bean
            } else {
                // Blank legs, or legs that fail to parse as JSON, give null; the main data is then
                // published as null without any network call.
                val legsJson = try {
                    comboLegs
                        ?.takeIf(String::isNotBlank)
                        ?.let(JsonUtils.instance::parseToJsonElement)
                        ?.toString()
                } catch (e: Exception) {
                    null
                }
                if (legsJson == null) {
                    null
                } else {
                    try {
                        val result = GlobalOptionsAPIsVM.instance.get().queryCombOptionProfitLossParam(
                            priceType,
                            legsJson
                        )
                        if (result.isSuccess) {
                            (result as Result.Success).value?.toParamBean(priceType, securityCodes)
                        } else {
                            null
                        }
                    } catch (throwable: CancellationException) {
                        throw throwable
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // Checked on the main thread, where reset and queryData change state. The first
                // job to publish clears queryKey, which ends duplicate suppression for this key.
                if (token == generation.get()) {
                    queryKey = null
                    optionPlaData.value = param
                }
            }
        }
        // Combo contracts use only the profit-and-loss request, so no quote job is started.
        if (useComboProfitLossApi) return
        quoteJob = viewModelScope.launch(Dispatchers.IO) {
            val optionChainList = when (mktType) {
                "-1" -> {
                    val response = ApiLocator.getIpoApi()
                        .queryListPreOptionChainDataUs(securityCodes)
                    convertOf(response)
                }

                else -> {
                    val response = ApiLocator.getIpoApi()
                        .queryListOptionChainDataUs(securityCodes)
                    convertOf(response)
                }
            }
            withContext(Dispatchers.Main) {
                if (token == generation.get()) {
                    queryKey = null
                    // If no entry matches the code, or more than one does, null is published and
                    // any earlier quote is cleared.
                    val quotePrices = optionChainList
                        ?.singleOrNull { option -> option.securityCode == securityCodes }
                        ?.let { option ->
                            SingleLegQuoteResult(quoteVersion, mktType, option)
                        }
                    quotesPlaData.value = quotePrices
                }
            }
        }
    }

    companion object
}
