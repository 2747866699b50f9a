package com.hs.kmp.biz.quote.biz.financial.util

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.formatWithUnit
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.biz.quote.bean.OptionMergeSplitEvent
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFBean
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.hs.kmp.biz.quote.biz.financial.bean.CompanyDetailInfoBean
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroduction
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.biz.quote.biz.financial.bean.DividendBean
import com.hs.kmp.biz.quote.biz.financial.bean.ExecutiveInfo
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainBusinessOldBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseBean
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseResponse
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcCallBack
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put


/**
 * Adapters from DcCallBack to plain lambdas. Every adapter leaves onCache empty, so cached data
 * never reaches the caller; only onSuccess and failed are forwarded.
 *
 * Each callback-style query builds one request with caching enabled and the CACHE_SERVER read
 * strategy. It delivers through a response-specific callback object, and callback and failCallback
 * may both be null. Null code or dataType values are put into the params map as they are.
 */
object FinancialNetUtil {


    /**
     * Passes the parsed BelongETFResponse through unchanged. A null body reaches successCallback
     * as null and is not turned into a failure.
     */
    class BelongETFCallback(
        private val successCallback: ((BelongETFResponse?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<BelongETFResponse> {
        override fun onCache(data: BelongETFResponse?) {}
        override fun onSuccess(data: BelongETFResponse?) {
            successCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Used only by the A-share and US OTC branch of queryCompanyInfo, where the server response
     * already parses as GSJJBean; the value is forwarded as is, null included.
     */
    class GSJJCallback(
        private val successCallback: ((GSJJBean?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<GSJJBean> {

        override fun onCache(data: GSJJBean?) {}
        override fun onSuccess(data: GSJJBean?) {
            successCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * The success lambda takes a non-null GSJJBean even though the DcCallBack parses
     * CompanyDetailInfoBean. This lets queryCompanyInfo expose one callback type for both of its
     * branches.
     */
    class CompanyDetailCallback(
        private val successCallback: ((GSJJBean) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<CompanyDetailInfoBean> {

        override fun onCache(data: CompanyDetailInfoBean?) {}
        override fun onSuccess(data: CompanyDetailInfoBean?) {
            // GSJJBean is built even when data is null, so on success the caller always gets an
            // object, never null; an empty body looks like a profile with no fields rather than a
            // missing one.
            successCallback?.invoke(GSJJBean(data))
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Serves the A-share branch of queryDividend, whose endpoint already returns FhpxBean rows, so
     * nothing is converted.
     */
    class FhpxListCallback(
        private val successCallback: ((List<FhpxBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<FhpxBean>> {

        override fun onSuccess(data: List<FhpxBean>?) {
            successCallback?.invoke(data)
        }

        override fun onCache(data: List<FhpxBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Parses DividendBean rows but hands the caller FhpxBean rows, so both branches of
     * queryDividend feed the same success lambda type.
     */
    class DividendListCallback(
        private val successCallback: ((List<FhpxBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<DividendBean>> {

        override fun onSuccess(data: List<DividendBean>?) {
            // Converts one-to-one in the same order: three DividendBean rows give three FhpxBean
            // rows, an empty list gives an empty list, and a null body stays null.
            val list = data?.map {
                FhpxBean(it)
            }
            successCallback?.invoke(list)
        }

        override fun onCache(data: List<DividendBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Holds the BelongETFResponse that is to be filled in. That response, not the quote list the
     * request parses, is what successCallback receives, so the caller's object is changed in
     * place.
     */
    class BelongETFStockQuoteCallback(
        private val response: BelongETFResponse,
        private val successCallback: ((BelongETFResponse) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<StockSimpleQuoteBean>> {

        override fun onCache(data: List<StockSimpleQuoteBean>?) {}
        override fun onSuccess(data: List<StockSimpleQuoteBean>?) {
            // Indexes the quotes by securityCode so each ETF row can find its quote. Quotes with a
            // null code are skipped, and if two quotes share a code the later one wins: quotes
            // [A→x, A→y] leave A mapped to y.
            val map = mutableMapOf<String, StockSimpleQuoteBean>()
            data?.forEach {
                val securityCode = it.securityCode
                if (securityCode != null) {
                    map[securityCode] = it
                }
            }
            // Every row's name and highAndLowLimited are overwritten, not just filled in. A row
            // whose code has no matching quote gets name null and whatever formatWithUnit returns
            // for a null input, so values that were already set are lost for that row.
            response.values?.forEach { value ->
                value.name = map[value.securityCode]?.name
                value.highAndLowLimited = map[value.securityCode]?.highAndLowLimited.formatWithUnit("%")
            }
            // A null quote body leaves the map empty, so every row goes through the no-match case
            // above before the response is delivered.
            successCallback?.invoke(response)
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Serves the A-share branch of queryExecutiveInfo, where rows already parse as GGYJBean.
     */
    class GGYJListCallback(
        private val successCallback: ((List<GGYJBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<GGYJBean>> {

        override fun onSuccess(data: List<GGYJBean>?) {
            successCallback?.invoke(data)
        }

        override fun onCache(data: List<GGYJBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Parses ExecutiveInfo rows for non-A markets and converts each into a GGYJBean, one-to-one
     * and in order, so queryExecutiveInfo has one callback type; a null body stays null.
     */
    class ExecutiveListCallback(
        private val successCallback: ((List<GGYJBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<ExecutiveInfo>> {

        override fun onSuccess(data: List<ExecutiveInfo>?) {
            successCallback?.invoke(data?.map { GGYJBean(it) })
        }

        override fun onCache(data: List<ExecutiveInfo>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Pass-through adapter for queryHistoryShareHolders; the list order is the server's, which
     * that query asks for newest first.
     */
    class HistoryShareHolderCallback(
        private val successCallback: ((List<HistoryShareHolderBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<HistoryShareHolderBean>> {

        override fun onSuccess(data: List<HistoryShareHolderBean>?) {
            successCallback?.invoke(data)
        }

        override fun onCache(data: List<HistoryShareHolderBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Pass-through adapter for queryInsiderShareholders; paging and sorting are already in the
     * request.
     */
    class ShareholderInsiderCallback(
        private val successCallback: ((ShareholderInsiderBean?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<ShareholderInsiderBean> {
        override fun onCache(data: ShareholderInsiderBean?) {}
        override fun onSuccess(data: ShareholderInsiderBean?) {
            successCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Pass-through adapter for queryInstitutionSharesHeld.
     */
    class InstitutionSharesHeldCallback(
        private val successCallback: ((InstitutionSharesHeldBean?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<InstitutionSharesHeldBean> {
        override fun onCache(data: InstitutionSharesHeldBean?) {}
        override fun onSuccess(data: InstitutionSharesHeldBean?) {
            successCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Serves the US OTC branch of queryMainBussiness. It converts the old row shape to
     * MainBussinessBean so that branch delivers the same type as the other branch.
     */
    class MainBusinessOldListCallback(
        private val successCallback: ((List<MainBussinessBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<MainBusinessOldBean>> {

        override fun onSuccess(data: List<MainBusinessOldBean>?) {
            // The list is reversed first, and then rows for which fromOldBean returns null are
            // dropped. Rows [a, b, c] where b does not convert arrive as [c, a], so the result can
            // be shorter than the response.
            successCallback?.invoke(data?.reversed()?.mapNotNull { MainBussinessBean.fromOldBean(it) })
        }

        override fun onCache(data: List<MainBusinessOldBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

    /**
     * Pass-through adapter for the non-OTC branch of queryMainBussiness.
     */
    class MainBusinessListCallback(
        private val successCallback: ((List<MainBussinessBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<MainBussinessBean>> {

        override fun onSuccess(data: List<MainBussinessBean>?) {
            successCallback?.invoke(data)
        }

        override fun onCache(data: List<MainBussinessBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }


    /**
     * The code and msg labels in the failure lambda type are for reading only; callers may pass
     * any (String, String) -> Unit.
     */
    class ShareChangeCallback(
        private val onSuccessCallback: ((List<ShareChangeBean>?) -> Unit)?,
        private val onFailedCallback: ((code:String, msg:String) -> Unit)?,
    ) : DcCallBack<List<ShareChangeBean>>{

        override fun onCache(data: List<ShareChangeBean>?) {

        }

        override fun onSuccess(data: List<ShareChangeBean>?) {
            onSuccessCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            onFailedCallback?.invoke(code, msg)
        }
    }

    /**
     * Pass-through adapter for queryStockSplits.
     */
    class SplitJointCallback(
        private val onSuccessCallback: ((List<SplitJointBean>?) -> Unit)?,
        private val onFailedCallback: ((code:String, msg:String) -> Unit)?,
    ) : DcCallBack<List<SplitJointBean>>{

        override fun onCache(data: List<SplitJointBean>?) {

        }

        override fun onSuccess(data: List<SplitJointBean>?) {
            onSuccessCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            onFailedCallback?.invoke(code, msg)
        }
    }

    /**
     * onCache written as = Unit behaves the same as the empty bodies in the other adapters.
     */
    class ShareHoldCallback(
        private val onSuccessCallback: ((ShareHoldBean?) -> Unit)?,
        private val onFailedCallback: ((code:String, msg:String) -> Unit)?,
    ) : DcCallBack<ShareHoldBean>{

        override fun onCache(data: ShareHoldBean?) = Unit

        override fun onSuccess(data: ShareHoldBean?) {
            onSuccessCallback?.invoke(data)
        }

        override fun failed(code: String, msg: String) {
            onFailedCallback?.invoke(code, msg)
        }
    }


    /**
     * Returns the current date in the device's default time zone, in kotlinx-datetime's ISO
     * year-month-day form. It is the default startDate for the future-event queries, so results
     * depend on the device clock and zone.
     */
    private fun getToday(): String {
        return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.toString()
    }


    /**
     * 请求所属ETF信息 和 全部ETF信息
     * @code 股票code
     * @dataType 数据类型
     * @type all 全部的ETF,   belong股票所属的ETF
     * @order 排序类型，可选值：asc, desc
     * @orderBy 可排序的字段名（字段名称从返回值）
     * @offset 查询偏移量,分页时，第一页可不传
     * @pageSize 返回记录数
     * @hkNeedRealTimeNum 港股是否需要实时数据，是/否为1/0
     */
    fun queryBelongETF(
        code: String?,
        dataType: String?,
        type: String?,
        order: String?,
        orderBy: String?,
        offset: String?,
        pageSize: String?,
        hkNeedRealTimeNum: String?,
        callback: ((BelongETFResponse?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Uses the Hq host with a fixed path; dataType goes only into params here, unlike the
        // GlobalHq queries, where it also shapes the path.
        val url = HSAppUrl.Hq
        val path = "/hq/etf/queryBelongEtf"

        // Every value is a nullable String, so the map is Map<String, String?>; the key order does
        // not matter to the request.
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType,
            "type" to type,
            "offset" to offset,
            "pageSize" to pageSize,
            "order" to order,
            "orderBy" to orderBy,
            "hkNeedRealTimeNum" to hkNeedRealTimeNum
        )

        // The type argument decides what the response body is parsed into, and it must match the
        // DcCallBack type given to request below.
        val logCallback = DcInstanceHolder.getCommonData<BelongETFResponse>(url, path, params, HSRequestType.FormJson)

        // Both settings are made on the request object before request() is called. They are
        // repeated the same way in every callback-style query here.
        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        // Gets the same url, path, params and request type that were given to getCommonData; a
        // change to any of them must be made in both calls.
        logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

        logCallback.request(BelongETFCallback(callback,failCallback))
    }

    /**
     * 请求公司简介
     * @param code
     * @param dataType (CN HK US)
     */
    fun queryCompanyInfo(
        code: String?,
        dataType: String?,
        callback: ((GSJJBean?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {

        // A-share and US OTC codes use the Hq endpoint that returns GSJJBean directly. Every other
        // dataType goes to GlobalHq and is converted through CompanyDetailCallback.
        when {
            MarketTypeChecker.isAMarket(dataType) || MarketTypeChecker.isUsOtc(dataType) -> {
                val url = HSAppUrl.Hq
                val path = "/hq/queryCompanyInfo"
                val params = mapOf(
                    "securityCode" to code,
                    "dataType" to dataType
                )

                val logCallback = DcInstanceHolder.getCommonData<GSJJBean>(url, path, params, HSRequestType.FormJson)

                logCallback.dcApiConfig.enabled = true
                logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

                logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

                logCallback.request(GSJJCallback(callback, failCallback))
            }

            else -> {
                // US dataTypes use the US company-info path and any other dataType falls back to
                // the HK path, so an unrecognised market is queried as HK.
                val tempPath = if (MarketTypeChecker.isUsMarket(dataType)) {
                    "us/fin/hq/fin/queryCompanyInfo"
                } else {
                    "/hk/fin/queryCompanyInfo"
                }
                val url = HSAppUrl.GlobalHq
                // Only securityCode is sent; in this branch dataType is used only to pick the path
                // above.
                val params = mapOf(
                    "securityCode" to code
                )
                val logCallback = DcInstanceHolder.getCommonData<CompanyDetailInfoBean>(
                    url,
                    tempPath,
                    params,
                    HSRequestType.FormJson
                )

                logCallback.dcApiConfig.enabled = true
                logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

                logCallback.setUrlParams(url, tempPath, params, HSRequestType.FormJson)

                // This branch parses CompanyDetailInfoBean with CompanyDetailCallback, while the
                // A/OTC branch uses GSJJCallback. Both deliver GSJJBean, so a change to either
                // response shape needs the matching callback.
                logCallback.request(CompanyDetailCallback(callback, failCallback))
            }
        }
    }

    /**
     * 请求分红配售
     * @param code
     * @param dataType (CN HK US)
     */
    fun queryDividend(
        code: String?,
        dataType: String?,
        callback: ((List<FhpxBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Only A-share codes use the Hq dividend endpoint; all other markets, including any the
        // checker does not recognise, take the GlobalHq branch.
        if (MarketTypeChecker.isAMarket(dataType)) {
            val url = HSAppUrl.Hq
            val path = "/hq/queryStockDividend"
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType
            )

            val logCallback = DcInstanceHolder.getCommonData<List<FhpxBean>>(url, path, params, HSRequestType.FormJson)

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            logCallback.request(FhpxListCallback(callback,failCallback))
        } else {
            // The path is derived from dataType by addApiPrefix, so the same endpoint name serves
            // different markets.
            val url = FinancialNetExtension.addApiPrefix("fin/financial/queryDividend", dataType)
            // pageSize is fixed at "10000" so the whole dividend history comes back in one page;
            // this branch has no offset and no paging.
            val params = mapOf(
                "securityCode" to code,
                "pageSize" to "10000",
                "dataType" to dataType
            )

            // Parses DividendBean rows, which DividendListCallback converts to FhpxBean for the
            // caller.
            val logCallback = DcInstanceHolder.getCommonData<List<DividendBean>>(
                HSAppUrl.GlobalHq,
                url,
                params,
                HSRequestType.FormJson
            )

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.FormJson)

            logCallback.request(DividendListCallback(callback,failCallback))
        }
    }

    /**
     * 请求个股简历信息
     * @param code
     * @param dataType (CN HK US)
     */
    fun queryExecutiveInfo(
        code: String?,
        dataType: String?,
        callback: ((List<GGYJBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {

        // A-share codes use the Hq biography endpoint with a FormJson request; other markets use
        // GlobalHq with a Form request and a different row type.
        if (MarketTypeChecker.isAMarket(dataType)) {
            val url = HSAppUrl.Hq
            val path = "/hq/queryBiography"
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType
            )
            val logCallback = DcInstanceHolder.getCommonData<List<GGYJBean>>(url, path, params, HSRequestType.FormJson)

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            logCallback.request(GGYJListCallback(callback,failCallback))
        } else {
            // Only securityCode goes into params in this branch; dataType is used only to build
            // the path.
            val url = FinancialNetExtension.addApiPrefix("fin/hq/queryExecutiveInfo", dataType)
            val params = mapOf("securityCode" to code)
            // Form is used here, while the A-share branch uses FormJson. The type given to
            // getCommonData and to setUrlParams must stay the same within a branch.
            val logCallback = DcInstanceHolder.getCommonData<List<ExecutiveInfo>>(
                HSAppUrl.GlobalHq,
                url,
                params,
                HSRequestType.Form
            )

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

            logCallback.request(ExecutiveListCallback(callback,failCallback))
        }
    }

    /**
     * 历史主要股东
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     * @param investorId
     */
    fun queryHistoryShareHolders(
        code: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        investorId: String?,
        callback: ((List<HistoryShareHolderBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // The path prefix follows dataType, and dataType is also sent as a parameter.
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryHisShareholders", dataType)
        // Sorting is fixed to calc_date descending, so the newest records come first and callers
        // cannot change the order; investorId is passed as is, null included.
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType,
            "offset" to offset,
            "pageSize" to pageSize,
            "investorId" to investorId,
            "orderBy" to "calc_date",
            "order" to "DESC"
        )

        val logCallback = DcInstanceHolder.getCommonData<List<HistoryShareHolderBean>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(HistoryShareHolderCallback(callback,failCallback))
    }

    /**
     * 主要股东-股权分布
     * @param code
     * @param dataType
     */
    fun queryShareholdersDistribution(
        code: String?,
        dataType: String?,
        callback: ((ShareholderDistributedBean?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Returns one ShareholderDistributedBean rather than a list, and takes no paging
        // parameters.
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryShareholdersDistribution", dataType)
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType
        )

        val logCallback = DcInstanceHolder.getCommonData<ShareholderDistributedBean>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(ShareholderDistributedCallback(callback,failCallback))
    }

    /**
     * 主要股东-内幕持股
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     * @param order
     * @param orderBy
     */
    fun queryInsiderShareholders(
        code: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        order: String?,
        orderBy: String?,
        callback: ((ShareholderInsiderBean?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Unlike the history and holding-change queries, order and orderBy come from the caller
        // and are sent unchanged.
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryInsiderShareholders", dataType)
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType,
            "pageSize" to pageSize,
            "offset" to offset,
            "order" to order,
            "orderBy" to orderBy
        )

        val logCallback = DcInstanceHolder.getCommonData<ShareholderInsiderBean>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(ShareholderInsiderCallback(callback,failCallback))
    }

    /**
     * 主要股东-机构持股
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     */
    fun queryInstitutionSharesHeld(
        code: String?,
        dataType: String?,
        offset: Int,
        pageSize: Int,
        callback: ((InstitutionSharesHeldBean?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryInstitutionSharesHeld", dataType)
        // offset and pageSize are Int here while the other values are String?, so this map is
        // Map<String, Any?> rather than Map<String, String?>.
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType,
            "offset" to offset,
            "pageSize" to pageSize
        )

        val logCallback = DcInstanceHolder.getCommonData<InstitutionSharesHeldBean>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(InstitutionSharesHeldCallback(callback,failCallback))
    }

    /**
     * 请求主营业务
     * @param code
     * @param dataType (CN HK US)
     * @param species (1:主营：主要产品   2:地区：销售地区)
     */
    fun queryMainBussiness(
        code: String?,
        dataType: String?,
        species: String?,
        callback: ((List<MainBussinessBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // US OTC codes use the Hq main-business endpoint with the old row shape; every other
        // market uses GlobalHq and the new shape.
        if (MarketTypeChecker.isUsOtc(dataType)) {
            val url = HSAppUrl.Hq
            val path = "/hq/queryMainBusiness"
            // The old endpoint takes words instead of codes: species "1" becomes "business", and
            // every other value, including "2" and null, becomes "region".
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType,
                "species" to (if (species == "1") "business" else "region")
            )
            val logCallback = DcInstanceHolder.getCommonData<List<MainBusinessOldBean>>(url, path, params, HSRequestType.FormJson)

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            logCallback.request(MainBusinessOldListCallback(callback,failCallback))
        } else {
            // In this branch species is sent as the caller gave it, so "1" or "2" reaches the
            // server unchanged.
            val url = FinancialNetExtension.addApiPrefix("fin/hq/queryMainBussiness", dataType)
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType,
                "species" to species
            )
            val logCallback = DcInstanceHolder.getCommonData<List<MainBussinessBean>>(
                HSAppUrl.GlobalHq,
                url,
                params,
                HSRequestType.Form
            )

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

            logCallback.request(MainBusinessListCallback(callback,failCallback))
        }
    }

    /**
     * 主要股东
     * @param code
     * @param dataType
     */
    fun queryMainShareHolders(
        code: String?,
        dataType: String?,
        callback: ((MainShareHolders?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Returns one MainShareHolders object through MainShareHoldersCallback, with no paging.
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryMainShareholders", dataType)
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType
        )

        val logCallback = DcInstanceHolder.getCommonData<MainShareHolders>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(MainShareHoldersCallback(callback,failCallback))
    }

    /**
     * 回购列表
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     */
    fun queryRepurchaseList(
        code: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        callback: ((List<RepurchaseBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Only securityCode, offset and pageSize are sent; dataType affects only the path prefix.
        val url = FinancialNetExtension.addApiPrefix("fin/financial/queryRepurchase", dataType)
        val params = mapOf(
            "securityCode" to code,
            "offset" to offset,
            "pageSize" to pageSize
        )

        // The request parses RepurchaseResponse rows while the caller's lambda takes
        // RepurchaseBean rows, so RepurchaseListCallback bridges the two types.
        val logCallback = DcInstanceHolder.getCommonData<List<RepurchaseResponse>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.FormJson
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.FormJson)

        logCallback.request(RepurchaseListCallback(callback,failCallback))
    }

    /**
     * 持股变动
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     */
    fun queryShareHoldChange(
        code: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        callback: ((List<ShareHoldChangeBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryShareHeldChange", dataType)
        // Sorting is fixed to holdingsDate descending, so the latest holding changes come first
        // whatever page is asked for.
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType,
            "offset" to offset,
            "pageSize" to pageSize,
            "orderBy" to "holdingsDate",
            "order" to "DESC"
        )

        val logCallback = DcInstanceHolder.getCommonData<List<ShareHoldChangeBean>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(ShareHoldChangeListCallback(callback,failCallback))
    }

    /**
     * 股本变动
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     */
    fun querySharesChanges(
        code: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        callback: ((List<ShareChangeBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Unlike queryShareHoldChange, no sort order is sent, so rows come in whatever order the
        // server uses by default.
        val url = FinancialNetExtension.addApiPrefix("fin/hq/querySharesChange", dataType)
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType,
            "offset" to offset,
            "pageSize" to pageSize
        )

        val logCallback = DcInstanceHolder.getCommonData<List<ShareChangeBean>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(ShareChangeCallback(callback,failCallback))
    }

    /**
     * 合并拆股
     * @param code
     * @param dataType
     * @param offset
     * @param pageSize
     */
    fun queryStockSplits(
        code: String?,
        dataType: String?,
        offset: Int?,
        pageSize: Int?,
        callback: ((List<SplitJointBean>?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // offset and pageSize are Int?, so a null is put into the map as is, like the nullable
        // strings elsewhere; dataType goes only into the path.
        val url = FinancialNetExtension.addApiPrefix("fin/financial/queryMergeSplitV1", dataType)
        val params = mapOf(
            "securityCode" to code,
            "offset" to offset,
            "pageSize" to pageSize
        )

        val logCallback = DcInstanceHolder.getCommonData<List<SplitJointBean>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(SplitJointCallback(callback,failCallback))
    }

    /**
     * 加密货币简介
     * @param code
     * @param dataType
     */
    suspend fun queryCryptocurrencyIntroduction(
        code: String?,
        dataType: String?
    ): Result<CryptocurrencyIntroduction, HsNetworkException> {
        // The call is fully qualified because an unqualified call with these arguments would
        // resolve to this member function itself and not to the top-level one. Note that dataType
        // comes before code. map converts the raw body only on success, and an HsNetworkException
        // passes through unchanged.
        return Result.requestNotNull<CryptocurrencyIntroductionRaw> {
            com.hs.kmp.biz.quote.biz.financial.util.queryCryptocurrencyIntroduction(dataType, code)
        }.map { CryptocurrencyIntroduction(it) }
    }

    /**
     * 为所属ETF列表补充行情数据，没有可查询的代码时直接回调原数据
     * @param etfData 所属ETF数据
     * @param hkNeedRealTimeNum 港股是否需要实时数据，是/否为1/0
     */
    fun queryETFQuotes(
        etfData: BelongETFResponse,
        hkNeedRealTimeNum: String?,
        callback: ((BelongETFResponse?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Rows with a null securityCode are left out of the request. Each remaining row becomes a
        // JSON object with its code and dataType, and a null dataType is still written.
        val securityCodes = etfData.values
            ?.filter { it.securityCode != null }
            ?.map {
                buildJsonObject {
                    put("securityCode", it.securityCode)
                    put("dataType", it.dataType)
                }
            }

        // securityCodes is null only when etfData.values is null. An empty values list, or one
        // where every code is null, still sends a request with an empty array, and then every row
        // goes through the no-match case in BelongETFStockQuoteCallback.
        if (securityCodes != null) {
            val url = HSAppUrl.Hq
            val path = "/hq/querySelectionDetailByCodes"
            // The codes go as a JsonArray value alongside a String?, so the params map mixes value
            // types.
            val params = mapOf(
                "securityCodes" to JsonArray(securityCodes.map { it }),
                "hkNeedRealTimeNum" to hkNeedRealTimeNum
            )

            val logCallback = DcInstanceHolder.getCommonData<List<StockSimpleQuoteBean>>(url, path, params, HSRequestType.FormJson)

            logCallback.dcApiConfig.enabled = true
            logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            // The request yields the quotes, but callback takes a BelongETFResponse; etfData is
            // handed to BelongETFStockQuoteCallback, which fills it from the quotes and passes it on.
            logCallback.request(BelongETFStockQuoteCallback(etfData, callback, failCallback))
        } else {
            // No request is made: the callback runs at once on the caller's thread with etfData
            // unchanged, and failCallback is never called.
            callback?.invoke(etfData)
        }
    }

    /**
     * 未来分红事件
     * @param securityCode
     * @param marketDataType
     * @param startDate 默认为当天
     */
    suspend fun queryFutureDividendEvents(
        securityCode: String,
        marketDataType: String?,
        fiscalYear: String? = null,
        offset: Int? = 0,
        pageSize: Int? = 10,
        lang: String? = null,
        onlyFuture: Boolean? = true,
        startDate: String? = getToday(),
        sort: String? = "asc"
    ): Result<List<OptionDividendEvent>, HsNetworkException> {
        // Arguments are positional: marketDataType comes before securityCode, and fiscalYear sits
        // between them and offset. Keep this order matched to
        // the top-level queryFutureDividendEvents. The defaults ask for the first ten
        // future events from today, ascending. startDate's default is evaluated on each call that
        // omits it, not once.
        return Result.requestNotNull {
            // Fully qualified so the call reaches the top-level function and not this member,
            // which has the same name.
            com.hs.kmp.biz.quote.biz.financial.util.queryFutureDividendEvents(
                marketDataType,
                securityCode,
                fiscalYear,
                offset,
                pageSize,
                lang,
                onlyFuture,
                startDate,
                sort
            )
        }
    }

    /**
     * 未来合并拆股事件
     * @param securityCode
     * @param marketDataType
     * @param startDate 默认为当天
     */
    suspend fun queryFutureMergeSplitEvents(
        securityCode: String,
        marketDataType: String?,
        offset: Int? = 0,
        pageSize: Int? = 10,
        lang: String? = null,
        onlyFuture: Boolean? = true,
        startDate: String? = getToday(),
        sort: String? = "asc"
    ): Result<List<OptionMergeSplitEvent>, HsNetworkException> {
        // Same defaults as queryFutureDividendEvents but without fiscalYear: the first ten future
        // events from today, in ascending order.
        return Result.requestNotNull {
            // Arguments are positional, with marketDataType before securityCode, so their order
            // must match the top-level queryFutureMergeSplitEvents.
            com.hs.kmp.biz.quote.biz.financial.util.queryFutureMergeSplitEvents(
                marketDataType,
                securityCode,
                offset,
                pageSize,
                lang,
                onlyFuture,
                startDate,
                sort
            )
        }
    }

    /**
     * 十大机构股东
     * @param code
     * @param dataType
     */
    fun queryTenHolders(
        code: String?,
        dataType: String?,
        callback: ((ShareHoldBean?)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // The path is fixed to the US prefix and dataType is never read, so every code is queried
        // as a US security.
        val path = "us/fin/hq/queryShareholders"
        // Fixed to the first ten holders, filtered to the two institutional investor parent types
        // named in one comma-separated value; there is no offset.
        val params = mapOf(
            "securityCode" to code,
            "pageSize" to "10",
            "investorParentTypes" to "Institutions,Investment Managers"
        )

        val logCallback = DcInstanceHolder.getCommonData<ShareHoldBean>(
            HSAppUrl.GlobalHq,
            path,
            params,
            HSRequestType.Form
        )

        logCallback.dcApiConfig.enabled = true
        logCallback.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

        logCallback.setUrlParams(HSAppUrl.GlobalHq, path, params, HSRequestType.Form)

        // ShareHoldCallback passes the ShareHoldBean through unchanged, null included.
        logCallback.request(ShareHoldCallback(callback,failCallback))
    }
}
