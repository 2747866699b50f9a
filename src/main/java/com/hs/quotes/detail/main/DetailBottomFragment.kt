/*
 * Builds and drives the bottom action bar of a quote detail screen, layered on DetailTopFragment.
 * onViewsInitialized finds the views, builds the overflow list and wires the watchlist, "more" and
 * trade buttons. setBottomDynamic fills the three dynamic slots from BottomUtil and takes the
 * shown entries out of bottomBeans, which the "more" dialog lists. Every slot, the "more" dialog
 * and bottomCallback send an integer tag to onBottomClick, which opens the matching feature and
 * records analytics. The header callbacks, setRemind, setIpoTransaction and setOptionAndTurbo
 * update shared state and icons, so buttons tapped later see current status.
 */
package com.hs.quotes.detail.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import events.WatchlistChangedEvent
import share.ScreenshotHost
import com.alibaba.fastjson.JSONObject
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.quotes.detail.R
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.dialog.DetailMoreDialog
import com.hs.quotes.detail.set.DetailPageSetFragment
import com.hs.quotes.detail.widget.BottomView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.stock.core.WatchList
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.SimpleNewStockBean
import com.draledor.stock.bean.market.PopClickBean
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.bean.remind.RemindforcodeBean
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.MarketDisplayUtil
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.ZsBannerFragment
import com.draledor.stock.ui.market.detail.SimilarFragment
import com.draledor.stock.ui.market.detail.ads.StockMarqueeHelper
import com.draledor.stock.ui.market.detail.StockPageTracker
import com.draledor.stock.ui.market.form.FormSelectFragment
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.market.widget.StockDetailDialog
import com.draledor.stock.ui.remind.NewremindFragment
import com.draledor.stock.ui.remind.RemindInfoUI
import com.draledor.stock.ui.utils.QtBondIndexUtil
import com.draledor.stock.ui.widget.SlantCorner
import com.draledor.stock.ui.widget.TransactionView
import analytics.events.AppShareTracker
import stock.watchlist.WatchListManager
import hr.ResultCallback
import app.chart2.WatchlistHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import handler.HandlerUtil
import unnamed.setTrapezoidBackground
import app.ui.click.SingleClickListener

/**
 * @description 底部菜单栏fragment
 */
abstract class DetailBottomFragment : DetailTopFragment() {

    /**
     * Holds the index banner. setupIndexBanner either hides it or adds a ZsBannerFragment to it.
     */
    private lateinit var indexContainer: LinearLayout // 指数 banner 容器
    /**
     * Stays null until setupIndexBanner creates the banner, so notifyVisible's refresh call does
     * nothing for types that never get a banner.
     */
    private var zsBannerFragment: ZsBannerFragment? = null
    /**
     * Set by setRemind. True when the stock has any reminder, which sends tag 0 to the reminder
     * list instead of the create screen.
     */
    private var hasRemind = false
    /**
     * Set by setRemind. True only when at least one reminder is valid. It picks the highlighted
     * remind icon and is passed to BottomUtil when the bean lists are rebuilt.
     */
    private var hasValidRemind = false
    protected var optionEnabled = false
    private var isHu = false
    private var isShen = false
    /**
     * Status and numeric id from the new-stock data. They are stored by setIpoTransaction and read
     * when a trade button decides between the IPO details page and the trade form.
     */
    private var stockStatusId: String? = ""
    private var stockId: String? = ""
    /**
     * Set from the quote in succeedHeader and passed to the trade provider. Only this class can
     * write it.
     */
    protected var stockStatus: String? = ""
        private set
    /**
     * Written by succeedHeader only for the dataType values it lists. For other types it keeps its
     * previous value.
     */
    protected var platformType: String? = ""
        private set
    /**
     * Lazy, so it is created on first access. That access must come after onViewsInitialized
     * assigns the dynamic views, or lateinit throws. The list is mutable because setOptionAndTurbo
     * adds and removes dynamic0.
     */
    private val bottomViews by lazy {
        arrayListOf(dynamic0, dynamic1, dynamic2)
    }

    // View 定义
    protected lateinit var bottomLayout: View // 底部View
    /**
     * These views are optional and looked up in onViewsInitialized, so most uses go through safe
     * calls. The exceptions are bindTransactionClick's hide step for non-realtime types and the
     * open-account margin code.
     */
    private var optionIcon: ImageView? = null
    private var optionText: TextView? = null
    private var transactionView: TransactionView? = null
    private var optionTransaction: TransactionView? = null
    private var openAccountView: TextView? = null
    private var stockOptionLayout: LinearLayout? = null
    private var moreLayout: LinearLayout? = null

    /**
     * Created the first time the "more" button is tapped and reused after that.
     */
    private var moreDialog: DetailMoreDialog? = null // 更多选弹窗
    /**
     * Entries listed by the "more" dialog. After setBottomDynamic, this list leaves out any tag
     * already shown in a bottom slot.
     */
    protected var bottomBeans: MutableList<PopClickBean>? = null
        private set
    private var dialogWidget: DialogWidget? = null

    // 底部3个 动态的View
    private lateinit var dynamic0: BottomView
    private lateinit var dynamic1: BottomView
    private lateinit var dynamic2: BottomView

    private var conditionOrderView: View? = null

    /**
     * 初始化底部按钮
     */
    override fun onViewsInitialized() {
        super.onViewsInitialized()
        bottomLayout = mainView.findViewById(R.id.group_bottom_layout)
        optionIcon = mainView.findViewById(R.id.iv_option)
        optionText = mainView.findViewById(R.id.tv_option)
        stockOptionLayout = mainView.findViewById(R.id.stock_option)
        moreLayout = mainView.findViewById(R.id.layout_more)

        dynamic0 = mainView.findViewById(R.id.dynamic_0)
        dynamic1 = mainView.findViewById(R.id.dynamic_1)
        dynamic2 = mainView.findViewById(R.id.dynamic_2)

        indexContainer = mainView.findViewById(R.id.index_container) // 控制 indexBanner 显示隐藏
        // First build of the overflow list, using whatever the remind and option flags hold at
        // this point. setBottomDynamic later rebuilds it and filters it.
        bottomBeans = BottomUtil.getBottomBeans(
            dataType,
            stockCode,
            hqType,
            false,
            hasValidRemind,
            optionEnabled,
            bottomCallback
        ).toMutableList()
        moreLayout?.setOnClickListener(multiClickListener)
        stockOptionLayout?.setOnClickListener(multiClickListener)

        refreshWatchState()

        transactionView = mainView.findViewById(R.id.transaction)
        transactionView?.setDataType(dataType)

        optionTransaction = mainView.findViewById(R.id.optionTemp)
        openAccountView = mainView.findViewById(R.id.open_account)

        // Puts the open-account badge over the trade button, offset by two thirds of the button's
        // width. For example, a 240 px wide button gives a 160 px start margin. Layout params are
        // reassigned only when the margin changes.
        transactionView?.setOnShowBagListener { show ->
            val setFunc = Runnable {
                // 开户标签左边距为交易按钮宽度的 2/3
                val marginStart = transactionView!!.measuredWidth * 2 / 3
                with(openAccountView!!.layoutParams as FrameLayout.LayoutParams) {
                    if (this.marginStart != marginStart) {
                        this.marginStart = marginStart
                        openAccountView?.layoutParams = this
                    }
                }
                openAccountView?.setVisible(show)
            }
            // Before the first layout measuredWidth is 0, so the margin would be 0. In that case
            // the update is posted to run after the view has been measured.
            if ((transactionView?.measuredWidth ?: 0) > 0) {
                setFunc.run()
            } else {
                transactionView?.post(setFunc)
            }
        }
        transactionView?.setVisibility(View.VISIBLE)
        bindTransactionClick()

        // Stores the live id for tag 14 and updates the live and unread badges of whichever slot
        // shows tag 14. If no slot carries that tag, only liveId changes.
        fragmentVM.enterpriseStatusBean.observe(viewLifecycleOwner) {
            liveId = it.liveId
            val dv = findBottomView(14)
            dv?.let { bottom ->
                bottom.bottomEnterpriseState(it.liveDot == 1, it.unread ?: false)
            }
        }

        // Deferred by 100 ms. setupIndexBanner checks isLive itself because the fragment may be
        // gone by the time it runs.
        HandlerUtil.postDelayed({ setupIndexBanner() }, 100)
    }

    /**
     * 点击监听器
     */
    private val bottomCallback = StockDetailDialog.ItemClickListener {
        onBottomClick(it, true)
    }

    /**
     * 单击事件
     */
    private val multiClickListener = object : SingleClickListener() {
        // stock_option works as a toggle. Membership in any watchlist group decides whether the
        // tap removes or adds.
        override fun onMultiClick(v: View) {
            when (v.id) {
                R.id.stock_option -> {
                    if (WatchList.isStockInAnyGroup(stockCode, dataType)) {
                        removeFromWatchList()
                        DetailEventStatistics.trackAddedToWatchlistClick(
                            map, false, stockCode, stockName, dataType
                        )

                        // 埋点：取消自选
                        StockDetailTracker.reportContentFields(
                            map,
                            false,
                            stockCode,
                            stockName,
                            dataType
                        )
                        trackBottomClick("取消自选", false)
                    } else {
                        OptionChainEventTracking.comboAddClick(
                            requireContext(),
                            stockBaseInfo,
                            com.dordevo.quotes.R.string.qt_analytics_combo_detail
                        )
                        // Bond types are added only when needLogin returns false. All other types
                        // are added directly.
                        when {
                            MarketIconMapper.isBond(dataType) -> {
                                // 如果是债券类型，先判断是否需要登录
                                if (!LoginStateUtil.needLogin()) {
                                    setAddClick()
                                }
                            }

                            else -> {
                                setAddClick()
                            }
                        }
                        trackBottomClick("加自选", false)

                        // 埋点：加自选
                        StockDetailTracker.reportContentFields(
                            map,
                            true,
                            stockCode,
                            stockName,
                            dataType
                        )
                        DetailEventStatistics.trackAddedToWatchlistClick(
                            map,
                            true,
                            stockCode,
                            stockName,
                            dataType
                        )
                    }
                }

                R.id.layout_more -> {
                    // The dialog and its listener are created once and reused. Each tap shows the
                    // current bottomBeans, so later filtering shows up.
                    if (moreDialog == null) {
                        moreDialog = DetailMoreDialog(activity)
                        moreDialog?.setListener {
                            onBottomClick(it, true)
                        }
                    }

                    moreDialog?.showItems(bottomBeans, true)

                    trackBottomClick("显示设置", false)
                    DetailEventStatistics.stockPage_MoreSettings_View(stockBaseInfo)
                    EventTracker2.logEventArgs("HQ_Details_More", "底部导航栏-更多点击")
                }

                R.id.share -> {
                    scheduleShare()

                    // 埋点：分享
                    StockDetailTracker.reportStockModuleClick(
                        stockBaseInfo,
                        "顶部搜索位",
                        "分享"
                    )
                    StockPageTracker.trackShareClick(
                        stockCode,
                        TextFormatUtils.intToString(dataType)
                    )
                }
            }
        }
    }

    /**
     * 根据 tag 信息处理对应事件
     * @param tag 每个按钮设置的 tag
     * @param fromMore 是否是从更多菜单中点击的
     */
    protected open fun onBottomClick(tag: Int, fromMore: Boolean) {
        when (tag) {
            // 0-提醒
            0 -> {
                if (LoginStateUtil.needLogin()) return

                // When hasRemind is false, the create screen opens with add_remind set. When it is
                // true, the existing reminders are listed.
                if (hasRemind) {
                    RemindInfoUI.startRemindInfo(context, stockCode, dataType)
                } else {
                    val bundle = Bundle()
                    bundle.putString("stock_code", stockCode)
                    bundle.putString("stock_type", dataType.toString())
                    bundle.putBoolean("add_remind", true)
                    NewremindFragment.start(activity, bundle)
                }
                trackBottomClick("提醒", fromMore)
                EventTracker2.logEventArgs("HQ_Details_Remind", "底部导航栏-提醒点击")
            }

            // 1-不同类型页面的设置
            1 -> {
                if (LoginStateUtil.needLogin()) return

                CommonActivity.ActivityBuilder().setTargetClass(DetailPageSetFragment::class.java)
                    .setBundle(arguments).setTitleBar(true).start(activity)
                trackBottomClick("页面设置", fromMore)
            }

            // 2-相关轮证
            2 -> {
                switchTab(TabHandler.WARRANT)
                trackBottomClick("相关轮证", fromMore)
            }

            // 3-股票分组
            3 -> {
                if (LoginStateUtil.needLogin()) return
                // 如果不存在内存中，那么加入自选
                if (!WatchList.isStockInAnyGroup(stockCode, dataType)) setAddClick(false)
                WatchlistHelper.showAddToGroupDialog(
                    childFragmentManager, stockCode, dataType, stockName
                )

                trackBottomClick("股票分组", fromMore)
            }

            // 4-删除自选
            4 -> {
                showDeleteDialog()
            }

            // 5-模拟炒股
            5 -> {
                if (!LoginStateUtil.needLogin()) {
                    // The H5 entry URL is joined with a market path built from dataType and
                    // stockCode.
                    val url = getH5UrlConfigs()["simulationTradeEntry"]
                    ProviderHub.openLiveUrl(
                        getActivity(),
                        "$url${MarketDisplayUtil.buildMarketPath(dataType, stockCode)}"
                    )
                    EventTracker2.logEventArgs("HQ_Details_Simulator", "底部导航栏-模拟炒股点击")
                    trackBottomClick("模拟炒股", fromMore)
                }
            }

            // 6-K线图|大利是
            6 -> {
                (getActivity() as? ScreenshotHost)?.showFragment(hqType)
                // hqType "0" chooses the 大利是 tracking labels. Any other value is tracked as the
                // chart view.
                if (hqType == "0") {
                    EventTracker2.logEventArgs("HQ_Details_Teletext", "个股详情页-更多-大利市")
                    trackBottomClick("大利是", fromMore)
                } else {
                    EventTracker2.logEventArgs("HQ_Details_Default", "个股详情页-更多-图表")
                    trackBottomClick("图表", fromMore)
                }
            }

            // 7-智能盯盘
            7 -> {
                if (!LoginStateUtil.needLogin()) {
                    // dataType 20005 is passed to the monitor as 20000. Every other type is passed
                    // unchanged.
                    ProviderHub.getMarketMonitorProvider().start(
                        activity, if (dataType == 20005) 20000 else dataType
                    )
                }
                trackBottomClick("智能盯盘", fromMore)
                EventTracker2.logEventArgs(
                    "HQ_Details_Monitor", "个股详情页-底部导航栏-智能盯盘点击",
                    arrayOf("datatype", dataType.toString())
                )
            }

            // 8-相似K线
            8 -> {
                CommonActivity.ActivityBuilder().setTargetClass(SimilarFragment::class.java)
                    .setBundle(arguments).start(activity)

                trackBottomClick("相似K线", fromMore)
                EventTracker2.logEventArgs("Similar_candles", "相似K线入口")
            }

            // 9-形态选股
            9 -> {
                CommonActivity.ActivityBuilder()
                    .setTargetClass(FormSelectFragment::class.java)
                    .setBundle(arguments)
                    .setTitleBar(true)
                    .start(activity)

                trackBottomClick("形态选股", fromMore)
            }

            // 10-筹码分布
            10 -> {
                WeavesDetailTabFragment.start(stockCode, dataType, stockName, 2, activity)

                EventTracker2.logEventArgs(
                    "HQ_Details_CYQ", "筹码分布竖屏入口点击",
                    arrayOf("code", stockCode), arrayOf("dataType", dataType.toString())
                )
                trackBottomClick("筹码分布", fromMore)
            }

            // 11-条件单
            11 -> {
                reportConditionOrder("条件单")
                openTrade()
                trackBottomClick("条件单", fromMore)
            }

            // 12-网格回测
            12 -> {
                ProviderHub
                    .getTradeProvider()
                    .startGridBackTest(
                        getActivity(), stockCode, stockName, dataType
                    )
                EventTracker2.logTriple(
                    "Gridbacktest_entrance", "统计网格回测入口的点击数",
                    "个股详情页入口点击"
                )

                trackBottomClick("网格回测", fromMore)
            }

            // 13-备注
            13 -> {
                val bundle = Bundle().apply {
                    putString("stock_name", stockName)
                    putString("stock_code", stockCode)
                    putString("from", "1")
                    putInt("stock_type", dataType)
                }
                ProviderHub.getNotesProvider().openNotes(context, bundle)

                trackBottomClick("备注", fromMore)
            }

            // 14-企业号
            14 -> {
                // Needs a visible slot tagged 14 for its badge state. Without one, the tap does
                // nothing.
                val dv = findBottomView(14) ?: return
                val livingLottie = dv.livingLottie
                // A live stream is taken as active only when its animation is visible and the
                // observer has stored a live id (not -1). Then the redirect gets a JSON payload
                // with the source and liveId. Otherwise the enterprise user page opens and the red
                // dot is cleared.
                if (livingLottie != null && livingLottie.visibility == View.VISIBLE
                    && liveId != -1L
                ) {
                    val jsonObject = JSONObject()
                    jsonObject["from"] = "个股详情页企业号"
                    jsonObject["liveId"] = liveId
                    ProviderHub.dispatchRedirect(activity, "63", jsonObject.toJSONString())
                } else {
                    ProviderHub.getWeiboHelper().openWeiboUser(
                        activity, fragmentVM.enterpriseId.toString()
                    )
                    dv.redPointIv.visibility = View.GONE
                }
                trackBottomClick("企业号", false)
            }

            // 15-写评论
            15 -> {
                if (LoginStateUtil.needLogin()) return

                // Fills a blank stock name on the shared info object before it is passed to the
                // post editor.
                if (TextFormatUtils.isBlank(stockBaseInfo.stockName)) {
                    stockBaseInfo.stockName = stockName
                }
                ProviderHub.getWeiboHelper().openPostIdea(getActivity(), stockBaseInfo)
                ProviderHub.getCommunityProvider().saveSetting("发帖", "个股讨论")
                EventTracker2.logContextEvent(
                    activity, "HS_SD_Discuss_PostHits", "个股详情页-发帖tab点击数"
                )
                EventTracker2.logEventArgs("HQ_Details_Post", "个股详情页-发帖按钮（2.1.7及以上）")
                trackBottomClick("写评论", fromMore)
            }

            // 16-分享
            16 -> {
                // The "more" dialog may be open when this is tapped. Dismissing it first keeps it
                // out of the screenshot that scheduleShare takes 100 ms later.
                moreDialog?.dismiss()

                DetailEventStatistics.trackBottomFunctionClick(stockBaseInfo, "分享")
                scheduleShare()
                AppShareTracker.trackAppSharePanelView()
            }

            // 17-期权
            17 -> {
                switchTabByName(TabHandler.OPTION, true)
            }
        }
    }

    /**
     * 条件单点击：新股跳转新股详情，否则打开条件单交易
     */
    private fun openTrade() {
        // Hides the condition-order marker and records it as shown under id 128.
        conditionOrderView?.visibility = View.GONE

        StockMarqueeHelper.recordShown(128)
        // Halted or suspended stocks go to the IPO details page, built from the stored new-stock
        // code, name and id. An unparsable id becomes 0. Other stocks open the condition-order
        // trade form, and only when needLogin is false.
        when {
            MarketDisplayUtil.isHaltedOrSuspended(stockStatusId) -> {
                val simpleNewStockBean = SimpleNewStockBean().apply {
                    securityCode = stockCode
                    name = stockName
                    id = TextFormatUtils.toLongOrZero(stockId)
                }

                ProviderHub.getIPOCenterProvider().startIpoDetailsUI(
                    activity, simpleNewStockBean, false, false, 0
                )
            }

            else -> {
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.getTradeProvider().openTradeFormWithArgs(
                        getActivity(), stockCode, stockName, dataType, stockStatus, platformType,
                        1, true
                    )
                }
            }
        }
    }

    /**
     * 设置分享
     */
    protected open fun scheduleShare() {
        // Without an activity there is nothing to capture, so it returns.
        getActivity() ?: return

        val titleBar = hsTitleBar
        // The title bar's side views are hidden while the screen is captured, so they do not
        // appear in the bitmap. They are then restored and the bitmap goes to the host's share
        // handler. The 100 ms delay gives the hidden state time to be drawn.
        titleBar?.postDelayed({
            titleBar.setLeftViewVisibility(View.INVISIBLE)
            titleBar.setRightViewVisibility(View.INVISIBLE)

            val host = getActivity() as ScreenshotHost?
            if (host != null) {
                val bitMap = host.captureScreen()

                titleBar.setLeftViewVisibility(View.VISIBLE)
                titleBar.setRightViewVisibility(View.VISIBLE)

                (getActivity() as ScreenshotHost?)?.onShare(bitMap, stockBaseInfo)
            }
        }, 100)
    }

    /**
     * 更新批注状态
     */
    protected fun updateNotesIcon() {
        // The notes icon depends on optionEnabled. It is written to both the slot showing tag 13
        // and the matching bean in the overflow list, so the two places show the same icon.
        val bottomView = findBottomView(13)
        val data = bottomView?.data
        val notesIcon = if (optionEnabled) R.drawable.icon_qt_notes_s else R.drawable.icon_qt_notes
        if (bottomView != null && data != null) {
            data.resID = notesIcon
            bottomView.data = data
        }
        updateBottomResource(13, notesIcon)
    }

    /**
     * 根据期权、Turbo 状态切换第一个动态按钮与期权交易按钮
     * @param option 是否期权
     * @param turbo 是否 Turbo
     */
    protected fun setOptionAndTurbo(option: Boolean = false, turbo: Boolean = false) {
        // With option or turbo on, dynamic0 is taken out of bottomViews as well as hidden.
        // setBottomDynamic then fills only the two remaining slots. Without either, dynamic0 goes
        // back to the front so its index stays 0.
        if (option || turbo) {
            val views = bottomViews
            if (views.contains(dynamic0)) views.remove(dynamic0)
            dynamic0.visibility = View.GONE
        } else {
            val views = bottomViews
            if (!views.contains(dynamic0)) views.add(0, dynamic0)
            dynamic0.visibility = View.VISIBLE
        }

        // When BottomUtil gives an option bean, the option button takes that bean's tag and title.
        // Its click routes through onBottomClick with fromMore = false.
        val bean = BottomUtil.getOptionBean(dataType, option, turbo, bottomCallback)
        if (bean != null) {
            optionTransaction?.visibility = View.VISIBLE
            optionTransaction?.tag = bean.tag
            optionTransaction?.setText(bean.tittle)
            optionTransaction?.onMultiClickWithDefaults { onBottomClick(it.tag as Int, false) }
            // If the trade button is visible, both buttons are 80 dp wide with slants on opposite
            // top corners, so they sit as a pair. Otherwise the option button alone is 94 dp wide.
            if (transactionView != null && transactionView!!.visibility == View.VISIBLE) {
                setViewWidth(transactionView!!, dpToPxInt(80))
                transactionView!!.setTrapezoidBackground(
                    ResourceUtils.getColor(R.color.accent),
                    SlantCorner.TOP_LEFT,
                    6f
                )
                setViewWidth(optionTransaction, dpToPxInt(80))
                optionTransaction?.setTrapezoidBackground(
                    ResourceUtils.getColor(R.color.qt_option_bg),
                    SlantCorner.TOP_RIGHT,
                    6f
                )
            } else {
                setViewWidth(optionTransaction, dpToPxInt(94))
                optionTransaction?.setTrapezoidBackground(
                    ResourceUtils.getColor(R.color.qt_option_bg),
                    cornerRadiusDp = 6f
                )
            }
            // 期权按钮已展示时结束，否则继续按无期权处理
            if (optionTransaction != null) return
        }

        // Reached when there is no option bean or the option view is missing. The option button is
        // hidden, and a visible trade button goes back to 94 dp with no slant.
        optionTransaction?.visibility = View.GONE
        if (transactionView != null && transactionView!!.visibility == View.VISIBLE) {
            setViewWidth(transactionView!!, dpToPxInt(94))
            transactionView!!.setTrapezoidBackground(ResourceUtils.getColor(R.color.accent), cornerRadiusDp = 6f)
        }
    }

    /**
     * 刷新自选状态
     */
    protected open fun refreshWatchState() {
        // Called at setup and on every WatchlistChangedEvent. It syncs the button icon, the label
        // and globalVM's option flag with current watchlist membership.
        if (WatchList.isStockInAnyGroup(stockCode, dataType)) {
            globalVM.setOption(true)
            optionIcon?.setImageResource(R.drawable.icon_delete_stock)
            optionText?.text = ResourceUtils.getStringById(R.string.set_option)
        } else {
            globalVM.setOption(false)
            optionIcon?.setImageResource(R.drawable.icon_add_stock)
            optionText?.text = ResourceUtils.getStringById(R.string.add_option)
        }
    }

    /**
     * 开户按钮bind
     */
    protected open fun bindTransactionClick() {
        Detail.setOpenAccountText(transactionView, dataType)

        // For non-realtime types both trade buttons are hidden. This step dereferences both views,
        // so both must exist in the layout.
        if (!TypeUtil.isRealtimeType(dataType, stockCode)) { // 非实时数据类型不显示
            transactionView!!.visibility = View.GONE
            optionTransaction!!.visibility = View.GONE
        }

        transactionView?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (dataType == 20005) {
                    OptionChainEventTracking.strategyEvent(
                        requireContext(),
                        "Option_Combo_Detail_Trade_Click",
                        stockBaseInfo
                    )
                }
                // 埋点：交易点击
                DetailEventStatistics.trackTradeClick(map, stockCode, stockName, dataType)
                DetailEventStatistics.trackOpenAccountButtonClick(transactionView?.text.toString())
                trackBottomClick("交易", false)

                // 埋点：开户按钮点击
                StockDetailTracker.reportTradeButtonClick(map, dataType, stockCode, "竖屏")

                // The choice between the IPO page and the trade page matches openTrade. The
                // difference is that this path opens the regular trade page.
                if (MarketDisplayUtil.isHaltedOrSuspended(stockStatusId)) {
                    val simpleNewStockBean = SimpleNewStockBean().apply {
                        securityCode = stockCode
                        name = stockName
                        id = TextFormatUtils.toLongOrZero(stockId)
                    }

                    ProviderHub.getIPOCenterProvider().startIpoDetailsUI(
                        activity, simpleNewStockBean, false, false, 0
                    )
                } else if (!LoginStateUtil.needLogin()) {
                    EventTracker2.logContextEvent(
                        context, "stock_detail_buy_keydown", "个股详情买入按钮"
                    )
                    if (TextFormatUtils.isNonBlank(zxContentId)) {
                        // 个股交易资讯来源带消息id
                        EventTracker2.logContextFourArgs(
                            context, "stock_detail_buy_from_keydown", "个股交易资讯来源带消息id",
                            "newid", zxContentId
                        )
                    }
                    val exploreBundle = arguments?.getBundle("explore_bundle")
                    // A present explore_bundle is forwarded and sets position id 16. Otherwise the
                    // position id is 2.
                    val positionId = if (exploreBundle != null) 16 else 2
                    // 打开交易模块
                    ProviderHub.getTradeProvider().openTradePage(
                        getActivity(),
                        stockCode,
                        dataType,
                        stockName,
                        stockStatus,
                        platformType,
                        isShen,
                        "个股详情_交易",
                        false,
                        exploreBundle,
                        positionId
                    )
                }
            }
        })

        // Runs after the click binding, so this hide overrides any visibility set earlier in this
        // method.
        if (AppVariantUtil.isFeatureOff()) {
            transactionView?.visibility = View.GONE
        }
    }

    /**
     * 删除自选对话框
     */
    protected open fun showDeleteDialog() {
        // The dialog widget is created once and reused. Type 20005 uses a shared localized
        // message, and other types name the stock.
        if (dialogWidget == null)
            dialogWidget = DialogWidget(getActivity())
        val message =
            if (dataType == 20005) {
                MR.strings.options_app_2_46.toLocal()
            } else {
                getString(R.string.confirm_delete) + stockName + "?"
            }
        dialogWidget?.addNoTitleView(message, true)
        dialogWidget?.setLeftButton(resources.getString(R.string.cancel)) { dialogWidget?.dismiss() }
        // Confirming deletes through WatchList. The dialog closes right away, and the result is
        // handled by DeleteOptionCallback.
        dialogWidget?.setRightButton(resources.getString(R.string.confirm)) {
            WatchList.deleteStock(stockCode, dataType, DeleteOptionCallback(this))
            dialogWidget?.dismiss()
        }
        dialogWidget?.show()
    }

    /**
     * 删除自选
     */
    class DeleteOptionCallback(private val fragment: DetailBottomFragment) :
        ResultCallback<Any> {

        override fun onFailed(code: String, msg: String) {
            ToastUtil.showShortText(msg)
        }

        override fun onSuccess(data: Any?) {
            if (!fragment.isLive()) {
                return
            }
            EventBus.getDefault().postSticky("refresh_web_view")
            ToastUtil.showShortText(fragment.getString(R.string.deleteSuccess))
            fragment.optionIcon?.setImageResource(R.drawable.icon_add_stock)
            fragment.optionText?.setText(R.string.add_option)
            fragment.globalVM.setOption(false)
        }

    }

    /**
     * 取消自选：期权组合弹出确认框，否则直接从自选中移除
     */
    private fun removeFromWatchList() {
        // Type 20005 needs confirmation, so it goes through the dialog. Other types are removed at
        // once through WatchListManager, and success is handled the same way as in
        // DeleteOptionCallback.
        if (dataType == 20005) {
            showDeleteDialog()
            return
        }
        WatchListManager.deleteByCode("0", stockCode, dataType, object : ResultCallback<Any> {

            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }

            override fun onSuccess(data: Any?) {
                if (!isLive()) {
                    return
                }
                EventBus.getDefault().postSticky("refresh_web_view")
                ToastUtil.showShortText(getString(R.string.deleteSuccess))
                optionIcon?.setImageResource(R.drawable.icon_add_stock)
                optionText?.setText(R.string.add_option)
                globalVM.setOption(false)
            }
        })
    }


    /**
     * Delivered on the main thread, so refreshWatchState can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(stockEvent: WatchlistChangedEvent?) {
        refreshWatchState()
    }

    /**
     * 加自选
     */
    open fun setAddClick(showToast: Boolean = true) {

        // An add that comes from a news item, shown by a non-blank content id, is also logged as a
        // news-sourced add.
        if (!zxContentId.isNullOrBlank()) {
            EventTracker2.logContextEvent(
                activity, "HS_Stock_AddOptional_F_News",
                "个股添加自选来源-资讯"
            )
        }

        val name = if (!displayName.isNullOrBlank()) displayName else stockName
        WatchList.addStock(stockCode, dataType, name, object : ResultCallback<Any> {

            override fun onSuccess(data: Any?) {
                if (!isLive()) {
                    return
                }

                optionIcon?.setImageResource(R.drawable.icon_delete_stock)
                optionText?.text = getString(R.string.set_option)

                if (showToast) {
                    ToastUtil.showShortToast(R.string.addSuccess)
                    val count = WatchList.getTotalCount()
                    if (count > 0) {
                        WatchlistHelper.showAddToGroupDialogWithCallback(
                            childFragmentManager, stockCode, dataType, stockName
                        ) { }
                    }
                }

                globalVM.setOption(true)
            }

            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }
        }, false)
    }

    /**
     * 刷新底部按钮
     */
    protected fun setBottomDynamic(enterprise: Boolean = false) {
        val newBottomBeans = BottomUtil.getBottomBeans(
            dataType, stockCode, hqType, enterprise, hasValidRemind,
            optionEnabled, null
        )
        val filteredBeans = arrayListOf<PopClickBean>()

        // 对于期权组合，不显示 智能盯盘、分享 按钮
        newBottomBeans.forEach {
            // For type 20005, entries tagged 7 (monitor) and 16 (share) are dropped before the
            // slots are filled.
            if (dataType == 20005 && (it.tag == 7 || it.tag == 16)) {
                return@forEach
            }
            filteredBeans.add(it)
        }

        // Slot i takes filtered entry i. For supported types the last slot takes the post bean
        // instead. For example, with entries [A, B, C, D] and three slots, the slots show A, B and
        // post. Slots left without a bean are hidden and their tag is cleared.
        bottomViews.forEachIndexed { index, bottomView ->
            val v: PopClickBean? = if (
                index == bottomViews.size - 1 && BottomUtil.isSupportedType(dataType)
            ) {
                BottomUtil.getPostBean(null)
            } else {
                filteredBeans.getOrNull(index)
            }

            bottomView.data = v
            bottomView.visibility = if (v != null) View.VISIBLE else View.GONE
            bottomView.tag = v?.tag
            bottomView.onMultiClickWithDefaults { onBottomClick(it.tag as Int, false) }
        }
        updateBottomLayout()

        // Rebuilt with bottomCallback, so taps in the "more" dialog count as fromMore.
        bottomBeans = BottomUtil.getBottomBeans(
            dataType, stockCode, hqType, false, hasValidRemind, optionEnabled, bottomCallback
        ).toMutableList()
        removeEmptyBottomBeans()
    }

    /**
     * 从 More 列表中移除 已显示在底部的
     */
    private fun removeEmptyBottomBeans() {
        // Walks backwards so removeAt does not shift entries not yet checked. Any bean whose tag
        // is on a bottom slot is removed. With [0, 3, 7] on screen and overflow [0, 1, 3, 13], the
        // overflow list becomes [1, 13].
        val size = bottomBeans?.size ?: 0
        if (size == 0) return

        for (i in size - 1 downTo 0) {
            val tag = bottomBeans?.get(i)?.tag
            if (findBottomView(tag) != null) {
                bottomBeans?.removeAt(i)
            }
        }
    }

    /**
     * 可见性变化时刷新指数 banner，非首次时刷新开户按钮文案
     */
    override fun notifyVisible(isFirst: Boolean) {
        // The banner refreshes on every visibility change. The open-account text is reset only on
        // later ones, since onViewsInitialized already set it.
        super.notifyVisible(isFirst)
        zsBannerFragment?.refreshMarketCode()
        if (isFirst) return

        Detail.setOpenAccountText(transactionView, dataType)
    }

    /**
     * Updates the price display and the trade button text from a quote, without the name and
     * visibility handling in succeedHeader.
     */
    protected fun refreshHeader(it: StockBasicQuoteBean) {
        setZxj(it)
        setPreTransaction(it)
    }

    // Realize for IPO
    protected open fun setIpoTransaction(it: NewStockDateBean) {
        // Gray stocks skip this, so their stored status and id stay as they were.
        if (HiddenUtil.isGray(stockCode)) return

        stockStatusId = it.status
        stockId = it.id
        Detail.setTradeButtonText(transactionView, stockStatusId, it.tradeStatus, false, dataType)
    }

    protected open fun setPreTransaction(it: StockBasicQuoteBean) {
        Detail.setTradeButtonTextWithStatus(
            transactionView, stockCode,
            stockStatusId, it.tradeStatus, false, dataType
        )
    }

    /**
     * Total and valid counts are kept separately. Any reminder changes what tag 0 opens, and only
     * a valid one lights the icon. The icon is written to the slot and to the overflow bean.
     */
    protected fun setRemind(remind: RemindforcodeBean) {
        hasRemind = remind.totalCnt > 0
        hasValidRemind = remind.validCnt > 0

        val bottomView = findBottomView(0)
        val data = bottomView?.data
        val blueRemindIcon =
            if (hasValidRemind) R.drawable.stock_remind_true else R.drawable.stock_remind
        if (bottomView != null && data != null) {
            data.resID = blueRemindIcon
            bottomView.data = data
        }
        updateBottomResource(0, blueRemindIcon)
    }

    /**
     * Handles a fresh basic quote. It fills a blank name, updates the future and third-market
     * labels, stores status and market flags, then decides trade button visibility.
     */
    protected fun succeedHeader(it: StockBasicQuoteBean) {
        setPreTransaction(it)

        if (TextFormatUtils.isBlank(stockName) && TextFormatUtils.isNonBlank(it.name)) {
            stockName = it.name ?: ""
            displayName = stockName
            updateNameAndCode()
        }

        // For future types the quote's name replaces the display name whenever it is non-blank.
        if (FutureDataTypeUtil.isFutureDataType(dataType) && TextFormatUtils.isNonBlank(it.name)) {
            displayName = it.name
            tittle.setName(it.name)
        }

        if (StockCodeUtils.isThirdMarket(dataType)) {
            tittle.setLabel(dataType, it.marketType)
        }

        stockStatus = it.stockStatus
        setZxj(it)

        // Only these dataType values read the market flags from the quote. For other types, isHu,
        // isShen and platformType keep their earlier values.
        if (dataType == 10000 || dataType == 10002 ||
            dataType == 10005 || dataType == 10009 ||
            dataType == 30000 || dataType == 30002
        ) {
            isHu = TextUtils.equals(it.huFlag, "1")
            isShen = TextUtils.equals(it.shenFlag, "1")
            platformType = it.platformType
        }

        val showTransaction = Detail.showTransactionWithCurrency(it)

        // When the trade button is currently gone, it can be re-enabled only if the feature is on
        // and the currency check passes. The isHu/isShen result goes to UiUtil.setGone and to
        // globalVM. When it is not gone, a failed currency check turns it off.
        if (transactionView != null && transactionView!!.visibility == View.GONE) {
            if (!AppVariantUtil.isFeatureOff() && showTransaction) {
                val needShowTransaction = isHu || isShen
                globalVM.showTransaction.value = needShowTransaction
                UiUtil.setGone(transactionView, needShowTransaction)
            }
        } else {
            if (!showTransaction) {
                globalVM.showTransaction.value = false
                UiUtil.setGone(transactionView, false)
            }
        }
    }

    /**
     * 设置控件宽度
     * @param view 设置的控件
     * @param viewWidth 宽度
     */
    private fun setViewWidth(view: View?, viewWidth: Int) {
        // A missing view is ignored. Otherwise the width is written and the params are reassigned
        // so the new width is applied.
        if (view == null) return
        val layoutParams = view.layoutParams
        layoutParams.width = viewWidth
        view.layoutParams = layoutParams
    }

    /**
     * With fewer than 3 visible items, including the watchlist toggle, each item is a fixed 60 dp
     * wide and the spacer is shown. With 3 or more, items share the row by weight 1 and width 0.
     */
    private fun updateBottomLayout() {
        val allBottomViews = bottomViews + listOfNotNull(stockOptionLayout)
        val visibleViews = allBottomViews.filter { it.visibility == View.VISIBLE }
        val enableAutoSpace = visibleViews.size < 3

        val bottomJustify = mainView.findViewById<View>(R.id.bottomFunctionSpacer)
        bottomJustify.visibility = if (enableAutoSpace) View.VISIBLE else View.GONE

        for (view in visibleViews) {
            val p = view.layoutParams as LinearLayout.LayoutParams
            p.width = if (enableAutoSpace) dpToPxInt(60) else 0
            p.weight = if (enableAutoSpace) 0f else 1f
            view.layoutParams = p
        }
    }


    /**
     * 更新底部按钮图标
     */
    private fun updateBottomResource(tag: Int, id: Int) {
        // Only the first bean with a matching tag is updated. An empty or null list is skipped.
        if (bottomBeans.isNullOrEmpty()) return
        for (bean in bottomBeans!!) {
            if (bean.tag == tag) {
                bean.resID = id
                break
            }
        }
    }

    /**
     * Matches on the tags that setBottomDynamic writes into each slot, so before the first fill no
     * slot matches an integer tag.
     */
    private fun findBottomView(tag: Int?): BottomView? {
        return bottomViews.firstOrNull { it.tag == tag }
    }

    /**
     * Every bottom click is recorded, and a click from the "more" dialog also gets the
     * more-settings event.
     */
    private fun trackBottomClick(type: String, fromMore: Boolean) {
        if (fromMore) DetailEventStatistics.trackMoreSettingsClick(stockBaseInfo, type)
        DetailEventStatistics.trackBottomFunctionClick(stockBaseInfo, type)
    }

    /**
     * 上报条件单状态
     * @param module 模块名
     */
    private fun reportConditionOrder(module: String) {
        // Reports only while the condition-order marker is visible.
        conditionOrderView?.takeIf { it.visibility == View.VISIBLE }?.run {
            EventTracker2.logEventArgs(
                "HQ_Details_CondOrder", "个股详情页-底部导航栏-条件单",
                arrayOf("stockID_var", stockBaseInfo.stockCode),
                arrayOf("stockName_var", stockBaseInfo.stockName),
                arrayOf("stockType_var", "${stockBaseInfo.dataType}"),
                arrayOf("module_var", "条件单运营位"),
                arrayOf("positionName_var", module)
            )
        }
    }

    /**
     * 设置指数 banner 广告
     */
    private fun setupIndexBanner() {
        // Stock-like and bond-index types get no banner, and the container is hidden. All other
        // types get a ZsBannerFragment that receives dataType as stock_type.
        if (!isLive()) return

        // 根据条件判断是否显示指数banner栏
        if (TypeUtil.isStockLike(dataType)) {
            indexContainer.visibility = View.GONE
            return
        }
        if (QtBondIndexUtil.isBondIndexType(dataType)) {
            indexContainer.visibility = View.GONE
            return
        }

        val transaction = childFragmentManager.beginTransaction()
        zsBannerFragment = ZsBannerFragment()
        val extras = Bundle()
        extras.putInt("stock_type", dataType)
        zsBannerFragment?.arguments = extras
        indexContainer.addView(wrap(transaction, R.id.single_id_banner, zsBannerFragment!!, "zs"))
        // This runs from a delayed callback, possibly after the state is saved.
        // commitAllowingStateLoss avoids the exception a plain commit would throw in that case.
        transaction.commitAllowingStateLoss()
    }

    /**
     * -1 means no live id has arrived from the enterprise status observer. Tag 14 checks for this
     * before starting a live redirect.
     */
    private var liveId: Long = -1L
}
