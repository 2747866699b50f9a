/*
 * Shows a crypto order book as separate buy and sell lists with an optional depth chart, built on
 * VerticalCryptoFragment. initView builds the lists and the chart from three flags stored in
 * AppSettings. initData starts the view model and sends each pushed StallBean to receiveOrderBook,
 * and setupViews clears the screen once the status stream reports the feed is no longer alive.
 * Levels are applied on the main thread only while the fragment is active and the host is not
 * scrolling; otherwise the latest levels for each side wait in pendingBids and pendingAsks until
 * onVisibilityChanged flushes them. A popup opened from the merge price view lets the user flip
 * the three flags, which toggleDeepOption applies and saves.
 */
package com.hs.quotes.detail.stall.crypto

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.quotes.detail.R
import com.hs.quotes.detail.stall.quote.QuoteCryptoStallAdapter
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.ui.detail.deep.DeepExchangeItem
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.recyclerview.WrapContentLinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.view.NumberSwitchEvent
import share.ScreenshotHost
import ui.scroll.ScrollableViewHost
import user.settings.AppSettings
import kotlinx.coroutines.FlowPreview
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@FlowPreview
class DetailCryptoFragment : VerticalCryptoFragment(), ScrollableViewHost {
    /**
     * Container view of the child CryptoChartFragment; its visibility follows chartDistributeOn,
     * and it is hidden whenever the feed goes dead.
     */
    private var chartView: View? = null

    /**
     * These three flags mirror AppSettings keys of the same meaning and default to true when
     * nothing is stored yet.
     */
    private var chartDistributeOn: Boolean = false
    private var colorDistributeOn: Boolean = false
    private var entrustNumberOn: Boolean = false
    private var indicatorDialog: IndicatorPopup? = null
    lateinit var tittleLeft: TextView
    lateinit var tittleRight: TextView
    private var mergePriceView: View? = null
    lateinit var buy_stall_list: RecyclerView
    lateinit var sell_stall_list: RecyclerView
    private var sourceTag: String? = null

    /**
     * Tag under which the CryptoChartFragment is attached to the R.id.chart container.
     */
    var chartTag = "DeepChartFragment"

    // Fragment可见性标志
    private var fragmentVisible = true

    /**
     * 检查Fragment是否可见且可接收更新
     */
    private val isActiveForUpdates: Boolean
        get() = fragmentVisible && isVisibleToUser()

    override fun setupViews() {
        super.setupViews()
        // Each status carries an alive flag and a message, and only the not-alive case is handled.
        // The screen is emptied by passing an empty StallBean, the message is shown in place of
        // the data, and the subscription is dropped, so no further pushes redraw the lists.
        viewModel.observeStatus { (isAlive, message) ->
            if (!isAlive) {
                allowUpdate = false
                chartView?.setVisible(false)
                setAllData(StallBean())
                loadingView.emptyOnlyText(message)
                rootView.requestLayout()
                viewModel.unsubscribe()
            }
        }
    }

    override fun initData() {
        // The observer is attached before initialize, so every bean the view model publishes
        // reaches receiveOrderBook as a push with fromPush set to true, and entrustMax is
        // refreshed from that same bean first.
        viewModel.getPushData().observe(viewLifecycleOwner) { bean ->
            entrustMax = bean!!.entrustMax
            receiveOrderBook(bean, true)
        }
        // Depth level saved under stallPrefKey, with "10" as the default; a blank stored value
        // leaves the existing stallLevel untouched.
        val prefLevel =
            PreferenceStore.getDefault().getString(stallPrefKey, "10")
        if (StringUtils2.isNonBlank(prefLevel)) {
            stallLevel = prefLevel
        }
        viewModel.initialize(stockCode, dataType, stallLevel)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        fragmentVisible = isVisible
        // 当Fragment重新可见时，同步更新被缓存的盘口数据
        if (isActiveForUpdates && (pendingBids != null || pendingAsks != null)) {
            setLevels(true, pendingBids)
            setLevels(false, pendingAsks)
            dispatchCachedData()
            pendingBids = null
            pendingAsks = null
        }
    }

    override fun onPickerDismissed() {}

    override fun bindChangeClick() {
        super.bindChangeClick()
        // onMultiClick opens the options popup and records the click under the label "设置".
        mergePriceView?.onMultiClick {
            showLevelPicker()
            DetailEventStatistics.trackOrderbookClick("设置")
        }
        // Tapping a bid row opens trading with bidLevels, and tapping an ask row opens it with
        // askLevels; a null position falls back to row 0.
        buyAdapter.setItemClickListener { position, _ ->
            Detail.openTradeFromStall(
                activity, stockInfo.dataType, stockCode, stockInfo.stockName, false,
                bidLevels, "1", sourceTag, position ?: 0
            )
        }
        sellAdapter.setItemClickListener { position, _ ->
            Detail.openTradeFromStall(
                activity, stockInfo.dataType, stockCode, stockInfo.stockName, true,
                askLevels, "1", sourceTag, position ?: 0
            )
        }
    }

    /**
     * Both adapters share the same suffix and symbol setup and differ only in the boolean passed
     * to the constructor, which is true for the buy side.
     */
    override fun getBuyAdapter(): QuoteCryptoStallAdapter {
        val adapter = QuoteCryptoStallAdapter(getActivity(), true)
        adapter.setPriceSuffix(stockCode)
        adapter.setPriceSymbol(dataType.toString())
        return adapter
    }

    override fun getLayoutRes(): Int = R.layout.qd_fragment_detail_crypto

    override fun getScrollableViewIds(): IntArray =
        intArrayOf(R.id.scrollableLayout, R.id.scroll)

    override fun getSellAdapter(): QuoteCryptoStallAdapter {
        val adapter = QuoteCryptoStallAdapter(getActivity(), false)
        adapter.setPriceSuffix(stockCode)
        adapter.setPriceSymbol(dataType.toString())
        return adapter
    }

    override fun getScrollContainer(): View? {
        val act = getActivity()
        // Returns the view of the host's current fragment only when the activity is a
        // ScreenshotHost, and returns null otherwise.
        return if (act is ScreenshotHost) {
            act.currentFragment?.view
        } else null
    }

    override fun initView() {
        super.initView()
        // The stored flags are read and pushed into both adapters before the lists are attached,
        // so the first rows draw with the saved display options.
        chartDistributeOn =
            AppSettings.getInstance().getFlag("QT_CRYPTO_CHART_DISTRIBUTE_KEY", true)
        colorDistributeOn =
            AppSettings.getInstance().getFlag("QT_CRYPTO_COLOR_DISTRIBUTE_KEY", true)
        syncColorDistribute()
        entrustNumberOn =
            AppSettings.getInstance().getFlag("QT_CRYPTO_ENTRUST_NUMBER_KEY", true)
        syncEntrustNumber()
        val chartFragment = CryptoChartFragment()
        replaceChildFragment(R.id.chart, chartFragment, chartTag, false)
        chartView = rootView.findViewById(R.id.chart)
        chartView?.setVisible(chartDistributeOn)
        mergePriceView = rootView.findViewById(R.id.merge_price)
        buy_stall_list = rootView.findViewById(R.id.buy_stall_list)
        sell_stall_list = rootView.findViewById(R.id.sell_stall_list)
        // Nested scrolling is off, and both lists have a fixed size and no item animator, so
        // frequent order book updates redraw rows in place without change animations.
        buy_stall_list.isNestedScrollingEnabled = false
        buy_stall_list.setHasFixedSize(true)
        buy_stall_list.itemAnimator = null
        sell_stall_list.isNestedScrollingEnabled = false
        sell_stall_list.setHasFixedSize(true)
        sell_stall_list.itemAnimator = null
        val buyMan = WrapContentLinearLayoutManager(activity)
        val sellMan = WrapContentLinearLayoutManager(activity)
        buy_stall_list.adapter = buyAdapter
        buy_stall_list.layoutManager = buyMan
        sell_stall_list.adapter = sellAdapter
        sell_stall_list.layoutManager = sellMan
        // Both lists use the same adapter class, so sharing one recycled view pool lets a row view
        // from one side be reused on the other.
        sell_stall_list.setRecycledViewPool(buy_stall_list.getRecycledViewPool())
        tittleLeft = rootView.findViewById(R.id.tittle_left)
        tittleRight = rootView.findViewById(R.id.tittle_right)
        updateTitles()
    }

    protected fun receiveOrderBook(bean: StallBean, fromPush: Boolean) {
        // A bean carries a single side, and isBid selects which list it holds; a null isBid is
        // treated as the ask side.
        val levels = if (bean.isBid == true) bean.bidLevelList else bean.askLevelList

        // 如果正在滚动且是实时数据，缓存数据避免打断滚动
        if (getActivity() is ScrollStateProvider && (getActivity() as ScrollStateProvider).isScrolling() && fromPush) {
            buy_stall_list.post {
                if (bean.isBid == true) pendingBids = levels else pendingAsks = levels
            }
            return
        }

        // The work is posted to the view's queue so the cache and the lists are only touched on
        // the main thread.
        buy_stall_list.post {
            if (isActiveForUpdates) {
                // Fragment活跃时直接更新
                setLevels(bean.isBid == true, levels)
                dispatchCachedData()
                // Only the side just applied is cleared; the other side keeps any levels it is
                // still holding.
                if (bean.isBid == true) pendingBids = null else pendingAsks = null
            } else {
                // Fragment不活跃时缓存数据
                if (bean.isBid == true) pendingBids = levels else pendingAsks = levels
            }
        }
    }

    private fun showLevelPicker() {
        val all = arrayListOf(
            DeepExchangeItem(
                "COLOR_DISTRIBUTE",
                ResourceUtils.getStringById(R.string.qt_deep_color_distribute),
                colorDistributeOn,
                "QT_CRYPTO_COLOR_DISTRIBUTE_KEY"
            ),
            DeepExchangeItem(
                "ENTRUST_NUMBER",
                getEntrustNumberTitle(),
                entrustNumberOn,
                "QT_CRYPTO_ENTRUST_NUMBER_KEY"
            ),
            DeepExchangeItem(
                "CHART_DISTRIBUTE",
                ResourceUtils.getStringById(R.string.qt_deep_chart_distribute),
                chartDistributeOn,
                "QT_CRYPTO_CHART_DISTRIBUTE_KEY"
            )
        )
        // The popup is taller in English, 170dp against 143dp, while its width stays fixed at
        // 176dp.
        val popupHeight = if (LanguageUtils.isEnglishSelected()) {
            UiUtil.dipToPxInt(170)
        } else {
            UiUtil.dipToPxInt(143)
        }
        val builder = IndicatorBuilder(activity)
            .height(popupHeight)
            .width(176.dpToPxInt())
            .radius(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(689)
            .arrowRatio(0f)
            .arrowSize(8)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            .adapter(
                DeepOptionAdapter(all, this, activity, R.layout.qt_item_deep_merge_pop)
            )
        // Outside taps close the popup, and the dismiss callback goes to onPickerDismissed, which
        // does nothing in this class.
        indicatorDialog = builder.create()?.apply {
            setOutsideDismiss(true)
            setOnDismissListener { onPickerDismissed() }
        }
        indicatorDialog?.showAsDropDown(
            mergePriceView,
            UiUtil.dipToPxInt(3),
            UiUtil.dipToPxInt(10)
        )
    }

    private fun getEntrustNumberTitle(): String =
        ResourceUtils.getStringById(R.string.qt_deep_entrust_number);

    private fun syncColorDistribute() {
        buyAdapter.setColorDistribute(colorDistributeOn)
        sellAdapter.setColorDistribute(colorDistributeOn)
    }

    private fun syncEntrustNumber() {
        buyAdapter.setEntrustKey(entrustNumberOn)
        sellAdapter.setEntrustKey(entrustNumberOn)
    }

    /**
     * Draws each popup option as a checkbox row and sends row taps back to the owning fragment.
     */
    class DeepOptionAdapter internal constructor(
        all: ArrayList<DeepExchangeItem>,
        fragment: DetailCryptoFragment,
        activity: FragmentActivity?,
        layoutId: Int
    ) :
        HeaderFooterAdapter<DeepExchangeItem>(activity, all, layoutId) {
        private val fragment: DetailCryptoFragment

        init {
            this.fragment = fragment
        }

        override fun convert(helper: ItemViewHolder, item: DeepExchangeItem) {
            val cb = helper.findView<CheckBox>(R.id.cb)
            val tv = helper.findView<TextView>(R.id.tv)
            cb.isChecked = item.isSelected
            tv.text = item.name
            // The checkbox is flipped locally and the fragment flips the option from
            // item.isSelected. Both start from the same value, so they stay in step.
            helper.findView<View>(R.id.root).setOnClickListener {
                cb.isChecked = !cb.isChecked
                fragment.toggleDeepOption(item)
            }
        }
    }

    fun toggleDeepOption(bean: DeepExchangeItem) {
        // bean.value holds the AppSettings key, so the key both selects the branch and names the
        // flag to store; an unknown value changes nothing. The new state is the inverse of
        // isSelected and is written back into the bean, so a second tap flips it back. For
        // example, isSelected true gives colorDistributeOn false, both adapters are told false,
        // and false is stored.
        when (bean.value) {
            "QT_CRYPTO_COLOR_DISTRIBUTE_KEY" -> {
                colorDistributeOn = !bean.isSelected
                bean.isSelected = colorDistributeOn
                syncColorDistribute()
                AppSettings.getInstance()
                    .putFlag("QT_CRYPTO_COLOR_DISTRIBUTE_KEY", colorDistributeOn)
            }

            "QT_CRYPTO_ENTRUST_NUMBER_KEY" -> {
                entrustNumberOn = !bean.isSelected
                bean.isSelected = entrustNumberOn
                syncEntrustNumber()
                AppSettings.getInstance()
                    .putFlag("QT_CRYPTO_ENTRUST_NUMBER_KEY", entrustNumberOn)
            }

            "QT_CRYPTO_CHART_DISTRIBUTE_KEY" -> {
                chartDistributeOn = !bean.isSelected
                bean.isSelected = chartDistributeOn
                chartView?.setVisible(chartDistributeOn)
                AppSettings.getInstance()
                    .putFlag("QT_CRYPTO_CHART_DISTRIBUTE_KEY", chartDistributeOn)
            }
        }
    }

    /**
     * When the number display setting changes, EventBus calls this on the main thread. Both lists
     * are redrawn, the titles are reset and the view model reloads the stall data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNumberSwitchChange(bus: NumberSwitchEvent) {
        buyAdapter.notifyDataSetChanged()
        sellAdapter.notifyDataSetChanged()
        updateTitles()
        viewModel.refreshStall()
    }

    private fun updateTitles() {
        tittleLeft.text = ResourceUtils.getStringById(R.string.qt_deep_number)
        tittleRight.text = ResourceUtils.getStringById(R.string.qt_deep_number)
    }

    companion object
}
