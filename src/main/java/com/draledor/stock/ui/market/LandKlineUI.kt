/*
 * Shows one security in landscape as a quote header plus a chart fragment, with a search list in a
 * side drawer that a MotionLayout slides open and shut. onCreate reads a StockBaseInfo from the
 * intent extras into dataType, stockCode and stockName. Almost every other method reads these
 * three fields, so they must be set before views, titles or view models are touched. LandBasicVM
 * feeds the header: firstData goes to onBasicQuote, pushData to updateQuoteViews, failData to
 * failed, and basicData to updateOptionQuote when dataType is 20005. A search selection passes
 * through onSearchSelected into update, which swaps the security in place and builds a new
 * HorizontalFragment; permission changes rebuild that fragment as well, and onBack closes the
 * screen through finishWithResult.
 */
package com.draledor.stock.ui.market

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.event.EventUtils
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.flow.observe
import com.hs.kmp.biz.quote.biz.basic.highAndLowLimitedShow
import com.hs.kmp.biz.quote.biz.basic.highAndLowShow
import com.hs.kmp.biz.quote.biz.basic.lastPriceShow
import com.hs.kmp.biz.quote.biz.basic.showByTag
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.observeLifecycle
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.basic.ComboQuoteFields
import com.dordevo.quotes.ui.detail.bus.LandOption
import com.dordevo.quotes.ui.detail.k.HorizontalFragment
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.tradeTimeShow
import com.draledor.activity.BaseActivity
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.AppUtil
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.toResColor
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.market.detail.StockPageTracker
import com.draledor.stock.ui.market.detail.basic.LandBasicVM
import com.draledor.stock.ui.market.dialog.LandStatisticsDialog
import com.draledor.stock.ui.market.drawer.SearchFragment
import com.draledor.stock.ui.market.util.HiddenUtil
import app.chart2.WatchlistHelper
import app.bus.event.EmptyMarker
import app.clicks.ClickGroupController
import app.etf.RiskFreeRateHolder
import app.model.Toggle
import app.ui.click.SingleClickListener
import router.ProviderHub
import theme.ThemeUtils
import user.settings.AppSettings
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.event.EventDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LandKlineUI : BaseActivity() {
    var closeBtn: Button? = null
    var drawer: Button? = null
    /**
     * Set to true in onSearchSelected just before update and cleared at the end of update; while
     * it is true, further search selections are dropped.
     */
    private var isRedirecting: Boolean = false
    /**
     * The last full quote given to onBasicQuote; the trade fields below are copied from it.
     */
    private var basicQuote: StockBasicQuoteBean? = null
    /**
     * The last HiddenUtil.isGray result for stockCode; onEventBus compares a fresh result against
     * it.
     */
    private var isHidden: Boolean = false
    /**
     * Read from the "isFromLandActivity" extra; when false, finish switches the orientation back
     * to sensor portrait.
     */
    private var isFromLandActivity: Boolean = false
    /**
     * Read from EXTRA_FROM_VERTICAL_STOCK_DETAIL, with false when the extra is absent.
     */
    private var isFromVerticalDetail: Boolean = false
    private var label: ImageView? = null
    /**
     * platformType, stockStatus and the two flags below are refreshed by each onBasicQuote and
     * passed to the trade page in onTransactionClick. Until the first quote arrives they stay null
     * or false.
     */
    private var platformType: String? = null
    private var stockStatus: String? = null
    /**
     * True only when the quote's field is exactly "1"; a null or any other value gives false.
     */
    private var isShenFlag: Boolean = false
    private var isHuFlag: Boolean = false

    var land_more_layout: LinearLayout? = null
    /**
     * True while the MotionLayout is not resting at R.id.end. onCreate and onTransitionCompleted
     * set it, and setDrawerState and onTransitionStarted read it to choose the direction.
     */
    private var drawerFlag = false
    /**
     * False until the first onResume, which lets onResume tell the first visit from later ones.
     */
    private var isResuem: Boolean = false

    private var rootContainer: MotionLayout? = null
    private var mScrollView: View? = null

    private var layoutHelper: ClickGroupController? = null
    private var detailGlobalVM: DetailGlobalVM? = null
    private var dialogWidget: DialogWidget? = null
    private var stockBaseInfo: StockBaseInfo? = null
    private var isFromLand: Boolean = false

    /**
     * Replaced by a fresh instance each time showHorizontalFragment or update runs. Several
     * callers use !!, so onCreate assigns it before any view model flow can deliver data.
     */
    private var horizontalFragment: HorizontalFragment? = null
    private var refresh: View? = null
    /**
     * A one-shot spin built in initViews and played on the refresh button each time it is tapped.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Zero until onCreate copies it from the extras; it is compared against fixed codes such as
     * 20005, 50000, 50001 and 50002.
     */
    private var dataType = 0
    private var stockCode: String? = null
    private var stockName: String? = null

    /**
     * last_tx1 and last are the captions of the stocVol and swing value rows.
     */
    private var last_tx1: TextView? = null
    private var last: TextView? = null
    private var stock_name: TextView? = null
    private var stock_code: TextView? = null
    private var stockPrice: TextView? = null
    private var stocVol: TextView? = null
    private var highAndLow: TextView? = null
    private var highAndLowLimited: TextView? = null
    private var preClosePrice: TextView? = null
    private var swing: TextView? = null
    private var openPrice: TextView? = null
    private var lowPrice: TextView? = null
    /**
     * The title fields are bound one id off in initViews: tv_title4 holds R.id.tv_title1, and
     * tv_title1, tv_title2 and tv_title3 hold R.id.tv_title2, tv_title3 and tv_title4.
     */
    private var tv_title3: TextView? = null
    private var tv_title1: TextView? = null
    private var tv_title2: TextView? = null
    private var tv_title4: TextView? = null
    private var highPrice: TextView? = null
    private var stocTime: TextView? = null

    /**
     * Activity-scoped via viewModels(), so one instance lasts across update calls; update calls
     * loadStock on it instead of creating a new one.
     */
    private val basicViewModel: LandBasicVM by viewModels()

    // 关闭和打开的区别，收起状态背景是关闭，打开状态背景是打开；
    private fun setDrawerState() {
        // An open drawer (drawerFlag true) animates to R.id.end. onTransitionCompleted then sets
        // drawerFlag to false and stores the "qt_land_search" flag as true. Only the closing
        // direction is tracked.
        if (drawerFlag/*打开试图状态变成关闭状态*/) {
            rootContainer?.transitionToEnd()

            // 点击搜索，收起左侧边栏 上报埋点
            StockPageTracker.trackSidelistButtonClick(stockCode, dataType.toString())
        } else {// 关闭视图状态变成打开状态
            // Animating to start ends in onTransitionCompleted's else branch, which sets
            // drawerFlag back to true.
            rootContainer?.transitionToStart()
        }
    }

    /**
     * Reached through failed() when failData emits. Every value becomes "--" and the colours go
     * back to primary. The views are dereferenced with !!, so initViews must have run.
     */
    private fun clearValues() {
        val tip = MarketIconMapper.getMarketIcon(dataType,"")
        label?.setImageResource(tip)
        highAndLow!!.text = "--"
        highAndLowLimited!!.text = "--"
        stocTime!!.text = "--"
        preClosePrice!!.text = "--"
        openPrice!!.text = "--"
        highPrice!!.text = "--"
        lowPrice!!.text = "--"
        label!!.setImageResource(0)
        stockPrice!!.text = "--"
        stocVol!!.text = "--"
        swing!!.text = "--"
        resetTextColors()

    }

    /**
     * Handles the first full quote for a security. It stores the quote and forwards the option
     * pre-tradeable answer to detailGlobalVM with postValue. It then fills the values, header and
     * market icon (this time using quote.marketType), copies the trade fields, and finally sets
     * the transaction button.
     */
    fun onBasicQuote(quote: StockBasicQuoteBean) {
        basicQuote = quote
        basicViewModel.queryOptionPreTradeable { value ->
            detailGlobalVM?.optionPreTradeable?.postValue(value)
        }

        updateQuoteViews(quote)
        updateHeader()

        val marketIcon = MarketIconMapper.getMarketIcon(dataType,quote.marketType)
        label?.setImageResource(marketIcon)

        platformType = basicQuote!!.platformType
        stockStatus = basicQuote!!.stockStatus
        isShenFlag = TextUtils.equals(basicQuote!!.shenFlag, "1")
        isHuFlag = TextUtils.equals(basicQuote!!.huFlag, "1")

        // Only a transaction button that exists and is currently GONE enters the first block,
        // which sets isFlag to false. Example: button GONE, feature not off, isTransaction true,
        // huFlag "1" leads to setGone(button, true), and the second block is skipped.
        val isTransaction: Boolean = Detail.showTransactionWithCurrency(quote)
        var isFlag = true
        if (horizontalFragment!!.getTransactionButton() != null && horizontalFragment!!.getTransactionButton()!!.visibility == View.GONE) {
            isFlag = false
            if (!AppVariantUtil.isFeatureOff()) {
                if (isTransaction) {
                    val isWmoHkTransaction = isHuFlag || isShenFlag
                    if (isWmoHkTransaction) {
                        UiUtil.setGone(horizontalFragment!!.getTransactionButton(), true)
                    } else {
                        UiUtil.setGone(horizontalFragment!!.getTransactionButton(), false)
                    }
                }
            }
        }

        // A button that is null or not GONE keeps isFlag true, and when the quote is not
        // transactional it gets setGone(false).
        if (isFlag && isTransaction.not()) {
            UiUtil.setGone(horizontalFragment!!.getTransactionButton(), false)
        }

        horizontalFragment!!.updateTradeStatus(basicQuote!!.tradeStatus)
    }

    /**
     * Returns two (caption, field key) pairs: the first drives last_tx1 and stocVol, the second
     * drives last and swing. updateQuoteViews passes each key to quote.showByTag. Branches are
     * tried in order, so futures win over every later check. Example: a US index gives swing then
     * volume.
     */
    private fun getTabPairs(): List<Pair<String, String>> {
        return when {
            // 期货
            FutureDataTypeUtil.isFutureDataType(dataType) -> {
                listOf(
                    Pair(ResourceUtils.getStringById(R.string.title_volume), "volume"),
                    Pair(ResourceUtils.getStringById(R.string.title_turnOver), "turnOver")
                )
            }

            // MarketTypeChecker takes string codes, hence dataType.toString() in each check.
            MarketTypeChecker.isAIndustryOrConcept(dataType.toString()) ||
                MarketTypeChecker.isAIndex(dataType.toString()) ||
                MarketTypeChecker.isHkIndustryOrConcept(dataType.toString()) ||
                MarketTypeChecker.isHkIndex(dataType.toString()) -> {
                listOf(
                    Pair(ResourceUtils.getStringById(R.string.title_swing), "swing"),
                    Pair(ResourceUtils.getStringById(R.string.title_turnOver), "turnOver")
                )
            }

            MarketTypeChecker.isUsIndustryOrConcept(dataType.toString()) -> {
                listOf(
                    Pair(ResourceUtils.getStringById(R.string.title_swing), "swing"),
                    Pair(ResourceUtils.getStringById(R.string.title_totalMarketCap), "totalMarketCap")
                )
            }

            // dataType 20005 shares this pair with US options. The pair is the same as the default
            // branch, but this check runs before the US index check.
            MarketTypeChecker.isUsOption(dataType.toString()) ||
                dataType == 20005 -> {
                listOf(
                    Pair(ResourceUtils.getStringById(R.string.title_volume), "volume"),
                    Pair(ResourceUtils.getStringById(R.string.title_turnOver), "turnOver")
                )
            }

            // 美股指数
            MarketTypeChecker.isUsIndex(dataType.toString()) -> {
                listOf(
                    Pair(ResourceUtils.getStringById(R.string.title_swing), "swing"),
                    Pair(ResourceUtils.getStringById(R.string.title_volume), "volume")
                )
            }

            // 默认：成交量、成交额
            else -> {
                listOf(
                    Pair(ResourceUtils.getStringById(R.string.title_volume), "volume"),
                    Pair(ResourceUtils.getStringById(R.string.title_turnOver), "turnOver")
                )
            }
        }
    }

    /**
     * With no token, the dialog depends on CryptocurrencyUtil.isConfigReady. With a token, it
     * depends on QuotesPermissionUtil.hasPermissionE. Once the condition passes, a dialog still
     * showing from an earlier call is dismissed. Each failing call stores a new dialog in
     * dialogWidget, replacing the old reference.
     */
    private fun updateCryptoPermissionDialog() {
        if (getActivity() != null) {
            if (LoginStateUtil.isTokenEmpty()) { // 如果token 是空则提示购买
                if (!CryptocurrencyUtil.isConfigReady()) {
                    val msg = ResourceUtils.getStringById(R.string.qt_crypto_permission_out_date)
                    dialogWidget = WatchlistHelper.createNotBuyDialog(getActivity(), msg, true)
                }else {
                    if (dialogWidget != null && dialogWidget!!.isShowing) {
                        dialogWidget?.dismiss()
                    }
                }
            } else {
                if (!QuotesPermissionUtil.hasPermissionE()) {
                    val msg = ResourceUtils.getStringById(R.string.qt_crypto_permission_out_date)
                    dialogWidget = WatchlistHelper.createNotBuyDialog(getActivity(), msg, true)
                    return
                }else{
                    if (dialogWidget != null && dialogWidget!!.isShowing) {
                        dialogWidget?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Shows the not-bought dialog when the user has no token or has no permission for this
     * dataType. The dialog is not kept in a field.
     */
    private fun showFuturePermissionDialog(){
        if(getActivity() != null) {
            if(LoginStateUtil.isTokenEmpty()
                || !DataTypePermissionUtil.hasPermission(dataType)){
                val msg = ResourceUtils.getStringById(R.string.qt_future_permission_out_date)
                WatchlistHelper.showNotBuyDialog(getActivity(),msg, true)
            }
        }
    }

    /**
     * Each branch reacts to one permission kind. Rebuilding the chart through
     * showHorizontalFragment lets the new fragment start under the changed permission; refresh
     * re-queries the header quote.
     */
    private fun registerPermissionCallbacks() {
        // 权限变化监听
        monitorPermissions { permissionType, isChange ->
            when {
                permissionType == PermissionType.CurrentUsOption -> {
                    if (MarketTypeChecker.isUsOption(dataType.toString()) ||
                        dataType == 20005
                    ) {
                        // For 20005, clearData runs before refresh, so the refresh starts from
                        // empty option data.
                        if (dataType == 20005) {
                            basicViewModel.clearData()
                        }

                        basicViewModel.refresh()
                        showHorizontalFragment()
                    }
                }

                permissionType == PermissionType.CurrentUsAll ||
                    permissionType == PermissionType.CurrentUsBasic -> {
                    // 美股权限变化
                    if (StockCodeUtils.isUsMarket(dataType)) {
                        showHorizontalFragment()
                    }
                    // Besides rebuilding, the US quote is re-queried only when
                    // QuotesConfig.isHkDelayed is also set.
                    if(QuotesConfig.isHkDelayed && StockCodeUtils.isUsMarket(dataType)) {
                        basicViewModel.refresh()
                    }
                }

                (permissionType == PermissionType.CurrentHkLv1 ||
                    permissionType == PermissionType.CurrentHkLv2) -> {
                    // HK level changes also recompute the refresh button, whose visibility depends
                    // on the HK market and QuotesConfig.isNoRealtime.
                    showHorizontalFragment()
                    updateRefreshVisibility()
                }

                permissionType == PermissionType.CboeIndex -> {
                    basicViewModel.refresh()
                }

                permissionType == PermissionType.UsOvernight -> {
                    val type = dataType.toString()
                    // Overnight permission changes rebuild the chart only while KmpFunctionUtil
                    // reports the security is in its night session.
                    if (KmpFunctionUtil.isInNightSession(stockCode, type)) {
                        showHorizontalFragment()
                    }
                }
            }
        }

        // 加密权限变化监听
        monitorCryptoQuotesPermission {
            // Crypto permission changes re-check the dialog and rebuild the chart whatever the
            // dataType.
            updateCryptoPermissionDialog()
            showHorizontalFragment()
        }
    }

    /**
     * Every layout change of the scroll view re-checks the three rect views. The touch listener
     * returns true, so it consumes every touch on the scroll view.
     */
    private fun setupLayoutListeners() {
        val rect1 = findViewById<View>(R.id.rect_0)
        val rect2 = findViewById<View>(R.id.rect_1)
        val rect3 = findViewById<View>(R.id.rect_2)

        mScrollView!!.apply {
            addOnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
                updateViewVisibility(rect1, rect2, rect3, view, left, top, right, bottom)
            }
            setOnTouchListener { _, _ -> true }
        }
    }

    // 仅当视图完整可见时显示
    private fun updateViewVisibility(
        rect1: View,
        rect2: View,
        rect3: View,
        view : View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // A rect is shown only when it is not clipped horizontally, meaning its local visible rect
        // starts at 0 and is as wide as the view. Example: width 120 with visible span 0..80 gives
        // 80 ≠ 120, so it is INVISIBLE.
        rect1.apply {
            val rect = Rect()
            getLocalVisibleRect(rect)
            visibility = if (rect.left == 0 && rect.width() == width) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        rect2.apply {
            val rect = Rect()
            getLocalVisibleRect(rect)
            visibility = if (rect.left == 0 && rect.width() == width) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        rect3.apply {
            val rect = Rect()
            getLocalVisibleRect(rect)
            visibility = if (rect.left == 0 && rect.width() == width) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * The manual refresh button appears only for HK market securities while
     * QuotesConfig.isNoRealtime is set; every other case hides it with GONE.
     */
    private fun updateRefreshVisibility() {
        if (refresh == null) {
            return
        }

        refresh!!.visibility = if (QuotesConfig.isNoRealtime && StockCodeUtils.isHkMarket(dataType)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showHorizontalFragment() {
        // isLive comes from BaseActivity; when it is false no fragment is created.
        if (!isLive) return

        // Arguments are built from the current fields, so the new chart follows the latest update
        // rather than the original extras.
        val bundle = Bundle()
        bundle.putParcelable(
            "stock_base_info",
            StockBaseInfo(stockName, stockCode, dataType)
        )
        bundle.putBoolean("isLand", true)
        // For 20005 the previous fragment's chartType, or 1 if there is none, is carried over so
        // the rebuilt chart opens on the same period.
        if (dataType == 20005) {
            bundle.putInt(
                "option_chart_initial_period",
                horizontalFragment?.chartType ?: 1
            )
        }
        horizontalFragment = HorizontalFragment()
        horizontalFragment!!.setArguments(bundle)

        replaceFragment(R.id.fram, horizontalFragment)
    }

    /**
     * resetTitles runs first so captions from a previous dataType do not linger after update
     * switches the security. Then 50001 and 50002 get their own captions, and every other type
     * takes its captions from getTabPairs.
     */
    private fun updateTitles() {
        resetTitles()

        when (dataType) {
            50001 -> updateFundLabels()
            50002 -> updateBidAskLabels()
            else -> {
                val tabPairs = getTabPairs()
                val firstLabel = tabPairs.getOrNull(0)?.first
                val secondLabel = tabPairs.getOrNull(1)?.first
                last_tx1?.text = firstLabel
                last?.text = secondLabel
            }
        }
    }

    // 重置标题文本
    private fun resetTitles() {
        tv_title4?.text = ResourceUtils.getStringById(R.string.title_highPrice)
        tv_title1?.text = ResourceUtils.getStringById(R.string.title_lowPrice)
        tv_title2?.text = ResourceUtils.getStringById(R.string.title_openPrice)
        tv_title3?.text = ResourceUtils.getStringById(R.string.title_preClosePrice)
        // Defaults only; for types other than 50001 and 50002 these two captions are overwritten
        // by the getTabPairs captions.
        last_tx1?.text = ResourceUtils.getStringById(R.string.title_turnOver)
        last?.text = ResourceUtils.getStringById(R.string.title_swing)
        resetTextColors()
    }

    // 重置文本颜色
    private fun resetTextColors() {
        // The same primary colour is applied to every value view. clearValues and resetTitles use
        // it before type-specific colouring is reapplied.
        val color = ResourceUtils.getColor(R.color.hs_text_primary)
        stockPrice?.setTextColor(color)
        highAndLow?.setTextColor(color)
        highAndLowLimited?.setTextColor(color)
        openPrice?.setTextColor(color)
        lowPrice?.setTextColor(color)
        highPrice?.setTextColor(color)
        preClosePrice?.setTextColor(color)
        stocVol?.setTextColor(color)
        swing?.setTextColor(color)
    }

    /**
     * Must run after setContentView. The order matters: mScrollView is found before
     * setupLayoutListeners uses it, the title views exist before updateTitles, and refresh is
     * found before updateRefreshVisibility.
     */
    private fun initViews() {
        rootContainer = findViewById(R.id.root_container)

        // 初始化 TextView 标题
        tv_title4 = findViewById<View>(R.id.tv_title1) as TextView
        tv_title1 = findViewById<View>(R.id.tv_title2) as TextView
        tv_title2 = findViewById<View>(R.id.tv_title3) as TextView
        tv_title3 = findViewById<View>(R.id.tv_title4) as TextView
        last_tx1 = findViewById<View>(R.id.chengjiao) as TextView
        last = findViewById<View>(R.id.last) as TextView

        mScrollView = findViewById(R.id.scroll)
        stock_code = findViewById<View>(R.id.stockCode) as TextView
        stock_name = findViewById<View>(R.id.stockName) as TextView
        stocTime = findViewById<View>(R.id.stocTime) as TextView

        setupLayoutListeners()

        // 获取绑定 ID 的组件
        drawer = findViewById(R.id.drawerButton)
        label = findViewById(R.id.label)
        stockPrice = findViewById<View>(R.id.stockPrice) as TextView
        stocVol = findViewById<View>(R.id.stocVol) as TextView
        highAndLow = findViewById<View>(R.id.highAndLow) as TextView
        highAndLowLimited = findViewById<View>(R.id.highAndLowLimited) as TextView
        preClosePrice = findViewById<View>(R.id.preClosePrice) as TextView
        swing = findViewById<View>(R.id.swing) as TextView
        openPrice = findViewById<View>(R.id.openPrice) as TextView
        highPrice = findViewById<View>(R.id.highPrice) as TextView
        lowPrice = findViewById<View>(R.id.lowPrice) as TextView

        updateTitles()

        // 初始化关闭按钮
        closeBtn = findViewById(R.id.closeBtn)
        closeBtn?.setOnClickListener(object : SingleClickListener() {
            public override fun onMultiClick(v: View) {
                onBack()
            }
        })

        // 初始化更多布局
        land_more_layout = findViewById(R.id.land_more_layout)
        land_more_layout?.setOnClickListener(object : SingleClickListener() {
            public override fun onMultiClick(v: View) {
                // For US and HK stocks, the stock subtype is looked up by code on a new thread and
                // passed to the dialog. When there is no row or no subtype, "" is passed, the same
                // as for other markets.
                if (MarketTypeChecker.isUsStock(dataType.toString()) || MarketTypeChecker.isHkStock(dataType.toString())) {
                    RxUtils.runOnNewThread(Callable<StockBean?> {
                        StockDao.findByCode(
                            stockCode
                        )
                    }) { result: StockBean? ->
                        val subtype = if (result != null && result.subtype != null) result.subtype else ""
                        showStatisticsDialog(subtype)
                    }
                } else {
                    showStatisticsDialog("")
                }
            }
        })

        // 初始化刷新逻辑
        refresh = findViewById(R.id.refresh)
        updateRefreshVisibility()

        // Turns once around the view's centre from 0 to 359 degrees.
        rotateAnimation = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation!!.setDuration(300)
        rotateAnimation!!.setRepeatCount(0)

        if (refresh != null) {
            refresh!!.setOnClickListener(object : SingleClickListener() {
                public override fun onMultiClick(v: View) {
                    // A tap plays the spin, then reloads both the header quote and the chart
                    // fragment's own data.
                    refresh?.setAnimation(rotateAnimation)
                    refresh?.startAnimation(rotateAnimation)
                    basicViewModel.refresh()
                    horizontalFragment!!.onRefresh()
                }
            })
        }

        drawer?.setOnClickListener(object : SingleClickListener(){
            override fun onMultiClick(v: View) {
                setDrawerState()
            }
        })
        rootContainer?.addTransitionListener(object : MotionLayout.TransitionListener{
            override fun onTransitionStarted(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int
            ) {
                // The chart tabs are shifted by the drawer width, negated while drawerFlag is true
                // (closing towards R.id.end). Example: a 200 px dimension gives
                // relayoutTabs(-200).
                var traX = resources.getDimension(R.dimen.k_left_search_land).toInt()

                if (drawerFlag) {
                    traX = -traX
                }
                horizontalFragment?.relayoutTabs(traX)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                // Runs on every progress step, so the chart drawing is cleared and reset
                // throughout the slide.
                horizontalFragment?.clearDrawAndReset()
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, i: Int) {
                // Resting at R.id.end means closed: drawerFlag false, the qt_icon_out background,
                // and the stored flag true, which onCreate checks through hasFlag on the next
                // launch.
                if (i ==R.id.end) {
                    drawerFlag = false
                    drawer?.setBackground(ResourceUtils.getDrawable(getActivity(),R.drawable.qt_icon_out))
                    AppSettings.getInstance().putFlag("qt_land_search", true)
                }else{
                    drawerFlag = true
                    drawer?.setBackground(ResourceUtils.getDrawable(getActivity(),R.drawable.drawer_out))
                    AppSettings.getInstance().putFlag("qt_land_search", false)
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout,
                triggerId: Int, positive: Boolean, progress: Float
            ) {
            }
        })

        // 初始化视图状态监听
        if (layoutHelper == null) {
            layoutHelper = ClickGroupController(
                drawer,
                land_more_layout,
                closeBtn
            )
        }
    }

    /**
     * basicData is observed for every type but only rendered when dataType is 20005 at the moment
     * of emission. basicViewModel.init then binds the view model to the current security.
     */
    private fun initViewModel() {
        basicViewModel.basicData
            .observe(this) { basicDetail: OptionCombDetailResp? ->
                if (dataType == 20005) {
                    updateOptionQuote(basicDetail)
                }
            }
        basicViewModel.init(stockCode, stockName, dataType)

        // 粘性事件优先取缓存值
        val flow: MutableSharedFlow<Events.BasicSocket> =
            if (EventUtils.containsStickyEvent(Events.BasicSocket::class)) {
                MutableStateFlow(EventUtils.getStickyEvent(Events.BasicSocket::class) as Events.BasicSocket)
            } else {
                SingleCacheSharedFlow()
            }
        // The subscription list is created once per activity and cleared on destroy, and this flow
        // is added to it paired with the BasicSocket class. Each socket event then reaches
        // basicViewModel.subscribe.
        var subscriptions = EventUtils.getSubscriptions(this)
        if (subscriptions == null) {
            subscriptions = CopyOnWriteArrayList()
            EventUtils.setSubscription(this, subscriptions)
            lifecycle.observeLifecycle(onDestroy = {
                EventUtils.getSubscriptions(this@LandKlineUI)?.clear()
            })
        }
        subscriptions.add(EventUtils.Companion.Subscription(Events.BasicSocket::class, flow))
        flow.observe(this, true) { socket: Events.BasicSocket ->
            basicViewModel.subscribe(socket.subscribe, socket.set)
        }

        // The three quote flows are collected under ScopeConfig.launchRepeatOnLifecycle with
        // STARTED. Unlike the collectors used by initVM, these do not skip dataType 20005.
        val state = Lifecycle.State.STARTED
        ScopeConfig.launchRepeatOnLifecycle(this, state) {
            basicViewModel.firstData.collect { onBasicQuote(it) }
        }

        ScopeConfig.launchRepeatOnLifecycle(this, state) {
            // Push updates only repaint the values; the header, icon and transaction button are
            // handled by onBasicQuote.
            basicViewModel.pushData.collect { updateQuoteViews(it) }
        }

        ScopeConfig.launchRepeatOnLifecycle(this, state) {
            basicViewModel.failData.collect { failed() }
        }
    }

    private fun onSearchSelected(selectedInfo: StockBaseInfo?, fromOption: Boolean) {
        if (isRedirecting) return
        // An option selection also opens the quotes detail on the option tab. It does not return,
        // so the checks below still run for the same selection.
        if (fromOption) {
            val bundle = Bundle()
            bundle.putString("TAB_ONE", "TAB_OPTION")
            ProviderHub.openQuotesDetail(getActivity(), selectedInfo, bundle)
        }

        // selectedInfo must be non-null here; a null selection throws.
        if (selectedInfo!!.dataType == 50000) {
            // dataType 50000 is handed to the bond detail screen and the current security is left
            // unchanged.
            ProviderHub.openBondDetails(this, selectedInfo)
            return
        }

        // A dataType outside StockTypeCatalog, other than 20005, only shows a message: 0 gets the
        // delisted text and the rest get the update text. In both cases the security is not
        // switched.
        if (!StockTypeCatalog.getAllTypes().contains(selectedInfo.dataType)) {
            if (selectedInfo.dataType != 20005) {
                if (selectedInfo.dataType == 0) {
                    // 下市
                    DialogWidget(getContext()).showMessageWithButton(
                        ResourceUtils.getStringById(R.string.dialog_tittle_delist),
                        ResourceUtils.getStringById(R.string.dialog_tittle_know), null
                    )
                    return
                }
                var dialog: DialogWidget? = DialogWidget(this.getContext())
                dialog!!.showMessageWithButton(
                    ResourceUtils.getStringById(R.string.dialog_tittle_update),
                    ResourceUtils.getStringById(R.string.dialog_tittle_know), null
                )
                return
            }
        }

        // A 20005 selection whose code does not parse as a combination is dropped silently.
        if (selectedInfo.dataType == 20005 && OptionCombDetailReqFactory.buildFromCombCode(selectedInfo.stockCode) == null) {
            return
        }

        isRedirecting = true
        // Kept so that finishWithResult can post the last selection back over EventBus.
        stockBaseInfo = selectedInfo
        update(selectedInfo)
    }

    private fun checkPermissions(isFristIn: Boolean) {
        // Futures are checked first and then crypto; other types show no permission dialog here.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            showFuturePermissionDialog()
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            updateCryptoPermissionDialog()
        }
    }

    /**
     * Accepts null: each field falls back through ComboQuoteFields, and detailGlobalVM gets "" as
     * the last price.
     */
    private fun updateOptionQuote(data: OptionCombDetailResp?) {
        detailGlobalVM?.setLastPrice(data?.lastPrice ?: "")

        stockPrice?.text = ComboQuoteFields.price(data?.lastPrice)
        highAndLow?.text = ComboQuoteFields.change(data?.highAndLow)
        highAndLowLimited?.text = ComboQuoteFields.percent(data?.highAndLowLimited)

        // The colour follows the change value. Null, NaN, infinite (abs(c) <= MAX_VALUE fails) or
        // zero gives primary. Otherwise (c > 0) xor !isRedRise picks red. With a red-rise theme,
        // +1.5 gives true xor false, so red, and -1.5 gives green; with the other theme the two
        // are swapped.
        val c = data?.highAndLow?.toDoubleOrNull()
        val col = when {
            c == null || !(abs(c) <= Double.MAX_VALUE) || c == 0.0 -> R.color.hs_text_primary
            (c > 0) xor !ThemeUtils.isRedRise() -> R.color.hs_red
            else -> R.color.hs_green
        }
        val color = col.toResColor()
        listOf(stockPrice, highAndLow, highAndLowLimited).forEach { it?.setTextColor(color) }

        // The list is read by position 0 to 5, so it must hold at least six entries.
        val values = ComboQuoteFields.values(data)
        highPrice?.text = values[0]
        openPrice?.text = values[1]
        stocVol?.text = values[2]
        lowPrice?.text = values[3]
        preClosePrice?.text = values[4]
        swing?.text = values[5]

        // Appends the delay-market caption after two spaces when hasRealTimeLeg reports true.
        stocTime?.text = ComboQuoteFields.statusText(data) + if (ComboQuoteFields.hasRealTimeLeg(data)) "  " + getString(R.string.home_stock_delay_market) else ""
    }

    /**
     * Used for 50002: the four top captions match the defaults and the last two become bid and
     * ask.
     */
    private fun updateBidAskLabels() {
        tv_title4!!.text = ResourceUtils.getStringById(R.string.title_highPrice)
        tv_title1!!.text = ResourceUtils.getStringById(R.string.title_lowPrice)
        tv_title2!!.text = ResourceUtils.getStringById(R.string.title_openPrice)
        tv_title3!!.text = ResourceUtils.getStringById(R.string.title_preClosePrice)
        last_tx1!!.text = ResourceUtils.getStringById(R.string.qt_title_bid)
        last!!.text = ResourceUtils.getStringById(R.string.qt_title_ask)
    }

    /**
     * Used for 50001: it narrows the name view to 65 dp and replaces all six captions.
     */
    private fun updateFundLabels() {
        stock_name!!.setMaxWidth(UiUtil.dipToPxInt(65))

        tv_title4!!.text = ResourceUtils.getStringById(R.string.qt_mini_return)
        tv_title1!!.text = ResourceUtils.getStringById(R.string.qt_oas)
        tv_title2!!.text = ResourceUtils.getStringById(R.string.qt_expire_return)
        tv_title3!!.text = ResourceUtils.getStringById(R.string.qt_daily_return)
        last_tx1!!.text = ResourceUtils.getStringById(R.string.qt_index_value)
        last!!.text = ResourceUtils.getStringById(R.string.qt_ret_mtd)
    }

    /**
     * Runs at the end of updateQuoteViews, so for 50001 and 50002 it overwrites the generic values
     * and colours; other types pass through untouched.
     */
    private fun updateDetailByType(quote: StockBasicQuoteBean) {
        if (dataType == 50001) {
            highPrice!!.text = quote.miniYield // 最小收益率
            lowPrice!!.text = quote.oas // OAS
            openPrice!!.text = quote.maturityYield // 到期收益率
            preClosePrice!!.text = quote.returnDaily // 日收益率
            stocVol!!.text = quote.indexValue // 指数值
            swing!!.text = quote.fromMTD // 月初至今回报

            // Colours for 50001 compare against "0", so they show the sign of each value rather
            // than a move from the previous close.
            lowPrice!!.setTextColor(ColorUtils2.getCompareColor(getActivity(), "0", quote.oas))
            preClosePrice!!.setTextColor(
                ColorUtils2.getCompareColor(
                    getActivity(), "0", quote.returnDaily
                )
            )
            swing!!.setTextColor(ColorUtils2.getCompareColor(getActivity(), "0", quote.fromMTD))

            // 时间赋值
            val date = String.format(
                "%s %s",
                quote.tradeTime,
                ResourceUtils.getStringById(R.string.qt_gmt_8)
            )
            stocTime!!.setText(date)
        } else if (dataType == 50002) {
            highPrice!!.text = quote.highestPrice // 最高
            lowPrice!!.text = quote.lowestPrice // 最低
            openPrice!!.text = quote.openPrice // 开盘
            preClosePrice!!.text = quote.preClosePrice // 昨收

            stocVol!!.text = quote.bid // 买入报价
            swing!!.text = quote.ask // 卖出报价

            // Colours for 50002, bid and ask included, compare each value against the previous
            // close.
            highPrice!!.setTextColor(
                ColorUtils2.getCompareColor(
                    getActivity(), quote.preClosePrice, quote.highestPrice
                )
            )
            lowPrice!!.setTextColor(
                ColorUtils2.getCompareColor(
                    getActivity(), quote.preClosePrice, quote.lowestPrice
                )
            )
            openPrice!!.setTextColor(
                ColorUtils2.getCompareColor(
                    getActivity(), quote.preClosePrice, quote.openPrice
                )
            )
            stocVol!!.setTextColor(
                ColorUtils2.getCompareColor(
                    getActivity(), quote.preClosePrice, quote.bid
                )
            )
            swing!!.setTextColor(
                ColorUtils2.getCompareColor(
                    getActivity(), quote.preClosePrice, quote.ask
                )
            )
        }
    }

    // 更新股票代码和名称
    private fun updateHeader() {
        // For 20005 the name is built from the code and falls back to stockName when the result is
        // blank.
        stock_name?.let { nameView ->
            var displayName = stockName
            if (dataType == 20005) {
                displayName = OptionComboDisplayUtil.buildDisplayNameAndCodeForNative(stockCode)
                    .takeIf { it.isNotBlank() } ?: stockName
            }
            nameView.text = displayName
        }

        // For 20005 the market icon is set with the fixed code 20003 and an empty market type.
        if (dataType == 20005) {
            label?.setImageResource(MarketIconMapper.getMarketIcon(20003, ""))
        }
        // The code line is hidden for US options and 20005; other types show the code through
        // formatSecurityCode.
        if (MarketTypeChecker.isUsOption(dataType.toString()) || dataType == 20005) {
            stock_code?.setVisibility(View.GONE)
        } else {
            stock_code?.visibility = View.VISIBLE
            stock_code?.text = formatSecurityCode(stockCode, dataType.toString())
        }
    }

    /**
     * The dialog receives the current security and the subtype flag, which is "" outside US and HK
     * stocks or when no subtype was found.
     */
    private fun showStatisticsDialog(typeflag: String) {
        val dialog = LandStatisticsDialog()
        val bundle = Bundle()
        bundle.putParcelable("stock_base_info", StockBaseInfo(stockName,stockCode,dataType))
        bundle.putString("args_type_flag", typeflag)
        dialog.setArguments(bundle)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        dialog.show(fragmentTransaction, "LandStatisticsDialog")
    }

    /**
     * The quote is stored in RiskFreeRateHolder before the activity check, so the holder is
     * updated even when the views are not.
     */
    fun updateQuoteViews(quote: StockBasicQuoteBean) {
        RiskFreeRateHolder.getInstance().setQuoteBean(quote)

        if (getActivity() == null) {
            return
        }

        // 动态获取标签
        val tabPairs = getTabPairs()
        val firstField = tabPairs.getOrNull(0)?.second
        val secondField = tabPairs.getOrNull(1)?.second
        stocVol!!.setText(quote.showByTag(firstField))
        swing!!.setText(quote.showByTag(secondField))

        stockPrice!!.setText(quote.lastPriceShow())
        // Price, change and change percent share one colour, taken from comparing the last price
        // with the previous close.
        val color =
            ColorUtils2.getCompareColor(getActivity(), quote.preClosePrice, quote.lastPrice)
        stockPrice!!.setTextColor(color)
        highAndLow!!.setTextColor(color)
        highAndLowLimited!!.setTextColor(color)

        highAndLow!!.text = quote.highAndLowShow()
        highAndLowLimited!!.text = quote.highAndLowLimitedShow()

        preClosePrice!!.text = quote.preClosePrice
        openPrice!!.text = quote.openPrice
        highPrice!!.text = quote.highestPrice // 最高价
        lowPrice!!.text = quote.lowestPrice // 最低价

        openPrice!!.setTextColor(
            ColorUtils2.getCompareColor(
                getActivity(), quote.preClosePrice, quote.openPrice
            )
        )
        highPrice!!.setTextColor(
            ColorUtils2.getCompareColor(
                getActivity(), quote.preClosePrice, quote.highestPrice
            )
        )
        lowPrice!!.setTextColor(
            ColorUtils2.getCompareColor(
                getActivity(), quote.preClosePrice, quote.lowestPrice
            )
        )

        // 时间赋值
        stocTime!!.setText(quote.tradeTimeShow())

        // 按类型特化赋值处理
        updateDetailByType(quote)
    }

    /*
        update stock code and name
     */
    private fun update(baseinfo: StockBaseInfo) {
        val bund = Bundle()
        bund.putParcelable(
            "stock_base_info",
            StockBaseInfo(
                baseinfo.stockName,
                baseinfo.stockCode,
                baseinfo.dataType,
            )
        )
        bund.putBoolean("isLand", true)
        dataType = baseinfo.dataType
        stockCode = baseinfo.stockCode
        stockName = baseinfo.stockName
        detailGlobalVM!!.init(stockCode, stockName, dataType)
        detailGlobalVM!!.queryQuote()
        basicViewModel.loadStock(stockCode, stockName, dataType)

        updateHeader()
        updateTitles()
        updateRefreshVisibility()

        // For 20005 it renders whatever basicData currently holds, without waiting for the next
        // emission.
        if (dataType == 20005) {
            updateOptionQuote(basicViewModel.basicData.value as OptionCombDetailResp?)
        }

        // A new chart fragment gets the new security with isLand true. Then the redirect guard is
        // released and permissions are checked for the new type.
        horizontalFragment = HorizontalFragment()
        horizontalFragment!!.setArguments(bund)
        replaceFragment(R.id.fram, horizontalFragment)
        isRedirecting = false
        checkPermissions(false)
    }

    /**
     * dataType 20005 skips the EventBus posts. Otherwise a security picked from search is posted
     * together with Toggle(false); without a pick, Toggle carries isFromLand. In every path the
     * view model is reset before finish.
     */
    private fun finishWithResult() {
        if (dataType == 20005) {
            basicViewModel.reset()
            finish()
            return
        }

        if (stockBaseInfo != null) {
            EventBus.getDefault().post(stockBaseInfo)
            EventBus.getDefault().post(Toggle(false))
        } else {
            EventBus.getDefault().post(Toggle(isFromLand))
        }
        basicViewModel.reset()
        finish()
    }

    fun failed() {
        clearValues()
    }

    override fun finish() {
        // The orientation request runs after super.finish, and only when the activity was not
        // opened with isFromLandActivity.
        super.finish()
        if (!isFromLandActivity) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    fun onBack() {
        // isFromLand is true when the fragment's selected period differs from its chartType.
        isFromLand = horizontalFragment!!.selectedPeriodCode != horizontalFragment!!.chartType
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs fullscreen. The extras and their stock_base_info are required non-null.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.qt_activity_k_land)

        val extras = getIntent().getExtras()!!
        val info = extras.getParcelable<StockBaseInfo>("stock_base_info")
        dataType = info!!.dataType
        val marketType = dataType
        stockCode = info.stockCode
        val symbol = stockCode
        stockName = info.stockName

        // A 20005 entry whose code does not parse finishes before initViews, so none of the setup
        // below runs.
        if (marketType == 20005) {
            val isValidOption = OptionCombDetailReqFactory.buildFromCombCode(symbol) != null
            if (!isValidOption) {
                finish()
                return
            }
        }

        isFromLandActivity = extras.getBoolean("isFromLandActivity")
        isFromVerticalDetail = extras.getBoolean(EXTRA_FROM_VERTICAL_STOCK_DETAIL, false)
        isHidden = HiddenUtil.isGray(stockCode)
        initViews()
        if (dataType == 20005) {
            updateHeader()
            updateOptionQuote(null)
        }

        // A stored flag restores the closed state with no animation by jumping to progress 1 on
        // the start-to-end transition. Without the flag, the drawer animates open to start.
        if (AppSettings.getInstance().hasFlag("qt_land_search")) {
            drawerFlag = false
            rootContainer!!.setTransition(R.id.start,R.id.end) // 设置动画结束的状态，初始化也是这个
            rootContainer!!.setProgress(1F) // 设置进度为完成
            drawer!!.setBackground(ResourceUtils.getDrawable(getActivity(),R.drawable.qt_icon_out))
        } else {
            drawerFlag = true
            rootContainer!!.transitionToStart()
            drawer!!.setBackground(ResourceUtils.getDrawable(getActivity(),R.drawable.drawer_out))
        }

        val fg = SearchFragment()
        // The search fragment gets the same extras, and its selections are routed through
        // onSearchSelected.
        fg.setArguments(extras)
        replaceFragment(R.id.search, fg)
        fg!!.setStockSelectListener { stockBaseInfo, fromOption ->
            onSearchSelected(
                stockBaseInfo,
                fromOption
            )
        }

        horizontalFragment = HorizontalFragment()
        // The first chart gets the raw extras; later rebuilds pass their own bundle with isLand
        // set.
        horizontalFragment!!.setArguments(extras)
        replaceFragment(R.id.fram, horizontalFragment)

        // DetailGlobalVM comes from ViewModelProvider and is initialised and queried before
        // initViewModel wires the quote flows.
        detailGlobalVM = ViewModelProvider(this).get<DetailGlobalVM>(DetailGlobalVM::class.java).apply {
            init(stockCode, stockName, dataType)
            queryQuote()
        }
        initViewModel()
        registerPermissionCallbacks()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bean: EmptyMarker?) {
        val isHiddenNew = HiddenUtil.isGray(stockCode)
        if (isHidden != isHiddenNew) {
            basicViewModel.refresh()
            showHorizontalFragment()
        }

        isHidden = isHiddenNew
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key leads to onBack; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack()
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionChanged(bus: LandOption) {
        detailGlobalVM!!.setOption(bus.isAdd)
    }

    override fun onResume() {
        // The quote is re-queried on every resume. isFristIn is true only on the first resume, and
        // permission dialogs are re-checked each time.
        super.onResume()
        basicViewModel.refresh()

        var isFristIn = false
        if (!isResuem) {
            isFristIn = true // 首次进入页面
            isResuem = true
        }
        checkPermissions(isFristIn)

        EventTracker2.logContextPageEnd(this, "横屏k线图页面")
    }

    override fun onStart() {
        super.onStart()
        // Register and unregister are paired in onStart and onStop, so the subscriptions never
        // stack.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

        EventTracker2.logContextPageStart(this, "横屏k线图页面")
        // onStop empties RiskFreeRateHolder, which updateQuoteViews fills again, and tells the
        // view model through onPause.
        RiskFreeRateHolder.getInstance().clear()
        basicViewModel.onPause()
    }

    /**
     * Returns false for this activity's swipe-back setting.
     */
    override fun enableSwipeBack(): Boolean {
        return false
    }

    /**
     * Left empty, so this activity does no status bar work of its own in this hook.
     */
    override fun setStatusBar() {
    }

    /**
     * Opens trading only when LoginStateUtil.needLogin is false. It passes the trade fields copied
     * by onBasicQuote, which stay null or false until the first quote.
     */
    fun onTransactionClick() {
        //交易
        if (!LoginStateUtil.needLogin()) {
            val from = "个股详情_交易" //记录交易的入口页面
            ProviderHub.getTradeProvider()
                .openTradePage(
                    getActivity(),
                    stockCode,
                    dataType,
                    stockName,
                    stockStatus,
                    platformType,
                    isShenFlag,
                    from,
                    true,
                    null,
                    2
                )
        }
    }

    companion object {
        const val EXTRA_FROM_VERTICAL_STOCK_DETAIL: String = "from_vertical_stock_detail"
        const val EXTRA_OPTION_COMBO_LAND: String = "option_combo_land"

        @JvmStatic
        fun start(context: Activity?, intent: Intent) {
            val extras = intent.extras
            val info = extras?.getParcelable<StockBaseInfo>("stock_base_info")
            if (info == null || Detail.interceptEntry(
                    context,
                    info.dataType
                )
            ) {
                return
            }
            if (info.dataType == 50000) {
                ProviderHub.openBondDetails(context, info)
                return
            }
            if (info.dataType != 20005 ||
                OptionCombDetailReqFactory.buildFromCombCode(info.stockCode) != null
            ) {
                AppUtil.startActivityWithIntent(
                    context, LandKlineUI::class.java, intent
                )
            }
        }
    }



    /**
     * Lifecycle callback that drops the given event subscription.
     */
    private fun subscriptionRemover(subscription: Any): (Lifecycle) -> Unit = {
        EventUtils.removeSubscription(subscription)
    }

    /**
     * Collects the shared EventDispatcher flow and hands on only BasicSocket events; it suspends
     * until that flow ends or the coroutine is cancelled.
     */
    private suspend fun collectBasicSocketEvents(success: (Events.BasicSocket) -> Unit) {
        EventDispatcher.eventFlow.collect(BasicSocketCollector(success))
    }

    private class BasicSocketCollector(
        private val success: (Events.BasicSocket) -> Unit
    ) : FlowCollector<Events> {
        override suspend fun emit(value: Events) {
            // The exact class is compared, so subclasses of BasicSocket are not passed on.
            if (value.javaClass == Events.BasicSocket::class.java) {
                success(value as Events.BasicSocket)
            }
        }
    }

    /**
     * Collects the given flow and hands every event to the callback unfiltered.
     */
    private suspend fun forwardEvents(flow: MutableSharedFlow<Events>, success: (Events) -> Unit) {
        flow.collect(EventForwarder(success))
    }

    private class EventForwarder(private val forward: (Events) -> Unit) : FlowCollector<Events> {
        override suspend fun emit(value: Events) {
            forward(value)
        }
    }

    /**
     * A second way to wire the same three flows. It uses lifecycleScope.launch, which keeps
     * collecting until the scope is cancelled, and collectors that ignore dataType 20005.
     */
    fun initVM() {
        //监听数据
        basicViewModel.refresh()
        lifecycleScope.launch {
            basicViewModel.firstData.collect(QuoteCollector(this@LandKlineUI))
        }
        lifecycleScope.launch {
            basicViewModel.pushData.collect(QuoteUpdateCollector(this@LandKlineUI))
        }

        lifecycleScope.launch {
            basicViewModel.failData.collect(ErrorCollector(this@LandKlineUI))
        }
    }

    /**
     * Forwards first quotes to onBasicQuote, reading ui.dataType at each emission so a switch to
     * 20005 stops forwarding.
     */
    private class QuoteCollector(private val ui: LandKlineUI) : FlowCollector<StockBasicQuoteBean> {
        override suspend fun emit(value: StockBasicQuoteBean) {
            if (ui.dataType != 20005) {
                ui.onBasicQuote(value)
            }
        }
    }

    /**
     * Forwards pushed quotes to updateQuoteViews, except while dataType is 20005.
     */
    private class QuoteUpdateCollector(private val ui: LandKlineUI) : FlowCollector<StockBasicQuoteBean> {
        override suspend fun emit(value: StockBasicQuoteBean) {
            if (ui.dataType != 20005) {
                ui.updateQuoteViews(value)
            }
        }
    }

    /**
     * The failure text is ignored; any failure clears the values through failed, except while
     * dataType is 20005.
     */
    private class ErrorCollector(private val ui: LandKlineUI) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            if (ui.dataType != 20005) {
                ui.failed()
            }
        }
    }

}
