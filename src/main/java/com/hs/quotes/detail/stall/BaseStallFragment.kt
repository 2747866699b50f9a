/*
 * Shows the bid and ask depth of one stock in two StallAdapter lists and keeps them refreshed from
 * market data and app events. Arguments give the stock identity, and onCreateView reads the chosen
 * depth and caches the subclass adapters. Data flows through setAllData, which stores the levels,
 * hands the bean to the subclass's setData and then pads or trims each side for its adapter.
 * Event-bus handlers, active between onCreate and onDestroy, redraw on a number-format switch and
 * blank the lists on a matching clearing notice.
 */
package com.hs.quotes.detail.stall

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.quotes.detail.stall.adapter.StallAdapter
import com.draledor.base.view.IView
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.QuoteBeanMapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.log.Logger
import events.EventBusHelper
import base.presenter.Presenter
import app.view.BasicDataEvent
import app.view.EntrustRatioEvent
import app.view.NumberSwitchEvent

/**
 * 档位（买卖盘）展示的基础 Fragment。
 */
abstract class BaseStallFragment : LazyFragment<Presenter<IView>>() {
    protected var stockCode: String? = null
        private set
    protected var stockType: Int = 0
        private set
    protected var stockBaseInfo: StockBaseInfo? = null
        private set

    private var hqType: String? = null

    /**
     * Quantity of the first bid and ask level, set only when that level is present, so a missing
     * level keeps the previous value.
     */
    private var firstBidQuantity = 0.0
    private var firstAskQuantity = 0.0

    /**
     * 卖盘档位
     */
    protected var askList: MutableList<StallDetailBean?>? = ArrayList()
        private set

    /**
     * 买盘档位
     */
    protected var bidList: MutableList<StallDetailBean?>? = ArrayList()
        private set
    private var preClosePrice: String? = null
    /**
     * Selected depth as "1", "5" or "10"; refreshAdapters parses it into the number of rows each
     * side shows.
     */
    protected var defaultStallChecked: String = "10"
        set(value) {
            field = value
        }

    protected abstract override fun getLayoutRes(): Int

    open fun onPrepareView() {}

    /**
     * The click, change and switch callbacks are only stored and handed back here; subclasses
     * decide when to invoke them.
     */
    private var stallClickListener: ((isUp: Boolean, pairData: Pair<Int, StallDetailBean?>) -> Unit)? =
        null

    private var stallChangeListener: ((index: String) -> Unit)? = null
    private var switchListener: ((Boolean) -> Unit)? = null

    fun getStallClickListener(): ((isUp: Boolean, pairData: Pair<Int, StallDetailBean?>) -> Unit)? =
        stallClickListener

    fun setStallClickListener(listener: ((isUp: Boolean, pairData: Pair<Int, StallDetailBean?>) -> Unit)?) {
        stallClickListener = listener
    }

    fun getStallChangeListener(): ((index: String) -> Unit)? = stallChangeListener

    fun setStallChangeListener(listener: ((index: String) -> Unit)?) {
        stallChangeListener = listener
    }

    fun getSwitchListener(): ((Boolean) -> Unit)? = switchListener

    fun setSwitchListener(listener: ((Boolean) -> Unit)?) {
        switchListener = listener
    }

    protected var cachedBuyAdapter: StallAdapter? = null
        private set

    protected var cachedSellAdapter: StallAdapter? = null
        private set

    abstract fun getBuyAdapter(): StallAdapter?
    abstract fun getSellAdapter(): StallAdapter?

    protected abstract fun requestData()
    abstract fun setData(tradeBean: StallBean)

    /** 档位切换回调 */
    protected fun onChange(checked: String?) {}

    /**
     * Replaces one side's levels in place, and null data leaves that side unchanged; adapters are
     * not redrawn until refreshAdapters runs.
     */
    protected fun updateLevels(isBid: Boolean, data: List<StallDetailBean?>?) {
        if (data == null) return
        if (isBid) {
            if (bidList == null) bidList = ArrayList()
            bidList!!.clear()
            bidList!!.addAll(data)
        } else {
            if (askList == null) askList = ArrayList()
            askList!!.clear()
            askList!!.addAll(data)
        }
    }

    /**
     * Needs both adapters cached by onCreateView. Each side is padded or cut to the selected depth
     * before being handed to its adapter with the previous close price.
     */
    protected fun refreshAdapters() {
        val count = StringUtils2.parseIntOrZero(defaultStallChecked)

        val paddedBids = padToCount(bidList, count)
        cachedBuyAdapter!!.updateData(paddedBids, preClosePrice)
        val paddedAsks = padToCount(askList, count)
        cachedSellAdapter!!.updateData(paddedAsks, preClosePrice)
    }

    /**
     * Always returns a new list of exactly count entries. With count 5, three levels gain two null
     * rows, twelve levels keep only the first five, and a null list yields five nulls.
     */
    private fun padToCount(
        beforeList: List<StallDetailBean?>?,
        count: Int
    ): MutableList<StallDetailBean?> {
        val list: MutableList<StallDetailBean?> = ArrayList()
        if (beforeList == null) {
            for (i in 0..<count) {
                list.add(null)
            }
        } else if (beforeList.size < count) {
            list.addAll(beforeList)
            val diff = count - beforeList.size
            for (i in 0..<diff) {
                list.add(null)
            }
        } else {
            for (i in 0..<count) {
                list.add(beforeList[i])
            }
        }
        return list
    }

    /** 保存买卖盘数据，交给子类展示并刷新列表。 */
    protected fun setAllData(tradeBean: StallBean) {
        // Copies of the bean's lists replace the stored ones, so later edits to either side do not
        // reach the bean.
        bidList = tradeBean.getBidList()?.toMutableList<StallDetailBean?>()
        askList = tradeBean.getAskList()?.toMutableList<StallDetailBean?>()
        // An empty previous close price is stored as null.
        preClosePrice = tradeBean.getCurrentPreClosePrice().takeIf { !it.isNullOrEmpty() }

        if (bidList == null) bidList = ArrayList()
        if (askList == null) askList = ArrayList()

        if (bidList != null && bidList!!.size > 0 && bidList!![0] != null) {
            firstBidQuantity = StringUtils2.parseDoubleOrZero(bidList!![0]!!.aggregateQuantity0)
        }

        if (askList != null && askList!!.size > 0 && askList!![0] != null) {
            firstAskQuantity = StringUtils2.parseDoubleOrZero(askList!![0]!!.aggregateQuantity0)
        }

        // The subclass sees the bean before the adapters are refreshed, so it can change
        // defaultStallChecked or other state first.
        setData(tradeBean)

        refreshAdapters()
    }

    /** 涨跌委比 */
    private fun postImbalance() {
        // Stock types 10003 and 10004 post no ratio.
        if (stockType == 10003 || stockType == 10004) return
        var aggregateQuantity0Total1 = 0.0
        for (stallDetailBean in bidList!!) {
            aggregateQuantity0Total1 += StringUtils2.parseDoubleOrZero(stallDetailBean!!.aggregateQuantity0)
        }
        var aggregateQuantity0Total2 = 0.0
        for (stallDetailBean in askList!!) {
            aggregateQuantity0Total2 += StringUtils2.parseDoubleOrZero(stallDetailBean!!.aggregateQuantity0)
        }
        // A side summing to zero posts nothing, which also keeps total away from zero.
        if (aggregateQuantity0Total1 == 0.0 || aggregateQuantity0Total2 == 0.0) return

        val total = aggregateQuantity0Total1 + aggregateQuantity0Total2
        // The ratio is (bids minus asks) over their sum: 300 bid and 100 ask give 200 / 400 = 0.5,
        // formatted to 2 decimals.
        val diff = aggregateQuantity0Total1 - aggregateQuantity0Total2
        EventBus.getDefault().post(
            EntrustRatioEvent(
                StringUtils2.formatPercentFromRatio(
                    diff / total,
                    2
                )
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here and removal in onDestroy bound the period in which the @Subscribe
        // methods below receive events.
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutRes()
        val root =
            inflater.inflate(layoutId, container, false)
        // The depth is read before the adapters are fetched, and both adapters are cached before
        // onPrepareView and initContent run, so those hooks can use them.
        defaultStallChecked = getStall()

        cachedBuyAdapter = getBuyAdapter()
        cachedSellAdapter = getSellAdapter()
        onPrepareView()
        initContent(root)
        return root
    }

    open fun initContent(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Expects a StockBaseInfo under "stock_base_info"; the type and code are copied out of it, and
     * "hq_type" falls back to "0".
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable<StockBaseInfo>("stock_base_info")
        stockType = stockBaseInfo!!.dataType
        stockCode = stockBaseInfo!!.stockCode
        hqType = args.getString("hq_type", "0")
        return super.parseArgs(context, args)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Only on a later show: if the selected depth differs from the one last stored, onChange
        // receives the new value.
        if (!isFirst) {
            val stall = getStall()
            if (!TextUtils.equals(stall, defaultStallChecked)) {
                onChange(stall)
            }
        }
    }

    abstract fun refreshStockData(code: String?, type: Int)

    /**
     * Posts the imbalance from the current levels, then runs them again through setAllData with
     * null rows dropped, so the subclass and adapters redraw from stored data.
     */
    protected fun pushCurrentData() {
        postImbalance()
        val allData = StallBean()
        allData.bidLevelList = bidList?.filterNotNull()
        allData.askLevelList = askList?.filterNotNull()
        allData.preClosePrice = preClosePrice
        setAllData(allData)
    }

    /**
     * Runs on the main thread. Rows are redrawn for the new number format, then the subclass
     * reloads the stock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNumberSwitchChange(event: NumberSwitchEvent) {
        cachedBuyAdapter?.notifyDataSetChanged()
        cachedSellAdapter?.notifyDataSetChanged()
        refreshStockData(stockCode, stockType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(basicDataEvent: BasicDataEvent) {
        // QuoteBeanMapper decides whether the clearing notice concerns this stock's type and code.
        val isClearedMatch =
            QuoteBeanMapper.isCleared(basicDataEvent.type, stockType, stockCode)
        Logger.debug(
            "ClearingNotice",
            "[清盘通知] BaseStallFragment | type=${basicDataEvent.type} | stockType=$stockType | code=$stockCode | matched=$isClearedMatch"
        )
        if (isClearedMatch) {
            //置空
            val emptyBean = StallBean()
            emptyBean.askLevelList = ArrayList<StallDetailBean>()
            emptyBean.bidLevelList = ArrayList<StallDetailBean>()
            emptyBean.preClosePrice = preClosePrice
            // 重置显示
            setAllData(emptyBean)
            requestData()
            refreshStockData(stockCode, stockType)
        }
    }

    /** 当前选中的档位 */
    abstract fun getStall(): String

    /**
     * 根据位置获取档位类型
     */
    fun getStallByPosition(position: Int): String {
        return when (position) {
            0 -> "1"
            1 -> "5"
            2 -> "10"
            else -> "1"
        }
    }

    /**
     * 根据档位类型获取位置
     */
    fun getPositionByStall(stall: String): Int {
        return when (stall) {
            "1" -> 0
            "5" -> 1
            "10" -> 2
            else -> 0
        }
    }

}
