/*
 * Shows the legs of an option combination strategy as a horizontally scrolling list, with a header
 * carrying the underlying and strategy name. Data enters through the view model's detail LiveData.
 * observeQuotesDetail stamps each leg with a direction and ratio taken from the combination code,
 * then hands the list to applyItems. applyItems binds it through onDataLoaded, which first merges
 * cached option-chain figures into the legs. In composed mode, a coroutine re-queries the detail
 * from onStart until onStop. style and composedMode, read in parseArgs, choose the header layout,
 * the item builder, the tracking and the polling.
 */
package com.hs.quotes.detail.tab.compose_item

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.compose_item.itembuilder.StrategyItemBuilder
import com.hs.quotes.detail.tab.compose_item.itembuilder.TradeItemBuilder
import com.hs.quotes.detail.tab.vm.QuoteBasicVM
import com.hs.quotes.detail.util.QuotesDetailEventTracking
import com.dordevo.common.QuotesPermissionUtil
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.quotes.ui.detail.util.Detail
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.net.bean.OptionItemBean
import com.draledor.stock.tool.SpanText
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import theme.ThemeUtils
import ui.expandable.ExpandableStockHeader
import expansion.ExpandCallback
import app.quote3.StockComposeCallback
import app.ui.click.SingleClickListener
import adapter.ItemViewHolder

/**
 * 期权组合-策略项
 */

class OptionComposeStrategyFragment :
    HorizontalScrollBaseFragment<List<OptionItemBean>, OptionItemBean>() {

    /**
     * Builds an instance whose arguments carry "composedStockCode", so parseArgs switches on
     * composedMode even when the code is null, which enables polling and hides the reverse button.
     */
    companion object {
        @JvmStatic
        fun newInstance(composedCode: String?, style: Int): OptionComposeStrategyFragment =
            OptionComposeStrategyFragment().apply {
                arguments = bundleOf(
                    "composedStockCode" to composedCode,
                    "style" to style
                )
            }
    }

    /** 自动刷新任务 */
    private var refreshJob: Job? = null

    /** Header更新任务 */
    private var headerJob: Job? = null

    /**
     * Looked up in initHeaderView and handed, with headerTitle, to expandController.
     */
    private var expandIcon: ImageView? = null
    private var headerTitle: CustomTextView? = null

    /** Fragment View 是否已创建 */
    private var viewCreated = false

    /** 待加载的策略数据 */
    private var pendingItems: List<OptionItemBean>? = null
    /**
     * Read only to seed mStockCode and to supply the code and data type for event tracking.
     */
    private var stockBaseInfo: StockBaseInfo? = null
    private var stockType: String? = null
    /**
     * 0 uses the strategy layout and StrategyItemBuilder. Any other value uses the content layout
     * and TradeItemBuilder. Only 1 counts as the simple style, which suppresses tracking and shows
     * success instead of the empty message.
     */
    private var style = 0
    /**
     * Kept only when style is not 0, so that parseArgs can refresh the title when a new composed
     * code arrives after the header was bound.
     */
    private var headerView: View? = null
    private var buySellList: ArrayList<Int>? = null

    /** 是否为组合代码 */
    private var composedMode = false

    /** 买入文本(国际化显示) */
    private val buyText = ResourceUtils.getStringById(R.string.qt_buy)

    /** 卖出文本(国际化显示) */
    private val sellText = ResourceUtils.getStringById(R.string.qt_sell)

    /** 买入颜色(跟随主题色) */
    private val buyColor =
        if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_red) else ResourceUtils.getColor(R.color.hs_green)

    /** 卖出颜色(跟随主题色) */
    private val sellColor = if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_green) else ResourceUtils.getColor(R.color.hs_red)

    private val pieceUnit = ResourceUtils.getStringById(R.string.qt_unit_piece)
    private val stockUnit = ResourceUtils.getStringById(R.string.qt_unit_stock)
    private val expandController = ExpandableStockHeader()
    private val strategyItemBuilder = StrategyItemBuilder()
    private val tradeItemBuilder = TradeItemBuilder()

    /** 证券代码 */
    private var mStockCode: String = ""

    /** 单个item买卖数量 */
    private var mBuyCount: Long = 1L

    private val viewModelDelegate by viewModels<QuoteBasicVM>()
    private val viewModel: QuoteBasicVM
        get() = viewModelDelegate


    /**
     * When this is anything other than 1, every leg's buy/sell side is inverted in convertItem.
     */
    private var mEntrustBs: Int = 1 /* 1-买入，其余-卖出 */


    /**
     * Option 类型的附加信息缓存
     */
    private val optionChainMap =
        ArrayMap<String, OptionChainItem>()


    /**
     * 从组合名称中提取最后一个单词
     */
    private fun lastWordOf(name: String?): String =
        name?.split(" ")
            ?.takeIf { it.size > 1 }
            ?.let { it.getOrNull(it.size - 1) }
            ?: "--"

    /**
     * 组合代码 (通过arguments解析)
     */
    private var composedCode: String = ""

    /** 品种名称(从合成名称解析) */
    private var nameText = ""

    /** 期权日期(从合成名称解析) */
    private var dateText = ""

    /** 期权类型(看涨/看跌) */
    private var callPut = ""

    /** 从合成名称解析额外参数 */
    private var extraText = ""

    /** 自动刷新间隔(毫秒) */
    private var refreshIntervalMs: Long = 3000L

    /**
     * 组合反代码按钮点击处理
     * 获取反代码后跳转到反向组合详情页
     */
    private fun onComboReverseClick(view: View) {
        // Nothing happens when reverseCombo returns null. Otherwise it opens the detail page for
        // the reversed code with data type 20005 and a display name built from that code.
        mStockCode.let { code ->
            OptionComboCodecUtil.reverseCombo(code)?.let { reverseCode ->
                Detail.detail2detail(activity, StockBaseInfo().apply {
                    stockCode = reverseCode
                    dataType = 20005
                    stockName = OptionComboDisplayUtil.buildDisplayNameForNative(reverseCode)
                }, null)
            }
        }

    }

    /** Header展开/收起事件统计 */
    private fun onExpandToggled(expanded: Boolean) {
        // The simple style records no expand or collapse events.
        if (isSimpleStyle()) return
        stockBaseInfo?.let { baseInfo ->
            QuotesDetailEventTracking.trackStrategyClick(
                if (expanded) "展开" else "收起",
                baseInfo.stockCode, baseInfo.dataType.toString()
            )
        }
    }

    /**
     * The base class's refresh is turned off because startRefreshTimer polls on its own while the
     * fragment is started.
     */
    override fun canAutoRefresh() = false

    override fun onDataLoaded(data: List<OptionItemBean>?) {
        // Merges chain figures before the base class binds the data, so the first bind already
        // shows the Greeks and other extras.
        applyOptionChain(data)
        super.onDataLoaded(data)
    }

    override fun showEmptyMessage(msg: String?) {
        // In simple style an empty result just clears the status view to success rather than
        // showing a message.
        if (isSimpleStyle()) {
            statusView?.success()
        } else {
            super.showEmptyMessage(msg)
        }
    }

    override fun getHeaderLayoutRes(): Int =
        if (style == 0) R.layout.fragment_compose_strategy
        else R.layout.fragment_compose_strategy_content

    /**
     * Only a change to the idle state is tracked, as a "滑动" view event.
     */
    override fun onScrollIdle(isScrollIdle: Boolean) {
        if (isSimpleStyle()) return
        if (isScrollIdle) {
            stockBaseInfo?.let { baseInfo ->
                QuotesDetailEventTracking.trackStrategyView(
                    "滑动",
                    baseInfo.stockCode, baseInfo.dataType.toString()
                )
            }
        }
    }

    override fun getItemLayoutRes(): Int = R.layout.item_compose_scroll_layout

    override fun bindHeaderView(header: View) {
        super.bindHeaderView(header)
        if (style != 0) {
            headerView = header

            // The title is driven by the "composedStockCode" argument, not by the composedCode
            // field, so a null argument leaves the header untouched.
            updateHeader(header, arguments?.getString("composedStockCode"))
        }

    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return if (style == 0) strategyItemBuilder else tradeItemBuilder
    }


    override fun initHeaderView(header: View) {
        // The reverse button is shown only when the fragment was not opened with a composed code.
        header.findViewById<View>(R.id.comboReverse)?.apply {
            visibility = if (composedMode) View.GONE else View.VISIBLE
            setOnClickListener {
                onComboReverseClick(it)
            }
        }

        expandIcon = header.findViewById<ImageView>(R.id.iv_qt_option_compose_expand)
        headerTitle = header.findViewById<CustomTextView>(R.id.cm_horizontal_scroll_header_left_title)

        expandController.setStateListener(object : ExpandCallback {

            override fun onExpandChanged(isExpand: Boolean) {

                // Collapsing hides the list entirely; expanding shows it again.
                recyclerView.visibility = if (isExpand) View.VISIBLE else View.GONE
            }

        })

        // The simple-style flag and the tracking callback go to the controller, which calls
        // onExpandToggled on each toggle.
        expandController.setup(
            expandIcon, headerTitle, getScrollRecyclerView(), isSimpleStyle(),
            ::onExpandToggled
        )
    }

    /** simple 样式(QuotesOptionCompose复用) 切换后不展示展开收起功能 */
    private fun isSimpleStyle() = style == 1

    /** 接收策略数据，并缓存附加信息 */
    fun applyItems(data: List<OptionItemBean>?) {
        // The list is always remembered so that onViewCreated can replay it. It is bound
        // immediately only once the adapter exists.
        pendingItems = data
        if (adapter != null) {
            onDataLoaded(data)

            // 如果是组合代码，查询Option更多信息
            if (composedMode) {
                // Each applied list in composed mode also requests extra option data. The reply
                // arrives through strategyMoreData and is handled by onStrategyMoreChanged.
                viewModel.queryOptionMoreInfo(composedCode)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Polling is tied to the started state, so it pauses while the fragment is not visible.
        startRefreshTimer()
    }

    override fun onStop() {
        super.onStop()
        stopRefreshTimer()
    }

    override fun onDestroyView() {
        // Stops the header job, which collects the permission flow and writes to header views,
        // before those views are released.
        headerJob?.cancel()
        headerJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewCreated = true


        // Replays a list that arrived before the view existed.
        pendingItems?.let {

            onDataLoaded(it)
        }

        // Both observers use the view lifecycle, so they detach with the view and are
        // re-registered when it is recreated.
        viewModel.detailData.observe(viewLifecycleOwner) {
            observeQuotesDetail(it)
        }
        viewModel.strategyMoreData.observe(viewLifecycleOwner) {
            onStrategyMoreChanged(it)
        }


    }


    /**
     * 观察期权组合详情
     */
    private fun observeQuotesDetail(data: List<OptionItemBean>?) {
        // The beans are mutated in place off the main thread. A leg whose code is missing from the
        // parsed combination gets an empty direction and number, which shows as "--" and as the
        // non-"B" side.
        lifecycleScope.launch(Dispatchers.Default) {

            // Drops null entries; a null list becomes empty.
            val list = data?.filterIsInstance<OptionItemBean>() ?: emptyList()

            val codes = OptionStrategyUtil.optionCodes(composedCode)

            list.forEach { bean ->
                codes[bean.stockCode].let {

                    bean.direction = it?.tradeDir ?: ""
                    bean.number = it?.proportion ?: ""
                }
            }

            // Returns to the main thread because applyItems touches the adapter.
            withContext(Dispatchers.Main) {
                applyItems(list)
            }
        }
    }


    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        if (args.containsKey("stock_code")) {
            // Sets the code without enabling composedMode. A "composedStockCode" key checked later
            // overwrites it.
            composedCode = args.getString("stock_code", "")
        }
        if (args.containsKey("BSList")) {
            buySellList = args.getIntegerArrayList("BSList")
        }
        if (args.containsKey("stock_base_info")) {
            stockBaseInfo =
                args.getParcelable<StockBaseInfo>("stock_base_info") ?: StockBaseInfo()
            if (mStockCode.isEmpty()) {
                mStockCode = stockBaseInfo?.stockCode ?: ""
            }
        }
        if (args.containsKey("stock_type")) {
            stockType = args.getString("stock_type")
        }

        // 处理期权组合代码
        if (args.containsKey("composedStockCode")) {
            val code = args.getString("composedStockCode")
            composedCode = code ?: ""

            composedMode = true

            // Has no effect until bindHeaderView has stored headerView, which happens only for a
            // non-zero style.
            updateHeader(headerView, code)

        }
        if (args.containsKey("style")) {
            style = args.getInt("style", style)
        }
        if (args.containsKey("buyCount")) {
            val count = args.getLong("buyCount", mBuyCount)
            // Only a positive count that differs from the current one rebinds the rows.
            if (count > 0 && count != mBuyCount) {
                mBuyCount = count
                adapter?.notifyDataSetChanged()
            }
        }
        if (args.containsKey("entrustBs")) {

            val bs = args.getInt("entrustBs", mEntrustBs)
            // A changed side rebinds all rows so that every buy/sell label flips.
            if (bs != mEntrustBs) {
                mEntrustBs = bs
                adapter?.notifyDataSetChanged()
            }
        }
        return super.parseArgs(context, args)
    }


    /**
     * 解析合成名称参数
     */
    fun setNameParams(name: String) {
        // "AAPL 240119 C 150" gives name AAPL, date 240119, type C and extra 150. Missing parts go
        // through orDoubleDash. These fields are shared, so convertItem must call this before
        // buildTitle for each row.
        val parts = splitNameParts(name)
        nameText = StringUtils2.orDoubleDash(parts.getOrNull(0))
        dateText = StringUtils2.orDoubleDash(parts.getOrNull(1))
        callPut = StringUtils2.orDoubleDash(parts.getOrNull(2))
        extraText = StringUtils2.orDoubleDash(parts.getOrNull(3))
    }

    /**
     * 按空格拆分名称
     */
    private fun splitNameParts(name: String) = name.split(" ")

    fun setStatusCallback(callback: StockComposeCallback?) {
    }


    override fun convertItem(helper: ItemViewHolder, item: OptionItemBean) {
        val nameView = helper.findView<CustomTextView>(R.id.tv_item_compose_name)
        val dateView = helper.findView<CustomTextView>(R.id.tv_item_compose_date)
        val priceView = helper.findView<CustomTextView>(R.id.tv_item_compose_price)
        val scrollRecycler = helper.findView<ScrollItemRecyclerView>(R.id.scroll_recycler)
        val bottomGroup = helper.findView<Group>(R.id.group_item_compose_bottom)

        scrollRecycler.setValues(item)

        // With mEntrustBs 1, direction "B" is a buy. With any other value the side flips, so "S"
        // becomes a buy.
        val isBuy = if (mEntrustBs == 1) TextUtils.equals(item.direction, "B")
        else !TextUtils.equals(item.direction, "B")

        // A blank ratio is shown through orDoubleDash. Otherwise it is parsed (non-numeric gives
        // 0) and multiplied by mBuyCount.
        val number = if (StringUtils2.isBlank(item.number)) {
            StringUtils2.orDoubleDash(item.number)
        } else {
            (StringUtils2.parseIntOrZero(item.number) * mBuyCount).toString()
        }


        val unit: String
        val isOptionBottom: Boolean
        // US option legs show the bottom group, take their name parts from stockName and use the
        // piece unit. Other legs hide the group, parse stockCode and use the stock unit.
        if (MarketTypeChecker.isUsOption(item.dataType.toString())) {
            isOptionBottom = true
            bottomGroup?.visibility = View.VISIBLE
            setNameParams(item.stockName)
            unit = pieceUnit
        } else {
            isOptionBottom = false
            bottomGroup?.visibility = View.GONE
            setNameParams(item.stockCode)
            unit = stockUnit
        }
        nameView?.text = buildTitle(isBuy, number, unit, isOptionBottom)

        dateView?.text = dateText
        // Shows the last word of the leg's name, or "--" when the name has fewer than two words.
        priceView?.text = lastWordOf(item.stockName)

        // Each click opens the item and then records a "点击" tracking event.
        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                performItemClick(item)
                // 统计
                performStatisticalPoint(item)
            }
        })


    }

    private fun buildTitle(isBuy: Boolean, number: String, unit: String, isOptionBottom: Boolean): SpannableStringBuilder {
        // 期权显示 Call/Put，其余为空
        val optionType = if (isOptionBottom) (if (TextUtils.equals(callPut, "C")) "Call" else "Put") else ""
        // 标题设置
        return SpanText.create()
            .append(if (isBuy) buyText else sellText)
            .setColor(if (isBuy) buyColor else sellColor)
            .append("  $number$unit").setColor(ResourceUtils.getColor(R.color.hs_text_second))
            .append("  $nameText $optionType")
            .setColor(ResourceUtils.getColor(R.color.hs_text_primary))
            .build()
    }

    override fun performStatisticalPoint(item: OptionItemBean) {
        if (isSimpleStyle()) return
        stockBaseInfo?.let { baseInfo ->
            QuotesDetailEventTracking.trackStrategyView(
                "点击",
                baseInfo.stockCode, baseInfo.dataType.toString()
            )
        }
    }


    /** 定时拉取期权组合详情数据 */
    private fun startRefreshTimer() {
        // Only composed mode polls, since the query needs a combination code.
        if (!composedMode) return

        // Queries immediately and then every refreshIntervalMs, 3000 ms by default. The
        // cancellable delay lets stopRefreshTimer end the loop promptly.
        refreshJob = lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {

                viewModel.queryQuoteDetailByComposedCode(composedCode)
                delay(refreshIntervalMs)
            }
        }
    }


    /** 停止定时刷新 */
    private fun stopRefreshTimer() {
        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * 设置期权附加信息, 更新UI
     */
    private fun onStrategyMoreChanged(list: List<OptionChainItem>?) {
        // Caches the new figures, copies them into the rows already in the adapter, then rebinds
        // so they appear.
        list?.forEach { optionChainMap[it.securityCode] = it }

        // 设置更多期权信息
        applyOptionChain(adapter?.data)

        // 重新填充列表数据刷新ui
        adapter?.notifyDataSetChanged()
    }

    /**
     * 将[optionChainMap]数据合并到[items]
     */
    private fun applyOptionChain(items: List<OptionItemBean>?) {
        // Rows with no cached entry keep whatever values they already had.
        items?.indices?.forEach { i ->
            items.getOrNull(i)?.let { item ->
                optionChainMap[item.stockCode]?.let { option ->
                    item.intrinsicValue = option.intrinsicValue
                    item.timeValue = option.timeValue
                    item.impliedVolatility = option.impliedVolatility
                    item.premium = option.premium
                    item.openInterest = option.openInterest
                    item.delta = option.delta
                    item.gamma = option.gamma
                    item.vega = option.vega
                    item.theta = option.theta
                    item.rho = option.rho
                }
            }
        }
    }

    /**
     * 更新Header标题（标的名称 + 策略名称），
     * 并根据[QuotesPermissionUtil.hasUsRealTimeQuotePermission]显示/隐藏"延迟"图标
     */
    private fun updateHeader(header: View?, composedCode: String?) {
        // Does nothing until both the header view and a code exist.
        if (composedCode == null || header == null) return

        // Cancels any earlier run, so only the latest code's title and permission flow update the
        // header.
        headerJob?.cancel()
        headerJob = ScopeConfig.lifecycleScopeLaunch(this, Dispatchers.Main) {
            // 详情名称逻辑
            val (strategyId, stockInfo) = withContext(Dispatchers.Default) {
                val strategyId = OptionStrategyUtil.getStrategyIdFromCode(composedCode)
                strategyId to OptionStrategyUtil.getStockInfo(composedCode)
            }
            withContext(Dispatchers.Main) {
                header.findViewById<CustomTextView>(R.id.tv_qt_option_compose_title).text =
                    "${stockInfo?.stockName ?: ""} ${OptionStrategyUtil.getStrategyName(strategyId)}"
            }

            // Collection runs until the header is updated again or the view is destroyed. The
            // delay icon stays visible until the flow reports permission.
            QuotesPermissionUtil.hasUsRealTimeQuotePermission(20005, composedCode)
                .collect {
                    // Hides the delay icon while permission is reported and shows it otherwise.
                    header.findViewById<View>(R.id.icon_delay)?.visibility =
                        if (it) View.GONE else View.VISIBLE
                }
        }
    }

}
