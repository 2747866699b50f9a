/*
 * Shows the ranking of high-dividend stocks and builds the requests that fill it. loadData and
 * onTimerTick each take the base filter map, add the same exchangeType block and call
 * mViewModel.loadHighValueRankingsList. Each callback carries the rank type the request was made
 * for, and its result is used only if that still equals getCurrentRankType(). A full load goes to
 * onDataLoaded, while the timer refresh goes to replaceVisibleData. convertItem binds list rows,
 * and convertShareItem with resetShareHeaderLayout adapts the rows and header of the share layout.
 */
package com.dordevo.quotes_rankings.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordevo.quotes_rankings.BaseRankingsDetailFragment
import com.dordevo.quotes_rankings.R
import com.dordevo.quotes_rankings.bean.HighValueRankingsBean
import com.dordevo.quotes_rankings.utils.HotStockUtil
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import app.log.Logger

class HighValueRankingsFragment :
    BaseRankingsDetailFragment<HighValueRankingsBean>() {

    override fun getHeaderRes(): Int = R.layout.rankings_list_header_high_value

    override fun getExcludedIndexKeys(): List<String>? = listOf("dividendRatioTTM")

    override fun getRankTabType(): Int = RankingsUtils.getHighDividendType()

    override fun getItemLayoutRes(): Int {
        return R.layout.quotes_rankings_adapter_high_value_list
    }

    override fun convertItem(helper: ItemViewHolder, item: HighValueRankingsBean) {
        val iv_index = helper.itemView.findViewById<ImageView>(R.id.iv_index)
        val tv_index = helper.itemView.findViewById<TextView>(R.id.tv_index)
        // Positions 0 to 19 show an image badge whose level is position + 1, so position 0 uses
        // level 1. From position 20 on, the rank shows as text, so position 20 shows "21". Each
        // branch sets both visibilities, so a reused row view does not keep the other branch's
        // state.
        if (helper.position < 20) {
            iv_index.visibility = View.VISIBLE
            tv_index.visibility = View.GONE
            iv_index.setImageLevel(helper.position + 1)
        } else {
            iv_index.visibility = View.GONE
            tv_index.visibility = View.VISIBLE
            tv_index.text = (helper.position + 1).toString()
        }
        // The non-null assertion throws if the row layout has no stock_base_info view. The name is
        // drawn fake-bold at size 16 before the stock info is set.
        helper.itemView?.findViewById<StockBaseInfoView>(R.id.stock_base_info)!!.apply {
            findViewById<TextView>(R.id.tv_name).paint.apply {
                this.isFakeBoldText = true
            }
            setNameSize(16)
            HotStockUtil.setStockInfoView(
                this,
                item.name,
                item.securityCode,
                item.dataType
            )
        }
        // securityCode and name are asserted non-null, so a bean missing either one throws when
        // its row is bound.
        HotStockUtil.setStockClick(requireContext(), helper.itemView, item.securityCode!!, item.name!!, getRankType()) {
            onStockItemClick(this, item)
        }
        val price = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        price.text = StringUtils2.orDoubleDash(item.lastPrice)
        // The price colour is taken from highAndLowLimited1D, not from the price text itself.
        price.setTextColorByRefer(item.highAndLowLimited1D)

        helper.itemView.findViewById<TextView>(R.id.tv_divYield).text =
            StringUtils2.orDoubleDash(item.divYield)
        helper.itemView.findViewById<TextView>(R.id.tv_totalDividend).text =
            StringUtils2.orDoubleDash(item.totalDividend)
        helper.itemView.findViewById<TextView>(R.id.tv_exDivDate).text =
            StringUtils2.orDoubleDash(item.exDivDate)
    }

    override fun resetShareHeaderLayout(
        firstLabel: TextView,
        nextLabel: TextView,
        lastLabel: TextView
    ) {
        super.resetShareHeaderLayout(firstLabel, nextLabel, lastLabel)
        // These run after the base setup, so the three labels and the first label's colour are
        // what this ranking shows.
        firstLabel.setTextColor(getResources().getColor(R.color.hs_text_second))
        firstLabel.setText(getText(R.string.cm_code_name))
        nextLabel.setText(getString(R.string.rankings_tab_one_year))
        lastLabel.setText(getString(R.string.rankings_label_cumulative_dividend))
    }

    override fun loadData() {
        val map = getFilterMap()

        // "val" is "K" for the Hong Kong market and "P" otherwise; rankType and selectTimeType are
        // always 2. A Hong Kong load therefore sends {"val":"K","rankType":2,"selectTimeType":2}.
        map["exchangeType"] = hashMapOf(
            "val" to if (isHkMarket()) "K" else "P",
            "rankType" to 2,
            "selectTimeType" to 2
        )
        Logger.info("DDD","load high value data,map=${map}")
        // The rank type is captured when the request is sent, so a reply that arrives after a tab
        // switch is dropped by replaceRankingsData.
        mViewModel.loadHighValueRankingsList(getCurrentRankType(), map) { i, data ->
            replaceRankingsData(this, i, data)
        }
    }

    /**
     * The periodic refresh always re-requests the first page (offset 0, pageSize rows). Its
     * result replaces the visible rows and does not trigger a full reload.
     */
    override fun onTimerTick() {
        val map = getFilterMap()
        map["limit"] = pageSize
        map["offset"] = 0

        // This uses the same block as loadData, so the refreshed first page comes from the same
        // ranking as the loaded list.
        map["exchangeType"] = hashMapOf(
            "val" to if (isHkMarket()) "K" else "P",
            "rankType" to 2,
            "selectTimeType" to 2
        )
        mViewModel.loadHighValueRankingsList(getCurrentRankType(), map, true) { i, data ->
            appendRankingsData(this, i, data)
        }
    }

    override fun convertShareItem(
        helper: ItemViewHolder,
        item: HighValueRankingsBean,
        stockInfoView: StockBaseInfoView?
    ) {
        super.convertShareItem(helper, item, stockInfoView)
        stockInfoView?.apply {
            HotStockUtil.setStockInfoView(
                this,
                item.name,
                item.securityCode,
                item.dataType
            )
        }
        
        // In the share layout, tv_lastPrice shows the dividend yield and tv_five_min shows the
        // total dividend. The safe calls skip either view when the layout lacks it.
        val tv_pct = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        val tv_amount = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_five_min)
        tv_pct?.text = item.divYield
        tv_amount?.text = item.totalDividend
    }

    private fun HighValueRankingsFragment.onStockItemClick(
        fragment: HighValueRankingsFragment,
        bean: HighValueRankingsBean,
    ) {
        // saveReturnKey runs before the stock event is posted for this row's code. The code is
        // asserted non-null.
        saveReturnKey()
        fragment.postStockEvent(bean.securityCode!!)
    }

    private fun replaceRankingsData(
        fragment: HighValueRankingsFragment, rankType: Int, data: List<HighValueRankingsBean>
    ) {
        // A result whose rank type no longer matches the current one is ignored, so a slow reply
        // cannot overwrite a newer tab's list.
        if (rankType == fragment.getCurrentRankType()) {
            onDataLoaded(data)
        }
    }

    private fun appendRankingsData(
        fragment: HighValueRankingsFragment, rankType: Int, data: List<HighValueRankingsBean>
    ) {
        // Only the visible rows are replaced, and only when the rank type still matches.
        if (rankType == fragment.getCurrentRankType()) {
            fragment.replaceVisibleData(data)
        }
    }


}
