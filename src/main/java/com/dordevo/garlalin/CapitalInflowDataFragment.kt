/*
 * Shows a horizontally scrolling stock list of fund inflow data under a header that offers a
 * 40-day or 60-day window, plus win-rate and return-rate figures for that window. On first
 * visibility it builds one query per window and hands both to CapitalBigdataViewModel. The view
 * model's bigDataWrapper result selects the 60-day button when that window comes back, then binds
 * the data. Switching windows sets checkDays, rewrites the day labels and reloads.
 * createHsBadObservable builds its query from the current checkDays. The stock type comes from the
 * arguments, defaults to 10000, and goes into every query and analytics report.
 */
package com.dordevo.garlalin

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dordevo.garlalin.bean.InflowDataBean
import com.dordevo.garlalin.builder.CapitalBigDataBuilder
import com.dordevo.garlalin.net.transQuotaUrlApi
import com.dordevo.garlalin.util.CapitalBlockGrowingIO
import com.dordevo.garlalin.vm.CapitalBigdataViewModel
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.AdvanceViewModel
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import router.ProviderHub

class CapitalInflowDataFragment :
    HorizontalScrollBaseFragment<InflowDataBean, InflowDataBean.InflowBean>(), Refreshable {

    /**
     * Window length in days. Only 40 and 60 are ever assigned, and the value feeds the queries,
     * the header captions and the explain dialog.
     */
    private var checkDays: Int = 40
    private var stockType: Int = 10000
    private var radioGroup: RadioGroup? = null
    private lateinit var updateTime: TextView
    private lateinit var winRate: TextView
    private lateinit var returnRate: TextView
    private lateinit var winRateTv: TextView
    private lateinit var returnRateTv: TextView

    /**
     * Read from AppSettings once per header. The close button writes the setting but leaves this
     * field unchanged.
     */
    private var hasClosed = false

    /**
     * Formats checkDays, e.g. 60, into both rate captions and into the hint of the row titled
     * fundFlowInAve, then redraws the list. It reloads only when isRefresh is true, so the
     * observer can change labels without starting another request.
     */
    private fun updateDayLabels(isRefresh: Boolean) {
        returnRateTv.text = String.format(getString(R.string.qt_return_date), checkDays)
        winRateTv.text = String.format(getString(R.string.qt_win_rate), checkDays)
        val recyclerView = getScrollRecyclerView()
        if (null != recyclerView) {
            for (item in recyclerView.data) {
                if ("fundFlowInAve" == item.title) {
                    item.hint = String.format(getString(R.string.qt_early_days_inflow), checkDays)
                    break
                }
            }
            recyclerView.notifyDataSetChanged()
        }
        if (isRefresh) {
            loadData()
        }
    }

    private fun bindInflowData(aData: InflowDataBean) {
        // Results arriving while isLive is false are dropped.
        if (!isLive) {
            return
        }
        if (!hasClosed) {
            winRate.text = aData.winningRate
            returnRate.text = aData.returnRate
        }
        // The label is the update-time string followed directly by the server timestamp.
        updateTime.text = getString(R.string.qt_update_time) + aData.updatedTime
        onDataLoaded(aData.data)
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qt_capital_inflow
    }

    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        val dataTitle = header.findViewById<View>(R.id.data_title)
        // English captions need a wider title column: 82dp versus 54dp.
        if (LanguageUtils.isEnglishSelected()) {
            dataTitle.layoutParams.width = UiUtil.dipToPxInt(82)
        } else {
            dataTitle.layoutParams.width = UiUtil.dipToPxInt(54)
        }
        header.findViewById<View>(R.id.title_tv)
            .setOnClickListener { view: View? ->
                openHelpPage()
            }
        this.radioGroup = header.findViewById<RadioGroup>(R.id.radio_group)
        // Any other checked id leaves checkDays unchanged but still relabels, reloads and tracks.
        radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.forty_days) {
                checkDays = 40
                // Report code 1 stands for the 40-day window and 2 for the 60-day window, the same
                // mapping used by performItemClick and refresh.
                CapitalSensorManager.reportBigStockClick(stockType, 1, null)
            } else if (checkedId == R.id.sixty_days) {
                checkDays = 60
                CapitalSensorManager.reportBigStockClick(stockType, 2, null)
            }
            updateDayLabels(true)

            CapitalBlockGrowingIO.trackEvent(
                "Capital_Flows_BigData_Click",
                checkDays.toString() + "日",
                "“净流入大数据”功能中，点击股票进入个股详情页的点击量"
            )

        }
        this.hasClosed =
            AppSettings.getBoolean("HAS_CLOSED")
        this.updateTime = header.findViewById<TextView>(R.id.update_time)
        this.winRate = header.findViewById(R.id.win_rate)
        this.returnRate = header.findViewById<TextView>(R.id.return_rate)
        this.winRateTv = header.findViewById<TextView>(R.id.tv_win_rate)
        this.returnRateTv = header.findViewById<TextView>(R.id.tv_return_rate)
        val parentLayout = header.findViewById<View>(R.id.parent_layout)
        if (!hasClosed) {
            // Closing hides the panel now and persists the choice, so later headers start with the
            // panel hidden.
            header.findViewById<View>(R.id.close_btn)
                .setOnClickListener { view: View? ->
                    parentLayout.visibility = View.GONE
                    AppSettings.putValue("HAS_CLOSED", true)
                }
            parentLayout.setOnClickListener { view: View? ->
                openHelpPage()
            }
        } else {
            parentLayout.visibility = View.GONE
        }
        statusView.minimumHeight = UiUtil.dipToPxInt(100)
    }

    private fun showExplainDialog() {
        val days = checkDays.toString()
        // The same day count fills both placeholders, e.g. "40" twice.
        val msg = ResourceUtils.getFormattedString(R.string.inflow_dialog_msg, days, days)
        val dialog = DialogWidget(context)
        dialog.addNoTitleView(msg, false)
        dialog.setRightButton(
            getString(R.string.know)
        ) { dialog.dismiss() }
        dialog.show()
    }

    private fun openHelpPage() {
        val url: String? = AppConfigBean.getCommons().InflowBigData
        // With a missing or blank configured URL, the header taps do nothing.
        if (url.isNullOrBlank()) {
            return
        }
        ProviderHub.openLiveUrl(activity, url)
    }

    override fun showEmpty3() {
        this.statusView.empty(getString(R.string.qt_capital_not_suit_stocks), -1)
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        // The builder's click callback opens the window explanation dialog.
        return CapitalBigDataBuilder { view -> showExplainDialog() }
    }

    override fun createHsBadObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<InflowDataBean>? {
        // offset and limit are not used; the query depends only on stockType, checkDays and the
        // order type and key.
        return buildQuery(this.checkDays)
    }

    /**
     * Combines stockType and the given window with getOrderType() and orderKey.
     */
    private fun buildQuery(checkDays: Int): MainThreadObservable<InflowDataBean> {
        return transQuotaUrlApi().queryListFundFlowInQuaint(
            stockType,
            checkDays,
            getOrderType(),
            orderKey
        )
    }

    override fun createViewModel(): AdvanceViewModel<InflowDataBean> {
        // NewInstanceFactory builds a fresh instance on each call rather than one scoped to this
        // fragment's ViewModelStore.
        return ViewModelProvider.NewInstanceFactory()
            .create(CapitalBigdataViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.model as CapitalBigdataViewModel).bigDataWrapper.observe(
            viewLifecycleOwner
        ) { it ->
            if (it.getCheckDays() == 60) {
                // Relabels without reloading. Checking the 60-day button from code also fires the
                // radio group listener, which sets checkDays to 60, reports the click and reloads.
                updateDayLabels(false)
                val sixty = view.findViewById<RadioButton>(R.id.sixty_days)
                sixty?.isChecked = true
            }
            bindInflowData(it.data)
        }
    }

    override fun getLoadingMode(): Int {
        return 2
    }

    override fun useRsObservable(): Boolean {
        return false
    }

    override fun onRequestData(aData: InflowDataBean?) {
        // A null result is ignored and the current list stays in place.
        if (aData != null) {
            this.bindInflowData(aData)
        }
    }

    override fun onRefreshData(aData: InflowDataBean?) {
        // A null result is ignored and the current list stays in place.
        if (aData != null) {
            this.bindInflowData(aData)
        }
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    /**
     * Opens stock detail with the activity's map, then reports the click with window code 1 if the
     * first radio button is checked, or 2 otherwise.
     */
    override fun performItemClick(item: InflowDataBean.InflowBean) {
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = item.stockCode
        baseInfo.stockName = item.stockName
        baseInfo.dataType = item.dataType
        ProviderHub.openQuotesDetail(
            this.getActivity(),
            baseInfo, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity))
        )
        if (null != radioGroup) {
            // The group's first child must be a RadioButton, or this cast throws.
            val firstButton = radioGroup!!.getChildAt(0) as RadioButton
            if (firstButton.isChecked) {
                CapitalSensorManager.reportBigStockClick(stockType, 1, baseInfo.stockCode)
            } else {
                CapitalSensorManager.reportBigStockClick(stockType, 2, baseInfo.stockCode)
            }
        }
    }

    override fun notifyVisible(firstTime: Boolean) {
        super.notifyVisible(firstTime)
        // Only the first visibility triggers the paired 40-day and 60-day load.
        if (firstTime) {
            loadFirstData()
        }
    }

    /**
     * Both queries share the current stockType and order state. Which window is shown is read from
     * getCheckDays in the observer.
     */
    private fun loadFirstData() {
        val query40 = buildQuery(40)
        val query60 = buildQuery(60)
        (model as CapitalBigdataViewModel).getFirstDataList(query40, query60)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key falls back to 10000. The method returns true without calling super.
        stockType = args.getInt("stock_type", 10000)
        FontManager.changeAllQuoteFragment(this)
        return true
    }

    override fun performOrder(pointString: String) {
        // Any sort change reloads through onRefresh; pointString is not used.
        onRefresh()
    }

    /**
     * Only reports a view event for the current window, with code 1 or 2; it loads no data.
     */
    override fun refresh() {
        if (null != radioGroup) {
            val firstButton = radioGroup!!.getChildAt(0) as RadioButton
            if (firstButton.isChecked) {
                CapitalSensorManager.reportBigStockView(1, stockType)
            } else {
                CapitalSensorManager.reportBigStockView(2, stockType)
            }
        }
    }

    companion object {
        /**
         * Stores stockType under stock_type, the key that parseArgs reads.
         */
        fun newInstance(stockType: Int): Fragment {
            val fragment = CapitalInflowDataFragment()
            val args = Bundle()
            args.putInt("stock_type", stockType)
            fragment.arguments = args
            return fragment
        }
    }

}
