/*
 * Shows a stock's financial statement summary as stacked groups of label/value rows, each covered
 * by a tappable overlay that opens ZiChanUI for the detailed sheet. parseArgs must run before
 * onCreateView, because onCreateView passes the parsed stockInfo to FinanceListVM and starts a
 * load. Every emission of the view model's listData goes to setListData, which rebuilds the whole
 * container. An empty result switches to the no-data view, whose tip text reloads when tapped, as
 * does pull-to-refresh. Separately, becoming visible schedules a FinancialReportLogTask after
 * three seconds, and hiding the page first cancels it.
 */
package com.draledor.stock.ui.market.fragment.consult.finance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.getDefault
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.ZiChanUI
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment
import com.draledor.stock.ui.market.fragment.consult.viewmodel.FinanceListVM
import com.draledor.stock.ui.market.ScrollStockUI
import `in`.srain.cube.views.ptr.PtrRefresh
import stats.FinancialReportLogTask
import handler.HandlerUtil

@Instrumented
class FinanceListFragment : VisibleRectFragment(), PtrRefresh {
    private var rootView: View? = null
    private var stockInfo: StockBaseInfo? = null

    private var dataContainer: LinearLayout? = null
    private var noDataView: View? = null
    private var progressBar: ProgressBar? = null
    private var tipView: TextView? = null

    /**
     * Created once on the first visibility change and then reused, so removeCallbacks in
     * onVisibilityChanged targets the same instance that was posted.
     */
    private var stockRequest: FinancialReportLogTask? = null

    private val viewModel: FinanceListVM by viewModels()

    /**
     * Appends one inflated itemRes row to container per entry of listData[groupIndex]. The first
     * entry fills the titleID/righttitleid pair and hides finance_layout2. Every later entry hides
     * finance_layout1 and finance_line and fills the leftID/rightID pair instead. A group of 3
     * items yields one title row and two plain rows; a null listData or null group adds nothing.
     */
    private fun fillFinanceRows(
        container: LinearLayout,
        itemRes: Int,
        titleID: Int,
        righttitleid: Int,
        leftID: Int,
        rightID: Int,
        groupIndex: Int,
        listData: List<List<FinancialSheetItemBean>>?,
    ) {
        val activity = getActivity()
        val inflater = LayoutInflater.from(activity)
        var itemView: View
        val itemCount = listData?.get(groupIndex)?.size ?: 0
        for (j in 0 until itemCount) {
            if (j == 0) {
                itemView = XMLParseInstrumentation.inflate(inflater, itemRes, null)
                itemView.findViewById<View>(R.id.finance_layout2).visibility = View.GONE
                val leftTitle = itemView.findViewById<TextView>(titleID)
                val rightTitle = itemView.findViewById<TextView>(righttitleid)

                leftTitle.text = listData?.get(groupIndex)?.get(j)?.localizedName.getDefault()
                rightTitle.text = listData?.get(groupIndex)?.get(j)?.formatValue.getDefault()
                container.addView(itemView)

            } else {
                itemView = XMLParseInstrumentation.inflate(inflater, itemRes, null)
                itemView.findViewById<View>(R.id.finance_layout1).visibility = View.GONE
                itemView.findViewById<View>(R.id.finance_line).visibility = View.GONE
                val leftTxt = itemView.findViewById<TextView>(leftID)
                val rightTxt = itemView.findViewById<TextView>(rightID)
                leftTxt.text = listData?.get(groupIndex)?.get(j)?.localizedName.getDefault()
                rightTxt.text = listData?.get(groupIndex)?.get(j)?.formatValue.getDefault()
                container.addView(itemView)
            }

        }
    }

    /**
     * Hides the data container and shows the no-data view. isHintBtn controls only the progress
     * bar, and showNodata true disables the tip. An enabled tip, as setListData passes it, is the
     * tap-to-reload target set up in initView. noDataTip must be a string resource id.
     */
    private fun showState(isHintBtn: Boolean, showNodata: Boolean, noDataTip: Int) {
        dataContainer!!.visibility = View.GONE
        noDataView!!.visibility = View.VISIBLE
        if (isHintBtn) {
            progressBar!!.visibility = View.VISIBLE
        } else {
            progressBar!!.visibility = View.GONE
        }
        tipView?.setText(noDataTip)
        tipView?.isEnabled = !showNodata

    }

    private fun initView() {
        rootView!!.run {
            dataContainer = findViewById(R.id.finace_data)
            noDataView = findViewById(R.id.nodata)
            progressBar = findViewById(R.id.loading_progress_bar)
            tipView = findViewById(R.id.loading_tip)
        }
        // Tapping the tip reloads, and the results come back through the listData observer
        // registered in onCreateView.
        tipView?.onMultiClickWithDefaults {
            viewModel.loadFinanceData()
        }
    }


    override fun getPageTitle(): String {
        return "资产负债表"
    }

    /**
     * Returns null unless the host activity is the stock page (ScrollStockUI).
     */
    override fun getScrollContainer(): View? {
        var scrollableView: View? = null
        val activity = getActivity()
        if (activity is ScrollStockUI) {
            // Yields the view of the activity's current fragment, which is itself null when there
            // is no current fragment or it has no view yet.
            scrollableView = activity.currentFragment?.view
        }
        return scrollableView
    }

    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(
            R.id.scrollableLayout,
            R.id.scroll_finance,
        )
    }

    fun setListData(listData: List<List<FinancialSheetItemBean>>?) {
        // Returns when detached, because the rows built below need the activity as their context.
        if (getActivity() == null) return
        if (listData == null || CollectionUtils2.isAllNull(listData)) {
            showState(false, false, R.string.tip_no_data)
            return
        }
        dataContainer!!.visibility = View.VISIBLE
        noDataView!!.visibility = View.GONE
        // Each call rebuilds from scratch; without clearing, a refresh would append a second copy
        // of every group.
        dataContainer!!.removeAllViews()
        val count = listData.size
        for (i in 0 until count) {
            var itemView: View
            // Empty groups are skipped, but i keeps counting, so a group's tag stays its position
            // in listData. For [empty, A, B], A is tagged 1 and opens type 1.
            if (listData[i].isNullOrEmpty()) continue
            val falayout = FrameLayout(activity)
            val layout = LinearLayout(getActivity())
            val lParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            layout.layoutParams = lParams
            layout.orientation = LinearLayout.VERTICAL
            fillFinanceRows(
                layout,
                R.layout.finance_item,
                R.id.finance_lefttitle,
                R.id.finance_righttile,
                R.id.finance_left,
                R.id.finance_right,
                i,
                listData
            )
            falayout.addView(layout)

            //悬浮跳转按钮
            itemView = XMLParseInstrumentation.inflate(getActivity(), R.layout.finace_click, null)
            itemView.tag = i
            // The overlay fills the FrameLayout on top of the rows, so a tap anywhere on the group
            // reaches this view's click handler.
            falayout.addView(
                itemView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            dataContainer!!.addView(falayout)
            itemView!!.onMultiClickWithDefaults {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putParcelable("stock_base_info", stockInfo)
                // Tag 0 maps to type 0 and tag 1 to type 1. Any other tag maps to type 2. Each
                // branch reports its own tracking label, and stockInfo travels in the bundle for
                // every type.
                if (itemView.tag as Int == 0) {
                    intent.setClass(activity, ZiChanUI::class.java)
                    bundle.putInt("type", 0)
                    StockDetailTracker.reportStockModuleClick(stockInfo, "资料-财报","资产负债表")
                } else if (itemView.tag as Int == 1) {
                    intent.setClass(activity, ZiChanUI::class.java)
                    bundle.putInt("type", 1)
                    StockDetailTracker.reportStockModuleClick(stockInfo, "资料-财报", "综合损益表")
                } else {
                    intent.setClass(activity, ZiChanUI::class.java)
                    bundle.putInt("type", 2)
                    StockDetailTracker.reportStockModuleClick(stockInfo, "资料-财报", "现金流量表")
                }

                intent.putExtras(bundle)
                activity.startActivity(intent)
            }

            val lineView = View(getActivity())
            lineView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_divider))
            // A width of -1 means MATCH_PARENT; the 5dp coloured strip closes each group's rows.
            layout.addView(lineView, -1, UiUtil.dipToPxWithContext(getActivity(), 5))
        }
    }


    /**
     * The log task runs only if the page stays visible for 3000 ms, and any call that is not both
     * visible and visible to the user cancels a pending run. The first call needs stockInfo
     * already set by parseArgs.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (stockRequest == null) {
            stockRequest = FinancialReportLogTask(
                stockInfo!!.stockCode,
                stockInfo!!.dataType,
                ""
            )
        }
        if (visible && isVisibleToUser) {
            HandlerUtil.postDelayed(stockRequest, 3000L)
            return
        }
        HandlerUtil.getHandler().removeCallbacks(stockRequest!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment framework attaches the returned view itself.
        rootView = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_finance_list, container, false)

        //初始化布局
        initView()
        //初始化ViewModel
        viewModel.init(
            stockInfo!!.stockCode,
            stockInfo!!.stockName,
            stockInfo!!.dataType
        )
        // The load starts before observing. LiveData still delivers the latest value once the
        // observer is registered. Binding to viewLifecycleOwner stops updates when the view is
        // destroyed.
        viewModel.loadFinanceData()
        viewModel.listData.observe(viewLifecycleOwner) {
            setListData(it)
        }
        return rootView
    }

    /**
     * Pull-to-refresh reuses the same load, and the rebuilt rows arrive through the observer.
     */
    override fun onPtrRefresh() {
        viewModel.loadFinanceData()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // If the key is absent, stockInfo stays null, and the non-null assertions in onCreateView
        // and onVisibilityChanged throw.
        stockInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }
}
