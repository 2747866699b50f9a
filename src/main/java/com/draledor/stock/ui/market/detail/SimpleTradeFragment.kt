/*
 * Shows a compact order-book panel: buy and sell level lists, the best bid and ask with their
 * price step, and a buy/sell ratio bar. setupListeners starts it all. It observes the
 * activity-scoped DetailGlobalVM for entity fields and the lot size option, then calls initView to
 * bind views and choose the level count, then bindListeners to wire clicks, and last registers
 * permission monitoring. Level data comes in through receiveOrderBook, and setData recomputes the
 * ratio and the best prices. A level-count change goes through selectStall, which
 * checkStallPermission can veto; it saves the choice and notifies the PositionChangeListener.
 * Tapping a row or a best price opens trading through placeOrder.
 */
package com.draledor.stock.ui.market.detail

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.stall.BaseStallFragment
import com.dordevo.quotes.ui.detail.stall.StallUtil
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.MultiplierResolver
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toInt
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.market.fragment.OrderBookAdapter
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity

import `in`.srain.cube.views.ptr.PtrRefresh

import app.ui.click.SingleClickListener
import share.ScreenshotHost
import router.ProviderHub
import events.EventBusHelper
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.draledor.common.tools.TextFormatUtils

/**
 * Implements PtrRefresh so that a pull-to-refresh reloads levels for the current stockCode and
 * stockType.
 */
@Instrumented
class SimpleTradeFragment : BaseStallFragment(), PtrRefresh {

    private var buyRateView: TextView? = null
    private var sellRateView: TextView? = null
    private var stallsChangeIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    lateinit var stalls_change_layout: LinearLayout
    private var typeChangeLayout: LinearLayout? = null

    lateinit var buy_stall_list: RecyclerView
    lateinit var sell_stall_list: RecyclerView
    private var buyPriceText: TextView? = null
    private var sellPriceText: TextView? = null
    private var buyFirstText: TextView? = null
    private var sellFirstText: TextView? = null
    private var buyFirstContainer: View? = null
    private var sellFirstContainer: View? = null
    private var listArea: LinearLayout? = null

    /**
     * Filled by the entity observer in setupListeners; placeOrder later forwards status, lotSize
     * and multiplier to the trade screen.
     */
    private var status: String? = null
    private var lotSize = 0
    private var multiplier: String? = null
    /**
     * Kept so the popup can be dismissed from the permission callback and from a popup row tap.
     */
    internal var indicatorDialog: IndicatorPopup? = null
    private var positionChangeListener: PositionChangeListener? = null
    /**
     * Holds the last buy-side percentage shown on the bar, clamped to at least 1 in setData.
     */
    private var progressValue = 50f
    /**
     * Starts at 100 until the lotSizeOption LiveData emits; a value of 0 means no aggregate
     * threshold is applied to the adapters.
     */
    private var lotSizeOption = 100L

    /**
     * Every read of this property calls monitorPermissions again, so it is read exactly once, at
     * the end of setupListeners. The callback only reacts to the HK Lv1 and Lv2 types; it closes
     * any open level popup and, when US realtime is not configured, forces single-level mode and
     * rebuilds the views.
     */
    private val mRequestPermission: Unit
        get() {
            monitorPermissions { type, isEnable ->
                if (type == PermissionType.CurrentHkLv1 || type == PermissionType.CurrentHkLv2) {
                    if (indicatorDialog != null) {
                        indicatorDialog!!.dismiss()
                    }
                    if (!QuotesConfig.instance.isUsRealtime && stallMode != "1") {
                        stallMode = "1"
                        initView()
                    }
                }
            }
        }

    /**
     * A level of 1 is never blocked, while 5 or 10 can be vetoed by checkStallPermission, which
     * leaves stallMode unchanged. Only "1", "5" and "10" update the icon, commit the choice under
     * "defaultStallChecked" and refresh the adapters. Any other value is still stored in stallMode
     * and still sent to the listener.
     */
    internal fun selectStall(stall: String?) {
        if (checkStallPermission(stall.toInt())) {
            return
        }
        stallMode = stall
        stall?.let {
            when (it) {
                "1" -> {
                    stallsChangeIcon!!.setImageResource(R.drawable.qt_stall_1)
                    UserTrackPreferences.putValueCommit(
                        getActivity(), "defaultStallChecked", stallMode
                    )
                    refreshAdapters()
                }
                "5" -> {
                    stallsChangeIcon!!.setImageResource(R.drawable.qt_stall_5)
                    UserTrackPreferences.putValueCommit(
                        getActivity(), "defaultStallChecked", stallMode
                    )
                    refreshAdapters()
                }
                "10" -> {
                    stallsChangeIcon!!.setImageResource(R.drawable.qt_stall_10)
                    UserTrackPreferences.putValueCommit(
                        getActivity(), "defaultStallChecked", stallMode
                    )
                    refreshAdapters()
                }
            }
        }
        positionChangeListener?.onStallChanged(stallMode)
    }

    /**
     * Must run after initView: it reads the lateinit lists and casts their adapters to
     * OrderBookAdapter. A row tap passes the row position; a best-price tap passes position 0 of
     * the same side.
     */
    private fun bindListeners() {
        // 档数切换
        stalls_change_layout.onMultiClickWithDefaults {
            showStallPopup()
        }

        typeChangeLayout!!.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                EventTracker2.logEventArgs(
                    "HQ_Teletext_Icon",
                    "\u5927\u5229\u5e02\u5feb\u6377\u5165\u53e3",
                    arrayOf("para", "\u5927\u5229\u5e02")
                )
                // The hosting activity has to implement ScreenshotHost, or this cast throws when
                // tapped.
                val activity = getActivity() as ScreenshotHost
                activity.showFragment("1")
            }
        })

        // 买入列表点击
        (buy_stall_list.adapter as OrderBookAdapter).setOnItemClickListener { view, position ->
            placeOrder(
                position,
                false
            )
        }

        // 买一价点击
        buyFirstContainer?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                placeOrder(0, false)
            }
        })

        // 卖出列表点击
        (sell_stall_list.adapter as OrderBookAdapter).setOnItemClickListener { view, position ->
            placeOrder(
                position,
                true
            )
        }

        // 卖一价点击
        sellFirstContainer?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                placeOrder(0, true)
            }
        })
    }

    /**
     * HK gets three options (1, 5, 10) and third-market codes get two (1, 5); any other market
     * gets an empty list. The list order has to match getStallByPosition, because
     * StallPopupAdapter maps each row position to a level through it.
     */
    private fun showStallPopup() {
        val list = ArrayList<Int>()
        if (StockCodeUtils.isHkMarket(stockType)) {
            list.add(R.drawable.trad_broke_1)
            list.add(R.drawable.trad_broke_5)
            list.add(R.drawable.trad_broke_10)
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            list.add(R.drawable.trad_broke_1)
            list.add(R.drawable.trad_broke_5)
        }

        // The popup has a fixed size of 70 by 132 dp, anchored below the level icon.
        val indicatorBuilder = IndicatorBuilder(getActivity())
            .width(UiUtil.dipToPxInt(70)).height(UiUtil.dipToPxInt(132))
            .radius(12).bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true).gravity(689)
            .arrowRatio(0.0f)
            .arrowSize(8)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false))
        indicatorDialog = indicatorBuilder.adapter(
            StallPopupAdapter(
                list,
                this@SimpleTradeFragment,
                getActivity(),
                R.layout.tenstalls_pop
            )
        ).create()
        indicatorDialog?.recyclerView?.addItemDecoration(
            SpaceItemDecoration.Builder().setSpacing(0).build()
        )
        indicatorDialog?.setOutsideDismiss(true)
        indicatorDialog?.showAsDropDown(
            stallsChangeIcon,
            UiUtil.dipToPxInt(3),
            UiUtil.dipToPxInt(10)
        )
    }

    /**
     * Returns true when a level switch must be blocked. Only levels above 1 are checked. For
     * example, stall "5" gives 5 > 1, and if StallUtil.isStallSwitchEnabled is true, the dialog is
     * shown and selectStall returns early. The dialog's right button closes it and opens the
     * quotes mall page.
     */
    private fun checkStallPermission(stall: Int): Boolean {
        if (stall > 1) {
            if (StallUtil.isStallSwitchEnabled(stockType, stockCode)) {
                val dialogWidget = DialogWidget(context)
                dialogWidget.addNoTitleView(ResourceUtils.getStringById(R.string.qt_hq_pemission_mall), true)
                dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                    dialogWidget.dismiss()
                }
                dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.qt_hq_pemission_go)) {
                    dialogWidget.dismiss()
                    ProviderHub.openLiveUrl(
                        activity,
                        AppConfigBean.getH5Url().VIP_QUOTES_MALL
                    )
                }
                dialogWidget.show()
                return true
            }
        }
        return false
    }

    /**
     * Looks up every view from rootView, so the view must already exist; the permission callback
     * calls it again to rebuild. The level mode comes from StallUtil.getStallChecked and sets the
     * icon per market.
     */
    private fun initView() {
        buyRateView = rootView.findViewById<View>(R.id.progress_buy_rate) as TextView
        sellRateView = rootView.findViewById<View>(R.id.progress_sell_rate) as TextView
        progressBar = rootView.findViewById<View>(R.id.progress_bar) as ProgressBar
        stallsChangeIcon = rootView.findViewById<View>(R.id.stalls_change) as ImageView
        stalls_change_layout =
            rootView.findViewById<View>(R.id.stalls_change_layout) as LinearLayout
        typeChangeLayout =
            rootView.findViewById<View>(R.id.type_change_layout) as LinearLayout

        buyPriceText = rootView.findViewById<View>(R.id.buy_jia) as TextView?
        sellPriceText = rootView.findViewById<View>(R.id.sell_jia) as TextView?
        buyFirstText = rootView.findViewById<View>(R.id.buy_1) as TextView?
        sellFirstText = rootView.findViewById<View>(R.id.sell_1) as TextView?
        buyFirstContainer = rootView.findViewById<View>(R.id.buy_1_container)
        sellFirstContainer = rootView.findViewById<View>(R.id.sell_1_container)
        buy_stall_list = rootView.findViewById(R.id.buy_stall_list)
        sell_stall_list = rootView.findViewById(R.id.sell_stall_list)
        // Removing item animators stops change animations from running on every order-book update.
        buy_stall_list.itemAnimator = null
        sell_stall_list.itemAnimator = null
        buy_stall_list.layoutManager = LinearLayoutManager(getActivity())
        buy_stall_list.isNestedScrollingEnabled = false
        sell_stall_list.layoutManager = LinearLayoutManager(getActivity())
        sell_stall_list.isNestedScrollingEnabled = false
        listArea = rootView.findViewById<View>(R.id.list_area) as LinearLayout?

        // 档数图标设置
        stallMode = StallUtil.getStallChecked(stockType, stockCode)
        // HK uses the saved mode as is. If the mode is not 1, 5 or 10, the icon is left untouched.
        if (StockCodeUtils.isHkMarket(stockType)) {
            when (stallMode) {
                "1" -> stallsChangeIcon!!.setImageDrawable(
                    ResourceUtils.getDrawable(
                        getActivity(), R.drawable.qt_stall_1
                    )
                )
                "5" -> stallsChangeIcon!!.setImageDrawable(
                    ResourceUtils.getDrawable(
                        getActivity(), R.drawable.qt_stall_5
                    )
                )
                "10" -> stallsChangeIcon!!.setImageDrawable(
                    ResourceUtils.getDrawable(
                        getActivity(), R.drawable.qt_stall_10
                    )
                )
            }
        } else if (StockCodeUtils.isUsMarket(stockType) || FutureDataTypeUtil.isCategoryZ(
                stockType
            )
        ) {
            // US and category-Z codes always show the single-level icon, and the layout is
            // disabled so the popup cannot open. stallMode itself is not rewritten here.
            stallsChangeIcon!!.setImageDrawable(
                ResourceUtils.getDrawable(
                    getActivity(), R.drawable.qt_stall_1
                )
            )
            stalls_change_layout.isEnabled = false
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            // Third-market codes support only 1 or 5. Any other saved mode, such as "10", is
            // coerced to "5".
            if (stallMode == "1") {
                stallsChangeIcon!!.setImageDrawable(
                    ResourceUtils.getDrawable(
                        getActivity(), R.drawable.qt_stall_1
                    )
                )
            } else if (stallMode == "5") {
                stallsChangeIcon!!.setImageDrawable(
                    ResourceUtils.getDrawable(
                        getActivity(), R.drawable.qt_stall_5
                    )
                )
            } else {
                stallMode = "5"
                stallsChangeIcon!!.setImageDrawable(
                    ResourceUtils.getDrawable(
                        getActivity(), R.drawable.qt_stall_5
                    )
                )
            }
        }

        // The adapters have to be attached before refreshAdapters, which works on them and resizes
        // the list area.
        buy_stall_list.adapter = buyAdapter
        sell_stall_list.adapter = sellAdapter
        refreshAdapters()
        buy_stall_list.isNestedScrollingEnabled = false
        sell_stall_list.isNestedScrollingEnabled = false
    }

    /**
     * 下单
     */
    private fun placeOrder(position: Int, bsFlag: Boolean) {
        // The multiplier is resolved from the data type, the entity multiplier (which defaults to
        // "100" when absent) and lotSize as text.
        val mmultiplier =
            MultiplierResolver.resolveMultiplier(stockBaseInfo.dataType, multiplier, "$lotSize")
        // A sell (bsFlag true) passes the sell adapter's data, and a buy passes the buy adapter's.
        // position indexes into that list.
        Detail.openTradeFromBuySell(
            activity,
            stockBaseInfo.dataType,
            stockCode,
            stockBaseInfo.stockName,
            bsFlag,
            (if (bsFlag) sellAdapter else buyAdapter).getData(),
            mmultiplier,
            status,
            position
        )
    }

    /**
     * Maps a price onto a step ladder where each lower bound is inclusive. For example, 15.3 falls
     * in [10, 20) and gives "0.02", 250 gives "0.20", and 500 or more gives "0.50". Text that
     * cannot be parsed becomes 0, which gives "0.001".
     */
    private fun getPriceStep(price: String): String {
        val dprice = StringUtils2.parseDoubleOrZero(price)
        return when {
            dprice < 0.25 -> "0.001"
            dprice >= 0.25 && dprice < 0.5 -> "0.005"
            dprice >= 0.5 && dprice < 10 -> "0.01"
            dprice >= 10 && dprice < 20 -> "0.02"
            dprice >= 20 && dprice < 100 -> "0.05"
            dprice >= 100 && dprice < 200 -> "0.10"
            dprice >= 200 && dprice < 500 -> "0.20"
            else -> "0.50"
        }
    }

    fun setPositionChangeListener(positionChangeListener: PositionChangeListener?) {
        this.positionChangeListener = positionChangeListener
    }

    /**
     * Both observers are bound to viewLifecycleOwner. The ViewModel is scoped to the activity, so
     * its values are shared with other fragments on the same activity.
     */
    override fun setupListeners() {
        val stockEntityLiveData =
            ViewModelProvider(activity).get(DetailGlobalVM::class.java).entity
        stockEntityLiveData.observe(viewLifecycleOwner) { stockEntity: StockEntity ->
            status = stockEntity.status
            lotSize = stockEntity.lotSize
            multiplier = stockEntity.multiplier ?: "100"
        }

        val lotSizeOptionLiveData =
            ViewModelProvider(activity).get(DetailGlobalVM::class.java).lotSizeOption
        lotSizeOptionLiveData.observe(viewLifecycleOwner) { aLong: Long ->
            lotSizeOption = aLong
            // A zero option is stored but not pushed to the adapters, which keep their previous
            // threshold.
            if (aLong != 0L) {
                buyAdapter?.setAggregateThreshold(aLong)
                sellAdapter?.setAggregateThreshold(lotSizeOption)
            }
        }

        initView()
        bindListeners()
        mRequestPermission
    }

    /**
     * After the base refresh, the list area gets a fixed height of 190 dp whatever the level
     * count.
     */
    override fun refreshAdapters() {
        super.refreshAdapters()

        // 设置列表区域高度
        val layoutParams = listArea!!.layoutParams
        layoutParams.height = UiUtil.dipToPxInt(190)
        listArea!!.layoutParams = layoutParams
    }

    override fun bindViews() {}

    /**
     * Builds the bid-side click adapter, marked with true. The threshold is applied when
     * lotSizeOption is non-zero, so at first creation the default 100 is used.
     */
    override fun getBuyAdapter(): OrderBookAdapter {
        val adapter = OrderBookClickAdapter(
            getActivity(),
            bidLevels, R.layout.item_tenstalls_simple, stockType,
            true
        )
        if (lotSizeOption != 0L) adapter.setAggregateThreshold(lotSizeOption)
        return adapter
    }

    override fun getLayoutRes(): Int = R.layout.fragment_tenstalls_simple

    /**
     * Builds the ask-side adapter, marked with false, with the same threshold rule as the buy
     * side.
     */
    override fun getSellAdapter(): OrderBookAdapter {
        val adapter = OrderBookClickAdapter(
            getActivity(),
            askLevels,
            R.layout.item_tenstalls_simple,
            stockType,
            false
        )
        if (lotSizeOption != 0L) adapter.setAggregateThreshold(lotSizeOption)
        return adapter
    }

    override fun updateMktTmType(mktTmType: String?) {
    }

    /**
     * Registered here and unregistered in onDetach, so bus events reach the fragment only while it
     * is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBusHelper.register(this)
    }

    /**
     * An external level change goes through the same permission gate and persistence as a popup
     * tap.
     */
    override fun onChange(stall: String) {
        selectStall(stall)
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)
    }

    override fun onPtrRefresh() {
        reloadStall(stockCode, stockType)
    }

    /**
     * Posting to the buy list's queue makes the replacement and the publish run on the main
     * thread, in arrival order.
     */
    override fun receiveOrderBook(isBid: Boolean, data: List<BuySellEntity>) {
        buy_stall_list.post {
            replaceLevels(isBid, data)
            publishTradeData()
        }
    }

    /**
     * The lock icon shows on every row except the first when the switch gate is enabled. A row is
     * checked when its mapped level equals the current stallMode. A tap closes the popup before
     * selecting, so a blocked selection shows the permission dialog without the popup over it.
     */
    private class StallPopupAdapter(
        list: ArrayList<Int>, private val fragment: SimpleTradeFragment,
        context: FragmentActivity?, layout: Int
    ) : HeaderFooterAdapter<Int>(
        context, list, layout
    ) {
        override fun convert(helper: ItemViewHolder, item: Int) {
            val iv_lock = helper.retrieveView<View>(R.id.iv_lock)
            iv_lock.setVisible(
                StallUtil.isStallSwitchEnabled(
                    fragment.stockType, fragment.stockCode
                ) && helper.position != 0
            )
            val cb = helper.retrieveView<CheckBox>(R.id.cb)
            cb.background = ResourceUtils.getDrawable(fragment.getActivity(), item)
            val stall = fragment.getStallByPosition(helper.position)
            cb.isChecked = fragment.stallMode == stall
            helper.retrieveView<View>(R.id.root).onMultiClickWithDefaults {
                fragment.indicatorDialog?.dismiss()
                fragment.selectStall(stall)
            }
        }
    }

    interface PositionChangeListener {
        fun onStallChanged(change: String?)
    }

    /**
     * Resets the bar to an even 50/50 split.
     */
    override fun refreshDisplay() {
        progressBar!!.progress = 50
    }

    /**
     * The ratio uses only the level-one volumes. When both are 0 it returns before dividing, so
     * the labels and prices keep their last values.
     */
    override fun setData(tradeBean: StockTradeBean) {
        val buyTotal = buyLevelOneVolume
        val sellTotal = sellLevelOneVolume

        if (buyTotal == 0.0 && sellTotal == 0.0) {
            return
        }

        // For example, a buy volume of 300 and a sell volume of 100 give buyRate 0.75, labels from
        // 0.75 and 0.25, and progress 75.
        val buyRate = buyTotal / (sellTotal + buyTotal)
        buyRateView!!.text = StringUtils2.formatPercentFromRatio(buyRate, 2)
        sellRateView!!.text = StringUtils2.formatPercentFromRatio(1.0 - buyRate, 2)

        val percent = buyRate * 100
        // Clamped so a tiny buy share still shows: a buyRate of 0.004 gives a percent of 0.4,
        // which becomes 1.
        progressValue = if (percent < 1.0) 1f else percent.toFloat()
        progressBar!!.progress = progressValue.toInt()

        // 更新买一价
        val bidLevelList = tradeBean.bidLevelList
        if (bidLevelList != null && bidLevelList.isNotEmpty()) {
            // The price text shows the price step for the best bid, not the price itself. The
            // best-bid text shows the price, or "-" when it is empty, colored by comparing it with
            // preClosePrice.
            val buyPrice = bidLevelList[0].price
            buyPriceText!!.text = getPriceStep(buyPrice!!)
            buyFirstText!!.text = TextFormatUtils.fallbackIfEmpty(buyPrice, "-")
            val rateColor = ColorUtil2.getRateColor(getActivity(), preClosePrice, buyPrice)
            buyFirstText!!.setTextColor(rateColor)
        } else {
            // Both best-bid labels fall back to "-" when the list is null or empty.
            buyPriceText!!.text = "-"
            buyFirstText!!.text = "-"
        }

        // 更新卖一价
        val askLevelList = tradeBean.askLevelList
        if (askLevelList != null && askLevelList.isNotEmpty()) {
            // The best ask follows the same rules as the best bid: the price step goes in the
            // price text, and the price, colored against preClosePrice, goes in the best-ask text.
            val sellPrice = askLevelList[0].price
            sellPriceText!!.text = getPriceStep(sellPrice!!)
            sellFirstText!!.text = TextFormatUtils.fallbackIfEmpty(sellPrice, "-")
            val rateColor = ColorUtil2.getRateColor(getActivity(), preClosePrice, sellPrice)
            sellFirstText!!.setTextColor(rateColor)
        } else {
            sellPriceText!!.text = "-"
            sellFirstText!!.text = "-"
        }
    }

}
