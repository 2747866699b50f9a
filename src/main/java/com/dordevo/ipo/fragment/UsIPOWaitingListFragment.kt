/*
 * Lists waiting-to-list IPO rows in a paged RecyclerView, with header and row layouts chosen by
 * the stockType argument. parseArgs reads stockType and passes it to UsIPOWaitingListVM. initViews
 * builds the header and starts collecting the VM's list and empty-state flows, which reach
 * onDataLoaded and the status view through companion dispatchers. convertItem binds each row and
 * routes taps to quote detail, IPO detail tabs, or an expand toggle that stores one expanded
 * position in the fragment. For stockType 10000, row scrolling is tied to a header scroll view,
 * and a debounced flag records when the header is scrolling.
 */
package com.dordevo.ipo.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.draledor.stock.ext.collectWithLifecycle
import androidx.lifecycle.Lifecycle
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import com.hs.kmp.biz.quote.paginglist.logic.IPOListItemBean
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipo.viewmodel.UsIPOWaitingListVM
import com.dordevo.ipos.R
import com.dordevo.stock.core.WatchList
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.scroll.ScrollItemView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.getTittle
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Objects
import router.ProviderHub

//美股，待上市
@Instrumented
public class UsIPOWaitingListFragment<P : Presenter<*>> : RecyclerFragment<IPOListItemBean, P>() {

    override fun getLoadMode(): Int {
        return 1

    }

    override fun getPagingType(): Int {
        return 17
    }


    /**
     * Read from the arguments in parseArgs before any view is built; initViews, getItemLayoutRes
     * and convertItem all branch on it, so it must be set before they run.
     */
    private var stockType = 0

    /**
     * Set only when stockType is 10000; it stays null otherwise, and the scroll callbacks use safe
     * calls on it.
     */
    private var headerScrollView: ScrollItemView? = null

    //上市表头实际价格控件
    private var actualPriceView: TextView? = null

    //滚动状态标志
    private var isScrolling = false

    //头部滚动待处理标志
    private var isScrollPending = false

    private var pendingText: String? = null

    //待上市 当前列表展开收起状态
    private var isDownLayoutHidden = false

    /**
     * Adapter position of the row whose detail panel may be shown; -1 matches no row, so every
     * panel starts collapsed.
     */
    private var expandedPosition = -1


    override fun getLoadingMode(): Int {
        return 1
    }

    override fun onLoadingTimeout() {

    }


    /**
     * Bundle.getInt returns 0 when "stockType" is absent, so a missing argument gives the layouts
     * and branches used for values other than 10000 and 20000.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        stockType = args.getInt("stockType")
        // The VM gets the type before the base class finishes parsing, so any loading it starts
        // uses the right type.
        getViewModel().setStockType(stockType)
        return super.parseArgs(context, args)
    }

    //创建vm
    private fun getViewModel(): UsIPOWaitingListVM {
        return viewModelDelegate
    }

    //vm创建
    private val viewModelDelegate by viewModels<UsIPOWaitingListVM>()
    /**
     * Both flows are nullable; if one is null it is never collected. Collection runs only while
     * the view lifecycle is at least STARTED, and each emission is handed to the companion
     * dispatchers with this fragment.
     */
    private fun observeViewModel() {
        getViewModel().dataListFlow?.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { list ->
            handleListData(this, list)
        }
        getViewModel().emptyStateFlow?.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            handleEmptyState(this, state)
        }
    }

    //列表，数据，加载
    override fun onDataLoaded(data: List<IPOListItemBean>?) {
        // The first-page flag is read before pageIndex advances, so the branch reflects the page
        // that just arrived.
        initLoadMoreIfNeeded(data)

        val firstPage = isFirstPage
        pageIndex++

        when (firstPage) {
            true -> {
                setListData(data)
                // A null hasMoreData is treated as false, which ends load-more.
                loadMoreContainer?.loadMoreFinish(false, getViewModel().hasMoreData ?: false)
            }

            false -> {
                // Later pages replace the adapter's data instead of appending, and only the first
                // data.size rows are marked changed; a null list marks zero rows.
                adapter.replaceData(data, false)
                adapter.notifyItemRangeChanged(0, data?.size ?: 0)
                loadMoreContainer?.loadMoreFinish(false, getViewModel().hasMoreData ?: false)
            }
        }
    }

    override fun onLoadMore() {
        //viewmodel层
        getViewModel().loadMoreData()
    }

    /**
     * Paging is reset before the VM reloads, so the next onDataLoaded takes the first-page branch.
     */
    override fun onRefresh() {
        resetPaging()
        getViewModel().refreshData()
    }


    override fun showEmpty3() {
        statusView.empty(getString(R.string.ts_waiting_ipo_empty))
    }

    companion object {

        /**
         * Runs from resetScrollFlagTask once the header has been still for 500 ms.
         */
        private fun resetScrollFlag(fragment: UsIPOWaitingListFragment<*>) {
            fragment.isScrollPending = false
        }

        // 事件分发器：处理来自VM的数据变化事件
        private fun handleListData(
            fragment: UsIPOWaitingListFragment<*>,
            items: List<IPOListItemBean>?
        ) {
            fragment.onDataLoaded(items)
        }

        private fun handleEmptyState(
            fragment: UsIPOWaitingListFragment<*>,
            state: PagingEmptyState
        ) {
            // Only NO_DATA and NO_NETWORK change the status view; every other state is ignored.
            when (state) {
                PagingEmptyState.NO_DATA -> {
                    fragment.showEmpty3()
                }

                PagingEmptyState.NO_NETWORK -> {
                    fragment.showError()
                }

                else -> {}
            }
        }

        private fun onHeaderScrollChanged(
            thisFragment: UsIPOWaitingListFragment<*>,
            view: View,
            x: Int,
            y: Int,
            oldX: Int,
            oldY: Int,
        ) {
            // Debounce: each header scroll event sets the flag, drops any reset already queued and
            // queues a new one 500 ms later. For events at 0, 200 and 400 ms, the flag clears at
            // about 900 ms.
            thisFragment.isScrollPending = true
            thisFragment.headerScrollView?.removeCallbacks(thisFragment.resetScrollFlagTask)
            thisFragment.headerScrollView?.postDelayed(thisFragment.resetScrollFlagTask, 500)
        }

        private fun createOnClickListener(
            data: IPOListItemBean,
            fragment: UsIPOWaitingListFragment<*>
        ): View.OnClickListener {
            return View.OnClickListener {
                onViewQuotesClick(data, fragment, it)
            }
        }

        private fun createClickListener(
            downView: LinearLayout, fragment: UsIPOWaitingListFragment<*>,
            viewHolder: ItemViewHolder
        ): View.OnClickListener {
            return View.OnClickListener {
                onExpandToggleClick(
                    downView,
                    fragment, viewHolder, it
                )
            }
        }

        @SensorsDataInstrumented
        private fun onViewQuotesClick(
            data: IPOListItemBean,
            thisFragment: UsIPOWaitingListFragment<*>,
            view: View,
        ) {
            // Each click handler is wrapped in onClickEventEnter and onClickEventEnd, with
            // trackViewOnClick just before the end call.
            MethodInfo.onClickEventEnter(view, UsIPOWaitingListFragment::class.java)
            // The quote page is opened with the item's security type, as used for the row's base
            // info.
            val stockBaseInfo = StockBaseInfo(
                data.name,
                data.securityCode,
                TextFormatUtils.parseIntOrZero(data.securityType)
            )
            // If no map comes back for the activity, the extra "ContentThree" entry is skipped,
            // and the null map is still passed to toBundle.
            val pageHelper = PageContentBundles.getMapFromActivity(thisFragment.activity)
            pageHelper?.put("ContentThree", thisFragment.stockType.getTittle())
            ProviderHub.openQuotesDetail(
                thisFragment.getActivity(),
                stockBaseInfo,
                PageContentBundles.toBundle(pageHelper)
            )
            // The analytics event is logged only for stockType 10000.
            if (thisFragment.stockType == 10000) {
                EventTracker2.logEventArgs(
                    "HKIPO_Details_ResultClicks",
                    "\u65b0\u80a1\u4e2d\u5fc3\u5f85\u4e0a\u5e02/\u5df2\u4e0a\u5e02-\u6309\u94ae\u70b9\u51fb",
                    arrayOf("para", "\u67e5\u770b\u884c\u60c5"),
                    arrayOf("from", "\u5f85\u4e0a\u5e02")
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }


        @SensorsDataInstrumented
        private fun onPlacingResultClick(
            data: IPOListItemBean,
            thisFragment: UsIPOWaitingListFragment<*>,
            view: View,
        ) {
            MethodInfo.onClickEventEnter(view, UsIPOWaitingListFragment::class.java)
            EventTracker2.logEventArgs(
                "HKIPO_Details_ResultClicks",
                "\u65b0\u80a1\u4e2d\u5fc3\u5f85\u4e0a\u5e02/\u5df2\u4e0a\u5e02-\u6309\u94ae\u70b9\u51fb",
                arrayOf("para", "\u914d\u53d1\u7ed3\u679c"),
                arrayOf("from", "\u5f85\u4e0a\u5e02")
            )
            // Only the code and name are copied into the bean passed to the IPO detail screen.
            val beans = NewStockBean().also {
                it.securityCode = data.securityCode
                it.name = data.name
            }
            IPODetailsTabFragment.start(
                thisFragment.activity, beans, false, false,
                4
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun onReleaseInfoClick(
            data: IPOListItemBean,
            thisFragment: UsIPOWaitingListFragment<*>,
            view: View,
        ) {
            MethodInfo.onClickEventEnter(view, UsIPOWaitingListFragment::class.java)
            EventTracker2.logEventArgs(
                "HKIPO_Details_ResultClicks",
                "\u65b0\u80a1\u4e2d\u5fc3\u5f85\u4e0a\u5e02/\u5df2\u4e0a\u5e02-\u6309\u94ae\u70b9\u51fb",
                arrayOf("para", "\u53d1\u884c\u8d44\u6599"),
                arrayOf("from", "\u5f85\u4e0a\u5e02")
            )
            val bean = NewStockBean().also {
                it.securityCode = data.securityCode
                it.name = data.name
            }
            // Uses the same bean fields as onPlacingResultClick, but passes true as the fourth
            // argument and -1 in place of 4.
            IPODetailsTabFragment.start(
                thisFragment.activity, bean, false, true,
                -1
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        private fun onExpandToggleClick(
            downView: LinearLayout,
            thisFragment: UsIPOWaitingListFragment<*>,
            viewHolder: ItemViewHolder,
            view: View,
        ) {
            MethodInfo.onClickEventEnter(view, UsIPOWaitingListFragment::class.java)
            // Flips the tapped row's panel, then records the row and whether panels are hidden.
            // notifyDataSetChanged rebinds every row, and convertItem shows only the panel at
            // expandedPosition. Example: with row 3 open, tapping row 5 (GONE) sets VISIBLE,
            // hidden=false and expandedPosition=5, so the rebind closes row 3. Tapping row 5 again
            // sets hidden=true, which hides every panel.
            if (downView.visibility == View.VISIBLE) {
                downView.visibility = View.GONE
                thisFragment.isDownLayoutHidden = true
            } else {
                downView.visibility = View.VISIBLE
                thisFragment.isDownLayoutHidden = false
            }
            thisFragment.expandedPosition = viewHolder.position
            thisFragment.adapter.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

    }


    /**
     * Kept as one instance so removeCallbacks can cancel the pending reset before it is posted
     * again.
     */
    private val resetScrollFlagTask = Runnable {
            resetScrollFlag(this)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // If the fragment is not live, setup stops here, so the header is never added and the VM
        // flows are never observed.
        if (!isLive) {
            return
        }
        pendingText = ""

        // The 20000 type uses its own header and skips the status view's gravity and
        // nested-scrolling setup that other types get.
        val layoutId: Int = if (stockType == 20000) {
            R.layout.ipo_waiting_list_header_us
        } else {
            statusView.setLoadingVerticalGravity(1)
            statusView.enableNestedScrolling()
            R.layout.ipo_waiting_list_header
        }

        val inflater = layoutInflater
        val group = view as ViewGroup
        val headerView: View = if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, group, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, group, false)
        }

        if (stockType == 10000) {
            actualPriceView = headerView.findViewById<View>(R.ViewIds.tv_actualPrice) as TextView
        }

        if (stockType == 10000) {
            (recyclerView as HsRecyclerView).setItemHorizontalScrollOptimize(true)
            // Records whether the list is moving; any state other than SCROLL_STATE_IDLE counts as
            // scrolling.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
            val viewPool = recyclerView.recycledViewPool
            // Keeps up to 20 recycled views of view type 257 instead of the pool's default limit.
            viewPool.setMaxRecycledViews(257, 20)

            headerScrollView = headerView.findViewById(R.ViewIds.hsv_header)
            // The per-row hsv_item id and the header scroll view are handed to the base class's
            // scroll helper together.
            initScrollHelper(R.ViewIds.hsv_item, headerScrollView)
            headerScrollView?.addOnScrollChangeListener { v, x, y, oldX, oldY ->
                onHeaderScrollChanged(this, v, x, y, oldX, oldY)
            }
        }

        // The header is added only after the type-specific views inside it have been looked up.
        inflateTopLayout(headerView)
        //viewmodel层
        observeViewModel()
    }

    //ui层，列表项布局
    override fun getItemLayoutRes(): Int {
        // Must match the header chosen in initViews: both use the _us layouts only for stockType
        // 20000.
        return if (stockType == 20000) {
            R.layout.ipo_waiting_list_item_us
        } else {
            R.layout.ipo_waiting_list_item
        }
    }

    //ui层，列表项绑定
    override fun convertItem(helper: ItemViewHolder, data: IPOListItemBean) {
        val stockBaseInfoView: StockBaseInfoView =
            helper.findView(R.ViewIds.stock_base) as StockBaseInfoView
        val isHkGray: Boolean =
            StockCodeUtils.isHkMarket(stockType) && HiddenUtil.isGray(data.securityCode)
        // A non-numeric securityType becomes 0 here, and that value is used both for the
        // watch-list lookup and for the base info view.
        val askType: Int = TextFormatUtils.parseIntOrZero(data.securityType)
        val isInGroup: Boolean = WatchList.isStockInAnyGroup(data.securityCode, askType)
        stockBaseInfoView.setStockBaseInfo(
            data.name,
            data.securityCode,
            askType,
            null,
            false,
            isHkGray,
            false,
            isInGroup
        )


        helper.setText3(R.ViewIds.tv_issuePrice, data.securityCode)
        // With no fixed issue price, the range is shown instead; for example minPrice "10" and
        // maxPrice "12" give "10-12".
        if (TextFormatUtils.isBlank(data.issuePrice)) {
            helper.setText3(
                R.ViewIds.tv_issuePrice,
                data.minPrice + "-" + data.maxPrice
            )
        } else {
            helper.setText3(R.ViewIds.tv_issuePrice, data.issuePrice)
        }
        // Type 20000 rows show issue volume where the other rows show the end date.
        if (stockType == 20000) {
            helper.setText3(R.ViewIds.tv_issueVolume, data.issueVolume)
        } else {
            helper.setText3(R.ViewIds.tv_endDate, data.endDate)
        }
        helper.setText3(R.ViewIds.tv_listedDate, data.listedDate)
        val onClickListener: View.OnClickListener = createOnClickListener(data, this)
        if (stockType == 10000) {
            // A blank rate shows "--". Otherwise the text is parsed as a double (0 if it cannot be
            // parsed) and shown as a percentage with 2 decimals.
            helper.setText3(
                R.ViewIds.tv_oneLotRate,
                if (TextFormatUtils.isBlank(data.oneLotRate))
                    "--"
                else
                    TextFormatUtils.formatPercentFromRatio(
                        TextFormatUtils.parseDoubleOrZero(data.oneLotRate),
                        2
                    )
            )

            // The placing-result entry is shown, and given a click handler, only when a rate
            // exists.
            helper.setVisible(
                R.ViewIds.ll_placingResult,
                TextFormatUtils.isNonBlank(data.oneLotRate)
            )
            if (TextFormatUtils.isNonBlank(data.oneLotRate)) {
                helper.findView<View>(R.ViewIds.ll_placingResult)
                    .setOnClickListener { onPlacingResultClick(data, this, it) }
            }
            helper.setOnClickListener2(
                R.ViewIds.ll_releaseInformation,
                View.OnClickListener { onReleaseInfoClick(data, this, it) }
            )
            helper.findView<View>(R.ViewIds.ll_viewQuotes).setOnClickListener(onClickListener)
        }


        // hasApply is compared to true, so a null value hides the icon.
        helper.setVisible(
            R.ViewIds.iv_hasApply,
            StockCodeUtils.isHkMarket(stockType) && (data.hasApply == true)
        )

        //hk item 展开
        if (StockCodeUtils.isHkMarket(stockType)) {
            val downView: LinearLayout =
                helper.findView(R.ViewIds.item_hk_down) as LinearLayout
            // Rebound rows recompute their panel state from the fragment's fields, so a recycled
            // view never keeps another row's expanded panel.
            downView.visibility =
                if (helper.position != expandedPosition || isDownLayoutHidden) View.GONE else View.VISIBLE
            val clickListener: View.OnClickListener =
                createClickListener(downView, this, helper)
            // In Hong Kong market lists, tapping the row or its scroll area toggles the panel;
            // quote detail opens only from ll_viewQuotes, and only when stockType is 10000.
            helper.itemView.setOnClickListener(clickListener)
            helper.findView<View>(R.ViewIds.hsv_item).setOnClickListener(clickListener)
        } else {
            // Outside the Hong Kong market, tapping the whole row opens quote detail.
            helper.itemView.setOnClickListener(onClickListener)
        }
    }
}
