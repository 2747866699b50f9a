/*
 * Decides whether a stall update is accepted, based on its source, HTTP or socket, and the stall
 * mode in an OptionQuoteDataSourceDecision. shouldAccept holds the rule. rejectReason reruns that
 * rule: it returns "accept" on a pass and otherwise a label chosen by mode alone.
 * normalizeAcceptedBean changes only socket beans in pre-market socket mode, moving top-level bid
 * and ask levels of a suspended-type bean into a StallPhqBean block.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallPhqBean
import com.hs.kmp.biz.quote.util.OptionQuoteDataSourceDecision
import com.hs.kmp.biz.quote.util.OptionQuoteStallMode
import com.hs.kmp.biz.quote.util.SuspendTypeUtil

internal object StallFlowSourceGate {
    fun shouldAccept(
        source: StallDataSource,
        mktTmType: String?,
        decision: OptionQuoteDataSourceDecision,
    ): Boolean {
        return when (decision.stallMode) {
            OptionQuoteStallMode.LEGACY -> true
            OptionQuoteStallMode.INNER_POLLING -> source == StallDataSource.HTTP
            // Pre-market socket mode needs all three: a socket source, the decision allowing
            // special mktTmTypes, and a suspended mktTmType.
            OptionQuoteStallMode.PRE_MARKET_SOCKET -> source == StallDataSource.SOCKET &&
                decision.acceptSpecialStallMktTmTypes &&
                SuspendTypeUtil.isSuspendedType(mktTmType)

            // HTTP updates always pass here, while a socket update with a suspended mktTmType
            // returns false.
            OptionQuoteStallMode.INNER_SOCKET -> source == StallDataSource.HTTP ||
                (source == StallDataSource.SOCKET && !SuspendTypeUtil.isSuspendedType(mktTmType))
        }
    }

    fun rejectReason(
        source: StallDataSource,
        mktTmType: String?,
        decision: OptionQuoteDataSourceDecision,
    ): String {
        if (shouldAccept(source, mktTmType, decision)) return "accept"
        // The label depends only on the mode, so source and mktTmType never show in it.
        return when (decision.stallMode) {
            OptionQuoteStallMode.LEGACY -> "legacy"
            OptionQuoteStallMode.PRE_MARKET_SOCKET -> "not_pre_market_socket_source"
            OptionQuoteStallMode.INNER_POLLING -> "not_inner_polling_http_source"
            OptionQuoteStallMode.INNER_SOCKET -> "special_session_socket_not_active"
        }
    }

    fun normalizeAcceptedBean(
        source: StallDataSource,
        bean: StallBean,
        decision: OptionQuoteDataSourceDecision,
    ): StallBean {
        if (source != StallDataSource.SOCKET || decision.stallMode != OptionQuoteStallMode.PRE_MARKET_SOCKET) {
            return bean
        }
        // A bean with a non-suspended type, or one that already has a pre-market block, is
        // returned unchanged.
        if (!SuspendTypeUtil.isSuspendedType(bean.mktTmType) || bean.pHqdata != null) return bean
        val snapshotBids = bean.bidLevelList
        val snapshotAsks = bean.askLevelList
        val hasSnapshot = !snapshotBids.isNullOrEmpty() || !snapshotAsks.isNullOrEmpty()
        // With both level lists null or empty there is nothing to move, so the original bean is
        // returned.
        if (!hasSnapshot) return bean

        // Move the top-level levels into the pre-market block
        val normalized = bean.copy(
            bidLevelList = null,
            askLevelList = null,
            pHqdata = StallPhqBean(
                pType = bean.mktTmType,
                preClosePrice = bean.preClosePrice,
                bidLevelList = bean.bidLevelList,
                askLevelList = bean.askLevelList,
            ),
        )
        // Set after copy() so the normalized bean keeps the original push-side flag and price
        // trace id.
        normalized.isSingleSidePush = bean.isSingleSidePush
        normalized.priceTraceId = bean.priceTraceId
        return normalized
    }
}
