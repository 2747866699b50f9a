/*
 * Configures the grid of MenuItemView buttons on a trade home screen for one exchange type and
 * keeps their badges current. Each button gets an icon, a label and a click action, and most
 * actions record a click event tagged with the market name. Hong Kong, US and other markets, plus
 * the margin flag, decide what slots 1 to 4 open. The host calls bindFunctionMenu to wire the
 * buttons and setupLottieAnimation to start the condition-order animation, whose first end shows
 * an overlay. It calls refreshBadgeNumber with isFirst true once to register badge sources, then
 * with false to recompute the "More" badge from cached flags.
 */
package com.dordevo.trade.account.function.diamondposition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.TradeApi
import com.hs.kmp.trade.account.suppleidentityentry.SuppleIdentityEntryQuery
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.provider.IIPOProvider
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.AccountParamUtil
import com.dordevo.trade.account.function.more.SecuritiesFragment
import com.dordevo.trade.bond.account.BondMainFragment2
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.router.startSwapCenterUI
import com.dordevo.trade.common.utils.convertExchangeTypeToCNName
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.common.widget.MenuItemView
import com.dordevo.trade.common.widget.overlay.AccountADOverlayUtil
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.DividendRecordManager
import com.draledor.stock.tool.EventTracker2
import badge.BadgeHelper2
import user.settings.UserSettings
import app.api2.WhiteListManager
import router.ProviderHub
import app.trade.fund.TradeNavigator
import stock.badge.BadgeManager
import app.router.RouterUtils
import analytics.events.IpoPageTracker
import theme.ThemeManager
import trade.binding.TradeHomeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity supplies the lifecycleScope for background requests, and exchangeType drives every
 * market branch below.
 */
class AccountFunctionListUtil(
    val activity: FragmentActivity,
    val exchangeType: String,
    val mBinding: TradeHomeBinding,
    private val isMarginAccount: Boolean
) {
    /**
     * Resolved by route path on first use, in observeBadges or refreshIpoProvider.
     */
    private val ipoProvider: IIPOProvider by lazy {
        RouterUtils.getProvider("/quotes/ipo_provider", IIPOProvider::class.java)
    }
    /**
     * The primary badge sits on the "More" icon and combines several sources in updateBadges.
     */
    private val primaryBadge by lazy { BadgeHelper2() }
    /**
     * The secondary badge is attached only in bindIpo, so it exists on screen only for Hong Kong
     * and US, where the IPO count observer toggles it.
     */
    private val secondaryBadge by lazy { BadgeHelper2() }
    /**
     * Built lazily with the activity, shown by showOverlay and dismissed when the condition button
     * is clicked.
     */
    private val overlayUtil by lazy { AccountADOverlayUtil(activity) }

    /**
     * Recomputed on each read and used as the market label in trackEvent.
     */
    private val exchangeNameCN: String
        get() = convertExchangeTypeToCNName(exchangeType)

    /**
     * Set by the dividend LiveData observer and read in updateBadges.
     */
    private var hasDividendUnread = false
    /**
     * Only non-HK, non-US markets write this, because those markets have no IPO slot badge of
     * their own.
     */
    private var hasNewStockAvailable = false
    /**
     * Stays false unless the credit-limit request returns a non-null canUpgrade.
     */
    private var canUpgradeCredit = false
    /**
     * True until the first animation end shows the overlay, so later plays or extra listeners
     * never show it twice.
     */
    private var overlayPending = true

    /**
     * The US check comes first, so a US margin account still gets account analysis, and only
     * non-US margin accounts get the capital record.
     */
    fun bindFunction1() {
        val item = mBinding.btnFunction1
        when {
            isUsMarket() -> bindAccountAnalysis(item)
            isMarginAccount -> bindCapitalRecord(item)
            else -> bindPurchasingPower(item)
        }
    }

    /**
     * US accounts see analysis in slot 1 and the fund account here, while other markets show
     * analysis in this slot.
     */
    private fun bindFunction2() {
        val item = mBinding.btnFunction2
        when {
            isUsMarket() -> bindFundAccount(item)
            else -> bindAccountAnalysis(item)
        }
    }

    // ========== 功能菜单绑定 ==========

    private fun bindFunction3And4() {
        val button3 = mBinding.btnFunction3
        val button4 = mBinding.btnFunction4
        // Only the Hong Kong and US branches bind IPO, which is why the IPO badge is attached only
        // for those markets.
        when {
            isHongKong() -> {
                bindFundAccount(button3)
                bindIpo(button4)
            }
            isUsMarket() -> {
                bindBondMarket(button3)
                bindIpo(button4)
            }
            else -> {
                bindCommission(button3)
                bindMonthlyStatement(button4)
            }
        }
    }

    /** 绑定基础菜单项，只需传入图标、文字和点击回调 */
    private fun bindMenuItem(
        item: MenuItemView,
        iconResId: Int,
        labelResId: Int,
        onClick: (View) -> Unit
    ) {
        // queryIdentityEntry calls this a second time on btnCapitalRecord to give that button the
        // identity-info icon, label and action.
        item.ivIcon.setImageResource(iconResId)
        item.tvLabel.text = ResourceUtils.getStringById(labelResId)
        item.onMultiClickWithDefaults { onClick(it) }
    }

    /** 资金记录（融资账户） */
    private fun bindCapitalRecord(item: MenuItemView) =
        bindMenuItem(item, R.drawable.ts_fund_capital_icon, R.string.ts_capital_record) {
            // Passes the screen's own exchangeType unchanged, unlike openGarlaLin, which maps each
            // market to a fixed code.
            TradeRouter.openGarlaLinList(activity, exchangeType)
            trackEvent("资金记录")
        }

    /** 账户分析（美股 / 港股 / A 股入口不同） */
    private fun bindAccountAnalysis(item: MenuItemView) =
        bindMenuItem(item, R.drawable.icon_account_analysis, R.string.ts_account_stock_analyze) {
            // Entry code by market, for example a US screen passes 1 and a Hong Kong screen passes
            // 0.
            val entry = when {
                isHongKong() -> 0
                isUsMarket() -> 1
                else -> 2
            }
            ProviderHub.getTempProvider().openTempResult(activity, entry, 0)

            // Logs a separate analytics event whose "type" value is the market's Chinese
            // stock-type name followed by a fixed suffix.
            EventTracker2.logEventArgs(
                "AccountAnalysis_entranceClicks",
                "账户分析页面进入各入口点击数",
                arrayOf("from", "交易页面右上角icon"),
                arrayOf("type", "${AccountParamUtil.getStockTypeCNName(exchangeType)}tab交易页面")
            )
            trackEvent("账户分析")
        }

    /** 佣金方案 */
    private fun bindCommission(item: MenuItemView) =
        bindMenuItem(item, R.drawable.icon_account_commission, R.string.ts_account_stock_commission) {
            // Always passes "A"; this binding is used only in the non-HK, non-US branch of
            // bindFunction3And4.
            TradeRouter.openAccountCommission(activity, "A")
            trackEvent("佣金方案")
        }

    /** 基金账户 / 基金市场 */
    private fun bindFundAccount(item: MenuItemView)= bindMenuItem(item, R.drawable.ts_fund_icon, R.string.ts_fund_account){
        // No trackEvent here because openFundMarket records the click itself.
        openFundMarket()
    }

    /** 债券市场（美股） */
    private fun bindBondMarket(item: MenuItemView)= bindMenuItem(item, R.drawable.trans_icon_bond_mkt, R.string.bond_ac_tv){
        openBondMarket()
    }

    /** 新股认购（港股 & 美股，带独立徽标） */
    private fun bindIpo(item: MenuItemView) {
        // Attached before the click binding; its visibility is set later by the IPO count observer
        // in observeBadges.
        secondaryBadge.attachTo(item.ivIcon, 0, 0)
        bindMenuItem(item, R.drawable.in_ipo, R.string.ipo_label) {
            openIpo()
        }
    }


    private fun bindMonthlyStatement(item: MenuItemView) =
        bindMenuItem(item, R.drawable.icon_month_statement, R.string.monthly_statement) {
            openMonthlyStatement()
        }

    private fun bindPurchasingPower(item: MenuItemView) =
        bindMenuItem(item, R.drawable.trans_buying_power_icon, R.string.ts_unified_purchasing_power) {
            // The target URL is looked up by key in the H5 URL config map on each click.
            ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["UnifiedPurchasingPowerSettings"])
            trackEvent("统一购买力")
        }

    private fun openGarlaLin() {
        // This local shadows the property and maps the market to a fixed code: Hong Kong "K", US
        // "P", otherwise "v,t".
        val exchangeType = when {
            isHongKong() -> "K"
            isUsMarket() -> "P"
            else -> "v,t"
        }
        TradeRouter.openGarlaLinList(activity, exchangeType)
        trackEvent("资金流水")
    }

    private fun openDeposit() {
        // Opens the trade provider's tab at index 1.
        ProviderHub.getTradeProvider().openTradeTabAt(activity, 1)
        trackEvent("存入资金")
    }

    private fun openCurrencyExchange() {
        // Source and target currency parameters both come from AccountParamUtil based on
        // exchangeType.
        startSwapCenterUI(
            activity,
            AccountParamUtil.getParamForExchange(exchangeType),
            targetCurrency = AccountParamUtil.getParamForTargetCurrency(exchangeType),
            fromname = 1
        )
        trackEvent("货币兑换")
    }

    private fun openMore() {
        when {
            isHongKong() -> SecuritiesFragment.launcher.startHK(activity)
            isUsMarket() -> SecuritiesFragment.launcher.startUS(activity)
            else -> SecuritiesFragment.launcher.startA(activity)
        }
        trackEvent("更多")
    }

    // ================================================================
    // region — 打开页面 helper
    // ================================================================

    /** 打开债券市场（区分美股与其他市场） */
    private fun openBondMarket() {
        // With permission the bond account tab opens, otherwise the H5 "BondMarket" page does;
        // trackEvent below runs right after the check is requested, so the click is recorded
        // whichever branch the callback takes.
        WhiteListManager.checkBiz23 { hadPermission ->
            if (hadPermission) {
                if (isUsMarket()) {
                    BondMainFragment2.openAccountTab()
                } else {
                    BondMainFragment2.openAccountTab()
                }
            } else {
                ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["BondMarket"])
            }
        }
        trackEvent("债券市场")
    }

    /** 基金市场 */
    private fun openFundMarket() {
        // Passes "HKD" for Hong Kong and "USD" for US to choose the fund and bond view.
        TradeNavigator
            .openFundAndBondByCurrency(
                when {
                    isHongKong() -> "HKD"
                    isUsMarket() -> "USD"
                    else -> ""
                }
            )
        trackEvent("基金市场")
    }

    /** 新股认购 */
    private fun openIpo() {
        // Only reached from bindIpo, so the else branch is Hong Kong; each market logs its own
        // page view and passes its own value to startIpoStocksUI with -1.
        val ipoExchange = if (isUsMarket()) {
            IpoPageTracker.viewUsIpoPage("交易-美股-新股认购入口")
            20000
        } else {
            IpoPageTracker.viewHkIpoPage("交易-港股-新股认购入口")
            10000
        }
        ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, ipoExchange,-1)
        trackEvent("新股认购")
    }


    /** 条件单中心 */
    private fun openConditionCenter() {
        ConditionManager.startCondCenter(activity, null, 0)
        trackEvent("条件单中心")
    }

    private fun openMonthlyStatement() {
        TradeRouter.openMyStatement(activity, "A")
        trackEvent("日月结单")
    }

    /** 补充身份信息 */
    private fun openIdentityInfo() {
        ProviderHub.openLiveUrl(activity, getConfigByKey("addinfo"))
        trackEvent("补充身份信息")
    }

    /** 下单 */
    private fun openTransBuy() {
        when {
            isHongKong() -> TransBuyActivity.startHK(activity, "交易_下单", 1)
            isUsMarket() -> TransBuyActivity.startUS(activity, "交易_下单", 1)
            else -> TransBuyActivity.startA(activity, "交易_下单", 1)
        }
        trackEvent("下单")
    }

    // endregion

    // ================================================================
    // region — Lottie / 浮层相关
    // ================================================================

    private fun showOverlay() {
        // Deferred with post until rootLayout has handled its pending layout, because the overlay
        // uses rootLayout as the container and btnCond as the anchor.
        mBinding.rootLayout.post {
            overlayUtil.getPackageView(exchangeType, mBinding.rootLayout, mBinding.btnCond)
        }
    }
    // endregion

    // ================================================================
    // region — 工具 & 埋点
    // ================================================================

    private fun isHongKong() = exchangeType.isHkExchange()
    private fun isUsMarket() = exchangeType.isUsExchange()

    /**
     * Each open action records the tool's Chinese name together with the market's Chinese name.
     */
    private fun trackEvent(toolName: String) {
        EventStatisticsTrade.accountTradeClick(exchangeNameCN, toolName)
    }
    // endregion

    // ================================================================
    // region — Badge & 生命周期
    // ================================================================

    /** 观察各业务数据并更新徽章 */
    private fun observeBadges(lifecycleOwner: LifecycleOwner) {
        // Each fetch calls updateBadges when it completes; "stockIPO" is fetched only for Hong
        // Kong, though updateBadges reads its count for every market.
        BadgeManager.getInstance().fetchBadges({ updateBadges() }, "stockBuzz")
        if(isHongKong()){
            BadgeManager.getInstance().fetchBadges({ updateBadges() }, "stockIPO")
        }

        // Observers are tied to lifecycleOwner; calling this again would register duplicates,
        // which is why refreshBadgeNumber calls it only when isFirst is true.
        DividendRecordManager.getDividendUnreadLD().observe(lifecycleOwner) { hasUnread ->
            hasDividendUnread = hasUnread
            updateBadges()
        }
        // A null countBean counts as 0; Hong Kong and US toggle the IPO slot badge directly, while
        // other markets feed the count into the primary badge.
        ipoProvider.getNewAvailableCountLD().observe(lifecycleOwner) { countBean ->
            when {
                isHongKong() -> {
                    val hkCount = countBean?.newAvaliableCountHk ?: 0
                    secondaryBadge.setVisible(hkCount > 0)
                }
                isUsMarket() -> {
                    val usCount = countBean?.newAvaliableCountUs ?: 0
                    secondaryBadge.setVisible(usCount > 0)
                }
                else -> {
                    val aCount = countBean?.newAvaliableCount ?: 0
                    hasNewStockAvailable = aCount > 0
                    updateBadges()
                }
            }
        }
        // The request runs only while the stored red-point setting is 0; it runs on IO in the
        // activity's scope, and the result is applied on Main before the badge is redrawn.
        if (UserSettings.getInstance().getInt("KEY_CREDIT_LIMIT_RED_POINT", 0) == 0) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val bean = TradeApi.requestCheckCreditLimit()
                bean?.canUpgrade?.let {
                    withContext(Dispatchers.Main) {
                        canUpgradeCredit = it
                        updateBadges()
                    }
                }
            }
        }
    }

    /**
     * The badge shows if any input is set; for example, zero buzz and IPO counts with an unread
     * dividend still show it.
     */
    private fun updateBadges() {
        val buzzCount = BadgeManager.getInstance()
            .getBadgeCount("stockBuzz")
        val ipoCount = BadgeManager.getInstance()
            .getBadgeCount("stockIPO")
        // Credit counts only while the setting is still 0, so a non-zero setting hides it on the
        // next update without resetting canUpgradeCredit.
        val credit = UserSettings.getInstance()
            .getInt("KEY_CREDIT_LIMIT_RED_POINT", 0) == 0 && canUpgradeCredit

        val shouldShow = buzzCount > 0 || ipoCount > 0 ||
                hasDividendUnread || hasNewStockAvailable || credit
        primaryBadge.setVisible(shouldShow)
    }

    /** 刷新 IPO Provider 数据 */
    private fun refreshIpoProvider() {
        ipoProvider.notifyIpoClick(false, false, false)
    }

    /** 异步查询身份补充入口是否需要显示 */
    private fun queryIdentityEntry() {
        // Crypto (CRYPTO_HBL) and futures exchanges never show the identity entry.
        if (exchangeType == ExchangeType.CRYPTO_HBL.code || exchangeType.isFutureExchange()) return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val shouldShow = SuppleIdentityEntryQuery.shouldShowEntry()
            withContext(Dispatchers.Main) {
                // On true, the capital-flow button set in bindFunctionMenu is re-bound as the
                // identity entry; on false it keeps its capital-flow binding.
                if (shouldShow) {
                    bindMenuItem(
                        mBinding.btnCapitalRecord,
                        R.drawable.icon_account_upload_dl,
                        R.string.ts_account_identity_infor
                    ) { openIdentityInfo() }
                }
            }
        }
    }
    // endregion

    // ================================================================
    // region — 对外暴露接口
    // ================================================================

    /** 初始化功能菜单 */
    fun bindFunctionMenu() {
        // 下单
        bindMenuItem(mBinding.btnTrans, R.drawable.in_trans_order, R.string.ts_order) {
            // The order page opened depends on the market.
            openTransBuy()
        }

        // 条件单（内置 Lottie 动画，单独处理）
        mBinding.btnCond.apply {
            // This button shows the Lottie view in place of the static icon, so it does not go
            // through bindMenuItem.
            ivIcon.visibility = View.GONE
            lottieAnimationView.visibility = View.VISIBLE
            tvLabel.text = ResourceUtils.getStringById(R.string.ts_cond_center)
            onMultiClickWithDefaults {
                openConditionCenter()
                // Clicking the button also closes any overlay that was shown after the animation.
                overlayUtil.dismiss()
            }
        }

        // 资金流水
        bindMenuItem(mBinding.btnCapitalRecord, R.drawable.icon_capital_record, R.string.ts_account_of_capital) {
            openGarlaLin()
        }

        // 存入资金
        bindMenuItem(mBinding.btnDeposit, R.drawable.in_deposit, R.string.ts_deposit) {
            openDeposit()
        }

        // 货币兑换
        bindMenuItem(mBinding.btnExchange, R.drawable.in_currency_exchange, R.string.ts_currency_exchange) {
            openCurrencyExchange()
        }

        // 更多（含主徽章）
        primaryBadge.attachTo(mBinding.btnMore.ivIcon, 0, 0)
        bindMenuItem(mBinding.btnMore, R.drawable.trans_more, R.string.ts_more) {
            openMore()
        }

        // Slots 1 and 2 depend on market and margin; the identity query runs last so its
        // re-binding lands after the capital-flow binding.
        bindFunction1()
        bindFunction2()
        // 第 3、4 格按市场差异化
        bindFunction3And4()

        // 身份补充（异步）
        queryIdentityEntry()
    }

    /** 启动条件单动画（onAnimationEnd 后展示浮层） */
    fun setupLottieAnimation() {
        // Picks night or day assets from the theme when this is called, and does not react to
        // later theme changes.
        val lottieView = mBinding.btnCond.lottieAnimationView
        if (ThemeManager.getInstance().isNightMode()) {
            lottieView.imageAssetsFolder = "images_night"
            lottieView.setAnimation("ts_ic_cond_order_night.json")
        } else {
            lottieView.imageAssetsFolder = "images"
            lottieView.setAnimation("ts_ic_cond_order.json")
        }
        // Each call adds another listener, and overlayPending keeps the overlay to a single
        // showing across all of them.
        lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (overlayPending) {
                    overlayPending = false
                    showOverlay()
                }
            }
        })
        // Playback starts 600 ms after the call.
        lottieView.postDelayed({ lottieView.playAnimation() }, 600)
    }

    /** 首次或非首次刷新所有 Badge 数据 */
    fun refreshBadgeNumber(isFirst: Boolean, lifecycleOwner: LifecycleOwner) {
        // On the first call this registers observers and requests; later calls recompute only from
        // cached flags and current BadgeManager counts, and both paths then refresh the IPO
        // provider.
        if (isFirst) {
            observeBadges(lifecycleOwner)
        } else {
            updateBadges()
        }
        refreshIpoProvider()
    }
    // endregion
}
