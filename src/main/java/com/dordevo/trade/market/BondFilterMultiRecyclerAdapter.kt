/*
 * Drives a multi-type RecyclerView list of bond market rows: filter headers, an all-bonds header
 * that hosts a toolbar view supplied by the callback, exponent bond rows, operating bond rows,
 * horizontally scrolling market rows and an empty state. Each item's getItemType() value picks
 * both its layout, through the type-to-layout table given to the base adapter, and the bind method
 * that onBindViewHolder calls. Header clicks and each bind of the all-bonds header are forwarded
 * to the BondRecyclerCallback. Expanding an ExponentBondList header inserts its entries beyond the
 * first three into the shared data list, and collapsing removes them, each time through a DiffUtil
 * diff against the previous list. Row clicks open a bond or quote detail screen only when the
 * relevant context is an Activity.
 */
package com.dordevo.trade.market

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.stock.core.WatchList
import com.dordevo.trade.R
import com.dordevo.trade.bond.bean.BondMarketListBean
import com.dordevo.trade.bond.detail.BondDetailActivity
import com.dordevo.trade.bond.market.BondFilterItem
import com.dordevo.trade.bond.market.BondFilterLabelItem
import com.dordevo.trade.bond.market.BondMarketDiffCallback
import com.dordevo.trade.bond.market.ExponentBondItem
import com.dordevo.trade.bond.market.ExponentBondList
import com.dordevo.trade.bond.market.MultiRecyclerAdapter
import com.dordevo.trade.bond.market.OperatingBondItem
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.BondInfoView
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import java.util.Locale
import my.ColorResolver
import router.ProviderHub
import adapter.HeaderFooterAdapter.Holder
import adapter.ItemViewHolder

/**
 * Adapter over BondFilterItem. mLeftWidth is the pixel width forced onto the left info column of
 * every market row. filterCallback may be null; then header clicks do nothing and no toolbar view
 * is placed into the all-bonds header.
 */
@Instrumented
class BondFilterMultiRecyclerAdapter @JvmOverloads constructor(
    context: Context,
    private val mLeftWidth: Int,
    private val filterCallback: BondRecyclerCallback?,
    data: List<BondFilterItem>? = null,
    headerView: View? = null,
) : MultiRecyclerAdapter<BondFilterItem>(
    context, headerView, data, SparseIntArray().apply {
        /**
         * Keys are the values returned by getItemType(), and onBindViewHolder switches on the same
         * keys, so a new row type needs both a layout entry here and a branch there.
         */
        put(0, R.layout.ts_bond_filter_header)
        put(1, R.layout.ts_bond_filter_exponent_bond_item)
        put(2, R.layout.ts_bond_filter_operating_bond_item)
        put(3, R.layout.item_bond_horizontal_scroll_layout)
        put(5, R.layout.item_bond_horizontal_empty)
        put(4, R.layout.ts_item_bond_filter_all_header_container)
    }
) {

    var isFilterShown: Boolean = false
        private set

    // Set on attach; until then, binding a type 4 header is skipped because it needs this view as
    // its parent argument.
    private var attachedRecyclerView: RecyclerView? = null
    // Column count of a GridLayoutManager, or 1 for any other layout manager; only read when the
    // adapter is attached.
    private var spanCount: Int = 1


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
        spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
    }

    // The base class binds first; then the adapter position is mapped to a data index and the
    // item's type selects one bind method. A null item or a type outside 0 to 5 leaves the holder
    // as the base class bound it.
    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        val dataPosition = toDataPosition(position)
        val item = data[dataPosition]
        val helper = holder.helper

        when (item?.getItemType()) {
            // filter header
            0 -> {
                bindFilterHeader(holder, item as BondFilterLabelItem)
            }

            // all bonds header container
            4 -> {
                val recycler = attachedRecyclerView ?: return
                convertAllBondHeader(holder, item as BondFilterLabelItem, recycler)
            }

            // market list item
            3 -> {
                // Types 1, 2, 3 and 5 require the holder's helper to be non-null.
                bindMarketItem(helper!!, item as BondMarketListBean.MarketListBean)
            }

            // operating bond item
            2 -> {
                bindOperatingBond(helper!!, item as OperatingBondItem)
            }

            // exponent bond item
            1 -> {
                bindExponentBond(helper!!, item as ExponentBondItem)
            }

            // empty view
            5 -> {
                convertEmpty(helper!!, item)
            }
        }
    }

    override fun convert(helper: ItemViewHolder, item: BondFilterItem?) {
        // Items are bound in onBindViewHolder.
    }

    // For type 4, the callback's toolbar view is moved into the new holder's container. It is
    // first removed from its current parent because Android throws when adding a view that already
    // has one. A non-ViewGroup item view, no callback or no toolbar view returns the holder
    // unchanged.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == 4) {
            val container = holder.itemView as? ViewGroup ?: return holder
            val callback = filterCallback ?: return holder
            val headerToolView = callback.getHeaderView(container) ?: return holder
            val tableView = headerToolView.parent as? ViewGroup
            tableView?.removeView(headerToolView)
            container.addView(headerToolView)
        }
        return holder
    }

    /**
     * Binds the all-bonds header, applying the current sort order when the item carries one.
     */
    fun convertAllBondHeader(
        holder: Holder,
        item: BondFilterLabelItem,
        parent: ViewGroup,
    ) {
        val scrollRecyclerView =
            holder.helper.retrieveView<ScrollItemRecyclerView>(R.id.scroll_recycler)
        // Sort order is read only when the label item is also a BondMarketListBean; otherwise
        // updateOrder receives two nulls.
        scrollRecyclerView.updateOrder(
            (item as? BondMarketListBean)?.orderKey,
            (item as? BondMarketListBean)?.orderType
        )
        bindFilterHeader(holder, item)
        // Runs on every bind of this header, so onRefresh4 fires again each time the row is
        // rebound.
        filterCallback?.onRefresh4()
    }


    // The filter icon appears if the item is filterable or expandable. When both flags are set,
    // the filterable block runs second, so its drawable, selected state and click listener replace
    // the expand ones.
    private fun bindFilterHeader(holder: Holder, item: BondFilterLabelItem) {
        val helper = holder.helper
        if (helper.itemView.visibility != View.VISIBLE) {
            helper.itemView.visibility = View.VISIBLE
        }

        val labelView = helper.retrieveView<TextView>(R.id.tv_bond_filter_header_label)
        val filterView = helper.retrieveView<ImageView>(R.id.iv_bond_filter_header_filter)
        val searchView = helper.retrieveView<ImageView>(R.id.iv_bond_filter_header_search)

        labelView.text = item.label
        filterView.visibility =
            if (item.isFilterable || item.isExpandable) View.VISIBLE else View.GONE

        if (item.isExpandable) {
            filterView.setImageDrawable(
                ColorResolver.getDrawable(
                    labelView.context,
                    R.drawable.ts_ic_arrow_up_down
                )
            )
            // The expand listener keeps the holder, not a position, so it reads the current
            // position at click time.
            filterView.isSelected = item.isExpanded
            filterView.setOnClickListener(ItemExpandClickListener(holder))
        }

        if (item.isFilterable) {
            filterView.setImageDrawable(
                ColorResolver.getDrawable(
                    labelView.context,
                    R.drawable.ts_ic_bond_filter_selector
                )
            )
            filterView.isSelected = item.hasFilter
            filterView.setOnClickListener { v: View? -> onFilterClick(v) }
        }
        // The search listener is attached even when the icon is hidden below.
        searchView.setOnClickListener { v: View? ->
            onSearchClick(v)
        }
        searchView.visibility = if (item.isSearchable) View.VISIBLE else View.GONE
    }

    // Filter clicks are forwarded as onLoadMore2; without a callback nothing happens.
    private fun onFilterClick(v: View?) {
        filterCallback?.onLoadMore2()
    }

    // Search clicks are forwarded as onRetry.
    private fun onSearchClick(v: View?) {
        filterCallback?.onRetry()
    }


    // All three values are colored by the same highAndLow value, so the percentage takes its color
    // from that value rather than from highAndLowLimited. Missing change values show "-"; the
    // percentage formatter gets 2 as its precision argument.
    private fun bindExponentBond(helper: ItemViewHolder, item: ExponentBondItem) {
        val name = helper.retrieveView<TextView>(R.id.tv_exponent_bond_name)
        name.text = item.name
        val lastValue = helper.retrieveView<RiseFallTextView>(R.id.tv_exponent_bond_exponent)
        lastValue.text = item.price
        lastValue.setTextColorByRefer(item.highAndLow)
        val changeValue = helper.retrieveView<RiseFallTextView>(R.id.tv_exponent_bond_exponent1)
        changeValue.text = TextFormatUtils.signedOrFallback(item.highAndLow, "-")
        changeValue.setTextColorByRefer(item.highAndLow)
        val changeRateValue = helper.retrieveView<RiseFallTextView>(R.id.tv_exponent_bond_exponent2)
        changeRateValue.text = TextFormatUtils.formatSignedPercentOrFallback(item.highAndLowLimited, 2, "-")
        changeRateValue.setTextColorByRefer(item.highAndLow)
        helper.itemView.setOnClickListener(ExponentBondItemClickListener(item))
    }

    // Every market row has its left column set to mLeftWidth, so that column has the same width on
    // each row; the rest of the bean goes to the horizontal ScrollItemRecyclerView.
    private fun bindMarketItem(helper: ItemViewHolder, item: BondMarketListBean.MarketListBean) {
        val baseView = helper.retrieveView<BondInfoView>(R.id.bond_base)
        val lp = baseView.layoutParams
        lp.width = this.mLeftWidth
        baseView.layoutParams = lp
        baseView.setStockBaseInfo(item.stockName, item.couponRate, item.dueDate)
        baseView.setLabelText(item.tradeCrncy)
        val cellLayout = helper.retrieveView<ScrollItemRecyclerView>(R.id.scroll_recycler)
        cellLayout.setValues(item)
        helper.itemView.setOnClickListener { v: View? -> onMarketItemClick(item, v) }
    }

    private fun bindOperatingBond(helper: ItemViewHolder, item: OperatingBondItem) {
        val expireIncomeRate = helper.retrieveView<RiseFallTextView>(R.id.tv_operating_expire_income_rate)
        expireIncomeRate.text = TextFormatUtils.appendPercentOrFallback(item.bvalMidYtm, "--")
        expireIncomeRate.setTextColorByRefer(item.bvalMidYtm)
        val name = helper.retrieveView<TextView>(R.id.tv_name)
        name.text = item.name
        val stockCode = helper.retrieveView<TextView>(R.id.tv_code)
        // The code view is filled with the coupon rate through appendPercentOrFallback, with "--"
        // when it is missing.
        stockCode.text = TextFormatUtils.appendPercentOrFallback(item.couponRate, "--")
        val endDate = helper.retrieveView<TextView>(R.id.tv_date)
        endDate.text = item.maturityDate
        val labelView = helper.retrieveView<ImageView>(R.id.label)
        val labelIcon: Int
        // An empty currency gives resource 0, which clears the icon; "usd" in any letter case gets
        // the USD coin, and every other non-empty value gets the HKD coin.
        if (TextUtils.isEmpty(item.tradeCurrency)) {
            labelIcon = 0
    } else {
            labelIcon = if ("USD" == item.tradeCurrency?.uppercase(Locale.getDefault())) {
                com.dordevo.common.R.drawable.icon_bond_coin_usd
            } else {
                com.dordevo.common.R.drawable.icon_bond_coin_hkd
            }
        }
        labelView.setImageResource(labelIcon)
        val explanation = helper.retrieveView<TextView>(R.id.tv_explanation)
        explanation.text = item.explanation

        // Neighbours are looked up in data at the helper's position plus or minus one; an index
        // outside 0 until dataSize yields -1, which never equals this row's type.
        val prevIndex = helper.position - 1
        val nextIndex = helper.position + 1
        val prevItemType =
            if ((prevIndex < 0) || (prevIndex >= dataSize)) -1 else data[prevIndex].getItemType()
        val nextItemType =
            if ((nextIndex < 0) || (nextIndex >= dataSize)) -1 else data[nextIndex].getItemType()

        val topGuideLine = helper.retrieveView<Guideline>(R.id.guide_line_top)
        val bottomGuideLine = helper.retrieveView<Guideline>(R.id.guide_line_bottom)
        val topCornerGuide = UiUtil.dipToPxWithContext(helper.itemView.context, 28)
        val bottomCornerGuide = UiUtil.dipToPxWithContext(helper.itemView.context, 22)
        // Consecutive operating rows form one block: a row whose previous neighbour is also an
        // operating bond gets a 22dp top guideline, otherwise 28dp, and likewise at the bottom.
        // For three such rows, the first gets 28 top and 22 bottom, the middle 22 on both, and the
        // last 22 top and 28 bottom.
        if (prevItemType == item.getItemType()) {
            topGuideLine.setGuidelineBegin(bottomCornerGuide)
    } else {
            topGuideLine.setGuidelineBegin(topCornerGuide)
        }
        if (nextItemType == item.getItemType()) {
            bottomGuideLine.setGuidelineEnd(bottomCornerGuide)
    } else {
            bottomGuideLine.setGuidelineEnd(topCornerGuide)
        }

        helper.itemView.setOnClickListener(OperatingBondItemClickListener(item))
    }

    // Adds the entries of indexList after its first three directly after the three positions that
    // follow the header. Example: header at data index 10 with 5 entries; entries 3 and 4 go to
    // indices 14 and 15, after indices 11 to 13. With 3 or fewer entries the sublist is empty and
    // nothing is added. The diff is computed while data still holds the old list; then the list is
    // replaced and the diff's updates are dispatched to this adapter.
    private fun insertExponentItems(viewHolder: Holder, exponentBondList: ExponentBondList) {
        val psv = toDataPosition(viewHolder.bindingAdapterPosition)

        val subIndexList =
            exponentBondList.indexList?.subList(
                exponentBondList.indexList!!.size.coerceAtMost(3),
                exponentBondList.indexList!!.size
            )?: return
        val insertIndex = psv + exponentBondList.indexList!!.size.coerceAtMost(3)

        val newList: MutableList<BondFilterItem> = ArrayList(data)
        newList.addAll(insertIndex + 1, subIndexList)
        val diffCb: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            BondMarketDiffCallback(newList, data)
        )
        replaceData(newList, false)
        diffCb.dispatchUpdatesTo(this)
    }

    // Removes the range that insertExponentItems added, from header plus min(size, 3) plus 1 up to
    // header plus size plus 1, exclusive. In the same example that is indices 14 and 15.
    private fun removeExponentItems(viewHolder: Holder, exponentBondList: ExponentBondList) {
        val psv = toDataPosition(viewHolder.bindingAdapterPosition)

        val indexList = exponentBondList.indexList?: return

        val removeStart = psv + indexList.size.coerceAtMost(3) + 1
        val removeEnd = psv + exponentBondList.indexList!!.size + 1

        val newList: MutableList<BondFilterItem> = ArrayList(data)

        // psv <= removeStart always holds here, and removeStart < removeEnd only when indexList
        // has more than three entries, so shorter lists leave data untouched.
        if (psv <= removeStart && removeStart < removeEnd) {
            newList.subList(removeStart, removeEnd).clear()
            val diffCb: DiffUtil.DiffResult = DiffUtil.calculateDiff(
                BondMarketDiffCallback(newList, data))
            replaceData(newList, false)
            diffCb.dispatchUpdatesTo(this)
        }
    }

    // Toggles an ExponentBondList header; clicks on rows of any other item class are ignored. The
    // header is notified first so it rebinds with the new isExpanded state, and then its extra
    // entries are inserted or removed.
    private inner class ItemExpandClickListener constructor(private val holder: Holder) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (v == null) return
            val position = toDataPosition(holder.bindingAdapterPosition)

            val exponentBondList: ExponentBondList =
                data[position] as? ExponentBondList ?: return

            if (exponentBondList.isExpanded) {
                exponentBondList.isExpanded = false
                notifyItemChanged(holder.bindingAdapterPosition)
                removeExponentItems(holder, exponentBondList)
            } else {
                exponentBondList.isExpanded = true
                notifyItemChanged(holder.bindingAdapterPosition)
                insertExponentItems(holder, exponentBondList)
            }
        }
    }

    // Opens the quote detail only when the clicked view's context is an Activity. The item's name
    // fills both stockName and stockAlias, and isinCode serves as the stock code.
    private class ExponentBondItemClickListener constructor(private val item: ExponentBondItem) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val context = v?.context
            if (context is Activity) {
                val info = StockBaseInfo()
                info.stockName = item.name
                info.stockCode = item.isinCode
                info.stockAlias = item.name
                info.dataType = item.getDataType()
                ProviderHub.openQuotesDetail(context, info)
            }
        }
    }

    // Passes an empty string before the stock code, the reverse order of the market row click, and
    // takes the HK flag from tradeCurrency.
    private class OperatingBondItemClickListener constructor(private val item: OperatingBondItem) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val mText = item.name
            val context = v?.context
            if (context is Activity) {
                BondDetailActivity.start(
                    context,
                    "",
                    item.stockCode,
                    mText,
                    BondDetailActivity.isHK(item.tradeCurrency),
                    PageContentBundles.toBundle(
                        "quotes",
                        "市场",
                        "债券"
                    )
                )
            }
        }
    }

    // The display name starts as traditionalName and is replaced by englishName or simplifiedName
    // when that language is selected. Navigation uses the adapter's context rather than the
    // clicked view's and is skipped unless that context is an Activity.
    private fun onMarketItemClick(item: BondMarketListBean.MarketListBean, v: View?) {
        var name = item.traditionalName
        if (LanguageUtils.isEnglishSelected()) {
            name = item.englishName
    } else if (LanguageUtils.isSimplifiedChineseSelected()) {
            name = item.simplifiedName
        }
        val activity = getContext() as? Activity
        if (activity != null) {
            BondDetailActivity.start(
                activity,
                item.stockCode,
                "",
                name,
                BondDetailActivity.isHK(item.tradeCrncy),
                PageContentBundles.toBundle(
                    "quotes",
                    "市场",
                    "债券"
                )
            )
        }

        val isOptional = if (WatchList.isStockInAnyGroup(item.stockCode, item.dataType)) "自选" else "无"

        // Logged whether or not navigation happened; the value argument depends on whether the
        // bond is in any watch list group.
        EventTracker2.logEventArgs(
            "sc_object_click",
            "市场item点击",
            arrayOf("code", item.isin),
            arrayOf("datatype", "50000"),
            arrayOf("类型", "债券"),
            arrayOf("标题", "债券"),
            arrayOf("value", isOptional)
        )
    }

    // Shows the shared empty-data text and image; does nothing when the layout has no such view.
    fun convertEmpty(helper: ItemViewHolder, item: BondFilterItem?) {
        val empty = helper.retrieveView<LoadingStatusView>(R.id.bond_list_empty) ?: return
        empty.empty(R.string.c_empty_data.toResStr(), R.drawable.view_empty_data)
    }
}
