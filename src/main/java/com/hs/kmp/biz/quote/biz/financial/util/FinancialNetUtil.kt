package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.utils.formatWithUnit
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.hs.kmp.biz.quote.biz.financial.bean.CompanyDetailInfoBean
import com.hs.kmp.biz.quote.biz.financial.bean.DividendBean
import com.hs.kmp.biz.quote.biz.financial.bean.ExecutiveInfo
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainBusinessOldBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.datacenter.intf.DcCallBack

/**
 * Adapters from DcCallBack to plain lambdas. Every adapter leaves onCache empty, so cached data
 * never reaches the caller; only onSuccess and failed are forwarded.
 */
class FinancialNetUtil {


    /**
     * Either lambda may be null, in which case that outcome is dropped without notice. A null
     * payload from onSuccess is passed on as null.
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

    class CompanyDetailCallback(
        private val successCallback: ((GSJJBean) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<CompanyDetailInfoBean> {

        override fun onCache(data: CompanyDetailInfoBean?) {}
        override fun onSuccess(data: CompanyDetailInfoBean?) {
            // Always wraps the data, even when it is null, so the caller always receives a
            // non-null GSJJBean. This lets company detail feed the same handler type as
            // GSJJCallback.
            successCallback?.invoke(GSJJBean(data))
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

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

    class DividendListCallback(
        private val successCallback: ((List<FhpxBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<DividendBean>> {

        override fun onSuccess(data: List<DividendBean>?) {
            // Converts each DividendBean to FhpxBean so dividend data can share a handler with
            // FhpxListCallback. A null list stays null, and an empty list stays empty.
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

    class BelongETFStockQuoteCallback(
        private val response: BelongETFResponse,
        private val successCallback: ((BelongETFResponse) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<StockSimpleQuoteBean>> {

        override fun onCache(data: List<StockSimpleQuoteBean>?) {}
        override fun onSuccess(data: List<StockSimpleQuoteBean>?) {
            // Index quotes by securityCode for lookup. Quotes without a code are skipped, and for
            // a duplicate code the last quote in the list wins.
            val map = mutableMapOf<String, StockSimpleQuoteBean>()
            data?.forEach {
                val securityCode = it.securityCode
                if (securityCode != null) {
                    map[securityCode] = it
                }
            }
            // Mutates the response passed to the constructor in place. An entry whose code has no
            // matching quote gets a null name, and it is overwritten even if it already had one.
            // When data is null, every entry is treated as unmatched.
            response.values?.forEach { value ->
                value.name = map[value.securityCode]?.name
                value.highAndLowLimited = map[value.securityCode]?.highAndLowLimited.formatWithUnit("%")
            }
            // The caller receives the same response instance that was passed in, not a copy.
            successCallback?.invoke(response)
        }

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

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

    class ExecutiveListCallback(
        private val successCallback: ((List<GGYJBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<ExecutiveInfo>> {

        override fun onSuccess(data: List<ExecutiveInfo>?) {
            // Executives are converted to GGYJBean so this can share a handler type with
            // GGYJListCallback. A null list is passed on as null.
            successCallback?.invoke(data?.map { GGYJBean(it) })
        }

        override fun onCache(data: List<ExecutiveInfo>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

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

    class MainBusinessOldListCallback(
        private val successCallback: ((List<MainBussinessBean>?) -> Unit)?,
        private val failureCallback: ((String, String) -> Unit)?
    ) : DcCallBack<List<MainBusinessOldBean>> {

        override fun onSuccess(data: List<MainBusinessOldBean>?) {
            // The result is in reverse of the received order. The reversed list is new, so the
            // source list is not modified. Reversal happens before conversion, so fromOldBean sees
            // items in reversed order.
            successCallback?.invoke(data?.reversed()?.map { MainBussinessBean.fromOldBean(it) })
        }

        override fun onCache(data: List<MainBusinessOldBean>?) {}

        override fun failed(code: String, msg: String) {
            failureCallback?.invoke(code, msg)
        }
    }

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
}
