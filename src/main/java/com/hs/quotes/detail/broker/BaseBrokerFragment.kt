/*
 * Shows a stock's bid and ask broker queues as a list or a grid. Subclasses fetch data in
 * loadData, which runs on each timer tick and on every NumberSwitchEvent, and pass results to
 * setData or updateBrokers. Those fill the shared bidBrokers and askBrokers lists, and refreshList
 * then draws them with showGrid for mode "C" or showList for any other mode. parseArgs must run
 * before onViewCreated, because the stock code it stores decides isHidden. Mode and the default
 * broker count are read from PreferenceStore when the view is created and checked again each time
 * the fragment becomes visible after the first time.
 */
package com.hs.quotes.detail.broker

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.market.ApiLocator
import app.view.NumberSwitchEvent
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.detail.HighlightSettingFragment
import com.draledor.stock.ui.market.util.HiddenUtil
import handler.HandlerUtil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBrokerFragment : LazyTimerFragment<Presenter<IView>>() {

    @JvmField
    var stockBaseInfo: StockBaseInfo? = null
    @JvmField
    var dataType = 0
    @JvmField
    var stockCode: String? = null

    @JvmField
    var highlightSet: Boolean = false

    private val globalVM: DetailGlobalVM by activityViewModels()

    private var isHidden = false
    /**
     * Both lists are copy-on-write, so a show method iterating them sees a stable snapshot even
     * while setData or updateBrokers clears and refills them. The private setter means subclasses
     * can read them but only this class replaces them.
     */
    protected var bidBrokers: CopyOnWriteArrayList<BrokerEntity?>? = CopyOnWriteArrayList()
        private set
    protected var askBrokers: CopyOnWriteArrayList<BrokerEntity?>? = CopyOnWriteArrayList()
        private set

    private var indicatorDialog: IndicatorPopup? = null
    /**
     * buildBrokerList reorders into columns only when the requested size equals this value. With
     * 10 columns, 40 entries form 4 rows.
     */
    protected val gridSize = 40

    @JvmField
    var defaultBrokers: String = "10"

    @JvmField
    var mode = "A"
    var preClosePrice: String = ""
    /**
     * Stays at 100 until the activity-scoped view model reports a nonzero lot size.
     */
    var lotSize: Long = 100
        private set

    /**
     * The file name is prefixed with the member ID, so each user gets a separate cache. The seat
     * list is fetched only while the file is missing, and the result is appended as one JSON line,
     * so an existing file is never refreshed here.
     */
    private fun saveHighlightCache() {
        val cacheFileName = "${HSUserManager.instance.memberID}broker_high_light.json"
        val cacheFile = File(AppGlobals.getContext().filesDir, cacheFileName)
        if (!cacheFile.exists()) {
            ApiLocator.getBondApi().queryBrokerSeatList().subscribe(object : BaseFragment.ValueObserver<List<Int>>() {
                override fun onResult(result: List<Int>) {
                    FileCacheUtils.appendLineToFile(FastJsonInstrumentation.toJSONString(result), cacheFile)
                }
            })
        }
    }

    /**
     * The first visible call is skipped because onViewCreated has just read both preferences.
     * Later calls catch changes saved while the fragment was away, for example by setMode in
     * another instance, which writes the same QT_MODE_KEY.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst) {
            val newCheckedDefaultBrokers =
                PreferenceStore.getDefault().getString("defaultBrokersChecked", "10")
            // This class does not assign the new value to defaultBrokers here. If neither onChange
            // nor loadDefaultBrokers updates it, the comparison fires again on the next visible
            // call.
            if (defaultBrokers != newCheckedDefaultBrokers) {
                onChange(newCheckedDefaultBrokers)
            }

            val checkedMode = PreferenceStore.getDefault().getString("QT_MODE_KEY", "A")
            if (mode != checkedMode) {
                // The field is updated before the hook so onModeChanged already sees the new mode.
                mode = checkedMode
                onModeChanged()
            }
        }
    }

    override fun onTimingTick() {
        loadData()
    }

    /**
     * Always returns exactly size entries, padding with nulls or truncating. For example, 3
     * entries with size 5 give [a, b, c, null, null], and a null list gives 5 nulls.
     */
    protected open fun buildBrokerList(
        list: List<out BrokerEntity?>?,
        size: Int,
        split: Boolean
    ): List<BrokerEntity?>? {
        val newList = mutableListOf<BrokerEntity?>()
        val gridList = mutableListOf<BrokerEntity?>()

        if (list == null) {
            for (i in 0 until size) {
                newList.add(null)
            }
            return newList
        }

        if (list.size < size) {
            newList.addAll(list)
            for (i in 0 until size - list.size) {
                newList.add(null)
            }
        } else {
            repeat(size) { index ->
                newList.add(list[index])
            }
        }

        // Reorder into column order for the 10-column grid
        if (size == gridSize && split) {
            // Collects every entry whose index modulo 10 equals the column, one column after
            // another. With 40 entries the output order is 0, 10, 20, 30, 1, 11, 21, 31, and so
            // on, which suits a grid filled column by column.
            for (i in 0 until 10) {
                newList.forEachIndexed { index, bean ->
                    if (index % 10 == i) {
                        gridList.add(bean)
                    }
                }
            }
            return gridList
        }

        return newList
    }

    /**
     * An op of 1 replaces the bid side and any other value replaces the ask side. A null or empty
     * list is ignored, so the previous entries stay. Nothing is redrawn here; callers must call
     * refreshList themselves.
     */
    protected open fun updateBrokers(op: Int, list: List<out BrokerEntity?>?) {
        if (list.isNullOrEmpty()) return
        if (op == 1) {
            if (bidBrokers == null) {
                bidBrokers = CopyOnWriteArrayList()
            } else {
                bidBrokers?.clear()
            }
            bidBrokers?.addAll(list)
        } else {
            if (askBrokers == null) {
                askBrokers = CopyOnWriteArrayList()
            } else {
                askBrokers?.clear()
            }
            askBrokers?.addAll(list)
        }
    }

    open fun onDataChanged() {}
    protected open fun refreshList() {
        if (mode == "C") {
            showGrid()
        } else {
            showList()
        }
    }

    protected open fun onChange(value: String?) {}
    protected open fun onModeChanged() {}
    open fun onModeApplied() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNumberSwitchChange(switchEvent: NumberSwitchEvent) {
        loadData()
    }

    /**
     * Order matters here. observeLotSize needs viewLifecycleOwner, which exists only from this
     * point on, and the mode comes from the subclass's getBrokerModel, not straight from the
     * preference.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isHidden = HiddenUtil.isGray(stockCode)
        loadDefaultBrokers()
        mode = getBrokerModel()
        observeLotSize()
        initContentView(view)
        saveHighlightCache()
    }

    protected open fun initContentView(view: View) {

    }

    /**
     * Throws if the arguments lack "stock_base_info", because both fields below are read through
     * !!.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        dataType = stockBaseInfo!!.dataType
        stockCode = stockBaseInfo!!.stockCode
        return super.parseArgs(context, args)
    }

    /**
     * Unlike updateBrokers, this always replaces both sides. A missing or empty side leaves that
     * list empty, and the view is redrawn at once.
     */
    open fun setData(brokerBean: BrokerBean) {
        bidBrokers?.clear()
        if (!brokerBean.bidBrokerList.isNullOrEmpty()) {
            bidBrokers?.addAll(brokerBean.bidBrokerList!!)
        }
        askBrokers?.clear()
        if (!brokerBean.askBrokerList.isNullOrEmpty()) {
            askBrokers?.addAll(brokerBean.askBrokerList!!)
        }
        refreshList()
    }

    abstract fun loadData()

    protected abstract fun showGrid()
    abstract fun getBrokerModel(): String
    protected abstract fun showList()

    abstract fun setVMModel(mode: String)

    /**
     * The order is: field, then view model, then the preference that notifyVisible compares
     * against, then closing the popup, then the hook.
     */
    fun setMode(modeCode: String) {
        mode = modeCode
        setVMModel(modeCode)
        PreferenceStore.getDefault().putString2("QT_MODE_KEY", modeCode)
        indicatorDialog?.dismiss()
        onModeApplied()
    }

    /**
     * Lets showCenterText show only one label at a time. It is set back to true one second later
     * by hideCenterText.
     */
    private var canShowCenterText = true

    /**
     * Does nothing for a null broker, an empty name, or while a label is already showing.
     * Otherwise it shows "item name" and schedules hiding after 1000 ms.
     */
    protected fun showCenterText(broker: BrokerEntity?, tvCenter: TextView) {
        broker?.let {
            if (!broker.name.isNullOrEmpty() && canShowCenterText) {
                canShowCenterText = false
                val centerText = String.format("%s %s", it.item, it.name)
                tvCenter.setText(centerText)
                if (tvCenter.visibility != View.VISIBLE) tvCenter.visibility = View.VISIBLE
                HandlerUtil.postDelayed({ hideCenterText(tvCenter, this) }, 1000)
            }
        }
    }

    /**
     * Builds a popup whose row 0 holds the A/B/C mode checkboxes and whose row 1 opens the
     * highlight settings. The first list entry only fills the header position; convert never reads
     * its text.
     */
    fun showSetDialog(it: View) {
        val list = arrayListOf("", ResourceUtils.getStringById(R.string.broker_highlight_set))
        val builder = IndicatorBuilder(activity)
            .width(dpToPxInt(132))
            .height(dpToPxInt(88))
            .arrowDirection(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(689)
            .arrowRatio(0f)
            .radius(8)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            .adapter(object : HeaderFooterAdapter<String>(activity, list, 0) {
                override fun getItemViewType(position: Int): Int {
                    return if (position == 0) 0 else 1
                }

                override fun getItemLayoutId(viewType: Int): Int {
                    return if (viewType == 0) R.layout.qt_broker_set_header else R.layout.qt_broker_set_item
                }

                override fun convert(helper: ItemViewHolder, item: String?) {
                    if (helper.position == 0) {
                        val rbA = helper.findView<CheckBox>(R.id.mode_a)
                        val rbB = helper.findView<CheckBox>(R.id.mode_b)
                        val rbC = helper.findView<CheckBox>(R.id.mode_c)
                        // Only the box matching the current mode is checked. A mode outside A, B
                        // and C leaves all three as inflated.
                        when (mode) {
                            "A" -> rbA.isChecked = true
                            "B" -> rbB.isChecked = true
                            "C" -> rbC.isChecked = true
                        }
                        rbA.onMultiClick {
                            setMode("A")
                        }
                        rbB.onMultiClick {
                            setMode("B")
                        }
                        rbC.onMultiClick {
                            setMode("C")
                        }
                    } else {
                        helper.findView<TextView>(R.id.tv)?.text = item
                        // Opens the highlight settings screen, closes the popup, sets highlightSet
                        // and reports the click to StockDetailTracker.
                        helper.getItemView().onMultiClick {
                            CommonActivity.ActivityBuilder()
                                .setTargetClass(HighlightSettingFragment::class.java)
                                .setTitleBar(false)
                                .start(this@BaseBrokerFragment.activity)
                            getIndicatorDialog()?.dismiss()
                            highlightSet = true
                            StockDetailTracker.reportStockModuleClick(
                                this@BaseBrokerFragment.stockBaseInfo, "盘口-买卖经纪", "设置高亮席位"
                            )
                        }
                    }
                }
            })
        // The popup is kept in a field so setMode can dismiss it after a mode is picked. It drops
        // below the anchor view, offset 3 dp across and 10 dp down.
        indicatorDialog = builder.create()
        indicatorDialog?.setOutsideDismiss(true)
        indicatorDialog?.showAsDropDown(it, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(10))
    }

    fun getIndicatorDialog(): IndicatorPopup? {
        return indicatorDialog
    }

    open fun loadDefaultBrokers() {
        defaultBrokers =
            PreferenceStore.getDefault().getString("defaultBrokersChecked", "10")
    }

    /**
     * A lot size of 0 is ignored, so lotSize keeps its previous value and onDataChanged is not
     * called.
     */
    open fun observeLotSize() {
        globalVM.lotSizeOption.observe(viewLifecycleOwner) { size ->
            if (size != 0L) {
                lotSize = size!!
                onDataChanged()
            }
        }
    }

    companion object {
        /**
         * INVISIBLE rather than GONE keeps the label's space in the layout. Resetting the flag
         * allows the next showCenterText call.
         */
        private fun hideCenterText(view: TextView, fragment: BaseBrokerFragment) {
            view.visibility = View.INVISIBLE
            fragment.canShowCenterText = true
        }
    }
}
