/*
 * Shows one kind of record list, chosen by shareType, and lets the user pick rows to share.
 * parseArgs reads shareType, the exchange type and any earlier selection. initViews then calls
 * loadData, which asks DeepShareDataProvider for data and feeds the JSON into handleResponse. That
 * fills stockList, applies a default selection and passes the list to the adapter. Deal and
 * entrust rows fetch K-line data on background tasks and cache the raw replies in
 * historyKlineCache, keyed by stock code plus date. The selection is kept as row indexes in
 * selectedIndexes, mirrored as beans in selectedItems, and pushed to the parent
 * DsSelectRelatedFragment through updateParentSelection.
 */
package com.dordevo.post.post.ds

import java.util.Date
import adapter.ItemViewHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.entrust.KLineApi
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.deep.DsHistoryDealLayout
import com.dordevo.platformview.deep.DsHistoryEntrustLayout
import com.dordevo.platformview.deep.bean.DsHistoryDealListBean
import com.dordevo.platformview.deep.bean.DsHistoryEntrustListBean
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.bean.DsRecordDotBean
import com.dordevo.platformview.deep.bean.DsSingleBean
import com.dordevo.platformview.deep.bean.DsStockBaseBean
import com.dordevo.platformview.deep.bean.ExtraBean
import com.dordevo.platformview.deep.bean.ExtraEntrustBean
import com.dordevo.platformview.deep.bean.PHistoryDealBean
import com.dordevo.platformview.deep.bean.PHistoryEntrustBean
import com.dordevo.platformview.deep.bean.PositionBean
import com.dordevo.platformview.deep.bean.SingleBean
import com.dordevo.platformview.deep.utils.DsShareUtils
import com.dordevo.post.R
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.dordevo.widget.postMain
import com.draledor.base.view.IView
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.StockDisplayUtil
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import http.HttpCallback
import common.json.JsonParser
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import okhttp3.Call
import base.presenter.Presenter
import router.ProviderHub
import task.PriorityTask
import task.TaskRunner

/**
 * Behaviour branches on shareType throughout: 1 binds PHistoryDealBean rows, 2 binds
 * PHistoryEntrustBean rows, 3 binds PositionBean rows and 6 binds SingleBean rows. Any other value
 * gets layout -1 and no binding at all.
 */
@Instrumented
class DsSelectDataFragment : RecyclerFragment<DsStockBaseBean, Presenter<IView>>() {

    /**
     * Pagination & loading
     */
    private var hasNextPage: Boolean = false        // 是否允许请求下一页
    /**
     * Gate for handleResponse, which drops any call made while this is false. Provider callbacks
     * and onLoadMore set it to true, and the end of a normal handleResponse pass clears it, so a
     * stray extra callback cannot append the same data twice.
     */
    private var awaitingResponse: Boolean = false
    /**
     * Set to true by initViews and refresh, and set to false once onLoadMore asks for a further
     * page. The K-line callbacks reset the selection to row 0 only while this is true.
     */
    var isRefreshing: Boolean = false

    /**
     * Delegates.notNull throws if this is read before parseArgs has assigned it, so every layout,
     * binding and loading path depends on parseArgs having run first.
     */
    private var shareType: Int by Delegates.notNull() //分享类型
    /**
     * Defaults to "K" in parseArgs. Deal beans get it when bound, and entrust beans get it when
     * they are parsed.
     */
    var dsExchangeType: String by Delegates.notNull()
    /**
     * For shareType 3 this holds a JSON DsPositionListBean, which parseArgs turns into
     * positionList.
     */
    private var editDate: String? = null //数据

    /**
     * Together with endDate, this forms the query window (yyyyMMdd) sent with the deal and entrust
     * list requests. By default the window runs from 89 days ago through yesterday.
     */
    private var startDate: String = DateUtil2.format89DaysAgo("yyyyMMdd", Date())
    private var endDate: String = DateUtil2.formatYesterday("yyyyMMdd")  // 结束日期
    /**
     * Code filter sent with the history list requests; it is empty by default.
     */
    private var searchCode: String = ""
    /**
     * An earlier choice of positions. When it is non-null, handleResponse preselects only the rows
     * whose stockCode appears in it instead of selecting every row.
     */
    private var positionList:  DsPositionListBean? = null //持仓

    /**
     * Backing rows for the adapter. Entries in selectedIndexes are positions in this list, so they
     * are only meaningful until the list is cleared and refilled.
     */
    private var stockList = mutableListOf<DsStockBaseBean>() //数据

    /**
     * Used only for shareType 6: it decides whether the today-income column tvValue3 is shown and
     * how tvValue2 is aligned.
     */
    private var isNewToday = true   //今日新增

    /**
     * Cached data & helpers
     */
    var selectedItems: MutableList<DsStockBaseBean> = mutableListOf()
    /**
     * Maps stockCode concatenated with date (for example "X" and "Y" give "XY") to the raw K-line
     * JSON. Only the K-line callbacks write to it, and they do so on the main thread. Binding
     * reads it to skip a network fetch.
     */
    var historyKlineCache: HashMap<String, String> = HashMap()
    /**
     * Adapter positions of the checked rows, kept in the order they were checked.
     * rebuildSelectedExtras turns them back into selectedItems.
     */
    private val selectedIndexes: MutableList<Int> = mutableListOf()

    /**
     * Returning null adds no divider between rows.
     */
    override fun getItemDecoration(): Nothing? {
        return null
    }

    /**
     * Types 3 and 6 share one row layout, which is why both binders reset the name's start margin
     * on every bind.
     */
    override fun getItemLayoutRes(): Int {
        return when (shareType) {
            1 -> R.layout.sc_item_ds_history_deal
            2 -> R.layout.sc_item_ds_history_entrust
            3, 6 -> R.layout.sc_item_ds_single_position

            else ->  -1
        }
    }

    /**
     * Returns 1 only for types 1 and 2, the two kinds that page through onLoadMore; every other
     * type gets 0.
     */
    override fun getLoadMode(): Int {
        return if (1 != shareType && 2 != shareType) {
            0
        } else {
            1
        }
    }

    /**
     * Rows for a shareType with no case here are left unbound.
     */
    override fun convertItem(helper: ItemViewHolder, item: DsStockBaseBean?) {
        when (shareType) {
            1 -> {
                bindHistoryDealItem(helper, item)
            }
            3 -> {
                bindTodayPositionItem(helper, item)
            }
            2 -> {
                bindHistoryEntrustItem(helper, item)
            }
            6 -> {
                bindSingleShareItem(helper, item)
            }
        }
    }

    // -------------------- Item binding helpers --------------------

    private fun bindHistoryDealItem(helper: ItemViewHolder, item: DsStockBaseBean?) {
        // The cast fails with ClassCastException if a type-1 list holds any other bean. The
        // exchange type is copied onto the bean so the layout has it.
        val bean = item as PHistoryDealBean
        val cbHistoryDeal = helper.findView<View>(R.id.cbHistoryDeal) as CheckBox
        bean.exchangeType = dsExchangeType

        // On a cache hit, the stored JSON is parsed again and drawn at once. If that JSON has no
        // data section, the layout is drawn with null data.
        if(historyKlineCache.containsKey(bean.stockCode + bean.date)) {
            val share = JsonParser.parseObjectWithDefaults(historyKlineCache[bean.stockCode + bean.date], ZsKlineBean::class.java)
            if (share?.data == null) {
                bean.data = null
            } else {
                bean.data = share.data.tradeData
            }
            (helper.findView<View>(R.id.layoutHistoryDeal) as DsHistoryDealLayout).setHistoryDealBean(bean)
        }else {
            // Uses the wind code from the local stock table when the code is known there;
            // otherwise the raw stock code goes to the K-line request.
            var stockCode = bean.stockCode
            val stockBean = StockDao.findByCode(bean.stockCode)
            if (stockBean != null) {
                stockCode = stockBean.getWindCode()
            }
            // The cache is filled only when a response arrives, so binding this row again before
            // then starts a second fetch.
            TaskRunner.execute(HistoryDealFetchTask(stockCode, bean, helper, this@DsSelectDataFragment))
        }

        // The tag stores this row's adapter position; toggleCheck reads it back as the index to
        // add to or remove from selectedIndexes.
        cbHistoryDeal.setTag(helper.position)
        helper.getItemView().setOnClickListener { view ->
            onDealCheckClick(this@DsSelectDataFragment, cbHistoryDeal, view)
        }

        // Views are recycled, so the checked state has to be restored from selectedIndexes on
        // every bind rather than kept in the view.
        cbHistoryDeal.setSelected(selectedIndexes.contains(helper.position))
    }

    /**
     * Position rows share their layout with single rows, so the checkbox is made visible here
     * because bindSingleShareItem hides it.
     */
    private fun bindTodayPositionItem(helper: ItemViewHolder, item: DsStockBaseBean?) {
        helper.setViewVisibility(R.id.cbSelect, View.VISIBLE)
        val cb = helper.findView<View>(R.id.cbSelect) as CheckBox
        val bean = item as PositionBean

        var stockName = bean.stockName
        var code = bean.stockCode

        // For US options the display pair replaces the name and code, but only if it returns at
        // least two entries. A null dataType is passed as 0, and a non-numeric one makes parseInt
        // throw.
        if (MarketTypeChecker.isUsOption(bean.dataType)) {
            val list = StockDisplayUtil.getDisplayPair(
                bean.stockName,
                bean.stockCode,
                if (bean.dataType != null) Integer.parseInt(bean.dataType) else 0
            )

            if (list != null && list.size > 1) {
                stockName = list[0]
                code = list[1]
            }
        }

        val view = helper.findView<View>(R.id.tvStockName) as TextView
        view.setText(stockName)
        // The shared layout is recycled between types 3 and 6, so the start margin is set to 10dp
        // here and reset to 0 in bindSingleShareItem.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.setMarginStart(UiUtil.dipToPxInt(10))
        view.setLayoutParams(params)

        helper.setText(R.id.tvStockCode, code)
        // Formats the amount with a sign and then strips "+", so positive prices show unsigned
        // while negative ones keep their "-".
        helper.setText(R.id.tvValue1, TextFormatUtils.format2AmountSignNullPlaceholder(bean.costPrice).replace("+", ""))
        helper.setText(R.id.tvValue2, TextFormatUtils.format2AmountSignNullPlaceholder(bean.lastPrice).replace("+", ""))

        val view2 = helper.findView<View>(R.id.tvValue3) as TextView
        view2.setText(DsShareUtils.formatPositiveNumber(bean.incomeRatio))
        // The text colour follows the sign of incomeRatio, as judged by ColorUtil2.
        view2.setTextColor(ColorUtil2.getTextColor(activity, bean.incomeRatio))

        cb.setTag(helper.position)
        helper.getItemView().setOnClickListener { view ->
            onPositionCheckClick(this@DsSelectDataFragment, cb, view)
        }

        cb.setSelected(selectedIndexes.contains(helper.position))
    }

    private fun bindHistoryEntrustItem(helper: ItemViewHolder, item: DsStockBaseBean?) {
        val bean = item as PHistoryEntrustBean
        val cbHistoryEntry = helper.findView<View>(R.id.cbHistoryEntrust) as CheckBox

        if(historyKlineCache.containsKey(bean.stockCode + bean.date)) {
            val share = JsonParser.parseObjectWithDefaults(historyKlineCache[bean.stockCode + bean.date], ZsKlineBean::class.java)
            if (share?.data == null) {
                bean.data = null
            } else {
                bean.data = share.data.tradeData
            }
            (helper.findView<View>(R.id.layoutHistoryEntrust) as DsHistoryEntrustLayout).setHistoryEntrustBean(bean)
        }else {
            TaskRunner.execute(HistoryEntrustFetchTask(bean, helper, this))
        }

        cbHistoryEntry.setTag(helper.position)
        helper.getItemView().setOnClickListener { view ->
            onEntrustCheckClick(this@DsSelectDataFragment, cbHistoryEntry, view)
        }

        cbHistoryEntry.setSelected(selectedIndexes.contains(helper.position))
    }

    /**
     * Single rows are display-only: the checkbox is hidden and a tap opens the share page instead
     * of toggling a selection.
     */
    private fun bindSingleShareItem(helper: ItemViewHolder, item: DsStockBaseBean?) {
        helper.setVisible(R.id.tvValue3, isNewToday)
        val view = helper.findView<View>(R.id.tvValue2) as TextView
        // With the today-income column hidden, tvValue2 is centred rather than right-aligned.
        view.setGravity(if (isNewToday) Gravity.RIGHT or Gravity.END else Gravity.CENTER_HORIZONTAL)
        helper.setViewVisibility(R.id.cbSelect, View.GONE)

        val bean = item as SingleBean

        // Mutable holders for the display name and code. The click lambda captures them, and
        // onSingleClick writes their values back into the bean.
        val name = Ref.ObjectRef<String>()
        name.element = bean.stockName

        val code = Ref.ObjectRef<String>()
        code.element = bean.stockCode

        if (MarketTypeChecker.isUsOption(bean.dataType)) {
            val list = StockDisplayUtil.getDisplayPair(
                bean.stockName,
                bean.stockCode,
                if (bean.dataType != null) Integer.parseInt(bean.dataType) else 0
            )

            if (list != null && list.size > 1) {
                name.element = list[0]
                code.element = list[1]
            }
        }

        val view2 = helper.findView<View>(R.id.tvStockName) as TextView
        view2.setText(name.element)
        val params = view2.layoutParams as ConstraintLayout.LayoutParams
        // Resets the margin that bindTodayPositionItem may have set on this recycled view.
        params.setMarginStart(0)
        view2.setLayoutParams(params)

        helper.setText(R.id.tvStockCode, code.element)

        val view3 = helper.findView<View>(R.id.tvValue1) as TextView
        val price: String? = bean.incomeBalance
        // A null or empty value shows "--" instead of being formatted.
        view3.setText(if (price == null || price.length == 0) "--" else TextFormatUtils.format2AmountSignNullPlaceholder(bean.incomeBalance))
        view3.setTextColor(ColorUtil2.getTextColor(activity, bean.incomeBalance))

        val view4 = helper.findView<View>(R.id.tvValue2) as TextView
        val ratio: String? = bean.incomeRatio
        view4.setText(if (ratio == null || ratio.length == 0) "--" else DsShareUtils.formatPositiveNumber(bean.incomeRatio))
        view4.setTextColor(ColorUtil2.getTextColor(activity, bean.incomeRatio))

        val view5 = helper.findView<View>(R.id.tvValue3) as TextView
        val today: String? = bean.todayIncome
        view5.setText(if (today == null || today.length == 0) "--" else bean.todayIncome)
        // The colour is worked out from todayIncome with "+" and "," removed, so "+1,234.50" is
        // read as "1234.50" and "-1,234" as "-1234". A null value is passed through as null.
        view5.setTextColor(ColorUtil2.getTextColor(activity, if (bean.todayIncome == null) null else bean.todayIncome.replace("+", "").replace(",", "")))

        helper.getItemView().setOnClickListener { view ->
            onSingleClick(bean, name, code, this@DsSelectDataFragment, view)
        }
    }

    // -------------------- Click handlers --------------------

    private fun onSingleClick(
        bean: SingleBean,
        name: Ref.ObjectRef<String>,
        code: Ref.ObjectRef<String>,
        fragment: DsSelectDataFragment,
        view: View
    ) {
        // The bean is changed in place before it is serialized, so the share page receives the
        // US-option display name and code rather than the raw ones.
        bean.stockName = name.element
        bean.stockCode = code.element
        val str = JsonParser.toJsonString(bean)
        // The 1 and the "BITMAP_PATH_TAG" key match what onActivityResult checks to save the
        // returned bitmap path.
        ProviderHub.getTradeProvider().startOrderShareFragment(fragment, str, 1, "BITMAP_PATH_TAG")
    }

    /**
     * The deal, entrust and position handlers are all the same: each just toggles its row's
     * checkbox through toggleCheck.
     */
    private fun onDealCheckClick(
        fragment: DsSelectDataFragment,
        cbHistoryDeal: CheckBox,
        view: View
    ) {
        fragment.toggleCheck(cbHistoryDeal)
    }

    private fun onEntrustCheckClick(
        fragment: DsSelectDataFragment,
        cbHistoryEntry: CheckBox,
        view: View
    ) {
        fragment.toggleCheck(cbHistoryEntry)
    }

    private fun onPositionCheckClick(
        fragment: DsSelectDataFragment,
        cb: CheckBox,
        view: View
    ) {
        fragment.toggleCheck(cb)
    }

    // -------------------- Toggle / selection logic --------------------

    private fun toggleCheck(cb: CheckBox) {
        // For types 1 and 2, once exactly 20 rows are checked, checking another shows a toast and
        // changes nothing. Unchecking still works, and types 3 and 6 have no cap.
        if (selectedIndexes.size == 20 && !cb.isSelected()) {
            if (getShareType2() == 2 || getShareType2() == 1) {
                showMaxSelectionToast()
                return
            }
        }

        // The state is flipped first, so the checks below see the new value.
        cb.setSelected(!cb.isSelected())

        // Reads the adapter position stored by the binder. On a MutableList<Int>, remove(idx)
        // removes that value, not the element at that position.
        val idx = cb.getTag() as Int

        if (cb.isSelected()) {
            selectedIndexes.add(idx)
        } else {
            selectedIndexes.remove(idx)
        }

        // selectedItems is rebuilt before the parent is told, so the count and list it receives
        // are up to date.
        rebuildSelectedExtras()
        updateParentSelection()
    }

    /**
     * Returns shareType unchanged.
     */
    private fun getShareType2(): Int {
        return shareType
    }

    // -------------------- Data load & refresh --------------------

    private fun loadData() {
        // The parent is updated before the request goes out, so after refresh() has cleared the
        // selection it shows the empty selection straight away.
        showLoading()
        updateParentSelection()

        when (getShareType2()) {
            2 -> {
                val self: DsSelectDataFragment = this@DsSelectDataFragment
                // Each branch's callback sets awaitingResponse before calling handleResponse,
                // which is what lets the reply through the gate.
                DeepShareDataProvider.getInstance().getHistoryEntrustList(
                    this,
                    dsExchangeType,
                    getStartDate(),
                    getEndDate(),
                    getSearchCode()
                ) { jsonString ->
                    onEntrustLoadedResponse(self, jsonString)
                }
                return
            }
            6,
            3 -> {
                // Types 3 and 6 share one request. The returned bean is turned back into JSON so
                // that handleResponse can parse it into DsPositionListBean or DsSingleBean as the
                // type needs.
                DeepShareDataProvider.getInstance().getPositionFundInfo(
                    this, getShareType2(), dsExchangeType,
                    object : DeepShareDataProvider.DataCallback {
                        override fun onData(netDataBean: IBean?) {
                            awaitingResponse = true
                            handleResponse(JsonParser.toJsonString(netDataBean))
                        }
                    }
                )
                return
            }
            1 -> {
                val self2: DsSelectDataFragment = this@DsSelectDataFragment
                DeepShareDataProvider.getInstance().getHistoryDealList(
                    this,
                    dsExchangeType,
                    getStartDate(),
                    getEndDate(),
                    getSearchCode()
                ) { jsonString ->
                    onDealLoadedResponse(self2, jsonString)
                }
                return
            }
        }
    }

    /**
     * Both collections are cleared together so selectedItems never refers to indexes that are
     * gone.
     */
    private fun clearSelection() {
        selectedItems.clear()
        selectedIndexes.clear()
    }

    /**
     * Rebuilds selectedItems in the order of selectedIndexes and skips any index outside
     * stockList. For type 1 it attaches an ExtraBean to each chosen row: dataType and windCode
     * come from the local stock table when it knows the code, otherwise from the row. Name and
     * price code come from the US-option display pair when there is one. For type 2 it attaches an
     * ExtraEntrustBean whose two fields stay empty unless the row is a US option.
     */
    private fun rebuildSelectedExtras() {
        selectedItems.clear()
        for (idx in selectedIndexes) {
            if (idx >= 0 && idx < stockList.size) {
                if (getShareType2() == 1) {
                    var stockName = stockList.get(idx).stockName
                    var priceCode = stockList.get(idx).stockCode
                    var dataType = stockList.get(idx).dataType
                    var windCode = stockList.get(idx).stockCode
                    val stockCode = stockList.get(idx).stockCode
                    if (stockCode != null && stockCode.length != 0) {
                        val share = StockDao.findByCode(stockList.get(idx).stockCode)
                        if (share != null) {
                            dataType = share.getDataType().toString()
                            windCode = share.getWindCode()
                        }
                    }

                    // The option check uses the row's own dataType, not the dataType that may have
                    // been taken from the local stock table above.
                    if (MarketTypeChecker.isUsOption(stockList.get(idx).dataType)) {
                        val list = StockDisplayUtil.getDisplayPair(
                            stockList.get(idx).stockName,
                            stockList.get(idx).stockCode,
                            if (stockList.get(idx).dataType != null) Integer.parseInt(stockList.get(idx).dataType) else 0
                        )

                        if (list != null && list.size > 1) {
                            stockName = list[0]
                            priceCode = list[1]
                        }
                    }

                    val extra = ExtraBean(dataType,
                        windCode,
                        stockName,
                        priceCode
                    )
                    (stockList.get(idx) as PHistoryDealBean).extra = extra
                }
                if (getShareType2() == 2) {
                    val extra = ExtraEntrustBean("", "")

                    if (MarketTypeChecker.isUsOption(stockList.get(idx).dataType)) {
                        val list = StockDisplayUtil.getDisplayPair(
                            stockList.get(idx).stockName,
                            stockList.get(idx).stockCode,
                            if (stockList.get(idx).dataType != null) Integer.parseInt(stockList.get(idx).dataType) else 0
                        )

                        if (list != null && list.size > 1) {
                            extra.showName = list[0]
                            extra.showCode = list[1]
                        }
                    }

                    (stockList.get(idx) as PHistoryEntrustBean).extra = extra
                }

                selectedItems.add(stockList.get(idx))
            }
        }
    }

    /**
     * loadingContainer may be null, in which case nothing is shown.
     */
    fun showLoading() {
        loadingContainer?.visibility = View.VISIBLE
    }

    /**
     * Loads right after the views are built. isRefreshing is set first so that the first K-line
     * reply for row 0 resets the selection to that row.
     */
    override fun initViews(parent: View?) {
        super.initViews(parent)
        isRefreshing = true
        loadData()
    }

    /**
     * Acts only for shareType 3, so calls made for other types change nothing. Checking selects
     * indexes 0 to size-1 and every bean; unchecking clears both collections. The whole adapter is
     * then redrawn so each checkbox picks up its new state.
     */
    fun selectAll(checked: Boolean) {
        val currentShareType: Int = getShareType2()

        if (3 == currentShareType) {
            if (checked) {
                selectedIndexes.clear()
                val size: Int = stockList.size
                for (i in 0..<size) {
                    selectedIndexes.add(i)
                }
                selectedItems.clear()

                selectedItems.addAll(stockList)
            } else {
                selectedIndexes.clear()
                selectedItems.clear()
            }

            adapter.notifyDataSetChanged()
            updateParentSelection()
        }
    }

    /**
     * Reloads happen only through explicit calls to refresh().
     */
    override fun canAutoRefresh(): Boolean {
        return false
    }

    /**
     * Clearing hasNextPage makes handleResponse treat the next reply as the first page and clear
     * stockList. The selection is dropped because its indexes would point at the rows being
     * replaced.
     */
    fun refresh() {
        hasNextPage = false
        isRefreshing = true
        clearSelection()
        loadData()
    }

    /**
     * Parses a reply according to shareType and appends it to stockList, clearing the list first
     * on the first page. It sets the default selection, updates the paging flag, and then shows
     * either the list or the empty state. The parent's complete layer is shown only for an empty
     * list.
     */
    fun handleResponse(endpointJsonStr: String?) {
        // If we are not expecting a response, ignore
        if (!awaitingResponse) {
            return
        }

        // Initial page: clear underlying data
        if (!hasNextPage) {
            stockList.clear()
        }

        // Initial page with empty response -> show empty state and finish
        if (!hasNextPage && (endpointJsonStr == null || endpointJsonStr.isEmpty())) {
            showEmptyState()

            // Tell the parent that the list is empty
            if (getParentFragment() != null) {
                (getParentFragment() as DsSelectRelatedFragment).setCompleteLayerVisible(true)
            }

            updateParentSelection()
            return
        }

        when (shareType) {
            1 -> {
                // The loop only acts at i == 0 on the first page: it selects row 0 and looks it up
                // in the local stock table on another thread. The identity check makes sure the
                // extras are applied only if row 0 is still the same bean when the lookup ends,
                // for example not after a refresh.
                val entity = JsonParser.parseObjectWithDefaults(endpointJsonStr, DsHistoryDealListBean::class.java)

                if (entity.list != null) {
                    stockList.addAll(entity.list)
                }

                val sizeBefore: Int = stockList.size
                for (i in 0..<sizeBefore) {
                    if (!hasNextPage && i == 0) {
                        val code: String? = stockList.get(i).stockCode
                        if (code != null && code.length != 0) {
                            val self = this
                            val rowBean = stockList.get(i)
                            RxUtils.runOnNewThread(
                                { StockDao.findByCode(code) },
                                { bean -> if (stockList.getOrNull(i) === rowBean) applyStockBean(self, i, bean) }
                            )
                        }
                        selectedIndexes.add(i)
                        selectedItems.add(stockList.get(i))
                    }
                }
                // Another page is allowed only when isLastPage is false and ok is true; a null in
                // either field ends paging.
                hasNextPage = entity.isLastPage == false && entity.ok == true
            }
            // Positions arrive as a single page. Example: if positionList holds codes A and C and
            // the list is [A, B, C], indexes 0 and 2 are selected. With no positionList, every row
            // is selected.
            3 -> {
                val positionListBean = JsonParser.parseObjectWithDefaults(
                    endpointJsonStr, DsPositionListBean::class.java
                )
                if (positionListBean?.positions != null) {
                    stockList.addAll(positionListBean.positions)
                }

                if (this.positionList != null) {
                    // Duplicate codes in positionList collapse to one map entry, but every row of
                    // stockList whose code matches is selected.
                    val positionMap = HashMap<String?, DsStockBaseBean?>()
                    if (this.positionList != null && this.positionList!!.positions != null) {
                        for (position in this.positionList!!.positions) {
                            if (position.stockCode != null) {
                                positionMap.put(position.stockCode, position)
                            }
                        }
                    }

                    val size: Int = stockList.size
                    for (i in 0..<size) {
                        val listCode: String? = stockList.get(i).stockCode
                        if (listCode != null && positionMap.containsKey(listCode)) {
                            selectedItems.add(stockList.get(i))
                            this.selectedIndexes.add(i)
                        }
                    }
                } else {
                    selectedItems.addAll(stockList)
                    val totalSize: Int = stockList.size
                    for (i in 0..<totalSize) {
                        this.selectedIndexes.add(i)
                    }
                }
            }

            // Single rows are only appended; nothing is preselected, because these rows are tapped
            // to share rather than checked.
            6 -> {
                val dsSingleBean = JsonParser.parseObjectWithDefaults(endpointJsonStr, DsSingleBean::class.java)
                if (dsSingleBean?.stocks != null) {
                    stockList.addAll(dsSingleBean.stocks)
                }
            }

            // Every row, including those from earlier pages, gets a single dot built from its own
            // date, direction and entrust time, and gets the exchange type. On the first page only
            // row 0 is then selected, with its extra, and the loop stops there. hasNextPage
            // follows the same isLastPage/ok rule as type 1.
            2 -> {
                val entityEntrust = JsonParser.parseObjectWithDefaults(endpointJsonStr, DsHistoryEntrustListBean::class.java)
                if (entityEntrust?.list != null) {
                    stockList.addAll(entityEntrust.list)
                }

                val dots = mutableListOf<DsRecordDotBean?>()
                val sizeEntrustBefore: Int = stockList.size
                for (i in 0..<sizeEntrustBefore) {
                    // Rows in a type-2 list must be PHistoryEntrustBean, or this cast throws.
                    val item = stockList.get(i) as PHistoryEntrustBean
                    val date: String? = item.date
                    val direction: Int? = item.entrustBs

                    val entrustTime: String? = item.entrustTime
                    dots.add(DsRecordDotBean(date, direction, entrustTime))

                    item.exchangeType = dsExchangeType
                }

                // dots was built over the same index range as stockList, so dots.get(i) belongs to
                // row i.
                for (i in stockList.indices) {
                    (stockList.get(i) as PHistoryEntrustBean).dots = listOfNotNull(
                        dots.get(i)
                    )

                    // default selection for first item
                    if (!hasNextPage && i == 0) {
                        val entrustExtra = ExtraEntrustBean("", "")
                        if (MarketTypeChecker.isUsOption(stockList.get(i).dataType)) {
                            val list = StockDisplayUtil.getDisplayPair(
                                stockList.get(i).stockName,
                                stockList.get(i).stockCode,
                                if (stockList.get(i).dataType != null) Integer.parseInt(stockList.get(i).dataType) else 0
                            )

                            if (list != null && list.size > 1) {
                                entrustExtra.showName = list[0]
                                entrustExtra.showCode = list[1]
                            }
                        }
                        (stockList.get(i) as PHistoryEntrustBean).extra = entrustExtra

                        selectedItems.add(stockList.get(i))
                        this.selectedIndexes.add(i)
                        break
                    }
                }

                // Update paging flag for entrust list
                hasNextPage =
                    entityEntrust?.isLastPage == false &&
                            entityEntrust.ok == true
            }

            else -> {}
        }

        val cur: MutableList<DsStockBaseBean> = stockList
        if (cur == null || cur.isEmpty()) {
            showEmptyState()

            if (getParentFragment() != null) {
                (getParentFragment() as DsSelectRelatedFragment).setCompleteLayerVisible(true)
            }
        } else {
            setListData(stockList)

            if (getParentFragment() != null) {
                (getParentFragment() as DsSelectRelatedFragment).setCompleteLayerVisible(false)
            }
        }

        // Closes the gate, so a repeated callback is ignored until the next request or load-more
        // sets it again.
        awaitingResponse = false
        updateParentSelection()
    }

    private fun showEmptyState() {
        showEmpty3()
    }

    /**
     * Types 3 and 6 do not page. For types 1 and 2 with a further page, awaitingResponse lets the
     * next handleResponse call through, and because hasNextPage is true that reply is appended
     * rather than replacing the list. Type 2 calls stopDeepShare while type 1 calls
     * startDeepShare. Without a further page, the load-more footer is closed.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        when (getShareType2()) {
            3, 6 -> {}

            2 -> {
                if (hasNextPage) {
                    awaitingResponse = true
                    isRefreshing = false
                    DeepShareDataProvider.getInstance().stopDeepShare()
                } else {
                    loadMoreContainer.loadMoreFinish(false, false)
                }
            }

            1 -> {
                if (hasNextPage) {
                    awaitingResponse = true
                    isRefreshing = false
                    DeepShareDataProvider.getInstance().startDeepShare()
                } else {
                    loadMoreContainer.loadMoreFinish(false, false)
                }
            }
        }
    }

    /**
     * Pull-to-refresh does nothing here; the list reloads only through refresh().
     */
    override fun onRefresh() {
        // Intentionally no-op
    }

    /**
     * Values are read from getArguments(), not from the args parameter. Defaults are shareType 6,
     * exchange type "K" and isNewToday true. isNewToday is read only for type 6, and positionList
     * is parsed only for type 3.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        editDate = getArguments()?.getString("deep_share_edit_date")
        shareType = getArguments()?.getInt("deep_share_related_share_type") ?: 6
        dsExchangeType = getArguments()?.getString("deep_share_related_exchange_type") ?: "K"
        if (getShareType2() == 6) {
            val dataBundle = getArguments()
            isNewToday = dataBundle?.getBoolean("deep_share_is_new_today") ?: true
        }
        if (getShareType2() == 3) {
            positionList = JsonParser.parseObjectWithDefaults(editDate,
                DsPositionListBean::class.java
            )
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1 is the share page opened from onSingleClick. The returned bitmap path, null if
        // no data came back, is saved under share type 6 before the host activity is closed.
        if (requestCode == 1) {
            val bitmapPath = data?.getStringExtra("BITMAP_PATH_TAG")
            DeepShareDataProvider.getInstance().saveShareString(6, bitmapPath)
            activity.finish()
        }
    }

    // -------------------- Selection count notify --------------------

    private fun updateParentSelection() {
        if (getParentFragment() != null) {
            val currentShareType: Int = getShareType2()
            val selectedCount: Int = selectedItems.size
            val totalCount: Int = stockList.size
            val selectedCopy: List<DsStockBaseBean> = selectedItems.toList()
            (getParentFragment() as DsSelectRelatedFragment).setChooseNumber(
                currentShareType,
                selectedCount,
                totalCount,
                selectedCopy
            )
        }
    }

    /**
     * Only types 1 and 2 have a message, matching the 20-row cap in toggleCheck.
     */
    private fun showMaxSelectionToast() {
        val currentShareType: Int = getShareType2()
        when (currentShareType) {
            1 -> {
                ToastUtil.showShortText(ResourceUtils.getString(R.string.sc_text_one_deal_most))
                return
            }

            2 -> {
                ToastUtil.showShortText(ResourceUtils.getString(R.string.sc_text_one_entrust_most))
                return
            }

            else -> {}
        }
    }

    /**
     * The date and code accessors are read by loadData. The setters do not reload anything, so new
     * values take effect on the next refresh() or loadData.
     */
    fun getStartDate(): String {
        return startDate
    }

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    fun getEndDate(): String {
        return endDate
    }

    fun setEndDate(endDate: String) {
        this.endDate = endDate
    }

    fun getSearchCode(): String {
        return searchCode
    }

    fun setSearchCode(searchCode: String) {
        this.searchCode = searchCode
    }

    // --- 内部抓取任务：历史成交 ---
    inner class HistoryDealFetchTask(
        private val stockCode: String?,
        private val bean: PHistoryDealBean,
        private val helper: ItemViewHolder,
        private val fragment: DsSelectDataFragment
    ) : PriorityTask {
        /**
         * Requests K-line data for the single trade date, converted from yyyy-MM-dd to yyyyMMdd,
         * using the wind code chosen in bindHistoryDealItem. A null dataType makes the !! throw,
         * and a non-numeric one makes parseInt throw.
         */
        override fun run() {
            KLineApi.requestKline(
                stockCode,
                6,
                1,
                DateUtil2.reformatDate(bean.date, "yyyy-MM-dd", "yyyyMMdd"),
                0,
                1,
                Integer.parseInt(bean.dataType!!),
                null,
                HistoryDealCallback(bean, helper, fragment)
            )
        }

        override fun getPriority(): Int = 10

        inner class HistoryDealCallback(
            private val bean: PHistoryDealBean,
            private val helper: ItemViewHolder,
            private val fragment: DsSelectDataFragment
        ) : HttpCallback() {
            override fun onResponse(response: String) {
                // bean.data is set on the calling thread, before the post, so the bean already
                // holds the parsed trade data when it is drawn.
                val share: ZsKlineBean? =
                    JsonParser.parseObjectWithDefaults(response, ZsKlineBean::class.java)
                if (share?.data == null) {
                    bean.data = null
                } else {
                    bean.data = share.data.tradeData
                }
                // The raw response is cached even when it held no data, so rebinding this row will
                // not fetch it again. Failures are not cached, so a later bind retries.
                // The HTTP callback may run off the main thread, so the cache write and view updates are posted to it.
                postMain {
                    fragment.historyKlineCache[bean.stockCode + bean.date] = response
                    onDealLoaded(fragment, helper, bean)
                }
            }

            /**
             * The holder is redrawn with null data and nothing is cached, so the next bind of this
             * row fetches again.
             */
            override fun onFailure(call: Call?, e: Exception?) {
                bean.data = null
                postMain { updateDealView(bean) }
            }

            private fun updateDealView(bean: PHistoryDealBean) {
                (helper.findView<View>(R.id.layoutHistoryDeal) as DsHistoryDealLayout).setHistoryDealBean(bean)
            }

            /**
             * The holder may already show another row. If its checkbox tag no longer points at
             * this same bean in stockList, nothing is drawn. For row 0 while isRefreshing is true,
             * selectedItems is replaced by this bean alone, while selectedIndexes is left as it
             * is.
             */
            private fun onDealLoaded(
                fragment: DsSelectDataFragment, helper: ItemViewHolder, bean: PHistoryDealBean
            ) {
                val idx = helper.findView<View>(R.id.cbHistoryDeal).getTag() as? Int
                if (idx == null || fragment.stockList.getOrNull(idx) !== bean) {
                    return
                }
                if (fragment.isRefreshing && idx == 0) {
                    fragment.selectedItems.clear()
                    fragment.selectedItems.add(bean)
                    fragment.updateParentSelection()
                }
                (helper.findView<View>(R.id.layoutHistoryDeal) as DsHistoryDealLayout).setHistoryDealBean(bean)
            }
        }
    }

    // --- 内部抓取任务：历史委托 ---
    inner class HistoryEntrustFetchTask(
        private val bean: PHistoryEntrustBean,
        private val helper: ItemViewHolder,
        private val fragment: DsSelectDataFragment
    ) : PriorityTask {
        /**
         * Unlike the deal task, this sends the row's stock code directly, with no wind-code
         * lookup. A null dataType makes the !! throw.
         */
        override fun run() {
            KLineApi.requestKline(
                bean.stockCode,
                6,
                1,
                DateUtil2.reformatDate(bean.date, "yyyy-MM-dd", "yyyyMMdd"),
                0,
                1,
                Integer.parseInt(bean.dataType!!),
                null,
                HistoryEntrustCallback(bean, helper, fragment)
            )
        }

        override fun getPriority(): Int = 10

        inner class HistoryEntrustCallback(
            private val bean: PHistoryEntrustBean,
            private val helper: ItemViewHolder,
            private val fragment: DsSelectDataFragment
        ) : HttpCallback() {
            override fun onResponse(response: String) {
                val share: ZsKlineBean? =
                    JsonParser.parseObjectWithDefaults(response, ZsKlineBean::class.java)
                if (share?.data == null) {
                    bean.data = null
                } else {
                    bean.data = share.data.tradeData
                }
                // The cache write and drawing are posted to the main thread, in the same way as in
                // the deal callback.
                postMain {
                    fragment.historyKlineCache[bean.stockCode + bean.date] = response
                    onEntrustLoaded(fragment, helper, bean)
                }
            }

            /**
             * The layout is redrawn with null data and nothing is cached, so the row is fetched
             * again on its next bind.
             */
            override fun onFailure(call: Call?, e: Exception?) {
                bean.data = null
                postMain { updateEntrustView(bean) }
            }

            private fun updateEntrustView(bean: PHistoryEntrustBean) {
                (helper.findView<View>(R.id.layoutHistoryEntrust) as DsHistoryEntrustLayout).setHistoryEntrustBean(bean)
            }

            /**
             * This follows the same guard as onDealLoaded: a recycled holder or a replaced list
             * skips drawing, and row 0 while isRefreshing is true resets selectedItems to this
             * bean.
             */
            private fun onEntrustLoaded(
                fragment: DsSelectDataFragment, helper: ItemViewHolder, bean: PHistoryEntrustBean
            ) {
                val idx = helper.findView<View>(R.id.cbHistoryEntrust).getTag() as? Int
                if (idx == null || fragment.stockList.getOrNull(idx) !== bean) {
                    return
                }
                if (fragment.isRefreshing && idx == 0) {
                    fragment.selectedItems.clear()
                    fragment.selectedItems.add(bean)
                    fragment.updateParentSelection()
                }
                (helper.findView<View>(R.id.layoutHistoryEntrust) as DsHistoryEntrustLayout).setHistoryEntrustBean(bean)
            }
        }
    }

    // -------------------- Callback helpers --------------------

    companion object {

        /**
         * A null lookup result leaves the row's extra as it was. Otherwise dataType and windCode
         * come from the stock table entry, and name and price code come from the US-option display
         * pair when the entry's dataType marks an option. Row i must be a PHistoryDealBean.
         */
        private fun applyStockBean(fragment: DsSelectDataFragment, i: Int, bean: StockBean?) {
            if (bean != null) {
                var stockName: String? = bean.getStockName()
                var priceCode: String? = bean.getWindCode()

                if (MarketTypeChecker.isUsOption(bean.getDataType().toString())) {
                    val list = StockDisplayUtil.getDisplayPair(
                        bean.getStockName(),
                        bean.getWindCode(),
                        bean.getDataType()
                    )

                    if (list != null && list.size > 1) {
                        stockName = list[0]
                        priceCode = list[1]
                    }
                }

                val dataType: String? = bean.getDataType().toString()
                val windCode: String? = bean.getWindCode()
                val dealExtra = ExtraBean(dataType, windCode, stockName, priceCode)
                (fragment.stockList.get(i) as PHistoryDealBean).extra = dealExtra
            }
        }

        /**
         * Both list callbacks open the gate before handing the reply on, so the reply always
         * reaches handleResponse's parsing.
         */
        private fun onDealLoadedResponse(fragment: DsSelectDataFragment, s: String?) {
            fragment.awaitingResponse = true
            fragment.handleResponse(s)
        }

        private fun onEntrustLoadedResponse(fragment: DsSelectDataFragment, s: String?) {
            fragment.awaitingResponse = true
            fragment.handleResponse(s)
        }
    }
}
