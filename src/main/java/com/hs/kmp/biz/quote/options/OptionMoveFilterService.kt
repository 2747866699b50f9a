/*
 * Exposes the option-move filter workflow and its list queries through one object. Filter state
 * work (drafts, validation, commits, request building) goes to a single use case. That use case
 * and the guest-session clearing share one store. Each query loads the committed filter for its
 * scene, turns it into a request and sends it to OptionMoveService. For the market scene with a
 * watchlist range, it first fetches the user's watchlist to supply parent codes.
 */
package com.hs.kmp.biz.quote.options

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.OptionUnusualListData
import com.hs.kmp.biz.quote.options.filter.data.local.UserCacheOptionMoveFilterStore
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterCommitResult
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterRangeType
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValidationResult
import com.hs.kmp.biz.quote.options.filter.domain.usecase.OptionMoveFilterUseCase
import com.hs.kmp.biz.quote.options.model.OptionMoveMarketRequest
import com.hs.kmp.biz.quote.options.model.OptionUnusualListRequest
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.core.WatchlistService
import com.hs.kmp.datacenter.HsNetworkException

internal object OptionMoveFilterService {
    /**
     * Both the use case below and clearGuestFilterSession use this one instance, so they act on
     * the same stored filter data.
     */
    private val filterStore = UserCacheOptionMoveFilterStore()
    private val useCase = OptionMoveFilterUseCase(filterStore)

    fun beginDraft(scene: OptionMoveFilterScene): OptionMoveFilterState = useCase.beginDraft(scene)

    fun loadCommitted(scene: OptionMoveFilterScene): OptionMoveFilterState = useCase.loadCommitted(scene)

    fun resetDraft(scene: OptionMoveFilterScene): OptionMoveFilterState = useCase.resetDraft(scene)

    fun validate(
        scene: OptionMoveFilterScene,
        draft: OptionMoveFilterState,
    ): OptionMoveFilterValidationResult = useCase.validate(scene, draft)

    fun commitDraft(
        scene: OptionMoveFilterScene,
        draft: OptionMoveFilterState,
    ): OptionMoveFilterCommitResult = useCase.commitDraft(scene, draft)

    /**
     * Goes straight to the store rather than through the use case, and acts only on the given
     * scene.
     */
    fun clearGuestFilterSession(scene: OptionMoveFilterScene) {
        filterStore.clearGuestSession(scene)
    }

    fun buildMarketRequest(
        filter: OptionMoveFilterState,
        parentCodes: List<String>,
        offset: Int?,
        limit: Int?,
    ): OptionMoveMarketRequest = useCase.buildMarketRequest(filter, parentCodes, offset, limit)

    fun buildUnderlyingRequest(
        filter: OptionMoveFilterState,
        securityCode: String,
        offset: Int?,
        limit: Int?,
    ): OptionUnusualListRequest = useCase.buildUnderlyingRequest(filter, securityCode, offset, limit)

    /**
     * The committed market filter is reloaded on every call, so each page request uses whatever
     * was committed last, not a draft.
     */
    suspend fun queryMarketList(
        offset: Int,
        limit: Int,
    ): Result<OptionChangeMainData, HsNetworkException> {
        val committedFilter = useCase.loadCommitted(OptionMoveFilterScene.MARKET)
        // The watchlist is fetched only for the WATCHLIST range. Any other range passes an empty
        // list, so it needs no network round trip for codes.
        val parentCodes =
            if (committedFilter.rangeType == OptionMoveFilterRangeType.WATCHLIST) {
                readWatchlistParentCodes()
            } else {
                emptyList()
            }
        return OptionMoveService.queryMarketList(
            useCase.buildMarketRequest(
                filter = committedFilter,
                parentCodes = parentCodes,
                offset = offset,
                limit = limit,
            ),
        )
    }

    /**
     * Like queryMarketList, this reads the committed UNDERLYING filter at call time. It needs no
     * watchlist codes because the request is scoped to one security code.
     */
    suspend fun queryUnusualOptionList(
        securityCode: String,
        offset: Int,
        limit: Int,
    ): Result<OptionUnusualListData, HsNetworkException> =
        OptionMoveService.queryUnusualOptionList(
            useCase.buildUnderlyingRequest(
                filter = useCase.loadCommitted(OptionMoveFilterScene.UNDERLYING),
                securityCode = securityCode,
                offset = offset,
                limit = limit,
            ),
        )

    fun emptyStateText(): String =
        toLocal(MR.strings.options_app_3_41)

    /**
     * Branches are keyed on the raw string codes in the order shown, not numeric order. A null or
     * unlisted code yields null, so callers must handle a missing label.
     */
    fun marketAttitudeText(marketAttitude: String?): String? =
        when (marketAttitude) {
            "1" -> toLocal(MR.strings.options_app_3_25)
            "4" -> toLocal(MR.strings.options_app_3_26)
            "5" -> toLocal(MR.strings.options_app_3_27)
            "6" -> toLocal(MR.strings.options_app_3_28)
            "2" -> toLocal(MR.strings.options_app_3_29)
            "3" -> toLocal(MR.strings.options_app_3_30)
            "7" -> toLocal(MR.strings.options_app_3_31)
            else -> null
        }

    /**
     * Creates a fresh WatchlistService on each call and configures it before fetching: combination
     * init, then the cache key, then local caching. An empty memberID falls back to the literal
     * key "test", and local caching is on only while logged in.
     */
    private suspend fun readWatchlistParentCodes(): List<String> {
        val service = WatchlistService()
        service.initWithCombination()
        service.setCacheKey(HSUserManager.memberID.ifEmpty { "test" })
        service.setLocalCacheEnabled(HSLoginStatus.isLoggedIn())
        service.fetchWatchlist(onlyService = false)
        // Only the list at index 0 is used. For example, items passing the type check with codes "
        // ABC ", "ABC" and "" yield ["ABC"], after trimming, dropping the blank and removing the
        // duplicate.
        return optionMoveParentCodes(service.getStocksByIndex(0))
    }
}

// Trimmed, distinct security codes of the items that pass the market type check.
internal fun optionMoveParentCodes(stocks: List<SecurityItem>?): List<String> =
    (stocks ?: emptyList())
        .asSequence()
        .filter { stock ->
            MarketTypeChecker.isUsEquity(stock.dataType) &&
                !MarketTypeChecker.isUsOptionCompose(stock.dataType)
        }
        .mapNotNull { stock ->
            stock.securityCode
                ?.trim()
                ?.takeIf(String::isNotEmpty)
        }
        .distinct()
        .toList()
