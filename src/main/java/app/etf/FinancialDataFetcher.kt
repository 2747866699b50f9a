/*
 * Wraps the financial queries of FinancialNetUtil so that callers can pass ResultCallback objects
 * instead of Kotlin lambdas. Each fetch method hands its arguments, unchanged and in the same
 * order, to one FinancialNetUtil query. It adds two adapter lambdas: one relays the result bean to
 * callback, and the other packs the error code and message into a Pair for failCallback. The
 * object keeps no state of its own, so calls do not depend on one another's order. When the
 * lambdas run, and on which thread, is decided inside FinancialNetUtil.
 */
package app.etf

import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders
import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldChangeBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetUtil
import callback.ResultCallback

/**
 * Forwards FinancialNetUtil requests; results go to the optional callback,
 * failures to the optional fail callback as a pair of two strings.
 */
object FinancialDataFetcher {

    /**
     * The six sorting and paging arguments and hkNeedRealTimeNum are all String?, so the compiler
     * cannot catch two of them swapped. Here order and orderBy come before offset and pageSize,
     * the reverse of fetchShareholderInsider.
     */
    fun fetchBelongEtf(
        securityCode: String?,
        dataType: String?,
        type: String?,
        order: String?,
        orderBy: String?,
        offset: String?,
        pageSize: String?,
        hkNeedRealTimeNum: String?,
        callback: ResultCallback<BelongETFResponse>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        // The failure Pair keeps the callee's order, with the code first and the message second. A
        // failure reported as ("E1", "timeout") reaches failCallback as Pair("E1", "timeout"). If
        // callback or failCallback is null, the safe call drops that outcome without any signal.
        FinancialNetUtil.queryBelongETF(
            securityCode, dataType, type, order, orderBy, offset, pageSize, hkNeedRealTimeNum,
            callback = { data -> callback?.onResult(data) },
            failCallback = { errCode, errMsg -> failCallback?.onResult(Pair(errCode, errMsg)) }
        )
    }

    /**
     * Company profile data comes from queryCompanyInfo, a name that does not match fetchGsjj.
     * Search for the query name when tracing this method.
     */
    fun fetchGsjj(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<GSJJBean>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        // Only two inputs are forwarded, and either may be null. Any checks on them happen inside
        // queryCompanyInfo.
        FinancialNetUtil.queryCompanyInfo(
            securityCode, dataType,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Dividend rows come from queryDividend and are delivered as a List<FhpxBean>. Whether an
     * empty list or a failure means no data is left to the callee.
     */
    fun fetchFhpx(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<List<FhpxBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryDividend(
            securityCode, dataType,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Backed by queryExecutiveInfo, which returns its rows as a List<GGYJBean>.
     */
    fun fetchGgyj(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<List<GGYJBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryExecutiveInfo(
            securityCode, dataType,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * investorId goes in fifth, after the paging strings. Reordering these five String? parameters
     * would still compile.
     */
    fun fetchHistoryShareHolders(
        securityCode: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        investorId: String?,
        callback: ResultCallback<List<HistoryShareHolderBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        // The arguments are forwarded as given, with no defaults applied for a null offset or
        // pageSize.
        FinancialNetUtil.queryHistoryShareHolders(
            securityCode, dataType, offset, pageSize, investorId,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Paging comes before sorting here (offset, pageSize, order, orderBy), the reverse of
     * fetchBelongEtf. Keep call sites in this order when editing either method.
     */
    fun fetchShareholderInsider(
        securityCode: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        order: String?,
        orderBy: String?,
        callback: ResultCallback<ShareholderInsiderBean>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        // The insider query is queryInsiderShareholders, which is not named like this method.
        FinancialNetUtil.queryInsiderShareholders(
            securityCode, dataType, offset, pageSize, order, orderBy,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Unlike most methods here, offset and pageSize are non-null Int. Callers must pass numbers,
     * not strings or null.
     */
    fun fetchInstitutionSharesHeld(
        securityCode: String?,
        dataType: String?,
        offset: Int,
        pageSize: Int,
        callback: ResultCallback<InstitutionSharesHeldBean>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryInstitutionSharesHeld(
            securityCode, dataType, offset, pageSize,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Passes only the code and data type to queryMainShareHolders, with no paging.
     */
    fun fetchMainShareHolders(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<MainShareHolders>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryMainShareHolders(
            securityCode, dataType,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Paged through String offset and pageSize, which go to queryRepurchaseList unchanged.
     */
    fun fetchRepurchase(
        securityCode: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        callback: ResultCallback<List<RepurchaseBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryRepurchaseList(
            securityCode, dataType, offset, pageSize,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Same paged String pattern as fetchRepurchase, delivered as a List<ShareHoldChangeBean>.
     */
    fun fetchShareHoldChange(
        securityCode: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        callback: ResultCallback<List<ShareHoldChangeBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryShareHoldChange(
            securityCode, dataType, offset, pageSize,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Backed by queryShareholdersDistribution and returns one bean, not a list.
     */
    fun fetchShareholderDistributed(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<ShareholderDistributedBean>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryShareholdersDistribution(
            securityCode, dataType,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * Backed by querySharesChanges, a name that differs in plural from fetchShareChange.
     */
    fun fetchShareChange(
        securityCode: String?,
        dataType: String?,
        offset: String?,
        pageSize: String?,
        callback: ResultCallback<List<ShareChangeBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.querySharesChanges(
            securityCode, dataType, offset, pageSize,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * offset and pageSize are Int? here, unlike the non-null Int of fetchInstitutionSharesHeld. A
     * null is passed straight to queryStockSplits.
     */
    fun fetchSplitJoint(
        securityCode: String?,
        dataType: String?,
        offset: Int?,
        pageSize: Int?,
        callback: ResultCallback<List<SplitJointBean>>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        FinancialNetUtil.queryStockSplits(
            securityCode, dataType, offset, pageSize,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }

    /**
     * The holder bean comes from queryTenHolders, whose name does not match fetchShareHold.
     */
    fun fetchShareHold(
        securityCode: String?,
        dataType: String?,
        callback: ResultCallback<ShareHoldBean>?,
        failCallback: ResultCallback<Pair<String, String>>?
    ) {
        // Like every other method here, this forwards the call and returns Unit at once. The
        // result arrives only through the callbacks.
        FinancialNetUtil.queryTenHolders(
            securityCode, dataType,
            callback = { data -> callback?.onResult(data) },
            failCallback = { code, msg -> failCallback?.onResult(Pair(code, msg)) }
        )
    }
}
