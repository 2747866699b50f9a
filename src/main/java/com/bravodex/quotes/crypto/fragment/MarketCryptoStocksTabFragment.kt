/*
 * Shows a short crypto stock list whose header lets the user sort by last price or rise/fall rate.
 * Header clicks go through switchTab, which updates the sort column and direction and then reloads
 * through onPtrRefresh. onPtrRefresh asks the view model for the first rows in that order and
 * passes them to showResult. showResult switches between the list, the empty state and the error
 * state. The userVisible flag, set from outside through setUserVisible, decides whether new data
 * is shown at once or only stored in the adapter.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatRule_16
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.quote.market.CryptoConceptVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.base.view.IView
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch

open class MarketCryptoStocksTabFragment : RecyclerFragment<StockSimpleQuoteBean, Presenter<IView>>(), PtrRefresh, VisibilityListener {

    private val viewModel: CryptoConceptVM by lazy { CryptoConceptVM() }
    /**
     * Each query starts at offset 0 and asks for this many rows, so the list holds at most five
     * entries.
     */
    private val rowLimit = 5
    /**
     * The default matches the header, where the rise/fall column starts with a descending
     * indicator.
     */
    protected open var orderBy: String = "highAndLowLimited"
    protected var isDescending: Boolean = true
        private set
    private var userVisible = true

    open fun getHeadLayoutId(): Int {
        return R.layout.qt_head_market_crypto_common
    }

    /**
     * Tapping the active column flips the direction, and tapping the other column starts it at
     * descending and clears the old column's indicator. For example, from highAndLowLimited
     * descending, a rise/fall tap gives ASC, and a later price tap gives lastPrice DESC.
     */
    private fun switchTab(targetView: OrderIconTextView, beforeView: OrderIconTextView?, currentOrderBy: String) {
        beforeView?.setOrderType(null)
        if (orderBy == currentOrderBy) {
            isDescending = !isDescending
            targetView.setOrderType(isDescending)
        } else {
            isDescending = true
            targetView.setOrderType(isDescending)
        }
        orderBy = currentOrderBy
        onPtrRefresh()
    }

    protected fun showResult(result: List<StockSimpleQuoteBean>?) {
        // A null or empty result changes the screen only when nothing is loaded yet, so rows from
        // an earlier load stay on screen.
        if (result.isNullOrEmpty()) {
            if (isDataEmpty()) {
                recyclerView.setVisible(false)
                // An empty list means the query returned no rows and shows the empty state, while
                // null shows the error state.
                if (result != null) {
                    showEmpty3()
                } else {
                    showError()
                }
            }
        } else {
            recyclerView.setVisible(true)
            if (userVisible) {
                onDataLoaded(result)
            } else {
                // While hidden, the rows only go into the adapter, and setUserVisible(true) later
                // calls notifyDataSetChanged to draw them.
                adapter.replaceData(result, false)
            }
        }
    }

    override fun setUserVisible(visible: Boolean) {
        // A repeat of the current state is ignored, so a redraw happens only on a change from
        // hidden to visible.
        if (userVisible != visible) {
            userVisible = visible
            if (visible) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_market_crypto_stocks
    }

    override fun convertItem(helper: ItemViewHolder?, item: StockSimpleQuoteBean?) {
        helper ?: return
        item ?: return
        helper.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
            item.name, item.securityCode, item.dataType.parseIntValue(), isDelayTime = item.isRealTime == "0"
        )

        helper.findView<RiseFallTextView>(R.id.tittle1_tv).run {
            text = item.lastPrice.getDefault()
            // Both columns take their color from the change rate, so the price uses the same rise
            // or fall color as the percentage.
            setTextColorByRefer(item.highAndLowLimited)
        }

        helper.findView<RiseFallTextView>(R.id.tittle2_tv).run {
            text = item.highAndLowLimited.formatAsPercent(::formatRule_16).prefixPositiveSign().getDefault()
            setTextColorByRefer(item.highAndLowLimited)
        }

        helper.getItemView().onMultiClick {
            ProviderHub.getQuotesProvider().openStockDetail(activity, StockBaseInfo(item.name, item.securityCode, item.dataType.parseIntValue()), null)
        }
    }

    protected open fun initHeadView(head: View) {
        val lastPrice = head.findViewById<OrderIconTextView>(R.id.tittle1)?.apply {
            text = ResUtils.getString(R.string.qt_market_last_price)
        }

        val riseFall = head.findViewById<OrderIconTextView>(R.id.tittle2)?.apply {
            text = ResUtils.getString(R.string.cm_rise_fall_rate)
            setOrderType(true)
        }

        lastPrice?.onMultiClick {
            switchTab(lastPrice, riseFall, "lastPrice")
        }

        riseFall?.onMultiClick {
            switchTab(riseFall, lastPrice, "highAndLowLimited")
        }

        inflateTopLayout(head)
    }

    override fun onRefresh() {
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)

        // The cast requires parent to be a non-null ViewGroup, and the header is not attached to
        // it.
        val headView = layoutInflater.inflate(getHeadLayoutId(), parent as ViewGroup, false)
        initHeadView(headView)

        // The status view fills the whole area instead of sitting below another view.
        statusView?.run {
            setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.removeRule(RelativeLayout.BELOW)
            params.removeRule(RelativeLayout.ALIGN_TOP)
            layoutParams = params
        }
    }

    override fun onPtrRefresh() {
        lifecycleScope.launch {
            val result = viewModel.queryConceptCode(0, rowLimit, if (isDescending) "DESC" else "ASC", orderBy)
            showResult(result)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        return super.parseArgs(context, args)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null;
    }

    override fun onLoadingTimeout() {
        // A timed-out load is retried only when crypto is enabled.
        if (CryptoTool.isCryptoEnabled()) {
            onPtrRefresh()
        }
    }

    override fun getLoadingMode(): Int {
        return 1
    }
}
