/*
 * Shows a paged ranking of brokers by holding market value, sortable by two column headers and
 * refreshable by pull-down. Header clicks and pull-to-refresh set the sort fields and call
 * onRefresh, which resets paging and asks MarketCapVM to load. The view model's marketCapList
 * LiveData feeds the base class's onDataLoaded, and convertItem binds each row. App bar scrolling
 * turns into an alpha that is pushed to a parent HeaderStyleListener. That alpha is pushed again
 * when the page becomes visible after the first time. The fragment holds offset, alpha, orderField
 * and orderDirection as state shared between callbacks.
 */
package com.dordevo.brokerranking

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.brokerranking.bean.MarketCapBean
import com.dordevo.brokerranking.viewmodel.MarketCapVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.OrderIconTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import app.ranking.BrokerRankingTracker
import app.quotes.ThemeMode
import router.ProviderHub
import base.presenter.Presenter
import adapter.ItemViewHolder
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlin.math.abs
import com.draledor.common.tools.TextFormatUtils

/**
 *    desc   : 持股市值榜
 */
@Instrumented
class MarketCapListFragment : RecyclerFragment<MarketCapBean, Presenter<IView>?>() {
    private val viewModel by viewModels<MarketCapVM>()
    private var updateDateView: TextView? = null

    /**
     * Last AppBarLayout vertical offset. It is 0 when the bar is fully expanded and negative as it
     * collapses. isAtTop reads it to gate pull-to-refresh.
     */
    private var offset: Int = 0

    /**
     * abs(offset) clamped to 0..255. For example, offset -100 gives 100 and offset -400 gives 255.
     * It is kept so notifyVisible can re-send it.
     */
    private var alpha: Int = 0

    /**
     * Sort field and direction sent with every request. They start as "value"/"desc"; a header
     * click replaces the field with the clicked view's tag.
     */
    private var orderField: String = "value"
    private var orderDirection: String = "desc"

    /**
     * Light theme uses white and other themes use RGB(25,31,40), with the current alpha as the
     * alpha channel. At alpha 0 the header color is fully transparent.
     */
    private fun computeHeaderColor(): Int {
        return if (ThemeMode.isLightTheme()) {
            Color.argb(alpha, 255, 255, 255)
        } else {
            Color.argb(alpha, 25, 31, 40)
        }
    }

    /**
     * Twenty rank drawables for adapter positions 0..19. convertItem falls back to a text number
     * for any position from 20 on.
     */
    private val rankIcons: List<Int> = listOf(
        R.drawable.qt_icon_positive1,
        R.drawable.qt_icon_positive2,
        R.drawable.qt_icon_positive3,
        R.drawable.qt_icon_positive4,
        R.drawable.qt_icon_positive5,
        R.drawable.qt_icon_positive6,
        R.drawable.qt_icon_positive7,
        R.drawable.qt_icon_positive8,
        R.drawable.qt_icon_positive9,
        R.drawable.qt_icon_positive10,
        R.drawable.qt_icon_positive11,
        R.drawable.qt_icon_positive12,
        R.drawable.qt_icon_positive13,
        R.drawable.qt_icon_positive14,
        R.drawable.qt_icon_positive15,
        R.drawable.qt_icon_positive16,
        R.drawable.qt_icon_positive17,
        R.drawable.qt_icon_positive18,
        R.drawable.qt_icon_positive19,
        R.drawable.qt_icon_positive20
    )

    override fun getLayoutRes(): Int = R.layout.qt_fragment_market_cap_list

    override fun getItemLayoutRes(): Int = R.layout.qt_item_broker_market_cap

    override fun getLoadMode(): Int = 4

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getPagingType(): Int {
        return 17
    }

    override fun initViews(parent: View?) {
        super.initViews(parent as View?)
        // If parent is null, the view setup is skipped and only the LiveData observers below are
        // registered.
        if (parent != null) {
            //圆角背景
            parent.findViewById<View>(R.id.view_mask)?.background =
                DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hs_foreground),
                    16f.dpToPx,
                    16f.dpToPx,
                    0f,
                    0f
                )

            updateDateView = parent.findViewById(R.id.tv_update_date)
            initAppBar(parent.findViewById(R.id.app_bar))
            val footer =
                layoutInflater.inflate(R.layout.qt_footer_broker_ranking, parent as ViewGroup, false)
            footer.findViewById<View>(R.id.view_mask)?.background =
                DrawableUtils2.solidRoundRectRadii(
                    ResourceUtils.getColor(R.color.hs_foreground),
                    0f,
                    0f,
                    16f.dpToPx,
                    16f.dpToPx
                )
            // The footer is attached to the adapter so it scrolls after the last row.
            adapter.setFooterView(footer, false)
            val ptr: PtrClassicFrameLayout = parent.findViewById(R.id.ptr_frame)
            // Pull-down is allowed only while the app bar is fully expanded. onRefreshBegin issues
            // the request and closes the indicator right away rather than when data returns.
            ptr.setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    return isAtTop
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    onRefresh()
                    ptr.refreshComplete()
                }
            })


            // Both headers start with no arrow. tv_p2 is then toggled once, so it starts with an
            // order arrow while tv_p3 has none.
            val tv_p2= parent.findViewById<OrderIconTextView>(R.id.tv_p2)
            tv_p2.setOrderType2(null)
            setOrderIconTextView(tv_p2)

            val tv_p3= parent.findViewById<OrderIconTextView>(R.id.tv_p3)
            tv_p3.setOrderType2(null)

            // A click flips this header's arrow and clears the other one. It takes the sort field
            // from the clicked view's tag and the direction from the new arrow state, then reloads
            // from the first page. Clicking the same header repeatedly alternates asc and desc.
            tv_p2.onMultiClickWithDefaults{
                setOrderIconTextView(tv_p2)
                tv_p3.setOrderType2(null)
                orderField = it.tag.toString()
                if(tv_p2.isDescending() == true) {
                    orderDirection = "desc"
                }else{
                    orderDirection = "asc"
                }
                onRefresh()
            }

            tv_p3.onMultiClickWithDefaults{
                setOrderIconTextView(tv_p3)
                tv_p2.setOrderType2(null)
                orderField = it.tag.toString()
                if(tv_p3.isDescending() == true) {
                    orderDirection = "desc"
                }else{
                    orderDirection = "asc"
                }
                onRefresh()
            }

        }
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // Loaded pages go to the base class's onDataLoaded.
        viewModel.marketCapList.observe(
            viewLifecycleOwner
        ) { data -> onDataLoaded(data) }



        viewModel.updateDate.observe(viewLifecycleOwner) {
            // The label is followed by the date, with "--" passed as the fallback for an empty
            // value.
            updateDateView?.text =
                "${ResourceUtils.getStringById(R.string.qt_tp_update)}${TextFormatUtils.fallbackIfEmpty(it,"--")}"
        }


    }

    private fun initAppBar(appBar: AppBarLayout) {
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Runs on every collapse step. It stores the raw offset for isAtTop, then sends the
            // color and alpha to the parent only if that parent implements HeaderStyleListener.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                offset = verticalOffset
                alpha = abs(verticalOffset)

                if (alpha > 255) {
                    alpha = 255
                }
                val headerColorListener = parentFragment as? HeaderStyleListener
                headerColorListener?.setHeaderColor(
                    computeHeaderColor()
                )
                headerColorListener?.setHeaderAlpha(alpha)
            }
        })
    }

    /**
     * Holds only at offset 0, since AppBarLayout offsets are never positive. It is also true
     * before the first offset callback, because offset starts at 0.
     */
    private val isAtTop: Boolean get()= offset >= 0

    /**
     * Load-more keeps the base class's current pageIndex with the same sort.
     */
    override fun onLoadMore() {
        requestData()
    }

    /**
     * resetPaging runs first so the request uses the first page's index.
     */
    override fun onRefresh() {
        resetPaging()
        requestData()
    }

    private fun requestData(){
        viewModel.loadMarketCapList(pageIndex, orderField, orderDirection)
    }

    override fun convertItem(
        helper: ItemViewHolder?,
        item: MarketCapBean?
    ) {
        // A row with a missing holder or item is left unbound.
        helper?:return
        item?:return
        val position = helper.getPosition()
        // Positions below 20 show an icon. Later rows show position + 1 as text, so position 20
        // shows "21". The icon becomes INVISIBLE, not GONE, so it keeps its layout space.
        if (position < rankIcons.size) {
            helper.setImageRes(R.id.iv_index, rankIcons[position])
            helper.setViewVisibility(R.id.iv_index, View.VISIBLE)
            helper.setViewVisibility(R.id.tv_index, View.GONE)
        } else {
            helper.setViewVisibility(R.id.iv_index, View.INVISIBLE)
            helper.setViewVisibility(R.id.tv_index, View.VISIBLE)
            helper.setText(R.id.tv_index, StringUtils2.toStringOrEmpty(position + 1));
        }

        helper.setText(R.id.tv_name, TextFormatUtils.fallbackIfEmpty(item.brokerName,"--"))
        helper.setText(R.id.tv_market_cap, NumberFormatter.formatWithFlags(item.holdingValue,2,false,true,"--"))
        helper.setText(R.id.tv_variation, NumberFormatter.formatSignedNonZero(item.changeValue,2,"--"))


        // Opens the broker's holdings page. The broker code and name travel as a StockBaseInfo
        // with query type 2, plus the page bundle map read from the activity. The click is tracked
        // after the page is opened.
        helper.getItemView().onMultiClickWithDefaults{
            val stockBaseInfo = StockBaseInfo()
            val bundle = Bundle()
            stockBaseInfo.stockCode = item.brokerCode
            stockBaseInfo.stockName = item.brokerName
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            bundle.putInt("broker_data_query_type", 2)
            PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity))
            ProviderHub.openBrokerHold(activity, bundle)
            BrokerRankingTracker.trackBrokerClick(" 持股市值","持仓市值",item.brokerCode)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // On later visibility, the stored alpha and color are re-sent so the parent header matches
        // this page's scroll state.
        if(!isFirst){
           val headerColorListener = parentFragment as? HeaderStyleListener
           headerColorListener?.setHeaderColor(
               computeHeaderColor()
           )
           headerColorListener?.setHeaderAlpha(alpha)
        }
        BrokerRankingTracker.trackView("持股市值")
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Fonts are applied to this fragment before the base class parses its arguments.
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }
}
