/*
 * Shows a rise or fall stock ranking list, chosen by the "UP" argument, with a dropdown for
 * picking the period the list is ranked over. The shared RankingsTabState.currentTab is the period
 * index: the nested day adapter writes it and then calls updateTabStyles and refreshData.
 * loadData, onTimerTick, row binding and the share methods read it to choose the period column and
 * the request's selectTimeType. onCreate must set isUp before any load, and initViews binds the
 * header views that updateTabStyles fills.
 */
package com.dordevo.quotes_rankings.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.log.Logger
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.quotes_rankings.BaseRankingsDetailFragment
import com.dordevo.quotes_rankings.R
import com.dordevo.quotes_rankings.RankingsTabState
import com.dordevo.quotes_rankings.bean.UpAndDownRankingsBean
import com.dordevo.quotes_rankings.utils.HotStockUtil
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.widget.StockBaseInfoView

class UpRankingsFragment : BaseRankingsDetailFragment<UpAndDownRankingsBean>() {

    private lateinit var valueText: TextView
    private lateinit var selectDayText: TextView
    private lateinit var labelDayText: TextView
    /**
     * Replaced in onCreate from the "UP" argument; it picks the rank type, the request rankType (2
     * rise, 1 fall), the event tab name and the selected state of the top-20 icons.
     */
    private var isUp: Boolean = true
    /**
     * Set by the day adapter to the label of the period the user last clicked.
     */
    var selectedDay: String = ""

    /**
     * Built on the first click of ll_date as a vertical list of daySelectLabels; internal so the
     * nested RankingsDayAdapter can dismiss it after a pick.
     */
    internal val indicatorDialog by lazy {
        IndicatorBuilder(activity)
            .width(124.dpToPxInt())
            .height(358.dpToPxInt())
            .radius(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(688)
            .arrowRatio(0.0f)
            .arrowSize(5)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
            .adapter(dayAdapter).create()
    }

    /**
     * Header labels indexed by currentTab, so the array needs an entry for every tab index in use.
     */
    private val dayLabels by lazy {
        resources.getStringArray(R.array.rankings_label_day)
    }

    /**
     * Dropdown labels, indexed both by currentTab and by adapter position, which is why the two
     * must line up; they also prefix the share title.
     */
    internal val daySelectLabels by lazy {
        resources.getStringArray(R.array.rankings_label_day_select)
    }

    private val dayAdapter by lazy {
        RankingsDayAdapter(
            this,
            activity,
            daySelectLabels.toMutableList(),
            R.layout.rankings_adapter_day_select
        )
    }

    companion object {
        /**
         * The flag travels in the arguments bundle under "UP" so onCreate can read it back.
         */
        fun newInstance(up: Boolean): UpRankingsFragment {
            val args = Bundle().apply { putBoolean("UP", up) }
            return UpRankingsFragment().apply { arguments = args }
        }
    }

    override fun getHeaderRes(): Int {
        return R.layout.rankings_list_header_up
    }

    override fun getExcludedIndexKeys(): List<String> {
        return listOf("highAndLowLimited", "speed")
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.quotes_rankings_adapter_up_list
    }

    override fun getRankTabType(): Int {
        return if (isUp) RankingsUtils.getRiseType()
        else RankingsUtils.getFallType()
    }

    override fun convertItem(helper: ItemViewHolder, item: UpAndDownRankingsBean?) {
        if (item == null) return
        val iconIndex = helper.itemView.findViewById<ImageView>(R.id.iv_index)
        val textIndex = helper.itemView.findViewById<TextView>(R.id.tv_index)

        // 处理索引显示
        if (helper.position < 20) {
            iconIndex.visibility = View.VISIBLE
            textIndex.visibility = View.GONE
            iconIndex.isSelected = !isUp
            iconIndex.setImageLevel(helper.position + 1)
        } else {
            iconIndex.visibility = View.GONE
            textIndex.visibility = View.VISIBLE
            textIndex.text = (helper.position + 1).toString()
        }

        // The row layout must hold stock_base_info with a tv_name child; both !! calls throw if
        // either is absent.
        val layout = helper.itemView?.findViewById<StockBaseInfoView>(R.id.stock_base_info)
        val textName = layout?.findViewById<TextView>(R.id.tv_name)
        textName!!.paint.isFakeBoldText = true
        layout?.setNameSize(16)

        HotStockUtil.setStockInfoView(
            layout!!, item.name, item.securityCode, item.dataType
        )

        // securityCode and name are force-unwrapped here, so the click wiring needs both set on
        // every item.
        HotStockUtil.setStockClick(
            requireContext(),
            helper.itemView,
            item.securityCode!!,
            item.name!!,
            getRankType()
        ) {
            saveReturnKey()
            postStockEvent(item.securityCode!!)
        }

        // 最新价
        val textLetestPrice =
            helper.itemView.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        textLetestPrice.text = TextFormatUtils.orDoubleDash(item.lastPrice)

        // 根据当前选中的时间周期显示对应的数据
        val textFiveMin = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_five_min)
        // Tab 0 maps to the 5-minute value, 1 to the day, 2 to 6 to 5, 20, 60, 120 and 250 days,
        // and any other index to one year; e.g. currentTab 3 shows highAndLowLimited20D.
        val textDataType =
            when (RankingsTabState.currentTab) {
                0 -> item.highAndLowLimited5M // 5M值
                1 -> item.highAndLowLimited1D // 当日值
                2 -> item.highAndLowLimited5D
                3 -> item.highAndLowLimited20D
                4 -> item.highAndLowLimited60D
                5 -> item.highAndLowLimited120D
                6 -> item.highAndLowLimited250D
                else -> item.highAndLowLimited1Y
            }
        textFiveMin.text = textDataType
        textFiveMin.setTextColorByRefer(textDataType)

        //最新价的颜色
        textLetestPrice.setTextColorByRefer(item.highAndLowLimited1D)

        // On tab 1 the period column already shows the day change, so the separate day column is
        // hidden.
        if (RankingsTabState.currentTab == 1) {
            helper.itemView.findViewById<View>(R.id.tv_day_up).visibility = View.GONE
        } else {
            helper.itemView.findViewById<View>(R.id.tv_day_up).visibility = View.VISIBLE
            val textDay = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_day_up)
            textDay.text = TextFormatUtils.orDoubleDash(item.highAndLowLimited1D)
            textDay.setTextColorByRefer(item.highAndLowLimited1D)
        }

        val textVolume = helper.itemView.findViewById<TextView>(R.id.tv_volume)
        textVolume.text = NumberFormatter.formatByUnitOrDash(item.volume, "none", 2)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        selectDayText = view!!.findViewById(R.id.tv_select_day)
        valueText = view!!.findViewById(R.id.tv_label_value)
        labelDayText = view!!.findViewById(R.id.tv_label_day)
        // Called once the three header views are bound, so the header shows the period already
        // held in RankingsTabState.
        updateTabStyles()
        view.findViewById<View>(R.id.ll_date).setOnClickListener {
            indicatorDialog.setOutsideDismiss(true)
            // The dropdown opens at the clicked view's left edge, offset 8dp above its top.
            indicatorDialog.showAsDropDown(
                it,
                it.left,
                it.top - 8.dpToPxInt(),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isUp = it.getBoolean("UP")
        }
    }

    override fun onShare(title: String) {
        // The share title is prefixed with the selected period's label.
        super.onShare(daySelectLabels[RankingsTabState.currentTab] + title)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    fun postDayEvent(time: String) {
        val stringObjectMap: MutableMap<String, Any> = mutableMapOf(
            "RankTab_Name" to if (isUp) "涨幅榜" else "跌幅榜",
            "Period_Name" to time,
        )
        SensorsTracker.trackEventWithProps("Rankinglist_Period_Click","榜单时间周期点击",stringObjectMap);
        Logger.info("DDD", "event view time,map=" + stringObjectMap.toString())
    }

    /**
     * Sends "K" for the Hong Kong market and "P" otherwise, rankType 2 for rise and 1 for fall,
     * and selectTimeType as currentTab + 1, so tab 0 is sent as 1.
     */
    override fun loadData() {
        val value = getFilterMap()
        value["exchangeType"] = hashMapOf(
            "val" to if (isHkMarket()) "K" else "P",
            "rankType" to if (isUp) 2 else 1,
            "selectTimeType" to RankingsTabState.currentTab + 1
        )
        Logger.info("DDD", "load up data=" + value)
        // A result is dropped if the rank type changed while the request was in flight.
        mViewModel.loadUpRankingsList(getCurrentRankType(), value) { rType, items ->
            if (rType == getCurrentRankType())
                onDataLoaded(items)
        }
    }

    /**
     * 更新Tab选中每个tab的样式
     */
    override fun updateTabStyles() {
        super.updateTabStyles()
        // 视图尚未初始化时跳过
        if (::valueText.isInitialized) {
            val labels = dayLabels

            valueText.text = labels[RankingsTabState.currentTab]
            selectDayText.text = daySelectLabels[RankingsTabState.currentTab]
            labelDayText.visibility =
                if (RankingsTabState.currentTab == 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * 重置分享的头部布局
     */
    override fun resetShareHeaderLayout(
        firstLabel: TextView,
        nextLabel: TextView,
        lastLabel: TextView
    ) {
        // The share header shows code/name first and the current period label last; nextLabel is
        // left as it is.
        firstLabel.text = getString(R.string.cm_code_name)
        firstLabel.setTextColor(resources.getColor(R.color.hs_text_second))
        lastLabel.text = dayLabels[RankingsTabState.currentTab]
    }

    /**
     * Each tick refetches the first page only (offset 0, limit pageSize) and passes true as the
     * extra load flag.
     */
    override fun onTimerTick() {
        val value = getFilterMap()
        value["limit"] = pageSize
        value["offset"] = 0
        value["exchangeType"] = HashMap<String, Any>().apply {
            put("val", if (isHkMarket()) "K" else "P")
            put("rankType", if (isUp) 2 else 1)
            put("selectTimeType", RankingsTabState.currentTab + 1)
        }

        Logger.info("DDD", "load up data=" + value)
        mViewModel.loadUpRankingsList(getCurrentRankType(), value, true) { rType, items ->
            if (rType == getCurrentRankType())
                // Unlike loadData, results replace the visible rows instead of going through
                // onDataLoaded.
                replaceVisibleData(items)
        }
    }

    /**
     * The share row prints lastPrice with no double-dash fallback and fills only the price and
     * period columns.
     */
    override fun convertShareItem(
        helper: ItemViewHolder,
        item: UpAndDownRankingsBean,
        stockInfoView: StockBaseInfoView?
    ) {
        stockInfoView?.apply {
            HotStockUtil.setStockInfoView(
                this, item.name, item.securityCode, item.dataType
            )
        }

        val tvLetestPrice =
            helper.itemView.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        tvLetestPrice.text = item.lastPrice

        //最新价的颜色
        tvLetestPrice.setTextColorByRefer(item.highAndLowLimited1D)

        val textDataType =
            when (RankingsTabState.currentTab) {
                0 -> item.highAndLowLimited5M // 5M值
                1 -> item.highAndLowLimited1D // 当日值
                2 -> item.highAndLowLimited5D
                3 -> item.highAndLowLimited20D
                4 -> item.highAndLowLimited60D
                5 -> item.highAndLowLimited120D
                6 -> item.highAndLowLimited250D
                else -> item.highAndLowLimited1Y
            }
        val textFiveMin = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_five_min)
        textFiveMin.text = textDataType
        textFiveMin.setTextColorByRefer(textDataType)
    }

    /**
     * Binds each dropdown row to its period label and turns a click into a new period for the
     * whole fragment.
     */
    class RankingsDayAdapter(
        private val fragment: UpRankingsFragment, activity: FragmentActivity,
        list: MutableList<String>,
        layout: Int
    ) : HeaderFooterAdapter<String>(activity, list, layout) {
        override fun convert(helper: ItemViewHolder, item: String) {
            // The position is read once at bind for the label and the selected state; the click
            // handler reads it again from the holder.
            var position = helper.getPosition()
            val day = helper.retrieveView<View>(R.id.tv_day) as TextView
            day.text = fragment.daySelectLabels[position]
            day.isSelected = RankingsTabState.currentTab == position
            // The tab is set before updateTabStyles and refreshData so both see the new period,
            // and the dialog is dismissed before the analytics event is posted.
            day.setOnClickListener {
                fragment.selectedDay = item
                RankingsTabState.currentTab = helper.getPosition()
                fragment.updateTabStyles()
                fragment.refreshData()
                fragment.indicatorDialog.dismiss();
                fragment.postDayEvent(item);
            }
        }
    }
}
