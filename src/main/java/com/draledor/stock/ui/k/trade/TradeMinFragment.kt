/*
 * Shows an intraday minute chart for one stock and picks how it is drawn from the trading session
 * held in `position`: before and after sessions use a pre-market server, the night session a
 * session server, and every other session a minute chart server. Requests go to DetailKChartVM as
 * a first load plus timer refreshes, and results come back through LiveData observers. Each result
 * is dropped unless its tag equals `position`; a kept result is cached as the last entity for the
 * next timer request and drawn only when the current draw server fits that session. A right-hand
 * panel is chosen in isEmpty and shown through a post. Stocks of data type 20005 load only once
 * isSwitchData is set by notifyVisible, and cancelAndRest clears it again.
 */
package com.draledor.stock.ui.k.trade

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.kchart.biz.server.PreMarketServer
import com.dordevo.quotes.ui.detail.k.DetailKChartVM
import com.dordevo.quotes.ui.detail.k.right.MinRightFragment
import com.dordevo.quotes.ui.detail.k.server.DetailSessionMinServer
import com.dordevo.quotes.ui.detail.k.server.MinuteChartServer
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.ui.k.fragment.BaseRightFragment
import com.draledor.stock.ui.k.fragment.KlineRightBaseFragment
import com.draledor.stock.ui.k.fragment.PreRightFragment
import com.draledor.stock.ui.k.fragment.TransMinutesFragment
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.views.ShinePointView
import handler.HandlerUtil

class TradeMinFragment : TransMinutesFragment() {

    /**
     * Last entity received for each session kind; it goes back to the view model with the next
     * timer request, and onBeforeStockChange resets it to null.
     */
    private var lastPreEntity: MinsChartData? = null
    private var lastMinEntity: MinsChartData? = null
    private var lastNightEntity: MinsChartData? = null

    /**
     * Holds the first pre-market bean for the current stock, and a later bean does not replace it
     * until onBeforeStockChange clears it. showPreRight fills a newly created panel from it.
     */
    private var preMins: PreMinsBean? = null
    /**
     * Set to true by onRefresh and to false by onFailed and onDestroyView; notifyVisible and
     * onResume only load or refresh while it is true.
     */
    private var isCurShow: Boolean = false

    /**
     * Gate for data type 20005: loading, refreshing and accepting minute entities for such stocks
     * all wait for this flag, and cancelAndRest resets it.
     */
    private var isSwitchData: Boolean = false

    private val chartVM: DetailKChartVM by viewModels()

    /**
     * Night-session right panels keyed by session type, so each session reuses its own
     * MinRightFragment.
     */
    private val rightMap: MutableMap<Int, BaseRightFragment> = HashMap()

    companion object {
        /**
         * 分时
         */
        @JvmStatic
        fun newInstance(): TradeMinFragment {
            val args = Bundle()
            val fragment = TradeMinFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 设置kChart分时服务
     */
    private fun setKChartServer() {
        mainView.quotaView.setBaseDrawServer(kchartServer)
    }

    /**
     * 设置夜盘分时服务
     */
    private fun setNightServer() {
        mainView.quotaView.setBaseDrawServer(sessionMinServer)
    }

    /**
     * 设置普通分时
     */
    private fun setDetailServer() {
        mainView.quotaView.setBaseDrawServer(detailServer)
    }

    private fun showPreRight(data: StockBean, newPreType: Int) {
        // These show methods run from a post, so the check drops the call if the view is gone, if
        // a different stock object is now set (identity compare) or if the session changed
        // meanwhile.
        if (view == null || stockBean !== data
            || position != newPreType
        ) {
            return
        }

        // The panel is rebuilt when it is missing or the data changed. It is filled only if
        // preMins has already arrived; otherwise onOriginalPreData fills it later.
        if (preRightFragment == null || dataChanged) {
            preRightFragment = PreRightFragment().apply {
                setListener {onPreRightChanged()}
            }

            preMins?.let {
                preRightFragment?.updateData(
                    data.stockName, data.windCode, data.dataType, position, it
                )
            }
        }
        switchFragment(preRightFragment)

        // Clears what the index container has drawn each time the right panel is switched.
        indexContainer.clearDraw()
    }

    private fun onPreRightChanged(){
        onInterceptRequested()
    }

    private fun showMinRight(data: StockBean, newPreType: Int) {
        if (view == null
            || stockBean !== data
            || position != newPreType
        ) {
            return
        }

        showMinRightFragment()

        indexContainer.clearDraw()
    }

    private fun showKlineRight(data: StockBean, newPreType: Int) {
        if (view == null
            || stockBean !== data
            || position != newPreType
        ) {
            return
        }

        // Created once and rebuilt only when the data changes, with fixed arguments 1 and 0 after
        // the stock fields.
        if (klineRightFragment == null || dataChanged) {
            klineRightFragment = KlineRightBaseFragment.instance(
                data.windCode, data.stockName,
                data.dataType, 1, 0
            ).apply {
               setDataListener { onKlineRightChanged() }
            }
        }
        switchFragment(klineRightFragment)
        indexContainer.clearDraw()
    }

    private fun onKlineRightChanged (){
        onInterceptRequested()
    }


    /**
     * The observers are bound to viewLifecycleOwner, so they are registered from onViewCreated and
     * are dropped with each view.
     */
    private fun initObserver() {
        chartVM.handleFirst.observe(viewLifecycleOwner) {
            onHandleFirst(it)
        }

        chartVM.firstMinEntity.observe(viewLifecycleOwner) {
            onFirstMinEntity(it)
        }

        chartVM.timerMinEntity.observe(viewLifecycleOwner) {
            onTimerMinEntity(it)
        }

        chartVM.firstPreMinEntity.observe(viewLifecycleOwner) {
            onFirstPreMinEntities(it)
        }

        chartVM.timerPreMinEntity.observe(viewLifecycleOwner) {
            onTimerPreMinEntities(it)
        }

        chartVM.originalPreData.observe(viewLifecycleOwner) {
            onOriginalPreData(it)
        }

        chartVM.originalAllData.observe(viewLifecycleOwner) {
            onOriginalAllData(it)
        }

        chartVM.firstNightMinEntity.observe(viewLifecycleOwner) {
            onFirstNightMinEntity(it)
        }

        chartVM.timerNightMinEntity.observe(viewLifecycleOwner) {
            onTimerNightMinEntity(it)
        }

    }

    private fun onHandleFirst(interval: Int?) {
        // The progress bar is hidden only when the first-load signal belongs to the session now
        // shown.
        if (interval == position) {
            progressBar.visibility = View.INVISIBLE
        }
    }

    private fun onFirstMinEntity(entity: MinsChartData) {
        dealMinEntity(entity)
    }

    private fun onTimerMinEntity(entity: MinsChartData) {
        dealMinEntity(entity)
    }

    private fun onTimerNightMinEntity(bean: Pair<MinsChartData, Int>) {
        dealNightEntity(bean.first, bean.second)
    }

    /**
     * Results come as a map keyed by session type, and dealPreEntity discards every entry whose
     * tag differs from the current position.
     */
    private fun onFirstPreMinEntities(entities: HashMap<Int, MinsChartData>?) {
        entities!!.forEach {
            dealPreEntity(it.key, it.value)
        }

    }

    private fun onTimerPreMinEntities(entities: HashMap<Int, MinsChartData>?) {
        entities!!.forEach {
            dealPreEntity(it.key, it.value)
        }
    }

    /**
     * preMins keeps only the first bean, but an existing pre-market panel gets each bean with the
     * current stock's fields.
     */
    private fun onOriginalPreData(bean: PreMinsBean?) {
        if (preMins == null) {
            preMins = bean
        }

        preRightFragment?.let {
            it.updateData(stockBean!!.stockName, stockBean!!.windCode, stockBean!!.dataType, position, bean)
        }
    }

    private fun onOriginalAllData(triple: Pair<AllUsMinBean, Int>) {
        setAllRightData(triple.first, triple.second)
    }

    private fun onFirstNightMinEntity(bean: Pair<MinsChartData, Int>) {
        dealNightEntity(bean.first, bean.second)
    }

    private fun setAllRightData(data: AllUsMinBean, pre: Int) {
        // Only the night session forwards ovData, and only when the panel stored for it is a
        // MinRightFragment; any other case is ignored.
        val rightFragment = rightMap[position]
        if (position == TradeSessionType.NIGHT.type) {
            (rightFragment as? MinRightFragment)?.updateMinData(data.ovData)
        }
    }

    /**
     * Clearing the flag means a 20005 stock must be shown again before it reloads. The view model
     * is reached only while the fragment is attached, because a viewModels delegate can't be used
     * from a detached fragment.
     */
    private fun cancelAndRest() {
        isSwitchData = false
        if (isAdded) {
            chartVM.cancelCombo()
        }
    }

    /**
     * Example: the tag matches and the stock is 20005. The entity is kept only if isSwitchData is
     * set and both its dataType and securityCode equal the current stock's, so a late response for
     * another stock is dropped.
     */
    private fun dealMinEntity(entity: MinsChartData) {
        if (entity.tag == position) {
            if (stockBean?.dataType == 20005 || entity.dataType == 20005) {
                if (!isSwitchData) {
                    return
                }
                if (entity.dataType != stockBean?.dataType
                    || (entity.securityCode != stockBean?.windCode)
                ) {
                    return
                }
            }

            // The entity is cached even when another server is active, so the next timer refresh
            // still has a base.
            lastMinEntity = entity
            // getDrawServer posts a setBaseDrawServer on every call, so this check also reinstalls
            // the server for the current session.
            if (getDrawServer() is MinuteChartServer) {
                indexContainer.setMinData(entity, true)
            }
        }
    }

    private fun dealNightEntity(entity: MinsChartData, preType: Int) {
        if (entity.tag == position) {
            lastNightEntity = entity
            val drawServer = getDrawServer()
            if (drawServer is DetailSessionMinServer) {
                // The server gets the session type before the data, so the new points are drawn
                // for the right session.
                drawServer.setChartType(position)
                indexContainer.setMinData(entity, true)
            }
        }
    }


    /**
     * Same tag filter as the other handlers; the entity is drawn only when the pre-market server
     * is the active one.
     */
    private fun dealPreEntity(preType: Int, entity: MinsChartData) {
        if (entity.tag == position) {
            lastPreEntity = entity
            val drawServer = getDrawServer()
            if (drawServer is PreMarketServer) {
                drawServer.applyChartType(position)
                indexContainer.setMinData(entity, true)
            }
        }
    }

    private fun showMinRightFragment() {
        // One right fragment per session type, created the first time and reused after that unless
        // the data changed. Its stock info is read from the stock at creation time.
        val fragment = (if (dataChanged) null else rightMap[position])
            ?: MinRightFragment().also {
                it.arguments = Bundle().apply {
                    val baseInfo = StockBaseInfo().apply {
                        stockCode = stockBean!!.windCode
                        dataType = stockBean!!.dataType
                        stockName = stockBean!!.stockName
                    }
                    putParcelable("stock_base_info", baseInfo)
                    putInt("PRETYPE", position)
                }
                it.setListener {
                    onInterceptRequested()
                }
                // Stored so later calls for this session return the same panel until dataChanged
                // forces a new one.
                rightMap[position] = it
            }

        switchFragment(fragment)

    }

    /**
     * Returns the live map itself under a read-only type, so callers see panels added later.
     */
    protected fun getMap(): Map<Int, BaseRightFragment> {
        return rightMap
    }

    override fun onInvisible2() {
        // Pending view model requests are cancelled before the base class handles the hidden
        // state.
        cancelAndRest()
        super.onInvisible2()
    }

    /**
     * 可见时标记切换数据，20005 类型首次切换时加载数据；否则取消请求
     */
    override fun notifyVisible(isFirst: Boolean) {
        // Runs only while shown and resumed; the base always gets false here. Example: the first
        // call for a 20005 stock sees wasSwitchData false, sets the flag, and calls loadData,
        // whose earlier call had returned early.
        if (isCurShow && isResumed) {
            val wasSwitchData = isSwitchData
            isSwitchData = true
            super.notifyVisible(false)
            if (!wasSwitchData) {
                if (stockBean?.dataType == 20005) {
                    loadData()
                }
            }
        } else {
            cancelAndRest()
            super.onInvisible2()
        }
    }

    override fun onStockUpdated(data: StockBean?, newPreType: Int) {
        // Pending requests for the old stock are cancelled before the base class takes the new
        // one.
        chartVM.cancelCombo()

        var curType = newPreType
        if (data?.dataType == 20005) {
            /**
             * 20005 类型走内盘走势
             */
            curType = TradeSessionType.INNER.type
        }

        super.onStockUpdated(data, curType)

        // If a 20005 stock has not been switched to yet, the base is put in its hidden state so
        // nothing loads until notifyVisible.
        if (!isSwitchData) {
            super.onInvisible2()
        }
    }

    /**
     * 第一次加载数据
     */
    override fun loadData() {
        if (stockBean == null) {
            return
        }

        //20005 类型需切换后才加载
        val item = stockBean!!
        if (item.dataType == 20005 && !isSwitchData) {
            return
        }

        // Before and after sessions share the pre-market request, and options use their own
        // request; position is passed as both the first and the fourth argument.
        if (position == TradeSessionType.BEFORE.type
            || position == TradeSessionType.AFTER.type
        ) {
            if (item.isOption) {
                //期权盘前走势
                chartVM.getFirstOptionPreMinEntity(
                    position, item.dataType, item.windCode, position
                )
            } else {
                chartVM.getFirstPreMinEntity(
                    position, item.dataType, item.windCode, position
                )
            }

        } else if (position == TradeSessionType.NIGHT.type) {
            /**
             * 夜盘
             */
            chartVM.getFirstNightMinEntity(
                position, item.dataType, item.windCode, position
            )
        } else {
            /**
             * 分时
             */
            chartVM.getFirstMinEntity(position, item.dataType, item.windCode)
        }
    }

    /**
     * 定时刷新
     */
    override fun refreshRealtime() {
        // Each branch sends the cached last entity of its session along with the request; with no
        // stock nothing is refreshed.
        val item = stockBean ?: return

        //20005 类型需切换后才刷新
        if (item.dataType == 20005 && !isSwitchData) {
            return
        }

        if (position == TradeSessionType.BEFORE.type
            || position == TradeSessionType.AFTER.type
        ) {
            if (item.isOption) {
                //期权盘前走势
                chartVM.getTimerOptionPreMinEntity(
                    position,
                    item.dataType,
                    item.windCode,
                    position,
                    lastPreEntity
                )
            } else {
                chartVM.getTimerPreMinEntity(
                    position,
                    item.dataType,
                    item.windCode,
                    position,
                    lastPreEntity
                )
            }
        } else if (position == TradeSessionType.NIGHT.type) {
            chartVM.getTimerNightMinEntity(
                position,
                item.dataType,
                item.windCode,
                position,
                lastNightEntity
            )
        } else {
            chartVM.getTimerMinEntity(position, item.dataType, item.windCode, lastMinEntity)
        }
    }

    override fun isEmpty(): Boolean {
        // Returning true means a right panel will be shown. It returns false with no stock, for
        // data type 20005, and for a data type that KmpFunctionUtil does not permit.
        val item = stockBean ?: return false
        val curType = position

        if (item.dataType == 20005) {
            /**
             * 20005 类型不显示
             */
            return false
        } else if (curType == TradeSessionType.BEFORE.type
            || curType == TradeSessionType.AFTER.type
        ) {
            /**
             * 盘前盘后
             */
            rightLayout.visibility = View.VISIBLE
            // The panel is shown in a post, and the show method checks again that the stock and
            // session still match when it runs.
            rightLayout.post {
                showPreRight(item, curType)
            }
            return true
        } else if (curType == TradeSessionType.NIGHT.type) {
            /**
             * 夜盘
             */
            rightLayout.visibility = View.VISIBLE
            rightLayout.post {
                showMinRight(item, curType)
            }

            return true
        } else {
            // The permission check takes the data type as a string.
            if (KmpFunctionUtil.isPermittedByDataType(item.dataType.toString())) {
                //其他开放K线
                rightLayout.visibility = View.VISIBLE
                rightLayout.post {
                    showKlineRight(item, curType)
                }
                return true
            } else {
                return false
            }
        }
    }

    /**
     * 按交易时段返回绘制服务，没有时先创建
     */
    override fun getDrawServer(): AbstractChartServer<*> {
        // Each server is created lazily once and reused. Installing it on the chart view is posted
        // through HandlerUtil, so it happens after this method returns the server.
        return when {
            position == TradeSessionType.BEFORE.type
                    || position == TradeSessionType.AFTER.type -> {
                if (kchartServer == null) {
                    kchartServer = PreMarketServer(touchEvent, false).apply {
                        setShinePointView(ShinePointView(activity))
                    }
                }

                HandlerUtil.post {
                    setKChartServer()
                }
                kchartServer!!
            }

            position == TradeSessionType.NIGHT.type -> {
                if (sessionMinServer == null) {
                    sessionMinServer = DetailSessionMinServer(touchEvent, false).apply {
                        setShinePointView(ShinePointView(activity))
                    }
                }
                HandlerUtil.post {
                    setNightServer()
                }
                sessionMinServer!!
            }
            else -> {
                if (detailServer == null) {
                    detailServer = MinuteChartServer.Builder2().setTouchEvent(touchEvent)
                        .setPointEnabled(false).setContext(getActivity()).build()
                    // The minute server gets its shine point after build, through setShinePoint
                    // rather than setShinePointView.
                    detailServer?.setShinePoint(ShinePointView(activity))
                }

                HandlerUtil.post {
                    setDetailServer()
                }

                detailServer!!
            }
        }
    }

    /**
     * 清理上次的分时数据
     */
    override fun onBeforeStockChange() {
        // Clearing the caches after the base class means the next timer requests for the new stock
        // start with no base entity, and preMins can take the new stock's first bean.
        super.onBeforeStockChange()

        lastMinEntity = null
        lastPreEntity = null
        lastNightEntity = null
        preMins = null
    }

    override fun onRefresh() {
        // Marks the fragment as shown before the base class starts the refresh.
        isCurShow = true
        super.onRefresh()
    }

    override fun onFailed() {
        isCurShow = false
        cancelAndRest()
        super.onFailed()
    }

    override fun onDestroyView() {
        // Order matters: the shown flag and pending requests are cleared, and the hidden state is
        // entered, before the view is torn down.
        isCurShow = false

        cancelAndRest()

        super.onInvisible2()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // After a resume it refreshes again only if it was shown before, the switch flag is not
        // set, and it is visible to the user.
        if (isCurShow && !isSwitchData && isVisibleToUser()) {
            super.onRefresh()
        }
    }

    override fun onStop() {
        // Requests are cancelled and the hidden state is entered before the base class stops.
        cancelAndRest()
        super.onInvisible2()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered after the base has set up the view so that viewLifecycleOwner
        // is available.
        initObserver()
    }

}
