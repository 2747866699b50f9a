/*
 * Shows a paged, sortable list of industry or concept sector blocks, and opens a quote detail page
 * when a row is tapped. The block type read in onAttach decides, at each use, which entity fields
 * are bound, which title is shown and which query path the requests use. The three request methods
 * share queryPath, stockType and orderType. queryPath gets a value only as a side effect of
 * resolveTitle, which initViews and notifyVisible call. Tapping the sort header flips orderType
 * and refreshes, so later page requests use the new direction.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.blocklist

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.HyBkBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerLoadFragment
import com.draledor.stock.ui.market.PageContentBundles
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import app.api.market.ApiLocator

/**
 * 行业、概念板块列表
 */
@Route(path = "/market/marketIndustryConceptPlate")
@Redirect(
    androidType = "/market/marketIndustryConceptPlate",
    redirectType = ["""
            marketIndustryPlate
            行情市场行业板块
            {
                "marketType": ""
            }
          androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "marketType",
                        "value": "#{marketType}"
                    },
                    {
                        "classType": "Int",
                        "key": "block_type",
                        "value": 1
                    }
                ],
                "hasTitle": true
            }
        """, """
            marketConceptPlate
            行情市场概念板块
            {
                "marketType": ""
            }
          androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "marketType",
                        "value": "#{marketType}"
                    },
                    {
                        "classType": "Int",
                        "key": "block_type",
                        "value": 2
                    }
                ],
                "hasTitle": true
            }
        """]
)
/**
 * The two redirect entries differ only in the block_type they pass, 1 for industry and 2 for
 * concept, and both forward marketType as a string.
 */
class BlockListFragment<P : Presenter<*>> : RecyclerLoadFragment<HyBkBean.DataEntity, P?>() {

    override fun getItemLayoutRes(): Int {
        return R.layout.block_list_item
    }

    /**
     * 1 means industry and 2 means concept. It is set once in onAttach and is 1 when the argument
     * is absent.
     */
    private var blockType = 0
    /**
     * Sent with every list request. It comes from marketType when that argument exists, otherwise
     * from stock_type, otherwise 10000.
     */
    private var stockType = 0
    /**
     * Either "DESC" or "ASC". It starts as "DESC" in initViews and goes with every request.
     */
    private var orderType: String? = null
    private var queryPath: String? = null
    /**
     * Passed back as a bundle to each quote detail page opened from this list.
     */
    private var extraParams: Map<String, String>? = null

    /**
     * For type 1 the percentage and leading stock come from highAndLowLimited and name; for type 2
     * they come from the concept fields and stockName. Percentages use 2 decimals with "-" as
     * fallback, and an empty stock name shows "--".
     */
    override fun convertItem(helper: ItemViewHolder?, item: HyBkBean.DataEntity?) {
        if (null == helper || null == item) return
        val name = helper.findView(R.id.block_name) as TextView
        val zdf = helper.findView(R.id.block_zdf) as RiseFallTextView
        val zgg = helper.findView(R.id.block_nzg) as TextView
        // A new StockBaseInfo is created on each bind but filled only inside the click handler, so
        // it holds the tapped row's name, securityCode and dataTypeNew.
        val info = StockBaseInfo()
        when (blockType) {
            1 -> {
                zdf.text = TextFormatUtils.formatSignedPercentOrFallback(item.highAndLowLimited, 2, "-")
                zdf.setTextColorByRefer(item.highAndLowLimited)
                name.text = item.industryName
                zgg.text = if (!TextUtils.isEmpty(item.name)) item.name else "--"
            }
            2 -> {
                zdf.text = TextFormatUtils.formatSignedPercentOrFallback(item.conceptHighAndLowLimited, 2, "-")
                zdf.setTextColorByRefer(item.conceptHighAndLowLimited)
                name.text = item.conceptName
                zgg.text = if (!TextUtils.isEmpty(item.stockName)) item.stockName else "--"
            }
            else -> {
            }
        }
        helper.getItemView().setOnClickListener{
            when (blockType) {
                1 -> {
                    info.stockName = item.industryName
                    info.stockCode = item.securityCode
                    info.dataType = item.dataTypeNew
                }
                2 -> {
                    info.stockName = item.conceptName
                    info.stockCode = item.securityCode
                    info.dataType = item.dataTypeNew
                }
                else -> {
                }
            }
            ProviderHub.openQuotesDetail(
                activity,
                info,
                PageContentBundles.toBundle(extraParams)
            )
        }
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // Besides returning the title, resolveTitle assigns queryPath here, so requests made after
        // this point use the industry or concept path.
        hsTitleBar?.setTitleText(resolveTitle())
        recyclerView.recycledViewPool
            .setMaxRecycledViews(257, 20)
        recyclerView.addItemDecoration(SpaceItemDecoration(0))
        val view = layoutInflater.inflate(R.layout.activity_block_header, parent as ViewGroup?, false)
        inflateTopLayout(view)
        val orderBtn = view.findViewById<OrderIconTextView>(R.id.zd_layout)
        // true stands for descending, which matches the initial "DESC".
        orderBtn.setOrderType(true)
        orderType = "DESC"
        orderBtn.setOnClickListener{
            // Each tap inverts the current direction: a descending header becomes ascending, so
            // orderType changes from "DESC" to "ASC", and onRefresh then requests the list again
            // with that order.
            val order = !orderBtn.isDescending()
            orderBtn.setOrderType(order)
            orderType = if (order) "DESC" else "ASC"
            onRefresh()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing arguments bundle and a missing block_type both give 1.
        blockType = arguments?.getInt("block_type", 1) ?: 1
        arguments?.let {
            // A marketType argument overrides any stock_type passed in: "1" maps to 10000, "2" to
            // 20000, and any other value to 30000. The mapped value is written back into arguments
            // so the read below picks it up.
            it.getString("marketType")?.let { marketType ->
                arguments?.putInt(
                    "stock_type", when (marketType) {
                        "1" -> 10000
                        "2" -> 20000
                        else -> 30000
                    }
                )
            }
        }
        stockType = arguments?.getInt("stock_type", 10000)?:10000
        extraParams = PageContentBundles.getMapFromBundle(arguments)
    }

    override fun getLoadMode(): Int {
        return 3
    }

    /**
     * Requests pageSize items starting at loadedCount. Results go to onDataLoaded through
     * RefreshCallback2.
     */
    override fun loadData() {
        ApiLocator.getIpoApi()
            .queryDynamicHyBkList(
                queryPath, stockType,
                loadedCount, pageSize, orderType
            )
            .subscribe(RefreshCallback2())
    }

    /**
     * Requests preloadThreshold items starting at lastPageStart, and the results are appended.
     */
    override fun onLoadMore() {
        ApiLocator.getIpoApi()
            .queryDynamicHyBkList(
                queryPath, stockType,
                lastPageStart, preloadThreshold, orderType
            )
            .subscribe(LoadMoreCallback2())
    }

    /**
     * Requests the current visible window, visibleCount items from firstVisibleIndex, and the
     * result replaces those rows.
     */
    override fun onLoadingTimeout() {
        ApiLocator.getIpoApi()
            .queryDynamicHyBkList(
                queryPath, stockType,
                firstVisibleIndex, visibleCount, orderType
            )
            .subscribe(InitialLoadCallback())
    }

    /**
     * Both tracking events carry the block title. Calling resolveTitle here also assigns queryPath
     * again.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventTracker2.logStart("TradeEntrance_evar", resolveTitle())
        EventTracker2.logStart("CollectEntrance_evar", resolveTitle())
    }

    /** Returns the block title and sets the query path for the current block type. */
    private fun resolveTitle(): String? = when (blockType) {
        1 -> {
            // This is one of only two assignments to queryPath. For any other block type it keeps
            // its earlier value.
            queryPath = "/hq/queryIndustryBlock"
            ResourceUtils.getStringById(R.string.market_block_industry)
        }
        2 -> {
            queryPath = "/hq/queryConceptBlock"
            ResourceUtils.getStringById(R.string.market_block_gainian)
        }
        else -> null
    }

    /**
     * These titles are fixed text, unlike resolveTitle, which reads string resources and returns
     * null instead of "" for other types.
     */
    override fun getPageTitle(): String? = when (blockType) {
        1 -> "行业板块"
        2 -> "概念板块"
        else -> ""
    }

    private inner class RefreshCallback2 : ValueObserver<MutableList<HyBkBean.DataEntity>>() {

        override fun onResult(entities: MutableList<HyBkBean.DataEntity>) {
            onDataLoaded(entities)
        }

        /**
         * The base ValueObserver handles the failure first. The error view is shown only when the
         * first page fails, so a failed refresh on a later page leaves the loaded rows visible.
         */
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            if (isFirstPage) {
                showError()
            }
        }
    }

    /**
     * Only success is overridden here and in InitialLoadCallback, so failures of page and window
     * requests get only ValueObserver's handling.
     */
    private inner class LoadMoreCallback2() : ValueObserver<MutableList<HyBkBean.DataEntity>>() {
        override fun onResult(entities: MutableList<HyBkBean.DataEntity>) {
            appendLoadMoreData(entities)
        }
    }

    private inner class InitialLoadCallback() : ValueObserver<MutableList<HyBkBean.DataEntity>>() {
        override fun onResult(entities: MutableList<HyBkBean.DataEntity>) {
            replaceVisibleData(entities)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, blockType: Int, stockType: Int, bundle: Bundle?=null) {
            // A bundle passed in is reused and written into, so the caller's bundle receives
            // block_type and stock_type. If it also holds marketType, onAttach replaces
            // stock_type.
            val args = bundle ?: Bundle()
            FontManager.changeAll(args, FontType.QUOTE)
            args.putInt("block_type", blockType)
            args.putInt("stock_type", stockType)
            // Opens CommonActivity hosting this fragment with a title bar, and the fragment reads
            // these arguments in onAttach.
            CommonActivity.ActivityBuilder()
                .setTargetClass(BlockListFragment::class.java)
                .setTitleBar(true)
                .setBundle(args)
                .start(context)
        }
    }
}
