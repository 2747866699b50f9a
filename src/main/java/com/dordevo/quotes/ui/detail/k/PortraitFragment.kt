/*
 * Portrait chart fragment that builds on CommonVerticalFragment to route chart taps either to a
 * landscape screen or to index switching. For US options it also decides whether the pre-market
 * view and the session tab are shown, and it picks the initial trading session. Option
 * tradeability comes from the activity-scoped DetailGlobalVM and, for US options, from
 * OptionTradeSessionUtil's session flow; both paths end in refreshPreMinState. Session choices
 * live in the shared USChartSessionManager. The gesture listener is set up on view creation and
 * again after every page switch.
 */
package com.dordevo.quotes.ui.detail.k

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.quotes.persistent.SpKeys
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.util.QuoteUtils
import com.dordevo.widget.manager.FontManager
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.market.LandKlineUI
import com.draledor.stock.ui.widget.kChart.view.DetailGestureLayout
import callback.OrientationCallBack
import share.ScreenshotHost
import events.EventBusHelper
import ui.scroll.ScrollableViewHost
import event.DisallowInterceptEvent
import user.settings.AppSettings
import viewtype.ViewTypeChecker

class PortraitFragment : CommonVerticalFragment(), ScrollableViewHost {

    /**
     * Scoped to the activity, so other fragments of the same activity see the same
     * optionPreTradeable value.
     */
    private val globalVM by activityViewModels<DetailGlobalVM>()

    /**
     * A null flag counts as false, so the permission checks then decide; the result drives
     * shouldShowPreMarket, isSessionTabEnabled and getInitialSession.
     */
    private fun isOptionTradeable(): Boolean =
        globalVM.optionPreTradeable.value == true ||
                (MarketTypeChecker.isUsOption(dataType.toString()) &&
                        KmpQuotesPermissionUtil.hasPreMarketOptionPermission() &&
                        KmpQuotesPermissionUtil.isOptionPreTradeable(stockCode))

    /**
     * Writes the flags into the fragment's own arguments before copying them into the intent, so
     * they stay in this fragment's bundle afterwards; does nothing when the fragment has no
     * activity.
     */
    private fun openLandscape() {
        activity?.let { act ->
            val intent = Intent()
            arguments.putBoolean("isFromLandActivity", true)
            arguments.putBoolean("from_vertical_stock_detail", true)
            if (dataType == 20005) {
                arguments.putInt("option_chart_initial_period", chartType)
                arguments.putBoolean("option_chart_remember_period", false)
            }
            intent.putExtras(arguments)
            LandKlineUI.start(act, intent)
            (act as? OrientationCallBack)?.setOrientation()
        }
    }

    private fun setupGestureListener() {
        // The listener is only installed when QuoteUtils allows it; pageIndex and the preference
        // are read at each touch-down, and the event is posted only when the gesture-switch
        // preference is off (it defaults to on).
        if (QuoteUtils.shouldDisallowIntercept(arguments)) {
            (gestureLayout as? DetailGestureLayout)?.setTouchEventListener { event ->
                if (event?.action == MotionEvent.ACTION_DOWN
                    && !SpKeys.getBoolean("qt_key_switch_gesture", true)
                    && ViewTypeChecker.isSpecialType(pageIndex)
                ) {
                    EventBusHelper.post(DisallowInterceptEvent())
                }
            }
        }
    }

    /**
     * Enables the date touch view according to shouldShowTradeList, then unlocks the gesture
     * layout.
     */
    fun refreshLockState() {
        touchDateView.setViewEnable(shouldShowTradeList())
        gestureLayout.setUnLock()
    }

    override fun onClickAt(x: Float, y: Float) {
        val chart = findViewAt(x, y) ?: return
        // On the main chart, a tap that collapses expanded deals is consumed. Otherwise the stored
        // click style (horizontal by default) chooses landscape or index switching, and any other
        // stored value does nothing. Taps on other charts always switch the index.
        if (TextUtils.equals(chart.tag, "MAIN")) {
            if (collapseExpandedDeals()) return
            when (
                AppSettings.getInstance().getString(
                    "qt_main_click_style",
                    "qt_main_click_horizontal"
                )
            ) {
                "qt_main_click_horizontal" -> {
                    openLandscape()
                }
                "qt_main_click_index" -> {
                    switchIndexOnTap(x, y)
                }
            }
        } else {
            switchIndexOnTap(x, y)
        }
    }

    override fun onDoubleClickAt(x: Float, y: Float) {
        val chart = findViewAt(x, y) ?: return
        // A double tap opens landscape only on the main chart, whatever click style is set.
        if (TextUtils.equals(chart.tag, "MAIN")) {
            openLandscape()
        }
    }

    override fun shouldShowPreMarket(): Boolean = isOptionTradeable()
    override fun isSessionTabEnabled(): Boolean = isOptionTradeable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGestureListener()
        globalVM.optionPreTradeable.observe(viewLifecycleOwner) { tradeable ->
            HSKLog.d(
                "OptionSessionDebug",
                "optionPreTradeable changed: tradeable=$tradeable cacheSession=${USChartSessionManager.selectedSession}"
            )
            // Clears a cached pre-market session once options stop being pre-tradeable, so it is
            // not restored later; the pre-min state is refreshed on every change.
            if (!tradeable && USChartSessionManager.selectedSession == TradeSessionType.BEFORE) {
                USChartSessionManager.selectedSession = null
            }
            refreshPreMinState()
        }
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            // Collects only while the fragment is at least STARTED. Each emission flags the
            // session change for USChartSessionManager and refreshes state, and on page 5 it also
            // reloads the chart entity.
            ScopeConfig.launchRepeatOnLifecycle(
                this,
                Lifecycle.State.STARTED
            ) {
                OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                    USChartSessionManager.tradeSessionChanged = true
                    refreshPreMinState()
                    if (pageIndex == 5) {
                        onChartEntityChanged()
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int = com.dordevo.quotes.R.layout.qt_fragment_chart_vertical_new
    override fun getScrollableViewIds(): IntArray = intArrayOf(
        com.dordevo.quotes.R.id.scrollableLayout,
        com.dordevo.quotes.R.id.scroll
    )

    override fun switchPage(viewType: Int) {
        super.switchPage(viewType)
        setupGestureListener()
    }

    /**
     * For dataType 20005 the panel is always off, and outside US options it follows
     * isFunctionSupported. For US options, page 5 depends on the current session: before market,
     * pre-market permission decides, while inner or suspended sessions follow isFunctionSupported.
     * Pages -1 and 6 are always on.
     */
    override fun isRightPanelEnabled(): Boolean {
        if (dataType == 20005) return false
        if (!MarketTypeChecker.isUsOption(dataType.toString())) return isFunctionSupported()
        return when (pageIndex) {
            0 -> isFunctionSupported()
            5 -> {
                when (OptionTradeSessionUtil.currentSession()) {
                    OptionTradeSessionType.BEFORE -> KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
                    OptionTradeSessionType.INNER, OptionTradeSessionType.SUSPEND -> isFunctionSupported()
                }
            }
            -1, 6 -> true
            else -> isFunctionSupported()
        }
    }

    override fun getInitialSession(): TradeSessionType {
        val tradeable = isOptionTradeable()
        val optSession = OptionTradeSessionUtil.currentSession()
        val cached = USChartSessionManager.selectedSession
        HSKLog.d(
            "OptionSessionDebug",
            "getInitialSession: tradeable=$tradeable optSession=$optSession cache=$cached dataType=$dataType"
        )
        // If options are not tradeable, the base choice applies. While suspended, the change flag
        // is cleared and a cached BEFORE, INNER or ALLDAY is reused only if innerSwitch or
        // otherSwitch is set, otherwise INNER is used; e.g. a null cache gives INNER. Every other
        // session is resolved by resolveOptionInitialSession.
        if (!tradeable) return super.getInitialSession()
        return if (optSession == OptionTradeSessionType.SUSPEND) {
            USChartSessionManager.tradeSessionChanged = false
            if (USChartSessionManager.innerSwitch || USChartSessionManager.otherSwitch) {
                cached?.takeIf {
                    it == TradeSessionType.BEFORE ||
                        it == TradeSessionType.INNER ||
                        it == TradeSessionType.ALLDAY
                } ?: TradeSessionType.INNER
            } else {
                TradeSessionType.INNER
            }
        } else {
            resolveOptionInitialSession(optSession)
        }
    }

    /**
     * Null when the host activity is not a ScreenshotHost or has no current fragment view.
     */
    override fun getScrollContainer(): View? =
        (getActivity() as? ScreenshotHost)?.getCurrentFragment()?.view

    override fun onVisibilityChanged(visible: Boolean) {
        dispatchVisibility(visible)
        // Visibility is dispatched first; when visible with chartType 1, the existing mainEntity
        // is re-applied through applyMinEntity.
        if (isVisibleToUser() && chartType == 1) {
            mainEntity?.let { applyMinEntity(it) }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Sets the font module before the base class parses the arguments.
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }
}
