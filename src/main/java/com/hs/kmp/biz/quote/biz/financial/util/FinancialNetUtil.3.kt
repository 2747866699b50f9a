package com.hs.kmp.biz.quote.biz.financial.util

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.biz.quote.bean.OptionMergeSplitEvent
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFBean
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroduction
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Each callback-style query builds one request with caching enabled and the CACHE_SERVER read
 * strategy. It delivers through a response-specific callback object, and callback and failCallback
 * may both be null. Null code or dataType values are put into the params map as they are.
 */
object FinancialNetUtil {

    /**
     * The date comes from the device's current time zone, as an ISO yyyy-MM-dd string. Near
     * midnight it can differ from the trading day of the market being queried.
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
        callback: ((BelongETFResponse)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = HSAppUrl.Hq
        val path = "/hq/etf/queryBelongEtf"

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

        val logCallback = DcInstanceHolder.getCommonData<BelongETFResponse>(url, path, params, HSRequestType.FormJson, false)

        // Caching is switched on for every call of this method, regardless of code or dataType.
        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

        // setUrlParams repeats the url, path, params and request type given to getCommonData, so
        // change both together. Cache settings are applied before request() so that they take
        // effect for this call.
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
        callback: ((GSJJBean)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {

        when {
            // A-share and US OTC go to the Hq host and send dataType. Every other market goes to
            // GlobalHq, where the market is carried by the path and dataType is not sent.
            MarketTypeChecker.isAMarket(dataType) || MarketTypeChecker.isUsOtc(dataType) -> {
                val url = HSAppUrl.Hq
                val path = "/hq/queryCompanyInfo"
                val params = mapOf(
                    "securityCode" to code,
                    "dataType" to dataType
                )

                val logCallback = DcInstanceHolder.getCommonData<GSJJBean>(url, path, params, HSRequestType.FormJson, false)

                logCallback.dcApiConfig.setCacheEnabled(true)
                logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

                logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

                logCallback.request(GSJJCallback(callback = callback, failCallback = failCallback))
            }

            else -> {
                // Any dataType that is not US lands on the HK path, including null and
                // unrecognised values. US OTC never reaches this point because the first branch
                // takes it.
                val tempPath = if (MarketTypeChecker.isUsMarket(dataType)) {
                    "us/fin/hq/fin/queryCompanyInfo"
                } else {
                    "/hk/fin/queryCompanyInfo"
                }
                val url = HSAppUrl.GlobalHq
                // Only securityCode is sent; the market is already encoded in tempPath.
                val params = mapOf(
                    "securityCode" to code
                )
                val logCallback = DcInstanceHolder.getCommonData<GSJJBean>(
                    url,
                    tempPath,
                    params,
                    HSRequestType.FormJson,
                    false
                )

                logCallback.dcApiConfig.setCacheEnabled(true)
                logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

                logCallback.setUrlParams(url, tempPath, params, HSRequestType.FormJson)

                // This branch parses with CompanyDetailCallback, while the A/OTC branch uses
                // GSJJCallback. Both deliver GSJJBean, so a change to either response shape needs
                // the matching callback.
                logCallback.request(CompanyDetailCallback(callback = callback, failCallback = failCallback))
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
        callback: ((List<FhpxBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Only A-shares use the fixed Hq path with FhpxListCallback. Other markets use a
        // dataType-prefixed path with DividendListCallback, and both return List<FhpxBean>.
        if (MarketTypeChecker.isAMarket(dataType)) {
            val url = HSAppUrl.Hq
            val path = "/hq/queryStockDividend"
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType
            )

            val logCallback = DcInstanceHolder.getCommonData<List<FhpxBean>>(url, path, params, HSRequestType.FormJson, false)

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            logCallback.request(FhpxListCallback(callback,failCallback))
        } else {
            val url = FinancialNetExtension.addApiPrefix("fin/financial/queryDividend", dataType)
            // A pageSize of 10000 with no offset asks for the whole dividend history in one page.
            val params = mapOf(
                "securityCode" to code,
                "pageSize" to "10000",
                "dataType" to dataType
            )

            val logCallback = DcInstanceHolder.getCommonData<List<FhpxBean>>(
                HSAppUrl.GlobalHq,
                url,
                params,
                HSRequestType.FormJson,false
            )

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((List<GGYJBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {

        if (MarketTypeChecker.isAMarket(dataType)) {
            val url = HSAppUrl.Hq
            val path = "/hq/queryBiography"
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType
            )
            val logCallback = DcInstanceHolder.getCommonData<List<GGYJBean>>(url, path, params, HSRequestType.FormJson,false)

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            logCallback.request(GGYJListCallback(callback,failCallback))
        } else {
            // Non-A markets send Form, while the A-share branch sends FormJson. Within a branch,
            // the request type given to getCommonData and to setUrlParams must match.
            val url = FinancialNetExtension.addApiPrefix("fin/hq/queryExecutiveInfo", dataType)
            val params = mapOf("securityCode" to code)
            val logCallback = DcInstanceHolder.getCommonData<List<GGYJBean>>(
                HSAppUrl.GlobalHq,
                url,
                params,
                HSRequestType.Form,false
            )

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((List<HistoryShareHolderBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Ordering is fixed to newest calc_date first; offset and pageSize page through that
        // order.
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryHisShareholders", dataType)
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
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((ShareholderDistributedBean)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryShareholdersDistribution", dataType)
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType
        )

        val logCallback = DcInstanceHolder.getCommonData<ShareholderDistributedBean>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((ShareholderInsiderBean)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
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
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((InstitutionSharesHeldBean)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryInstitutionSharesHeld", dataType)
        // offset and pageSize are Ints here, while most sibling queries page with Strings. The
        // params map holds values of any type, so both go in as is.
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
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((List<MainBussinessBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Only US OTC uses the Hq endpoint, which expects a word instead of the numeric species.
        // "1" becomes "business"; any other value, null included, becomes "region".
        if (MarketTypeChecker.isUsOtc(dataType)) {
            val url = HSAppUrl.Hq
            val path = "/hq/queryMainBusiness"
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType,
                "species" to (if (species == "1") "business" else "region")
            )
            val logCallback = DcInstanceHolder.getCommonData<List<MainBussinessBean>>(url, path, params, HSRequestType.FormJson,false)

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            logCallback.request(MainBusinessOldListCallback(callback,failCallback))
        } else {
            val url = FinancialNetExtension.addApiPrefix("fin/hq/queryMainBussiness", dataType)
            // The GlobalHq endpoint takes species exactly as passed, i.e. the numeric "1" or "2".
            val params = mapOf(
                "securityCode" to code,
                "dataType" to dataType,
                "species" to species
            )
            val logCallback = DcInstanceHolder.getCommonData<List<MainBussinessBean>>(
                HSAppUrl.GlobalHq,
                url,
                params,
                HSRequestType.Form,false
            )

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((MainShareHolders)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryMainShareholders", dataType)
        val params = mapOf(
            "securityCode" to code,
            "dataType" to dataType
        )

        val logCallback = DcInstanceHolder.getCommonData<MainShareHolders>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((List<RepurchaseBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // dataType only picks the path prefix and is not sent as a parameter. This call uses
        // FormJson, while most GlobalHq calls here use Form.
        val url = FinancialNetExtension.addApiPrefix("fin/financial/queryRepurchase", dataType)
        val params = mapOf(
            "securityCode" to code,
            "offset" to offset,
            "pageSize" to pageSize
        )

        val logCallback = DcInstanceHolder.getCommonData<List<RepurchaseBean>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.FormJson, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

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
        callback: ((List<ShareHoldChangeBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/hq/queryShareHeldChange", dataType)
        // Ordering is fixed to newest holdingsDate first; offset and pageSize page through that
        // order.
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
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(ShareHoldChangeCallback(callback,failCallback))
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
        callback: ((List<ShareChangeBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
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
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(SharesChangeCallback(callback,failCallback))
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
        callback: ((List<SplitJointBean>)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        val url = FinancialNetExtension.addApiPrefix("fin/financial/queryMergeSplitV1", dataType)
        // dataType only picks the path prefix. A null offset or pageSize stays in the map as a
        // null value.
        val params = mapOf(
            "securityCode" to code,
            "offset" to offset,
            "pageSize" to pageSize
        )

        val logCallback = DcInstanceHolder.getCommonData<List<SplitJointBean>>(
            HSAppUrl.GlobalHq,
            url,
            params,
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

        logCallback.setUrlParams(HSAppUrl.GlobalHq, url, params, HSRequestType.Form)

        logCallback.request(StockSplitsCallback(callback,failCallback))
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
        // map converts only a success into CryptocurrencyIntroduction; a failure passes through
        // with its HsNetworkException unchanged.
        return Result.requestNotNull<CryptocurrencyIntroductionRaw> {
            FinancialNetExtension.queryCryptocurrencyIntroduction(dataType, code)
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
        callback: ((BelongETFResponse)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // Only entries with a securityCode go into the batch. The request is skipped only when
        // values itself is null; an empty list, or one where every code is null, still sends an
        // empty securityCodes array.
        val securityCodes = etfData.values
            ?.filter { it.securityCode != null }
            ?.map {
                buildJsonObject {
                    put("securityCode", it.securityCode)
                    // dataType is nullable, so a missing one is written as JSON null rather than
                    // left out of the object.
                    put("dataType", it.dataType)
                }
            }

        if (securityCodes != null) {
            val url = HSAppUrl.Hq
            val path = "/hq/querySelectionDetailByCodes"
            val params = mapOf(
                "securityCodes" to JsonArray(securityCodes.map { it }),
                "hkNeedRealTimeNum" to hkNeedRealTimeNum
            )

            val logCallback = DcInstanceHolder.getCommonData<List<BelongETFBean>>(url, path, params, HSRequestType.FormJson, false)

            logCallback.dcApiConfig.setCacheEnabled(true)
            logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

            logCallback.setUrlParams(url, path, params, HSRequestType.FormJson)

            // The request yields List<BelongETFBean>, but callback takes a BelongETFResponse;
            // etfData is handed to ETFQuotesCallback so it has a response of that type to pass on.
            logCallback.request(ETFQuotesCallback(etfData, callback, failCallback))
        } else {
            // With nothing to batch, the caller still gets exactly one callback, carrying the
            // unmodified etfData.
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
        // FinancialNetExtension.queryFutureDividendEvents. The defaults ask for the first ten
        // future events from today, ascending. startDate's default is evaluated on each call that
        // omits it, not once.
        return Result.requestNotNull {
            FinancialNetExtension.queryFutureDividendEvents(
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
        // Same positional order as the dividend query, without fiscalYear.
        return Result.requestNotNull {
            FinancialNetExtension.queryFutureMergeSplitEvents(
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
        callback: ((ShareHoldBean)->Unit)? = null,
        failCallback: ((String, String) -> Unit)? = null
    ) {
        // The path is the US endpoint whatever dataType is given. A pageSize of "10" limits the
        // result to ten holders. investorParentTypes is one comma-separated string naming two
        // holder categories.
        val path = "us/fin/hq/queryShareholders"
        val params = mapOf(
            "securityCode" to code,
            "pageSize" to "10",
            "investorParentTypes" to "Institutions,Investment Managers"
        )

        val logCallback = DcInstanceHolder.getCommonData<ShareHoldBean>(
            HSAppUrl.GlobalHq,
            path,
            params,
            HSRequestType.Form, false
        )

        logCallback.dcApiConfig.setCacheEnabled(true)
        logCallback.dcApiConfig.setReadStrategy(DcReadStrategyType.CACHE_SERVER)

        logCallback.setUrlParams(HSAppUrl.GlobalHq, path, params, HSRequestType.Form)

        logCallback.request(TenHoldersCallback(callback,failCallback))
    }
}
