/*
 * Shows a single stock's chart so the user can pick main and secondary indicators, toggle a
 * basic-info panel and a trade-point overlay, and then capture the visible content as an image for
 * a post. It extends BizChartFragment and overrides its hooks for indicators, tabs, sessions and
 * draw servers. For US options with pre-market permission it offers three trading-session tabs and
 * can switch to an all-day minute server, which is fed from the chart view model's LiveData.
 * Main-indicator clicks write to the global ChartSettings.defaultMainIndicator, and onDestroyView
 * restores the value captured when the fragment was created. On confirm, the captured bitmap is
 * saved to a file and its path is returned to the calling activity as the result.
 */
package com.dordevo.post.post.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.get
import androidx.fragment.app.Fragment
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.quote.util.SessionTypeBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.kchart.biz.fragment.BizChartFragment
import com.dordevo.kchart.biz.server.KlineServer
import com.dordevo.kchart.biz.tab.TabUtil
import com.dordevo.kchart.biz.util.KChartIndexUtil
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.post.R
import com.dordevo.quotes.ui.detail.k.server.DetailAllDayMinServer
import com.dordevo.trade.common.NoteChartShareCreateViewManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.views.ShinePointView
import app.entrust.KLinePeriodItem
import router.ProviderHub

/**
 * 发帖编辑图片选择截图编辑K线图的界面
 *
 */
class NoteChartFragment : BizChartFragment() {
    /**
     * Holds the secondary indicators to show, starting with VOL. getShowIndex returns this same
     * list instance, and secondary tab clicks add and remove names in place.
     */
    private val showIndexList = arrayListOf("VOL")

    // 进入时保存全局主指标，退出时恢复原来值
    private var savedMainIndex: String = ChartSettings.defaultMainIndicator
    /**
     * Read each time getKlineServer builds a server and updated by onTradePointClick, so a newly
     * created server keeps the current overlay choice.
     */
    private var drawOverlay: Boolean = true

    override fun getShowIndex(): ArrayList<String> = showIndexList

    override fun getLayoutRes(): Int = R.layout.post_fragment_note_chart

    /**
     * The initial tab position is fixed at 5.
     */
    override fun getSavedTabPosition(): Int =
        5

    /**
     * Returns null when session tabs are hidden; otherwise it starts from the market's current
     * session and may replace it with the remembered selected session.
     */
    override fun getInitialSession(): TradeSessionType? {
        if (!shouldShowMinTab()) return null

        val market = stockInfo.dataType.toString()
        var defaultSession = TradeSessionUtil.currentSession(market)

        val selectedSession = USChartSessionManager.selectedSession

        // When the market is suspended, the changed flag is cleared and the remembered session is
        // used, falling back to ALLDAY.
        if (defaultSession == TradeSessionType.SUSPEND) {
            USChartSessionManager.tradeSessionChanged = false
            defaultSession = selectedSession ?: TradeSessionType.ALLDAY
        } else if (
            !USChartSessionManager.tradeSessionChanged
            ||
            USChartSessionManager.tradeSessionChanged
            && !USChartSessionManager.followSwitch
        ) {

            // The remembered session overrides the current one only if the matching switch is on:
            // innerSwitch during INNER, otherSwitch for any other session. For example, current
            // BEFORE with otherSwitch on and INNER remembered gives INNER.
            if (defaultSession == TradeSessionType.INNER) {
                if (USChartSessionManager.innerSwitch
                    && selectedSession != null
                ) {
                    defaultSession = selectedSession
                }
            } else if (USChartSessionManager.otherSwitch
                && selectedSession != null
            ) {
                defaultSession = selectedSession
            }
        }

        // Sessions other than BEFORE and INNER all collapse to ALLDAY.
        return when (defaultSession) {
            TradeSessionType.BEFORE -> TradeSessionType.BEFORE
            TradeSessionType.INNER -> TradeSessionType.INNER
            else -> TradeSessionType.ALLDAY
        }
    }

    /**
     * Session tabs appear only for US options, and only when the user holds pre-market option
     * permission and this code is pre-tradeable.
     */
    override fun shouldShowMinTab(): Boolean {
        if (!MarketTypeChecker.isUsOption(stockInfo.dataType.toString()))
            return false
        return KmpQuotesPermissionUtil.hasPreMarketOptionPermission() && KmpQuotesPermissionUtil.isOptionPreTradeable(
            stockInfo.stockCode
        )
    }

    /**
     * Builds the tabs in the order BEFORE, INNER, ALLDAY. A tag that TabUtil returns as null is
     * skipped, so the list can hold fewer than three entries.
     */
    override fun getCustomTitles(): ArrayList<KLinePeriodItem>? {
        if (!shouldShowMinTab()) return null

        val titles = arrayListOf<KLinePeriodItem>()
        TabUtil.getTabTag(
            SessionTypeBean(
                TradeSessionType.BEFORE,
                MR.strings.qt_trade_session_before.toLocal()
            )
        )?.let { titles.add(it) }
        TabUtil.getTabTag(
            SessionTypeBean(
                TradeSessionType.INNER,
                MR.strings.qt_trade_session_inner.toLocal()
            )
        )?.let { titles.add(it) }
        TabUtil.getTabTag(
            SessionTypeBean(
                TradeSessionType.ALLDAY,
                MR.strings.qt_trade_session_allday.toLocal()
            )
        )?.let { titles.add(it) }
        return titles
    }

    override fun getDrawServer(): AbstractChartServer<*>? {
        // 如果是全天分时，且数据源为空，则创建DetailAllDayMinServer
        if (pendingLoadCount == 5 && dataSource == null) {
            // The server is built once and cached in dataSource, so later calls go to super. It
            // receives a fresh TouchEvent, a shine point and the label MAIN, and it replaces
            // whatever the quota view held before.
            val event = TouchEvent(getActivity())
            touchEvent = event
            val server = DetailAllDayMinServer(event, isSameAsAfter)
            dataSource = server
            multiStockView.quotaView.removeAllViews()
            server.setShinePoint(ShinePointView(context))
            indexContainer.setViewType(pendingLoadCount, dataType, stockCode)
            server.setExtraText("MAIN")
            multiStockView.quotaView.setBaseDrawServer(server)
            return server
        }
        return super.getDrawServer()
    }

    override fun getKlineServer(): KlineServer {
        // Creates a new server on each call and applies the current drawOverlay value to it.
        val server = NoteChartKServer(touchEvent, isSameAsAfter, null, activity)
        server.setShowTradePoint(drawOverlay)
        return server
    }

    companion object {
        /**
         * @deprecated not recommended to call directly
         *
         */
        @Deprecated("不推荐直接调用")
        fun start(
            activity: Activity,
            stockBaseInfo: StockBaseInfo,
            type: String,
            requestCode: Int
        ) {
            // params_post_type is read into postType in onViewCreated. The result for requestCode
            // carries the image path set by onConfirmClick.
            CommonActivity.ActivityBuilder().setBundle(Bundle().apply {
                putString("params_post_type", type)
                putParcelable("stock_base_info", stockBaseInfo)
            })
                .setTitleBar(true)
                .setTargetClass(NoteChartFragment::class.java)
                .startForResult(activity, requestCode)
        }
    }

    private lateinit var showBasicView: TextView
    private lateinit var contentLayout: LinearLayout
    private var basicFragment: BaseFragment? = null

    private lateinit var tradePointView: TextView
    private lateinit var nameView: TextView
    private lateinit var mainIndexContainer: LinearLayout
    private lateinit var mainIndexGroup: Group
    private lateinit var secondIndexContainer: LinearLayout
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private var postType: String? = null

    /**
     * Views are bound before the tabs and listeners are added, and the programmatic clicks must
     * come after bindClickListeners or they would do nothing. The three observers all feed
     * applyAllDayMinData with no time points, and a null value posted to any of them throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.investment_notes_edit_quote_chart))

        contentLayout = view.findViewById(R.id.ll_content)
        nameView = view.findViewById(R.id.name)
        nameView.text =
            "${stockInfo.stockName}(${
                formatSecurityCode(
                    stockInfo.stockCode,
                    dataType.toString()
                )
            })"
        showBasicView = view.findViewById(R.id.showBasic)
        tradePointView = view.findViewById(R.id.tradePoint)
        mainIndexContainer = view.findViewById(R.id.main_index_container)
        mainIndexGroup = view.findViewById(R.id.main_index_group)
        secondIndexContainer = view.findViewById(R.id.second_index_container)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        // This bundle is also passed as the arguments of the basic fragment in addBasicFragment.
        bundle = arguments
        postType = bundle.getString("params_post_type")
        addMainIndexTabs()
        addSecondIndexTabs()
        bindClickListeners()

        // Each click flips the view's selected state. If the layout starts these views unselected,
        // the basic panel is added and trade points are switched on.
        showBasicView.performClick()
        tradePointView.performClick()

        chartVM.cacheAllDayMinEntity.observe(viewLifecycleOwner) {
            applyAllDayMinData(it!! to null)
        }
        chartVM.firstAllDayMinEntity.observe(viewLifecycleOwner) {
            applyAllDayMinData(it!! to null)
        }
        chartVM.timerAllDayMinEntity.observe(viewLifecycleOwner) {
            applyAllDayMinData(it!! to null)
        }
    }

    /**
     * Each main tab carries its indicator name as its tag, which onMainIndexTabClick passes to the
     * chart. The first tab is only coloured here, not selected; setKlineEntity clicks it later.
     */
    private fun addMainIndexTabs() {
        val mainTabs = KChartIndexUtil.getAllMain()
        mainTabs.forEachIndexed { index, item ->
            val tabView = TextView(activity)
            val params = LinearLayout.LayoutParams(84.dpToPxInt(), 36.dpToPxInt())
            params.marginStart = 15.dpToPxInt()
            tabView.layoutParams = params
            tabView.textSize = 14f
            tabView.gravity = Gravity.CENTER
            tabView.background = ResUtils.getDrawable(activity, R.drawable.selector_4_accent)
            if (index == 0) {
                tabView.setTextColor(ResUtils.getColor(R.color.hs_accent))
            }
            tabView.text = mainTabs[index]
            tabView.tag = mainTabs[index]
            tabView.onMultiClickWithDefaults {
                onMainIndexTabClick(tabView, it)
            }
            mainIndexContainer.addView(tabView)
        }
    }

    /**
     * A secondary tab starts selected when its name is already in showIndexList, so VOL begins
     * selected.
     */
    private fun addSecondIndexTabs() {
        val secondTabs = KChartIndexUtil.getAllSecond()
        secondTabs.forEachIndexed { index, item ->
            val tabView = TextView(activity)
            val params = LinearLayout.LayoutParams(84.dpToPxInt(), 36.dpToPxInt())
            params.marginStart = 15.dpToPxInt()
            tabView.layoutParams = params
            tabView.textSize = 14f
            tabView.gravity = Gravity.CENTER
            tabView.background = ResUtils.getDrawable(activity, R.drawable.selector_4_accent)

            if (index == 0) tabView.setTextColor(ResUtils.getColor(R.color.hs_accent))
            else tabView.setTextColor(ResUtils.getColor(R.color.hs_text_primary))
            tabView.text = secondTabs[index]
            tabView.tag = secondTabs[index]
            tabView.isSelected = showIndexList.contains(tabView.tag as String)
            tabView.onMultiClickWithDefaults {
                onSecondIndexTabClick(tabView, it)
            }
            secondIndexContainer.addView(tabView)
        }
    }

    private fun bindClickListeners() {
        showBasicView.onMultiClickWithDefaults {
            onShowBasicClick(it)
        }
        tradePointView.onMultiClickWithDefaults {
            onTradePointClick(it)
        }
        for (i in indexContainer.childCount downTo 1) {
            indexContainer.getChildAt(i)
        }
        tvCancel.onMultiClickWithDefaults {
            onCancelClick(it)
        }
        tvConfirm.onMultiClickWithDefaults {
            onConfirmClick(it)
        }
    }

    /**
     * Only data whose tag matches chartType is used, and only when the draw server is a
     * DetailAllDayMinServer. The getDrawServer call may create that server here. init is true when
     * the server has no data yet and is forwarded to setMinData.
     */
    private fun applyAllDayMinData(it: Pair<MinsChartData, ArrayList<Int>?>) {
        val timePoints = it.second
        val allDayMinEntity = it.first
        if (allDayMinEntity.tag == chartType) {
            val server = getDrawServer()
            if (server is DetailAllDayMinServer) {
                lastAllDayEntity = allDayMinEntity
                val init = server.data == null
                server.setTimePoints(timePoints)
                server.data = allDayMinEntity
                indexContainer.setMinData(allDayMinEntity, init)
            }
        }
    }

    /**
     * Ensures the first main tab is auto-clicked only once, on the first K-line entity.
     */
    private var firstIndexSelected = false
    private var lastAllDayEntity: MinsChartData? = null

    /**
     * Clicking the first main tab selects it, since all main tabs start unselected, and this also
     * sets the global default main indicator to that tab's name.
     */
    override fun setKlineEntity(klineEntity: IndexCandleEntity, first: Boolean) {
        super.setKlineEntity(klineEntity, first)
        if (first && !firstIndexSelected) {
            firstIndexSelected = true
            val view = mainIndexContainer.getChildAt(0)
            view?.performClick()
        }
    }

    /**
     * The main indicator row is hidden for tab indexes 0 to 3, 16 and 17, and shown for every
     * other index.
     */
    override fun selectTabIndex(index: Int) {
        super.selectTabIndex(index)
        // 部分 tab 下隐藏主指标行
        if (index == 0 || index == 1 || index == 2 || index == 3 ||
            index == 16 || index == 17
        ) {
            mainIndexGroup.setVisible(false)
        } else {
            mainIndexGroup.setVisible(true)
        }
    }

    private fun onShowBasicClick(it: View) {
        val newState = !it.isSelected
        it.isSelected = newState
        setBasicVisible(newState)
    }

    private fun setBasicVisible(isVisible: Boolean) {
        if (isVisible) {
            addBasicFragment()
        } else {
            removeBasicFragment()
        }
    }

    /**
     * Works as a single-select that can be cleared. Every tab is first reset. Clicking the tab
     * that was already selected leaves none selected and sets the indicator to an empty string,
     * both on the chart and globally. Clicking any other tab selects that one alone.
     */
    private fun onMainIndexTabClick(tabView: TextView, it: View) {
        val wasSelected = it.isSelected
        resetMainIndexSelection()
        if (wasSelected) {
            tabView.setTextColor(ResUtils.getColor(R.color.hs_text_primary))
            multiStockView.changeMainIndex("")
            ChartSettings.defaultMainIndicator = ""
        } else {
            tabView.setTextColor(ResUtils.getColor(R.color.hs_accent))
            it.isSelected = !wasSelected
            val tag = it.tag as String
            multiStockView.changeMainIndex(tag)
            ChartSettings.defaultMainIndicator = tag
        }
    }

    /**
     * Works as a multi-select toggle. The tag is added on select and removed on deselect, so the
     * list stays free of duplicates while selection mirrors it. resetMultiView then redraws the
     * chart with the new list.
     */
    private fun onSecondIndexTabClick(tabView: TextView, it: View) {
        val wasSelected = it.isSelected
        val tag = it.tag as String
        if (wasSelected) {
            tabView.setTextColor(ResUtils.getColor(R.color.hs_text_primary))
            showIndexList.remove(tag)
        } else {
            tabView.setTextColor(ResUtils.getColor(R.color.hs_accent))
            showIndexList.add(tag)
        }
        it.isSelected = !wasSelected
        resetMultiView(false)
    }

    /**
     * drawOverlay covers servers built later. The current server is updated only when it is a
     * NoteChartKServer, and clearDraw forces a redraw with the new setting.
     */
    private fun onTradePointClick(it: View) {
        val newState = !it.isSelected
        it.isSelected = newState
        val dataServer = getDrawServer()
        drawOverlay = newState
        (dataServer as? NoteChartKServer)?.setShowTradePoint(newState)
        multiStockView.quotaView.clearDraw()
    }

    private fun onCancelClick(it: View) {
        // Logs the cancel event, using an empty string when no post type was passed, and finishes
        // without setting a result.
        CommunitySensorManager.editorsNoteChart("取消", postType ?: "")
        activity.finish()
    }

    private fun onConfirmClick(it: View) {
        CommunitySensorManager.editorsNoteChart("确认", postType ?: "")
        // The capture covers only contentLayout. The saved file's absolute path is returned under
        // result_image_note_chart together with RESULT_OK.
        val bitmap = NoteChartShareCreateViewManager.screenShot(contentLayout)
        val shareDir = FileCacheUtils.getShareDir()
        val saveToFile = ShareHelper.saveToFile(shareDir, bitmap)
        val intent = Intent()
        intent.putExtra("result_image_note_chart", saveToFile.absolutePath)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    // -- Common helper methods --

    private fun resetMainIndexSelection() {
        // The cast requires every child of the container to be a TextView.
        for (i in 0 until mainIndexContainer.childCount) {
            (mainIndexContainer[i] as TextView).apply {
                this.isSelected = false
                setTextColor(ResUtils.getColor(R.color.hs_text_primary))
            }
        }
    }

    private fun removeChildFragment(fragment: Fragment?) {
        // Nothing is committed when the fragment is null. commitAllowingStateLoss lets the removal
        // proceed even after the state has been saved.
        childFragmentManager.beginTransaction().apply {
            fragment?.let {
                remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun addBasicFragment() {
        // The fragment class is chosen by the stock's data type. The new instance receives this
        // fragment's bundle and is placed in the basic container.
        val fragmentClass =
            ProviderHub.getQuotesDetailProvider().getBasicFragment(stockInfo.dataType)
        basicFragment =
            Fragment.instantiate(activity, fragmentClass.name, bundle) as BaseFragment
        basicFragment?.let {
            replaceChildFragment(R.id.basic, it, null, false)
        }
    }

    private fun removeBasicFragment() {
        removeChildFragment(basicFragment)
        // Cleared so that the next show creates a fresh instance.
        basicFragment = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the main indicator captured at construction, so the tab choices made on this
        // screen do not carry over to other charts.
        ChartSettings.defaultMainIndicator = savedMainIndex
    }
}
