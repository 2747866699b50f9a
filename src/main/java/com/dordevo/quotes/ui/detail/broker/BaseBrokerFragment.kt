/*
 * Feeds broker queue data for one stock into rendering hooks that subclasses supply, and keeps the
 * broker count and display mode in step with stored preferences. On view creation it reads the
 * preferences, wires observers on a BrokerVM scoped to this fragment and on DetailStallVM and
 * DetailGlobalVM scoped to the activity, then caches the highlight seat list. Queried data passes
 * through setData into the bid and ask lists, and refreshMode then picks renderCMode or
 * renderDefault. Pushed single-side data goes straight to renderBrokers. Timer ticks and
 * NumberSwitchEvent both re-query through refreshData, and push is dropped in onInvisible2.
 */
package com.dordevo.quotes.ui.detail.broker

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.market.ApiLocator
import app.view.NumberSwitchEvent
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.stall.DetailStallVM
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.bean.market.TradeBrokerBean
import com.draledor.stock.bean.quotation.BrokerEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.detail.HighlightSettingFragment
import com.draledor.stock.ui.market.util.HiddenUtil
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subclasses must implement the three render hooks. The fragment arguments must hold a
 * StockBaseInfo under "stock_base_info", because parseArgs dereferences it with !!.
 */
abstract class BaseBrokerFragment : LazyTimerFragment<Presenter<IView>>() {
    @JvmField
    var stockCode: String? = null
    @JvmField
    var stockInfo: StockBaseInfo? = null
    @JvmField
    var dataType: Int = 0

    /**
     * The stall and global view models are activity-scoped and shared with sibling fragments,
     * while brokerVM belongs to this fragment alone.
     */
    private val stallVM: DetailStallVM by activityViewModels()
    private val globalVM by activityViewModels<DetailGlobalVM>()
    private val brokerVM: BrokerVM by viewModels()

    /** 点击「设置高亮席位」后置为 true */
    @JvmField
    var highlightPending: Boolean = false

    // 买卖经纪队列
    private var bidList: CopyOnWriteArrayList<BrokerEntity>? = CopyOnWriteArrayList()
    /**
     * Both queues start non-null. setData refills them in place, and updateBrokerList also
     * recreates them if they are null.
     */
    private var askList: CopyOnWriteArrayList<BrokerEntity>? = CopyOnWriteArrayList()
    /**
     * padBrokerList reorders into columns only when the requested count equals this value.
     */
    protected val gridSize = 40  // 格子模式下的经纪数量
    var preClosePrice: String = ""

    /**
     * Stored as a string and passed as is to brokerVM.setStockInfo. onViewCreated turns a blank
     * value into "5".
     */
    @JvmField
    var checkedBrokerCount: String = "10" // 经纪数量选项

    /** A模式默认选择，依据选项偏好初始化 */
    @JvmField
    var qtMode = "A"  //默认模式A
    /**
     * Lets only one center label show at a time. It is cleared by showCenterText and restored by
     * hideCenterText one second later.
     */
    private var canShowCenterText = true
    // 手数，默认 100
    private var lotSize: Long = 100L

    /** 默认选择的BROKER数量 */
    open fun loadDefaultChecked() {
        // Reads the same preference key that notifyVisible compares against when the fragment is
        // shown again.
        val check = PreferenceStore.getDefault().getString("defaultBrokersChecked", "10")
        checkedBrokerCount = check
    }

    /** 设置浮层 */
    private var setDialog: IndicatorPopup? = null

    private var hidden: Boolean = false

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        this.stockInfo = args.getParcelable("stock_base_info")
        this.dataType = stockInfo!!.dataType
        this.stockCode = stockInfo!!.stockCode
        return super.parseArgs(context, args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hidden = HiddenUtil.isGray(stockCode)
        loadDefaultChecked()
        // The mode is read after the count because a blank count overrides the stored mode with
        // "C" and a count of "5".
        qtMode = PreferenceStore.getDefault().getString("QT_MODE_KEY", "A")
        if (checkedBrokerCount.isBlank()) {
            checkedBrokerCount = "5"
            qtMode = "C"
        }
        // observeData runs before initContentView, so when hasStallData is true, applyStockTrade
        // and onPreCloseChanged run before the content view is set up.
        observeData()
        initContentView(view)
        cacheBrokerHighlight()
    }

    private fun observeData() {
        brokerVM.setStockInfo(stockCode, dataType, checkedBrokerCount)
        brokerVM.checkMode = qtMode
        brokerVM.setSuccessCallBack {
            // Polling stops only when a fetch reports success while AppConfig.isDisabled() is
            // true.
            if (AppConfig.isDisabled() && it) {
                timer.stop()
            }
        }
        if (hasStallData()) {
            stallVM.liveData.value?.let { applyStockTrade(it) }
        }
        //经纪数据
        brokerVM.liveData.observe(viewLifecycleOwner) {
            it?.let { setData(it) }
        }
        //推送经纪
        brokerVM.pushData.observe(viewLifecycleOwner) {
            renderBrokers(it.first, it.second)
        }
        brokerVM.merge.observe(viewLifecycleOwner) {
        }
        //盘口数据
        stallVM.liveData.observe(viewLifecycleOwner) {
            applyStockTrade(it)
        }
        //盘口推送数据
        stallVM.pushData.observe(viewLifecycleOwner) {
            // Pushed stall data reaches brokerVM only while the fragment is visible to the user.
            if (isVisibleToUser()) {
                brokerVM.updatePushStallData(it)
            }
        }

        // 手数变化，为 0 时不处理
        globalVM.lotSizeOption.observe(viewLifecycleOwner) {
            // A zero lot size is ignored, so lotSize keeps its previous value, which starts at
            // 100.
            if (it != 0L) {
                lotSize = it!!
                onLotSizeChanged()
            }
        }
    }

    private fun applyStockTrade(stockTradeBean: StockTradeBean) {
        // Copies the level lists into a fresh bean, turning null lists into empty ones, so
        // brokerVM.stallBean never holds the caller's list objects.
        val stockTrade = StockTradeBean().apply {
            askLevelList = ArrayList(stockTradeBean.askLevelList ?: emptyList())
            bidLevelList = ArrayList(stockTradeBean.bidLevelList ?: emptyList())
        }
        brokerVM.stallBean.value = stockTrade
        preClosePrice = stockTradeBean.preClosePrice
        onPreCloseChanged()
    }

    /** 卖 队列*/
    protected fun getAskList() = askList

    /** 买 队列*/
    protected fun getBidList() = bidList

    fun getLotSize(): Long = lotSize

    open fun hasStallData(): Boolean = false
    open fun onPreCloseChanged() {}

    /** 手数变化回调 */
    open fun onLotSizeChanged() {}

    /** 默认模式渲染 */
    protected abstract fun renderDefault()

    /** C 模式渲染 */
    protected abstract fun renderCMode()

    /** 推送的单边经纪数据 */
    protected abstract fun renderBrokers(side: Int, brokerList: List<BrokerEntity>?)

    protected open fun initContentView(view: View) {}

    /**
     * The bidList parameter carries either side: side 1 replaces the bid queue and any other value
     * replaces the ask queue. Null or empty input leaves both queues untouched.
     */
    protected open fun updateBrokerList(side: Int, bidList: List<BrokerEntity>?) {
        if (bidList.isNullOrEmpty()) return
        if (side == 1) {
            if (this.bidList == null) {
                this.bidList = CopyOnWriteArrayList()
            } else {
                this.bidList!!.clear()
            }
            this.bidList!!.addAll(bidList)
        } else {
            if (this.askList == null) {
                this.askList = CopyOnWriteArrayList()
            } else {
                this.askList!!.clear()
            }
            this.askList!!.addAll(bidList)
        }
    }

    /**
     * 按 totalCount 截取或用 null 补齐，格子模式下按列重排
     */
    protected open fun padBrokerList(
        source: List<BrokerEntity>?, totalCount: Int, isPager: Boolean
    ): List<BrokerEntity?>? {
        // Example with totalCount 40, isPager true and 25 sources: pending holds the 25 sources
        // plus 15 nulls. Slot 0 then collects indices 0, 10, 20 and 30, slot 1 collects 1, 11, 21
        // and 31, and so on, giving ten columns of four. A source longer than totalCount is cut to
        // its first totalCount entries.
        val pending: MutableList<BrokerEntity?> = ArrayList()
        val result: MutableList<BrokerEntity?> = ArrayList()
        // With a null source the list is all nulls and is never reordered, because the column step
        // sits only in the else branch.
        if (source == null) {
            for (index in 0 until totalCount) pending.add(null)
        } else {
            when {
                source.size < totalCount -> {
                    pending.addAll(source)
                    for (index in 0 until (totalCount - source.size)) pending.add(null)
                }
                else -> for (index in 0 until totalCount) pending.add(source[index])
            }
            if (totalCount == gridSize && isPager) {
                //格子模式
                for (slot in 0..9) {
                    for (index in pending.indices) {
                        if (index % 10 == slot) result.add(pending[index])
                    }
                }
                return result
            }
        }
        return pending
    }

    fun showSetDialog(view: View) {
        // The empty first entry fills position 0, which the adapter draws as the mode header. The
        // second entry is the highlight setting row.
        val list = arrayListOf("", ResourceUtils.getStringById(R.string.broker_highlight_set))
        val dialogBuilder = IndicatorBuilder(activity).width(dpToPxInt(132)).height(dpToPxInt(88)).arrowDirection(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(689).arrowRatio(0F)
            .radius(8)
            .dimAmount(0.2f).layoutManager(
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        )
            .adapter(BrokerSetAdapter(list, this, activity))
        // The popup is kept so that setMode and the adapter's highlight row can dismiss it.
        setDialog = dialogBuilder.create()
        setDialog?.setOutsideDismiss(true)
        setDialog?.showAsDropDown(view, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(10))
    }

    protected fun showCenterText(item: BrokerEntity?, tv: TextView) {
        if (item != null) {
            // Entries with a null or empty name, and calls made while a label is already showing,
            // are ignored.
            if (!item.name.isNullOrEmpty() && canShowCenterText) {
                canShowCenterText = false
                tv.text = String.format("%s %s", item.item, item.name)
                if (tv.visibility != View.VISIBLE) {
                    tv.visibility = View.VISIBLE
                }
                // 1 秒后隐藏
                Handler().postDelayed({ hideCenterText(tv, this) }, 1000L)
            }
        }
    }

    private fun hideCenterText(view: TextView,fragment: BaseBrokerFragment){
        view.visibility = View.INVISIBLE
        fragment.canShowCenterText = true
    }

    protected open fun onChange(check: String?) {}

    /**
     * 模式选择与高亮设置列表，第 0 项为模式头部
     */
    class BrokerSetAdapter(list: ArrayList<String>, private val fragment: BaseBrokerFragment, activity: FragmentActivity) : HeaderFooterAdapter<String>(activity, list, 0) {

        override fun convert(vh: ItemViewHolder, item: String?) {
            // Position 0 is the mode header. It checks the box that matches qtMode, and any value
            // other than A, B or C leaves all three unchecked.
            if (vh.position == 0) {
                val modeA = vh.findView<CheckBox>(R.id.mode_a)
                val modeB = vh.findView<CheckBox>(R.id.mode_b)
                val modeC = vh.findView<CheckBox>(R.id.mode_c)
                when(fragment.qtMode){
                    "A" -> modeA.isChecked = true
                    "B" -> modeB.isChecked = true
                    "C" -> modeC.isChecked = true
                }
                modeA.onMultiClickWithDefaults { fragment.setMode("A") }
                modeB.onMultiClickWithDefaults { fragment.setMode("B") }
                modeC.onMultiClickWithDefaults { fragment.setMode("C") }
            } else {
                val tv = vh.findView<TextView>(R.id.tv)
                tv?.text = item
                val itemView = vh.itemView
                // Opens HighlightSettingFragment, closes the popup, marks highlightPending and
                // reports the click.
                itemView.onMultiClickWithDefaults {
                    CommonActivity.ActivityBuilder().setTargetClass(HighlightSettingFragment::class.java)
                        .setTitleBar(false).start3(fragment.activity)
                    fragment.getSetDialog()?.dismiss()
                    fragment.highlightPending = true
                    // 上报盘口-买卖经纪的设置高亮席位点击
                    StockDetailTracker.reportStockModuleClick(fragment.stockInfo, "盘口-买卖经纪", "设置高亮席位")
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Type 0 maps to the header layout in getItemLayoutId, and every other position uses
            // the item layout.
            return if (position == 0) 0 else 1
        }

        override fun getItemLayoutId(itemViewType: Int): Int {
            return if (itemViewType == 0) R.layout.qt_broker_set_header else R.layout.qt_broker_set_item
        }

    }


    /**
     * 选择模式
     */
    fun setMode(mode: String) {
        // Updates the fragment, the view model and the preference together, so a later
        // notifyVisible finds no mismatch and does not fire onModeChanged again.
        qtMode = mode
        brokerVM.checkMode = mode
        PreferenceStore.getDefault().putString2("QT_MODE_KEY", mode)
        setDialog?.dismiss()
        onSetModeChanged()
    }

    /**
     * 按模式渲染
     */
    protected open fun refreshMode() {
        // Any mode other than "C", including "A" and "B", is rendered by renderDefault.
        if (qtMode == "C")
            renderCMode()
        else renderDefault()
    }

    protected open fun onModeChanged() {}  // 偏好中的模式变化

    open fun onSetModeChanged() {}

    /**监听数字切换通知*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNumberSwitchChange(bus: NumberSwitchEvent) {
        // Delivered only between the EventBus register call in onCreate and the unregister call in
        // onDestroy.
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // On each reshow after the first, settings changed elsewhere are reconciled. A different
        // count is passed to onChange, but checkedBrokerCount is not updated here. A different
        // mode is written to qtMode before onModeChanged runs.
        if (!isFirst) {
            val checkedRadio = PreferenceStore.getDefault()
                .getString("defaultBrokersChecked", "10")
            if (checkedBrokerCount != checkedRadio) {
                onChange(checkedRadio)
            }
            val qtMode = PreferenceStore.getDefault().getString("QT_MODE_KEY", "A")
            if (this.qtMode != qtMode) {
                this.qtMode = qtMode
                onModeChanged()
            }
        }
    }

    /**
     * 布置数据
     */
    open fun setData(brokerBean: TradeBrokerBean) {
        // 填充买卖队列
        bidList?.clear()
        // Both queues are cleared even when the new lists are null or empty, so an empty response
        // empties the display.
        if (!brokerBean.bidBrokerList.isNullOrEmpty()) {
            bidList?.addAll(brokerBean.bidBrokerList)
        }
        askList?.clear()
        if (!brokerBean.askBrokerList.isNullOrEmpty()) {
            askList?.addAll(brokerBean.askBrokerList)
        }
        refreshMode()
    }

    override fun onTimingTick() {
        // Each tick of the timer from LazyTimerFragment triggers a new broker query.
        refreshData()
    }

    fun refreshData() {
        brokerVM.queryTradingBroker2()
    }

    fun getSetDialog(): IndicatorPopup? = setDialog

    private fun cacheBrokerHighlight() {
        // The cache file name is the member ID followed by "broker_high_light.json", stored in the
        // app files directory.
        val path = HSUserManager.instance.memberID + "broker_high_light.json"
        val context = AppGlobals.getContext()
        val file = File(context.filesDir, path)
        // The seat list is fetched only when no cache file exists. The result is appended as one
        // JSON line, and once the file exists this method never fetches again.
        if (!file.exists()) {
            ApiLocator.getBondApi().queryBrokerSeatList().subscribe(object : BaseFragment.ValueObserver<List<Int>>() {
                override fun onResult(data: List<Int>) {
                    FileCacheUtils.appendLineToFile(FastJsonInstrumentation.toJSONString(data), file)
                }
            })
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Push stops while hidden, and timer ticks are the only refresh path here.
        brokerVM.unregisterPush()
    }
    companion object {
    }


}
