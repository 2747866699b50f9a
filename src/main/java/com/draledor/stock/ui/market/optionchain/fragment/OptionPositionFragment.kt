/*
 * Builds the option position page for one underlying: day-line volume and open-interest data goes
 * through TopDataHelper into the PCR and OVO child fragments, while a trade-day list and per-day
 * statistics go through BottomDataHelper into the EVO child. parseArgs must run first, since it
 * sets stockCode and dataType for every request and hands the same arguments to all three
 * children. The day-line query pages backward, stepping currentDate back one day on each load-more
 * request until TopDataHelper reports no more data. EVO loading is chained: the trade-day request
 * settles tradeDate, then posts a handler message that calls requestEvoData on success or failure.
 */
package com.draledor.stock.ui.market.optionchain.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.api.market.ApiLocator
import app.binding8.OptionPositionBinding
import base.presenter.Presenter
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.LazyFragment
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.bean.market.option.TradeDayBean
import com.draledor.stock.bean.market.option.TradeDayItemBean
import com.draledor.stock.bean.market.option.VolOpenIntBean
import com.draledor.stock.bean.market.option.VolOpenIntEvoV1Bean
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.TimeTools
import com.draledor.stock.ui.market.optionchain.helper.LoadMoreCallback
import com.draledor.stock.ui.market.optionchain.helper.OptionChainViewHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.BottomDataHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.EvoOPHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.TopDataHelper
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import java.lang.ref.WeakReference

/**
 * 期权持仓
 */
class OptionPositionFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: OptionPositionBinding
    private var dataType: Int = 0
    private var paramFrom: String? = null
    /**
     * Resolved once when the fragment is constructed; each success callback prefixes it to the
     * entity's lastTime to build the update-time text.
     */
    private val updateLabel = ResourceUtils.getStringById(R.string.qt_tp_update)
    var stockCode = ""
    var stockName = ""//标的名字

    /**
     * Date passed to the day-line query. It is empty on the first load and after resetAndReload,
     * moves back one day per loadPreviousDay, and TopDataHelper may overwrite it through
     * onTimeUpdated.
     */
    private var currentDate = ""

    // 接口参数
    private val pageSize = 60
    private var pageNo = "0"
    /**
     * Formatted trade date used by the EVO query. When empty, requestTradeDays fills it from the
     * last entry of the returned list; requestEvoData overwrites it whenever it is given a
     * non-null date.
     */
    private var tradeDate = ""
    private var expireIndex = "0"

    // 区域 fragment
    private val pcrFragment = PcrFragment()
    private val ovoFragment = OvoFragment()
    private val evoFragment = EvoFragment()

    // 数据 helper
    private val topDataHelper = TopDataHelper()
    private val bottomDataHelper = BottomDataHelper()

    /**
     * Set by TopDataHelper through onHasMoreChanged; while false, loadPreviousDay does nothing.
     * Only resetAndReload sets it back to true.
     */
    private var hasMore = true

    /**
     * Created in onViewCreated; until then sendRefreshMessage sends nothing, because of its
     * null-safe call.
     */
    private var uiHandler: UIHandler? = null

    /**
     * Handler() with no argument binds to the Looper of the creating thread, here the main thread
     * via onViewCreated, so requestEvoData runs there. The fragment is held weakly, so a queued
     * message does not keep it reachable, and the message is ignored once the fragment is gone.
     * Only message what 0 is handled.
     */
    class UIHandler(aPage: OptionPositionFragment) : Handler() {
        private var fragmentRef: WeakReference<OptionPositionFragment>? = WeakReference(aPage)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fragmentRef?.get()?.let { fragment ->
                when (msg.what) {
                    0 -> {
                        // Reads tradeDate when the message is handled, so it picks up the value
                        // the trade-day callback has just stored.
                        fragment.requestEvoData(fragment.tradeDate)
                    }
                }
            }
        }
    }

    /**
     * Hides the PCR and OVO progress bars after a day-line response, whether it succeeded or
     * failed.
     */
    private fun refreshChildren() {
        pcrFragment.hideLoading()
        ovoFragment.hideLoading()
    }

    private fun requestPermission() {
        // Only a CurrentUsOption permission change re-evaluates the delay banner; other permission
        // types and the isFirstInit flag are ignored.
        monitorPermissions { permissionType, isFirstInit ->
            if (permissionType == PermissionType.CurrentUsOption) {
                OptionQuoteHelper.updateVisibilityForMarket(binding.delayView)
            }
        }
    }

    override fun notifyVisible(firstInitView: Boolean) {
        super.notifyVisible(firstInitView)
        OptionQuoteHelper.updateVisibilityForMarket(binding.delayView)
    }

    /**
     * Reloads only the EVO section with the current tradeDate and expireIndex; the day-line data
     * is left as it is.
     */
    fun refreshData() {
        // 需要刷新evo
        requestEvoData(tradeDate)
    }

    fun setDataType(dataType: Int) {
        this.dataType = dataType
    }

    /**
     * 重置并重新加载Ovo请求
     */
    fun resetAndReload() {
        // Clearing currentDate makes the next query use an empty date, the same as the first load.
        currentDate = ""
        topDataHelper.resetData()
        hasMore = true
        requestVolOpenInt(currentDate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OptionPositionBinding.inflate(inflater)
        // TopDataHelper reports paging state through this listener: hasMore gates loadPreviousDay,
        // and a non-null time replaces currentDate, the base from which the next previous day is
        // computed.
        topDataHelper.setListener(object : TopDataHelper.DataStateListener {
            override fun onHasMoreChanged(more: Boolean) {
                hasMore = more
            }

            override fun onTimeUpdated(time: String?) {
                if (time != null) {
                    currentDate = time
                }
            }
        })
        topDataHelper.setMinCount(pageSize)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiHandler = UIHandler(this)
        // 是否打开
        val isOpen = OptionChainUtils.isOptionChainEnabled()
        // When the option chain is enabled, only the permission overlay is shown and scrolling is
        // locked: no child fragment is attached and no data is requested.
        if (isOpen) {
            binding.getPermission.visibility = View.VISIBLE
            binding.getPermission.setOnClickListener {
            }
            binding.scrollView.setScrollingEnabled(false)
            binding.permissionText.setOnClickListener {
                OptionChainUtils.openQuoteStatement(activity)
            }
        } else {
            binding.getPermission.visibility = View.GONE
            binding.scrollView.setScrollingEnabled(true)
            // 设置loadMore回调
            pcrFragment.setLoadMoreCallback(object : LoadMoreCallback {
                // Both charts page the same shared day-line data, so either one asking for more
                // loads the previous day for both.
                override fun loadMore(pbProgress: ProgressBar) {
                    loadPreviousDay(pbProgress)
                }
            })
            ovoFragment.setLoadMoreCallback(object : LoadMoreCallback {
                override fun loadMore(pbProgress: ProgressBar) {
                    loadPreviousDay(pbProgress)
                }
            })

            // 设置evo回调
            evoFragment.listener = (object : EvoFragment.EvoFragmentListener {
                override fun onDaySelected(date: String?) {
                    date?.let {
                        requestEvoData(it)
                    }
                }

                // The slider position is read from EvoOPHelper at the moment of the change and
                // sent as the expire index.
                override fun onDataSetChange() {
                    expireIndex = EvoOPHelper.evoSliderPosition.toString()
                    requestEvoData(tradeDate)
                }
            })

            nextDate = DateUtil2.formatDate(java.util.Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000), "yyyy-MM-dd")
            // 添加各区域fragment
            replaceChildFragment(R.id.fl_option_position_pcr, pcrFragment, "", false)
            replaceChildFragment(R.id.fl_option_position_ovo, ovoFragment, "", false)
            replaceChildFragment(R.id.fl_option_position_evo, evoFragment, "", false)

            // 请求数据
            requestVolOpenInt(currentDate)
            // EVO data is not requested here; requestTradeDays triggers it once the trade date is
            // known.
            requestTradeDays()
        }
        requestPermission()
    }

    /**
     * 加载前一天的 持仓量/成交量趋势 和 持仓量/成交量分布数据
     */
    private fun loadPreviousDay(pbFragment: ProgressBar?) {
        if (!hasMore) {
            return
        }
        // 每次设置为第一页
        pageNo = "0"
        // Steps back from currentDate, which TopDataHelper's reported time may already have
        // replaced.
        currentDate = OptionChainViewHelper.getPreviousDay(currentDate, "yyyy-MM-dd")

        pbFragment?.visibility = View.VISIBLE
        requestVolOpenInt(currentDate)
    }

    /**
     * 获取 持仓量/成交量趋势 和 持仓量/成交量分布数据
     */
    private fun requestVolOpenInt(date: String) {
        // One response serves both PCR and OVO: TopDataHelper parses it, then each child reads
        // from that helper. Both callbacks stop chart loading and hide the spinners, so a failed
        // page does not leave them spinning.
        ApiLocator.getIpoApi()
            .queryOpenInterestDayLine(
                stockCode, dataType, date, pageSize.toString(), pageNo
            ).subscribe(object : ResultObserver<VolOpenIntBean>() {
                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    // 这里会跟ovo共用接口，这里不止控制ovo图表loading
                    pcrFragment.setChartExecuting(false)
                    ovoFragment.refreshChart(false)
                    refreshChildren()
                }

                override fun onResult(entity: VolOpenIntBean) {
                    if (!isLive) {
                        return
                    }
                    val updateTime = String.format("%s %s", updateLabel, StringUtils2.orDoubleDash(entity.lastTime))
                    // 1.解析数据
                    topDataHelper.generateData(entity)
                    // 2.更新UI
                    pcrFragment.updateData(topDataHelper)
                    pcrFragment.updateTime(updateTime)
                    pcrFragment.setChartExecuting(false)
                    ovoFragment.updateData(topDataHelper)
                    ovoFragment.updateTime(updateTime)
                    // ovo 控制
                    ovoFragment.refreshChart(false)
                    refreshChildren()
                }
            })
    }

    // evo 逻辑使用
    private var nextDate = ""

    // 当前的时间戳下的开市日期列表
    private var tradeDayList = arrayListOf<TradeDayItemBean>()

    // evo 请求数据
    private fun requestEvoData(tradeDate: String?) {
        // A null argument reuses the stored tradeDate; otherwise the field gets the formatted
        // value, while BottomDataHelper is given the unformatted one.
        if (tradeDate != null) {
            this.tradeDate = TimeTools.formatTradeDate(tradeDate)
            // 设置date
            bottomDataHelper.tradeDate = tradeDate
        }

        ApiLocator.getIpoApi().queryUsOptionStatisticsV1(
            stockCode, this.tradeDate, expireIndex
        ).subscribe(object : ResultObserver<VolOpenIntEvoV1Bean>() {
            override fun onResult(entity: VolOpenIntEvoV1Bean) {
                val updateTime = String.format("%s %s", updateLabel, StringUtils2.orDoubleDash(entity.lastTime))
                // 处理数据
                bottomDataHelper.generateData(entity)
                // 更新UI
                evoFragment.updateData(bottomDataHelper)
                // 更新日期
                evoFragment.updateTime(updateTime)
            }

            // On failure the helper is cleared and pushed to EVO, so the chart shows empty data
            // rather than the previous result.
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                bottomDataHelper.clearAll()
                evoFragment.updateData(bottomDataHelper)
            }
        })
    }

    // 开市的日期列表
    private fun requestTradeDays() {
        // Does nothing when tradeDate is already set, so no refresh message is posted either.
        if (tradeDate.isEmpty()) {
            ApiLocator.getIpoApi()
                .queryTradeDayList(dataType.toString(), "12", "0", "1")
                .subscribe(object : ResultObserver<TradeDayBean>() {
                    override fun onResult(entity: TradeDayBean) {
                        entity.tradeDayDataVoList?.let {
                            // 解析
                            if (tradeDate.isEmpty()) {
                                // Takes the last entry as the default trade date; for an empty
                                // list, getOrNull returns null and tradeDate stays empty.
                                it.getOrNull(it.size - 1)?.let { lastItem ->
                                    tradeDate = TimeTools.formatTradeDate(lastItem.date)
                                }
                            }
                            // Parsing and padding change the response list in place, so EVO
                            // receives the padded list.
                            fillTradeDays(it)
                            // 更新日期列表和修改日期
                            evoFragment.updateTradeDays(it)
                        }
                        // 通知刷新evo数据
                        sendRefreshMessage()
                    }

                    override fun onFailed(code: String?, msg: String?) {
                        super.onFailed(code, msg)
                        // 通知刷新evo数据
                        sendRefreshMessage()
                    }
                })
            return
        }
    }

    /**
     * 刷新evo api请求
     */
    private fun sendRefreshMessage() {
        uiHandler?.obtainMessage(0)?.sendToTarget()
    }

    // 当前字符串日期
    private var dateBuffer = ""

    // 空的日期填充项
    private var emptyDayItem = TradeDayItemBean("", "")
    /**
     * Splits each date string into digit runs: every non-digit character ends a run, and the first
     * three runs go to year, month and day. A string of four digits, dash, two digits, dash, two
     * digits has no separator after its last run, so the check after the inner loop stores that
     * run as day. dateBuffer is a field shared across items and is emptied after each one.
     */
    private fun fillTradeDays(tradeDays: ArrayList<TradeDayItemBean>) {
        val size = tradeDays.size
        for (i in 0 until size) {
            val day = tradeDays.getOrNull(i) ?: continue
            // 解析一下日期
            val originDate = day.date
            val originLength = originDate.length
            var parseLevel = 0//解析等级
            for (index in 0 until originLength) {
                val char = originDate[index]
                if (char.isDigit()) {
                    // 当前叠加
                    dateBuffer += char
                } else {
                    // Each separator advances the level even when the buffer is empty, so two
                    // separators in a row store an empty string in that field.
                    when (parseLevel) {
                        0 -> {
                            // 年
                            day.year = dateBuffer
                        }

                        1 -> {
                            day.month = dateBuffer
                        }

                        2 -> {
                            day.day = dateBuffer
                        }
                    }
                    dateBuffer = ""
                    parseLevel++
                    if (parseLevel > 2) {
                        break
                    }
                }
            }
            // Catches the trailing run; after a break at level three the buffer is already empty,
            // so nothing is overwritten.
            if (dateBuffer.isNotEmpty()) {
                day.day = dateBuffer
                dateBuffer = ""
            }
        }
        // 列表前面填充两个，后面填充两个
        tradeDays.add(0, emptyDayItem)
        // Two placeholders go at each end, making the list four longer; all four are the same
        // shared emptyDayItem instance.
        tradeDays.add(0, emptyDayItem)
        tradeDays.add(emptyDayItem)
        tradeDays.add(emptyDayItem)
    }

    override fun parseArgs(aContext: Context?, aBundle: Bundle): Boolean {
        stockCode = aBundle.getString("stock_code", "")
        dataType = aBundle.getInt("data_type")
        stockName = aBundle.getString("stock_name", "")
        paramFrom = aBundle.getString("param_from")
        // All three children get this same Bundle, and they get it before onViewCreated attaches
        // them.
        pcrFragment.arguments = aBundle
        ovoFragment.arguments = aBundle
        evoFragment.arguments = aBundle
        return super.parseArgs(aContext, aBundle)
    }

    companion object
}
