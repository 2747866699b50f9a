/*
 * Shows a two-column ranking of institutional option changes, with each row pairing the
 * net-bullish entry and the net-bearish entry at the same position. Requests go through
 * realRequestSuspend with the current filter, sort and size settings and two separate paging
 * offsets, one for each list. onRequestData replaces the rows, onLoadMoreData appends them, and
 * both store the offsets the response returns. onLoadMore copies those stored offsets into the
 * request offsets, while loadData and onFilter zero them, so a refresh starts both lists from the
 * top. sortKey decides which figure is primary in each cell and what the tracking calls report.
 */
package com.draledor.stock.ui.market.optionchain

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.InsChangeItemBean
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.R.ViewIds
import com.dordevo.quotes.guide.QuotesGuideHelper
import com.dordevo.stock.core.WatchList
import com.dordevo.router.provider.IQuotesProvider
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.OptionInsChangeWrapper
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.base.AdvanceRecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.utils.ChangeColorDrawables
import adapter.ItemViewHolder
import app.binding8.BullBearItemBinding
import router.ProviderHub
import theme.ThemeUtils

/**
 * 期权机构异动
 */
class AgencyChangedListFragment : AdvanceRecyclerFragment<OptionInsChangesBean, OptionInsChangeWrapper>(),
    OnFilterListener {

    /**
     * Text colours for the bull and bear columns, filled in initViews from ColorUtils2 with "1"
     * and "-1". They are used for plain rank numbers and for both figures in each cell.
     */
    private var bullColor = 0
    private var bearColor = 0

    /**
     * Looked up by the delayView id in initViews. Its visibility is refreshed on every
     * notifyVisible and on CurrentUsOption permission results.
     */
    private var delayView: View? = null

    /**
     * Returns a (red, green) drawable pair. Index 0 and 1 get their own pairs, and every other
     * index falls to the third pair, so a negative index below 3 also gets it.
     */
    private fun getRankIconPair(index: Int): Pair<Int, Int> {
        return when (index) {
            0 -> Pair(R.drawable.icon_red_one, R.drawable.icon_green_one)
            1 -> Pair(R.drawable.icon_red_two, R.drawable.icon_green_two)
            else -> Pair(R.drawable.icon_red_three, R.drawable.icon_green_three)
        }
    }

    /**
     * Offsets sent with the next request. onLoadMore fills them from upOffset and downOffset, and
     * loadData zeroes them.
     */
    private var loadUpOffset = 0
    private var loadDownOffset = 0
    /**
     * Offsets from the last response for the bullish and bearish lists. They are 0 when the
     * response or its field is null.
     */
    private var upOffset = 0
    private var downOffset = 0

    override fun useCoroutines(): Boolean {
        return true
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Reports 1 for net-amount sorting and 2 for any other sortKey, including null.
        OptionSensorManager.trackOptionListView("机构异动榜", null, if (sortKey == "netAmount") 1 else 2)
        OptionQuoteHelper.updateVisibilityForMarket(delayView)
        OptionSensorManager.trackRankingPageView("机构异动榜", "1", if (sortKey == "netAmount") "看净额" else "看比例")
    }


    override fun getItemLayoutRes() = R.layout.qt_item_agnecy_changed

    override fun getLoadMode() = 3

    override fun onLoadMoreData(data: OptionInsChangesBean?) {
        val list = buildChangeWrappers(data)
        adapter.addData(list)
        // A full page is 20 rows, so more is offered only when exactly 20 wrappers come back. The
        // row count equals the longer list, so 20 bullish and 5 bearish entries still count as
        // full.
        loadMoreContainer?.loadMoreFinish(false, list.size == 20)
        upOffset = data?.upOffSet ?: 0
        downOffset = data?.downOffSet ?: 0
    }

    override fun convertItem(helper: ItemViewHolder, item: OptionInsChangeWrapper) {
        val binding = BullBearItemBinding.bind(helper.getItemView())

        // Every branch sets both background and text, so a recycled holder keeps nothing from its
        // previous row. A row without a bull entry hides the left cell but keeps its space.
        item.getBull()?.let { bull ->
            binding.leftView.visibility = View.VISIBLE
            binding.leftView.background = ChangeColorDrawables.optionChangeDrawable(true)

            // Ranks below 3 get an icon and the rest show index + 1; for example, indexNum 4 is
            // shown as "5".
            val index = bull.indexNum.parseIntValue()
            if (index < 3) {
                val bgRes = getRankIconPair(index)
                // Bull cells take the red icon when red means up and the green one otherwise; bear
                // cells do the opposite.
                binding.bullIcon.background = ResourceUtils.getDrawable(activity, if (ThemeUtils.isRedUp()) bgRes.first else bgRes.second)
                binding.bullIcon.text = ""
            } else {
                binding.bullIcon.background = null
                binding.bullIcon.text = "${index + 1}"
                binding.bullIcon.setTextColor(bullColor)
            }

            binding.bullName.text = bull.name
            binding.bullCode.text = bull.securityCode
            binding.bullLimit.text = getSecondaryValue(bull)
            binding.bullAmount.text = getPrimaryValue(bull)

            binding.bullLimit.setTextColor(bullColor)
            binding.bullAmount.setTextColor(bullColor)

            // Opens the detail page with changed = true and sends tracking for this security.
            binding.leftView.onMultiClickWithDefaults {
                openStockDetail(bull, true)
                OptionSensorManager.optionItemClick("机构异动榜", bull.securityCode)
                OptionSensorManager.trackOptionListClick("机构异动")
                OptionSensorManager.trackRankingStockClick(bull.securityCode, "机构异动榜")
            }

            // The marker is visible only when the security is already in some watch list group.
            val inGroup = WatchList.isStockInAnyGroup(bull.securityCode, bull.dataType.parseIntValue())
            binding.iconAddBull.visibility = if (inGroup) View.VISIBLE else View.GONE
        } ?: run {
            binding.leftView.visibility = View.INVISIBLE
        }

        // Mirrors the bull cell, but uses bear colours, the opposite icon choice and changed =
        // false on click.
        item.getBear()?.let { bear ->
            binding.rightView.visibility = View.VISIBLE
            binding.rightView.background = ChangeColorDrawables.optionChangeDrawable(false)

            val index = bear.indexNum.parseIntValue()
            if (index < 3) {
                val bgRes = getRankIconPair(index)
                binding.bearIcon.background = ResourceUtils.getDrawable(activity, if (ThemeUtils.isRedUp()) bgRes.second else bgRes.first)
                binding.bearIcon.text = ""
            } else {
                binding.bearIcon.background = null
                binding.bearIcon.text = "${index + 1}"
                binding.bearIcon.setTextColor(bearColor)
            }

            binding.bearName.text = bear.name
            binding.bearCode.text = bear.securityCode
            binding.bearLimit.text = getSecondaryValue(bear)
            binding.bearAmount.text = getPrimaryValue(bear)

            binding.bearLimit.setTextColor(bearColor)
            binding.bearAmount.setTextColor(bearColor)

            binding.rightView.onMultiClickWithDefaults {
                openStockDetail(bear, false)
                OptionSensorManager.optionItemClick("机构异动榜", bear.securityCode)
                OptionSensorManager.trackRankingStockClick(bear.securityCode, "机构异动榜")
            }

            val inGroup = WatchList.isStockInAnyGroup(bear.securityCode, bear.dataType.parseIntValue())
            binding.iconAddBear.visibility = if (inGroup) View.VISIBLE else View.GONE
        } ?: run {
            binding.rightView.visibility = View.INVISIBLE
        }

    }

    private var guideScheduled = false

    override fun onRequestData(data: OptionInsChangesBean?) {
        // The adapter is cleared first, so a fresh result replaces the rows instead of adding to
        // them.
        adapter.clearData()
        val list = buildChangeWrappers(data)
        setListData(list)
        upOffset = data?.upOffSet ?: 0
        downOffset = data?.downOffSet ?: 0

        // The guide is scheduled at most once per fragment instance, on the first non-empty
        // result.
        if (!guideScheduled && list.isNotEmpty()) {
            scheduleGuide()
        }
    }

    /**
     * Pairs entries by position into max(size1, size2) rows and gives the shorter side null. For
     * example, 3 bullish and 1 bearish give 3 rows, with bear null in rows 2 and 3. On equal sizes
     * the else branch walks the bearish list, which gives the same pairing.
     */
    private fun buildChangeWrappers(data: OptionInsChangesBean?): List<OptionInsChangeWrapper> {
        val size1 = data?.netBullishList?.size ?: 0
        val size2 = data?.netBearishList?.size ?: 0
        val result = mutableListOf<OptionInsChangeWrapper>()

        if (size1 > size2) {
            data?.netBullishList?.forEachIndexed { index, bullBean ->
                val bearBean = if (size2 > index) data.netBearishList?.get(index) else null
                result.add(OptionInsChangeWrapper(bullBean, bearBean))
            }
        } else {
            data?.netBearishList?.forEachIndexed { index, bearBean ->
                val bullBean = if (size1 > index) data.netBullishList?.get(index) else null
                result.add(OptionInsChangeWrapper(bullBean, bearBean))
            }
        }
        return result
    }

    companion object {
        /**
         * Of all permission updates, only a CurrentUsOption result refreshes the delay view.
         */
        private fun onPermissionResult(
            fragment: AgencyChangedListFragment,
            type: com.hs.kmp.biz.quote.permisson.PermissionType,
            hasPermission: Boolean
        ) {
            if (type == PermissionType.CurrentUsOption) {
                OptionQuoteHelper.updateVisibilityForMarket(fragment.delayView)
            }
        }

        /**
         * Anchors the guide to the first completely visible row. Nothing is shown when no row is
         * fully visible (position -1) or when either cell view is missing. The cast requires a
         * LinearLayoutManager.
         */
        private fun showGuide(fragment: AgencyChangedListFragment) {
            val layoutManager = fragment.recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition != -1) {
                val view = layoutManager.findViewByPosition(firstVisibleItemPosition)
                val bullView = view?.findViewById<View>(ViewIds.left_view)
                val bearView = view?.findViewById<View>(ViewIds.right_view)
                if (bullView != null && bearView != null) {
                    QuotesGuideHelper.showOptionChangedGuide(fragment, Pair(bullView, bearView))
                }
            }
        }
    }

    /**
     * changed marks which column was clicked (true for bullish), changeIndex is the entry's rank,
     * and changeCount is fixed at 3.
     */
    private fun openStockDetail(info: InsChangeItemBean, changed: Boolean) {
        val provider: IQuotesProvider = ProviderHub.getQuotesProvider()
        val activity = getActivity()
        val stockInfo = StockBaseInfo(info.name, info.securityCode, info.dataType.parseIntValue())
        val changeInfo = OptionChangeInfo().apply {
            this.changed = changed
            changeIndex = info.indexNum.parseIntValue()
            changeCount = 3
        }

        // Starts from the page bundle built from the host activity and adds the change info under
        // option_change_info.
        val bundle = PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(this.activity))
        bundle.putParcelable("option_change_info", changeInfo)
        provider.openStockDetail(activity, stockInfo, bundle)
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_base_recyler_ptr_loadmore_delay
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // 涨跌颜色
        bullColor = ColorUtils2.getTextColor(context, "1")
        // Both colours are read once here, before any row is bound, and are not refreshed later.
        bearColor = ColorUtils2.getTextColor(context, "-1")

        // 排序view
        val header = layoutInflater.inflate(R.layout.qt_option_change_header, parent as ViewGroup?, false)
        // The header is inflated without attaching it to parent and is then passed to
        // inflateTopLayout.
        inflateTopLayout(header)

        delayView = parent?.findViewById(ViewIds.delayView)
        // Monitoring starts after delayView is assigned, because its callback updates that view.
        requestQuotePermission()
    }

    private fun requestQuotePermission() {
        monitorPermissions { type, hasPer ->
            onPermissionResult(this, type, hasPer)
        }
    }

    /**
     * With netAmount sorting, the primary figure is the absolute net amount with 2 decimals and
     * the secondary is proportion; any other sortKey, null included, swaps them.
     */
    private fun getPrimaryValue(bean: InsChangeItemBean): String? {
        return if (sortKey != "netAmount") {
            bean.proportion
        } else {
            NumberFormatter.formatAbsolute(bean.netAmount, 2)
        }
    }

    private fun getSecondaryValue(bean: InsChangeItemBean): String? {
        return if (sortKey != "netAmount") {
            NumberFormatter.formatAbsolute(bean.netAmount, 2)
        } else {
            bean.proportion
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * Set from args in parseArgs and changed by onFilter type 1. When it equals "netAmount", the
     * net amount is primary.
     */
    private var sortKey: String? = null
    private var filterKey: String? = "all"
    /**
     * Set only by the size branch of onFilter; null means no size limit is sent.
     */
    private var sizeLimit: String? = null
    private var sizeMode = 0

    // 排序
    override fun onFilter(filterKey: String, filterType: Int) {
        // filterType 0 sets filterKey and 1 sets sortKey. Any other type is a size filter: "1"
        // gives limit "10" with mode 0, "2" gives "200" with mode 1, and anything else gives no
        // limit with mode 0.
        when (filterType) {
            0 -> {
                this.filterKey = filterKey
            }

            1 -> {
                this.sortKey = filterKey
            }

            else -> {
                when (filterKey) {
                    "1" -> {
                        Pair<String?, Int>("10", 0)
                    }

                    "2" -> {
                        Pair<String?, Int>("200", 1)
                    }

                    else -> {
                        Pair<String?, Int>(null, 0)
                    }
                }.let { pair ->
                    sizeLimit = pair.first
                    sizeMode = pair.second
                }
            }
        }
        // The stored offsets are zeroed before refreshing, so the new filter starts both lists
        // from the top.
        this.downOffset = 0
        this.upOffset = 0
        onRefresh()
    }

    override fun onLoadMore() {
        // Copies the offsets from the last response before delegating, so the next request
        // continues both lists where they stopped.
        loadUpOffset = upOffset
        loadDownOffset = downOffset
        super.onLoadMore()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The filter_tag argument becomes the initial sortKey and defaults to netAmount when
        // absent.
        sortKey = args.getString("filter_tag", "netAmount")
        return super.parseArgs(context, args)
    }

    override fun onLoadingTimeout() {
        // A timeout reloads only while the list is scrolled to the very top.
        if (recyclerView.computeVerticalScrollOffset() == 0) { // 在顶部
            loadData()
        }
    }

    /**
     * The base-class offset and limit are ignored: page size is fixed at 20 and paging uses the
     * two list offsets. getOrNull turns a failed result into null.
     */
    override suspend fun realRequestSuspend(offset: Int, limit: Int, requestType: Int): OptionInsChangesBean? {
        return OptionsAPIsVM.get().queryUsOptionInstitutionalChanges(
            filterKey,
            20,
            sortKey,
            loadUpOffset,
            loadDownOffset,
            sizeLimit,
            sizeMode.toString()
        ).getOrNull()
    }

    override fun loadData() {
        // Zeroing the request offsets makes every full load start both lists from their first
        // entry.
        loadUpOffset = 0
        loadDownOffset = 0
        super.loadData()
    }

    private fun scheduleGuide() {
        // The flag is set before posting, so later results never post again, even if showGuide
        // finds no row. showGuide runs 100 ms later through the RecyclerView's queue.
        guideScheduled = true
        recyclerView.postDelayed({ showGuide(this) }, 100)
    }

}
