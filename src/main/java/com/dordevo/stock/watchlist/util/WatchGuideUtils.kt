/*
 * Chains onboarding guides on the watchlist screen, and each step ends by calling its onFinished
 * callback whether the guide was shown, skipped or refused. showTradeObserverGuide runs the AI
 * setting guide first and only afterwards the trade quote guide. It passes canContinue down, so
 * each step rechecks whether the flow may go on, including inside the asynchronous
 * WhiteListManager.checkBiz73 callback. showTransformWatchGuide is a separate entry that applies
 * only outside third mode.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import app.api2.WhiteListManager
import com.dordevo.stock.watchlist.guide.WatchlistGuide
import com.dordevo.stock.watchlist.new_.fragment.WatchlistBaseFragment
import com.dordevo.stock.watchlist.new_.widget.HeadFunctionView
import com.draledor.guide.NewbieGuide
import router.ProviderHub

object WatchGuideUtils {

    fun showTradeObserverGuide(
        fragment: WatchlistBaseFragment,
        headView: HeadFunctionView?,
        aiGuideTarget: View?,
        canShowAiGuide: () -> Boolean,
        onAiGuideVisibilityChanged: (Boolean) -> Unit,
        canContinue: () -> Boolean,
        onFinished: () -> Unit
    ) {
        // A null head view or a refused canContinue ends the chain at once and skips both guides.
        val headView = headView ?: return onFinished()
        if (!canContinue()) return onFinished()

        showAiSettingGuide(
            fragment = fragment,
            headView = headView,
            aiGuideTarget = aiGuideTarget,
            canShowAiGuide = { canContinue() && canShowAiGuide() },
            onAiGuideVisibilityChanged = onAiGuideVisibilityChanged,
            onFinished = {
                showTradeQuoteGuideIfNeeded(
                    canContinue = canContinue,
                    onFinished = onFinished,
                    fragment = fragment,
                    headView = headView
                )
            }
        )
    }

    private fun showAiSettingGuide(
        fragment: WatchlistBaseFragment,
        headView: HeadFunctionView,
        aiGuideTarget: View?,
        canShowAiGuide: () -> Boolean,
        onAiGuideVisibilityChanged: (Boolean) -> Unit,
        onFinished: () -> Unit
    ) {
        // Skips when the fragment is hidden, the AI guide is not allowed, or NewbieGuide reports
        // ai_watchlist_setting_guide as already shown.
        if (!fragment.isVisibleToUser() || !canShowAiGuide() || NewbieGuide.hadShowGuide("ai_watchlist_setting_guide", false)) {
            onFinished()
            return
        }

        val shown = WatchlistGuide.showAiWatchlistSettingGuide(
            fragment = fragment,
            targetView = aiGuideTarget ?: headView.settingGuideTarget,
            canShow = { fragment.isVisibleToUser() && canShowAiGuide() },
            onGuideVisibleChange = onAiGuideVisibilityChanged,
            onFinished = onFinished
        )
        // When WatchlistGuide declines to show, onFinished is called here so the chain still
        // advances.
        if (!shown) onFinished()
    }

    private fun showTradeQuoteGuideIfNeeded(
        canContinue: () -> Boolean,
        onFinished: () -> Unit,
        fragment: WatchlistBaseFragment,
        headView: HeadFunctionView
    ) {
        // The trade quote guide applies only in third mode.
        if (!canContinue() || !QuotesViewTypeManager.isThirdMode()) {
            onFinished()
            return
        }

        WhiteListManager.checkBiz73 { hasTradeQuotePermission ->
            if (!canContinue()) {
                onFinished()
                return@checkBiz73
            }

            val guideShown = NewbieGuide.hadShowGuide("transform_watch_guide2")
            // Shows only with permission, with transform_watch_guide2 not yet shown, and with a
            // live fragment.
            if (!hasTradeQuotePermission || guideShown || !fragment.isLive()) {
                onFinished()
                return@checkBiz73
            }

            val shown = WatchlistGuide.showTradeQuoteGuide(
                fragment = fragment,
                target = headView,
                onDismiss = {
                    ProviderHub.getTradeProvider().startTradeSettingFragment(fragment.context)
                },
                onFinished = onFinished
            )
            if (!shown) onFinished()
        }
    }

    fun showTransformWatchGuide(
        fragment: WatchlistBaseFragment,
        headView: HeadFunctionView?,
        canContinue: () -> Boolean,
        onFinished: () -> Unit
    ) {
        // Uses the opposite mode condition to the trade quote guide: it runs only outside third
        // mode, with a head view, and when transform_watch_guide has not been shown.
        if (QuotesViewTypeManager.isThirdMode() || headView == null || NewbieGuide.hadShowGuide("transform_watch_guide")) {
            onFinished()
            return
        }

        WhiteListManager.checkBiz73 { hasPermission ->
            if (!hasPermission || !canContinue()) {
                onFinished()
                return@checkBiz73
            }

            val shown = WatchlistGuide.showTransformWatchGuide(
                fragment = fragment,
                targetView = headView,
                onDismiss = { QuotesViewTypeManager.setViewType(3) },
                onFinished = onFinished
            )
            if (!shown) onFinished()
        }
    }

}
