/*
 * Shows the short-sale ranking list, with four sortable column headers and a trading-day picker,
 * on top of the shared rankings detail screen. The sort column index, sort direction and chosen
 * day live in mViewModel. Header clicks and day picks change those fields, then call
 * refreshSortHeaders to redraw the headers and refreshData to reload. loadData replaces the whole
 * list, while onTimerTick re-fetches the first page and replaces only the visible rows. initViews
 * must run before refreshSortHeaders or doShare, because both read lateinit header views.
 */
package com.dordevo.quotes_rankings.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.log.Logger
import adapter.ItemViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes_rankings.BaseRankingsDetailFragment
import com.dordevo.quotes_rankings.QuotesRankingsViewModel
import com.dordevo.quotes_rankings.R
import com.dordevo.quotes_rankings.bean.ShortSaleRankingsBean
import com.dordevo.quotes_rankings.utils.HotStockUtil
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.dordevo.quotes_rankings.utils.timepicker.DaySelectedDialog
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.wq.controls.R as ControlsR

/**
 * 卖空榜 详细页
 */
class ShortSaleRankingsFragment : BaseRankingsDetailFragment<ShortSaleRankingsBean>() {

    /**
     * A header's position in this list is the sort index compared with mViewModel.shortSortIndex,
     * so the order of the add calls in initViews decides which column each index means.
     */
    private val sortViews = mutableListOf<OrderIconTextView>()
    private lateinit var changedView: OrderIconTextView
    private lateinit var changeRatioView: OrderIconTextView
    private lateinit var countView: OrderIconTextView
    private lateinit var ratioView: OrderIconTextView
    private lateinit var selectDayView: TextView

    override fun getHeaderRes(): Int {
        return R.layout.rankings_list_header_short_sale
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.quotes_rankings_adapter_short_sale_list
    }

    override fun getRankTabType(): Int {
        return RankingsUtils.getShortSaleType()
    }

    /**
     * Periodic refresh asks only for the first page (offset 0, pageSize rows) with the current
     * filters. A response for a rank type the user has since left is dropped, so it never
     * overwrites the newer list.
     */
    override fun onTimerTick() {
        val params = getFilterMap()
        params["limit"] = pageSize
        params["offset"] = 0
        mViewModel.loadShortSaleRankingsList(getCurrentRankType(), params, true) { type, items ->
            if (type == getCurrentRankType()) {
                replaceVisibleData(items)
            }
        }
    }

    override fun convertItem(helper: ItemViewHolder, item: ShortSaleRankingsBean) {
        val itemView = helper.itemView
        val ivIndex = itemView.findViewById<ImageView>(R.id.iv_index)
        val index = itemView.findViewById<TextView>(R.id.tv_index)
        // The first 20 rows show a badge image whose level is position + 1 (row 0 gets level 1).
        // Later rows show the rank as text, so position 24 shows "25".
        if (helper.position < 20) {
            ivIndex.visibility = View.VISIBLE
            index.visibility = View.GONE
            ivIndex.setImageLevel(helper.position + 1)
        } else {
            ivIndex.visibility = View.GONE
            index.visibility = View.VISIBLE
            index.text = (helper.position + 1).toString()
        }

        // 股票名称
        val baseInfoLayout = itemView.findViewById<StockBaseInfoView>(R.id.stock_base_info)

        with(baseInfoLayout) {
            val tvName = findViewById<TextView>(R.id.tv_name)
            tvName.paint.isFakeBoldText = true
            setNameSize(16)
            HotStockUtil.setStockInfoView(
                baseInfoLayout,
                item.name,
                item.securityCode,
                item.dataType
            )
            // Needs the row to carry both a security code and a name. A tap runs onStockClick for
            // this item.
            HotStockUtil.setStockClick(requireContext(), itemView,  item.securityCode!!,  item.name!!,getRankType() ){
                onStockClick(item)
            }
        }
        // 卖空变化量
        val tvShortChange = itemView.findViewById<RiseFallTextView>(R.id.tv_shortChangeVolume)
        // Formatted with a unit and 2 decimals, or a dash when the value is missing. The two
        // volume columns below use the same formatting.
        tvShortChange.text = NumberFormatter.formatByUnitOrDash(item.shortChangeVolume, "none", 2)

        //卖空变化比例
        val tvShortChangeRatio = itemView.findViewById<TextView>(R.id.tv_shortChangeRatio)
        tvShortChangeRatio.text = StringUtils2.orDoubleDash(item.shortChangeRatio)

        //卖空量
        val tvVolume = itemView.findViewById<TextView>(R.id.tv_shortVolume)
        tvVolume.text = NumberFormatter.formatByUnitOrDash(item.shortVolume, "none", 2)
        //卖空比例
        val tvAmount = itemView.findViewById<TextView>(R.id.tv_shortRatio)
        // Unlike the other columns, the short ratio is shown as the raw string, with no formatting
        // or dash fallback.
        tvAmount.text = item.shortRatio
        //成交量
        val tvVolumeRatio = itemView.findViewById<TextView>(R.id.tv_buy1)
        tvVolumeRatio.text = NumberFormatter.formatByUnitOrDash(item.volume, "none", 2)
    }

    /**
     * contentView must not be null, since the header views are read from it.
     */
    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        // 排序列头
        changedView = contentView!!.findViewById(R.id.tv_changed)
        changeRatioView = contentView.findViewById(R.id.tv_change_ratio)
        countView = contentView.findViewById(R.id.tv_count)
        ratioView = contentView.findViewById(R.id.tv_ratio)
        //日期选择view
        selectDayView = contentView.findViewById(R.id.txt_select_day)

        // Clearing first keeps each header from being added, and wired, twice if initViews runs
        // again.
        sortViews.clear()
        sortViews.add(changedView)
        sortViews.add(changeRatioView)
        sortViews.add(countView)
        sortViews.add(ratioView)
        sortViews.forEachIndexed { index, view ->

            view.onMultiClickWithDefaults {
                onSortHeaderClick(index, it)
            }
        }

        //日期
        contentView.findViewById<View>(R.id.ll_day).onMultiClickWithDefaults {
            onSelectDayClick(it)
        }

        // Paints the date and the sort icons from the view model's current state, so a reopened
        // screen shows the previous choice.
        refreshSortHeaders()
    }
    /**
     * Only the header at shortSortIndex gets a direction icon, taken from shortSortDesc. Every
     * other header has its icon cleared, and all four are reset to the secondary text color
     * without bold.
     */
    fun refreshSortHeaders() {
        //显示日期
        selectDayView.text = mViewModel.getCurrentShortSaleDay()
        sortViews.forEachIndexed { index, view ->

            if (index == mViewModel.shortSortIndex){
                view.setOrderType2(mViewModel.shortSortDesc)
            }else{
                view.setOrderType(null)
            }

            view.setTextColor(ResourceUtils.getColor(ControlsR.color.hs_text_second))
            view.paint.isFakeBoldText = false
        }
    }

    /**
     * Loads the trading days up to the last trade day of the current market, HK or US, then opens
     * a picker with the current day preselected. Picking a different day stores it, redraws the
     * header date and reloads. Picking the same day only logs.
     */
    private fun onSelectDayClick(it: View) {
        mViewModel.getTradeDay(
            getRankType(),
            (if (isHkMarket()) {
                mViewModel.hkLastTradeDay
            } else {
                //美股
                mViewModel.usLastTradeDay
            })!!, object : QuotesRankingsViewModel.ResultCallback<List<String>> {
                override fun onResult(result: List<String>) {
                    //显示日期
                    Logger.info("DDD", "result size=${result.size}")
                    DaySelectedDialog()
                        .bindData(result as ArrayList<String>,mViewModel.getCurrentShortSaleDay())
                        .callback(object : DaySelectedDialog.ResultCallback {
                            override fun onResult(result: String, position: Int) {
                                Logger.info("DDD", "select day=$result")
                                if (result!=mViewModel.getCurrentShortSaleDay()){
                                    mViewModel.setShortSelectDay(result)
                                    refreshSortHeaders()
                                    refreshData()
                                }else{
                                    Logger.info("DDD", "select day equal")
                                }
                            }
                        })
                        .show(childFragmentManager, "")
                }
            })
    }

    /**
     * Clicking the active column flips its direction. Clicking another column selects it,
     * descending first. For example, with index 1 descending, clicking index 1 gives ascending,
     * and clicking index 2 gives index 2 descending. The icon flip made by setOrderIconTextView is
     * then overwritten by refreshSortHeaders from the view model's state.
     */
    private fun onSortHeaderClick(index: Int, view: View) {
        val new = view as OrderIconTextView
        setOrderIconTextView(new)

        if (mViewModel.shortSortIndex == index) {
            mViewModel.shortSortDesc = !mViewModel.shortSortDesc
            refreshSortHeaders()
            refreshData()
        } else {
            mViewModel.shortSortIndex = index
            mViewModel.shortSortDesc = true
            refreshSortHeaders()
            refreshData()
        }
    }

    /**
     * Toggles the icon on one header. A descending header becomes ascending; an ascending one, or
     * one with no order (null), becomes descending.
     */
    fun setOrderIconTextView(tv: OrderIconTextView) {
        val descending = tv.isDescending()
        if (descending == true) {
            tv.setOrderType2(false)
        } else {
            tv.setOrderType2(true)
        }
        tv.setTextColor(ResourceUtils.getColor(ControlsR.color.hs_text_second))
        tv.paint.isFakeBoldText = false

    }


    /**
     * Saves the return key before posting the stock event for the tapped code.
     */
    private fun onStockClick(item: ShortSaleRankingsBean) {
        saveReturnKey()
        //股票点击 发通知
        postStockEvent(item.securityCode!!)
    }

    /**
     * Full load sends the filter map without the limit and offset that onTimerTick adds. Headers
     * are redrawn before the rows are set, and only if the rank type still matches.
     */
    override fun loadData() {
        val params = getFilterMap()
        mViewModel.loadShortSaleRankingsList(getCurrentRankType(), params) { type, items ->
            if (type == getCurrentRankType()) {
                refreshSortHeaders()
                setListData(items)
            }
        }
    }

    /**
     * The share caption is the selected day. For US stocks the EST time label is appended; for HK
     * it is left out.
     */
    override fun doShare(title: String, time: String) {

        val tipStr = if (isHkMarket()) {
            //港股，EST时间隐藏
            selectDayView.text.toString()
        } else {
            selectDayView.text.toString() + " " + ResourceUtils.getStringById(
                R.string.c_time_est
            )
        }
        super.doShare(title, tipStr)
    }

    /**
     * After the base share layout, the two value columns show the raw shortChangeVolume and
     * shortChangeRatio strings, not the formatted list values.
     */
    override fun convertShareItem(
        helper: ItemViewHolder,
        item: ShortSaleRankingsBean,
        stockInfoView: StockBaseInfoView?
    ) {
        super.convertShareItem(helper, item, stockInfoView)
        stockInfoView?.let { view ->
            HotStockUtil.setStockInfoView(
                view,
                item.name,
                item.securityCode,
                item.dataType
            )
            helper.itemView.findViewById<TextView>(R.id.tv_lastPrice).text =
                item.shortChangeVolume
            helper.itemView.findViewById<TextView>(R.id.tv_five_min).text = item.shortChangeRatio

        }
    }

    /**
     * The base layout is always applied. The short-sale column titles are set only once initViews
     * has run, which is checked through the lateinit selectDayView.
     */
    override fun resetShareHeaderLayout(
        firstLabel: TextView, nextLabel: TextView, lastLabel: TextView
    ) {
        super.resetShareHeaderLayout(firstLabel, nextLabel, lastLabel)
        if (!::selectDayView.isInitialized){
            return
        }

        //分享时列头显示文字
        firstLabel.text = getString(R.string.cm_code_name)
        firstLabel.setTextColor(resources.getColor(R.color.hs_text_second))
        nextLabel.text = getString(R.string.rankings_label_shotr_change)
        lastLabel.text = getString(R.string.rankings_label_short_change_range)

    }
}
