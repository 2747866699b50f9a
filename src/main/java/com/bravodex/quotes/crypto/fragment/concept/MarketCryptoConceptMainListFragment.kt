/*
 * Shows a short, sortable list of crypto stocks from the first concept in the cached HK or US
 * concept list. The "type" argument read in parseArgs selects the market, and initViews then picks
 * the concept, sends view-model results to showResult and starts a refresh under real-time
 * monitoring. Pull-to-refresh, header taps and loading timeouts all end in onPtrRefresh. That
 * method always queries the first page using the current orderBy and descending state. Results
 * that arrive while the fragment is hidden go to the adapter silently, and becoming visible again
 * redraws the rows.
 */
package com.bravodex.quotes.crypto.fragment.concept

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.appendUnit
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.cryptocurrency.ConceptListBean
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.fragment.VisibilityListener
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.base.view.IView
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.getDefault
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh

open class MarketCryptoConceptMainListFragment : RecyclerFragment<ComponentBean, Presenter<IView>>(),
    PtrRefresh, VisibilityListener {
    /**
     * Set from the "type" argument. Only "0" selects the HK concepts; any other value, including
     * null, selects the US concepts.
     */
    private var type: String? = null
    /**
     * Chosen once in initViews and never changed. Its securityCode and dataType go into every
     * query, so an empty cache means each query carries nulls.
     */
    private var firstConcept: StockBaseBean? = null

    private val viewModel: MarketCryptoConceptDetailListVM by viewModels()

    /** 每页数量 */
    private val rowLimit = 5

    /** 默认排序字段 */
    protected open var orderBy: String = "highAndLowLimited"

    /** 降序 */
    private var descending: Boolean = true

    /**
     * Read from the cache when the fragment is constructed and not read again on refresh.
     */
    private var conceptList: ConceptListBean? = CryptoConceptUtil.getCachedConcepts()?.concept

    open fun getHeadLayoutId(): Int = R.layout.qt_head_market_crypto_common

    override fun getItemLayoutRes() = R.layout.qt_item_market_crypto_stocks

    /**
     * tv2 starts with an order icon because the default orderBy is "highAndLowLimited" with
     * descending true, the same state a tap on tv2 would set.
     */
    protected open fun initHeadView(head: View) {
        val tv1: OrderIconTextView? = head.findViewById(R.id.tittle1)
        tv1?.setText(ResUtils.getString(R.string.qt_market_last_price))
        val tv2: OrderIconTextView? = head.findViewById(R.id.tittle2)
        tv2?.setText(ResUtils.getString(R.string.cm_rise_fall_rate))
        tv2?.setOrderType(true)

        tv1?.onMultiClick {
            switchTab(tv1, tv2, "lastPrice")
        }
        tv2?.onMultiClick {
            switchTab(tv2, tv1, "highAndLowLimited")
        }
        inflateTopLayout(head)
    }

    /**
     * Example: while sorted by "highAndLowLimited" descending, tapping that header again turns it
     * ascending. Tapping the price header instead clears the other icon and sets "lastPrice" with
     * descending reset to true. Each tap requeries from offset 0.
     */
    private fun switchTab(
        targetView: OrderIconTextView, beforeView: OrderIconTextView?, currentOrderBy: String
    ) {
        beforeView?.setOrderType(null)
        if (orderBy == currentOrderBy) {
            descending = !descending
            targetView.setOrderType(descending)
        } else {
            descending = true
            targetView.setOrderType(descending)
        }
        orderBy = currentOrderBy
        onPtrRefresh()
    }

    /**
     * The delay flag is set only when isRealTime is exactly "0". Both cells take their colour from
     * highAndLowLimited, so the price colour follows the sign of the change.
     */
    override fun convertItem(helper: ItemViewHolder?, item: ComponentBean?) {
        if (helper == null || item == null) return
        val stockView = helper.findView<StockBaseInfoView>(R.id.stock_base)
        stockView.setStockBaseInfo(
            item.name,
            item.securityCode,
            item.dataType,
            isDelayTime = item.isRealTime == "0"
        )
        val tv1 = helper.findView<RiseFallTextView>(R.id.tittle1_tv)
        tv1.text = item.lastPrice.getDefault()
        tv1.setTextColorByRefer(item.highAndLowLimited)
        val tv2 = helper.findView<RiseFallTextView>(R.id.tittle2_tv)
        // 涨跌幅
        tv2.text = item.highAndLowLimited.appendUnit("%", "").prefixPositiveSign().getDefault()
        tv2.setTextColorByRefer(item.highAndLowLimited)

        helper.itemView.onMultiClick {
            ProviderHub.getQuotesProvider().openStockDetail(
                activity,
                StockBaseInfo(item.name, item.securityCode, item.dataType),
                null
            )
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        val headView = layoutInflater.inflate(getHeadLayoutId(), parent as ViewGroup, false)
        initHeadView(headView)
        // Copied to a local so the null check holds for the whole block.
        val statusView = this.statusView
        if (statusView != null) {
            statusView.setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            // 状态视图铺满，不再受相对位置约束
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            params.removeRule(RelativeLayout.BELOW)
            params.removeRule(RelativeLayout.ALIGN_TOP)
            statusView.layoutParams = params
        }
        // Only the first element of the emitted pair is used.
        viewModel.list.observe(viewLifecycleOwner) {
            showResult(it.first)
        }
        var concepts: StockBaseBean? = null
        if (type == "0") {
            concepts = conceptList?.hkConcept?.firstOrNull()
        } else {
            concepts = conceptList?.usConcept?.firstOrNull()
        }
        firstConcept = concepts

        this.monitorHKRealTime {
            onRefresh()
        }
    }

    /**
     * A non-empty list is bound at once while visible. While hidden, it is placed in the adapter
     * with replaceData(list, false) and shown on the next visibility change. An empty or null
     * result changes the screen only when no rows exist yet: null shows the error state and an
     * empty list shows the empty state. Otherwise the old rows stay.
     */
    private fun showResult(list: List<ComponentBean>?) {
        if (!list.isNullOrEmpty()) {
            recyclerView.setVisible(true)
            if (visible) onDataLoaded(list)
            else {
                if (adapter?.data.isNullOrEmpty()) statusView.success()
                adapter.replaceData(list, false)
            }
        } else if (isDataEmpty()) {
            recyclerView.setVisible(false)
            if (list != null) showEmpty3()
            else showError()
        }
    }

    /**
     * Always asks for offset 0 with a page size of rowLimit (5). For example, descending true with
     * orderBy "lastPrice" sends "DESC" and "lastPrice".
     */
    override fun onPtrRefresh() {
        viewModel.queryData(
            firstConcept?.securityCode,
            StringParsers.toInt(firstConcept?.dataType),
            if (descending) "DESC" else "ASC",
            orderBy,
            0,
            rowLimit,
            0
        )
    }

    override fun onRefresh() {
        onPtrRefresh()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        type = args.getString("type")
        return super.parseArgs(context, args)
    }

    /**
     * No retry for an HK concept when the config reports no real-time access; otherwise the list
     * is queried again.
     */
    override fun onLoadingTimeout() {
        if (StockCodeUtils.isHkMarket(StringParsers.toInt(firstConcept?.dataType))
            && QuotesConfig.instance.isNoRealtime
        ) return
        onPtrRefresh()
    }

    private var visible = true

    /**
     * Acts only on a real change. Becoming visible rebinds the rows that were replaced while the
     * fragment was hidden.
     */
    override fun setUserVisible(isVisible: Boolean) {
        if (visible != isVisible) {
            visible = isVisible
            if (visible) adapter.notifyDataSetChanged()
        }
    }

    override fun getLoadingMode(): Int = 2

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null
}
