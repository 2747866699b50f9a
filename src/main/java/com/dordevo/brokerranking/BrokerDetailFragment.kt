/*
 * Shows a paged, sortable list of the stocks one broker traded, lets the user open a stock's quote
 * page, and shares a screenshot of the screen. launch puts the broker code and name into the
 * arguments, which parseArgs reads back for the title and for every request. loadData and
 * onLoadMore ask BrokerDetailVM for the next page, while onLoadingTimeout asks only for the rows
 * on screen. The two LiveData streams route full pages to onDataLoaded and timer results to
 * replaceVisibleData.
 */
package com.dordevo.brokerranking

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.BitmapUtils
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import adapter.ItemViewHolder
import com.dordevo.brokerranking.bean.BrokerTradeDataBean
import com.dordevo.brokerranking.viewmodel.BrokerDetailVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerLoadFragment
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareWithMarkDialogFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import router.ProviderHub

/**
 * 描述：   营业部详情
 */
class BrokerDetailFragment : RecyclerLoadFragment<BrokerTradeDataBean, Presenter<IView>>(), MapProvider {

    private var brokerName = ""
    private var brokerCode = ""
    private var argsMap: Map<String, String>? = null
    /**
     * Sent as-is with every request; only sortOrder is changed, by the header click.
     */
    private var sortField = "turnover"
    private var sortOrder = "desc"

    /**
     * Scoped to this fragment, so its LiveData persists across view recreation.
     */
    private val viewModel by viewModels<BrokerDetailVM>()

    override fun initViews(parent: View?) {
        super.initViews(parent)
        hsTitleBar?.apply {
            setTitleText(brokerName)
            // The listener keeps the title bar so it can hide the icons around the screenshot.
            addIconForRight(R.drawable.qt_share, ShareIconClickListener(this, this@BrokerDetailFragment))
        }
        // Header and footer are only added when a parent view is supplied.
        if (parent != null) {
            layoutInflater.inflate(R.layout.qt_head_broker_detail, parent as ViewGroup, false).apply {
                findViewById<OrderIconTextView>(R.id.tv_p2).apply {
                    // Clears the column's order state, then registers it through
                    // setOrderIconTextView, the same call onSortClick repeats on every click.
                    setOrderType2(null)
                    setOrderIconTextView(this)
                    onMultiClickWithDefaults { onSortClick(this, this@BrokerDetailFragment, it) }
                }
                inflateTopLayout(this)
            }
            layoutInflater.inflate(R.layout.qt_footer_broker_ranking, parent, false).apply {
                // Only the two bottom corners are rounded, each by 16dp.
                findViewById<View?>(R.id.view_mask)?.setBackground(
                    DrawableUtils2.solidRoundRectRadii(
                        ResourceUtils.getColor(R.color.hs_foreground), 0f, 0f, dpToPx(16f), dpToPx(16f)
                    )
                )
                adapter.setFooterView(this, false)
            }
        }
        // Bound to viewLifecycleOwner, so callbacks stop once the view is destroyed and never
        // reach a dead view.
        viewModel.stockList.observe(viewLifecycleOwner) { onStockListChanged(this, it) }
        viewModel.timerStockList.observe(viewLifecycleOwner) { onTimerStockListChanged(this, it) }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Bundle.getString returns the default for a missing key and for a stored null, so a null
        // name from launch becomes "".
        brokerName = args.getString(EXTRA_BROKER_NAME, "")
        brokerCode = args.getString(EXTRA_BROKER_CODE, "")
        argsMap = PageContentBundles.getMapFromBundle(args)
        return super.parseArgs(context, args)
    }

    override fun convertItem(helper: ItemViewHolder?, item: BrokerTradeDataBean?) {
        // Rows with a null holder or item are left unbound.
        if (helper != null && item != null) {
            helper.findView<StockBaseInfoView>(R.id.stock_base_info)
                .setSockInfoOnlyBase(item.stockName, item.stockCode, item.dataType2)
            // Empty values show "--" instead of a blank cell.
            helper.setText(R.id.tv_percent, TextFormatUtils.appendPercentOrFallback(item.netTurnoverRatio, "--"))
            helper.setText(
                R.id.tv_buy_net,
                TextFormatUtils.fallbackIfEmpty(NumberFormatter.formatWithSign(item.netTurnover, 2), "--")
            )
            helper.setText(R.id.tv_average_price, TextFormatUtils.fallbackIfEmpty(item.avgPrice, "--"))
            helper.setText(R.id.tv_last_price, TextFormatUtils.fallbackIfEmpty(item.lastPrice, "--"))
            helper.itemView.onMultiClickWithDefaults { onDetailClick(this, item, it) }
        }
    }

    private fun openStockDetail(data: BrokerTradeDataBean) {
        // Builds a minimal StockBaseInfo from the row and forwards argsMap as the quote page's
        // extra bundle.
        StockBaseInfo().apply {
            dataType = data.dataType2
            stockCode = data.stockCode
            stockName = data.stockName
        }.also { ProviderHub.openQuotesDetail(activity, it, PageContentBundles.toBundle(argsMap)) }
    }

    override fun getLoadMode(): Int = 3

    override fun getLoadingMode(): Int = 18

    override fun getPagingType(): Int = 2

    /**
     * Exposes the launch extras to MapProvider callers.
     */
    override fun getMap(): Map<String, String>? = argsMap
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getItemLayoutRes(): Int = R.layout.qt_item_broker_detail_list

    override fun loadData() {
        requestData()
    }

    /**
     * Paging reads from loadedCount for pageSize rows, so with 40 loaded and a page size of 20 it
     * asks for offset 40, count 20. A timer call instead covers the visible window, so first
     * visible index 5 and 8 visible rows ask for offset 5, count 8. The isTimer flag lets the view
     * model post to the matching LiveData.
     */
    private fun requestData(isTimer: Boolean = false) {
        viewModel.loadStockList(
            brokerCode, sortField, sortOrder, if (isTimer) firstVisibleIndex else loadedCount,
            if (isTimer) visibleCount else pageSize, isTimer
        )
    }

    override fun onLoadMore() {
        requestData()
    }

    override fun onLoadingTimeout() {
        // Refreshes only the rows on screen instead of appending a page.
        requestData(true)
    }

    /**
     * The dialog overlaps the logo by 48dp and adds a QR code, and it builds share info from the
     * bitmap it is given.
     */
    fun showShareDialog(shareBitmap: Bitmap) = ShareWithMarkDialogFragment.create(
        ShareWithMarkDialogFragment.BundleBuilder(context).bitmap(shareBitmap)
            .logoOverlap(UiUtil.dipToPxInt(48)).qrCode(true).build()
    ).apply {
        setHstShareInfoProvider { bitmap ->
            ShareHelper.createShareInfo(this@BrokerDetailFragment.activity, bitmap, null)
        }
    }.show(activity.supportFragmentManager, "")

    /**
     * Hides the title bar icons while the screen is captured for sharing.
     */
    internal class ShareIconClickListener(
        private val mTitleBar: HsTitleBar, private val mFragment: BrokerDetailFragment
    ) : SingleClickListener() {
        // Hiding, snapshotting and restoring run in one synchronous call, so the captured bitmap
        // never contains the title bar icons and the user never sees them vanish.
        override fun onMultiClick(v: View) {
            mTitleBar.setLeftViewVisibility(View.INVISIBLE)
            mTitleBar.setRightViewVisibility(View.INVISIBLE)
            mFragment.showShareDialog(BitmapUtils.snapshotView(mFragment.activity.window.decorView)!!)
            mTitleBar.setLeftViewVisibility(View.VISIBLE)
            mTitleBar.setRightViewVisibility(View.VISIBLE)
        }
    }

    companion object {
        private const val EXTRA_BROKER_NAME = "args_broker_name"
        private const val EXTRA_BROKER_CODE = "args_broker_code"

        /**
         * A null context does nothing. A caller's bundle is reused and modified, so it gains both
         * keys.
         */
        fun launch(context: Context?, brokerCode: String?, brokerName: String?, bundle: Bundle?) {
            if (context != null) {
                val args = bundle ?: Bundle()
                args.putString(EXTRA_BROKER_CODE, brokerCode)
                args.putString(EXTRA_BROKER_NAME, brokerName)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(BrokerDetailFragment::class.java)
                    .setBundle(args)
                    .setTitleBar(true)
                    .start3(context)
            }
        }

        /**
         * Runs for each row click and opens that row's quote detail.
         */
        private fun onDetailClick(fragment: BrokerDetailFragment, data: BrokerTradeDataBean, v: View?) =
            fragment.openStockDetail(data)

        private fun onSortClick(
            tvSort: OrderIconTextView, fragment: BrokerDetailFragment, v: View?
        ) {
            setOrderIconTextView(tvSort)
            // A null isDescending counts as not descending, giving "asc".
            fragment.sortOrder = if (tvSort.isDescending == true) "desc" else "asc"
            // Reloads the list through the base class so the new order applies from the start.
            fragment.onRefresh()
        }

        /**
         * Results from normal loads go to the base class's paging handling.
         */
        private fun onStockListChanged(
            fragment: BrokerDetailFragment,
            data: List<BrokerTradeDataBean>?
        ) = fragment.onDataLoaded(data)

        /**
         * Timer results replace the visible rows in place instead of adding a page.
         */
        private fun onTimerStockListChanged(
            fragment: BrokerDetailFragment,
            data: List<BrokerTradeDataBean>?
        ) = fragment.replaceVisibleData(data)
    }
}
