/*
 * Shows either the consecutive-rise or the consecutive-fall stock ranking, chosen by the single
 * flag isUp. getFragment stores the flag in the arguments, and onCreate copies it into isUp. The
 * flag then decides the tab type, the badge's selected state, the header labels and the rankType
 * sent with each request. Loading follows the same path as the other detail rankings: a full load
 * through onDataLoaded and a timer refresh of the first page through replaceVisibleData. Both are
 * guarded by the rank type that was captured when the request was sent.
 */
package com.dordevo.quotes_rankings.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dordevo.quotes_rankings.BaseRankingsDetailFragment
import com.dordevo.quotes_rankings.R
import com.dordevo.quotes_rankings.bean.MoreUpRankingsBean
import com.dordevo.quotes_rankings.utils.HotStockUtil
import com.dordevo.quotes_rankings.utils.RankingsUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import app.log.Logger

class MoreUpRankingsFragment :
    BaseRankingsDetailFragment<MoreUpRankingsBean>() {

    override fun getHeaderRes(): Int = R.layout.rankings_list_header_more_up

    override fun getExcludedIndexKeys(): List<String>? = listOf("upnday", "downnday")

    /**
     * isUp stays false until onCreate finds EXTRA_IS_UP, so a fragment built without getFragment
     * shows the fall ranking.
     */
    private var isUp: Boolean = false

    /**
     * The tab type follows isUp, so it is only right after onCreate has set the flag.
     */
    override fun getRankTabType(): Int = if (isUp) RankingsUtils.getConsecutiveRiseType() else RankingsUtils.getConsecutiveFallType()

    companion object {
        // This is the only place shown that writes EXTRA_IS_UP, which onCreate reads back.
        fun getFragment(isUp: Boolean): MoreUpRankingsFragment = MoreUpRankingsFragment().also {
            it.arguments = bundleOf(Pair("EXTRA_IS_UP", isUp))
        }
    }


    override fun getItemLayoutRes(): Int {
        return R.layout.quotes_rankings_adapter_more_up_list
    }

    override fun convertItem(helper: ItemViewHolder, item: MoreUpRankingsBean) {
        val iv_index = helper.itemView.findViewById<ImageView>(R.id.iv_index)
        val tv_index = helper.itemView.findViewById<TextView>(R.id.tv_index)
        if (helper.position < 20) {
            iv_index.visibility = View.VISIBLE
            tv_index.visibility = View.GONE
            // On fall lists the badge is put in its selected state, so its drawable can tell rises
            // from falls.
            iv_index.isSelected = !isUp
            iv_index.setImageLevel(helper.position + 1)
        } else {
            iv_index.visibility = View.GONE
            tv_index.visibility = View.VISIBLE
            tv_index.text = (helper.position + 1).toString()
        }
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
        HotStockUtil.setStockClick(requireContext(), helper.itemView, item.securityCode!!, item.name!!, getRankType()) {
            onStockItemClick(this, item)
        }
        val price = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        price.text = StringUtils2.orDoubleDash(item.lastPrice)
        price.setTextColorByRefer(item.highAndLowLimited1D)

        val tv_highAndLowLimited = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_highAndLowLimited)
        tv_highAndLowLimited.text = StringUtils2.orDoubleDash(item.highAndLowLimited)
        // The change column is coloured by its own value, while the price is coloured by
        // highAndLowLimited1D.
        tv_highAndLowLimited.setTextColorByRefer(item.highAndLowLimited)

        // The day count and turnover rate are set as given, without the StringUtils2.orDoubleDash
        // call used for the price and change.
        helper.itemView.findViewById<TextView>(R.id.tv_consecutiveDays).text =
           item.consecutiveDays
        helper.itemView.findViewById<TextView>(R.id.tv_totalTurnOverRate).text =
            item.totalTurnOverRate
    }


    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Only the fall list replaces the tv_con_day header text; the rise list keeps the layout's
        // own text. parent is asserted non-null.
        if (!isUp) {
            parent!!.findViewById<TextView>(R.id.tv_con_day).text =
                getString(R.string.rankings_label_more_down)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isUp is overwritten only when the key is present, so arguments without it leave the
        // default of false.
        arguments?.takeIf {
            it.containsKey("EXTRA_IS_UP")
        }?.apply {
            isUp = getBoolean("EXTRA_IS_UP")
        }
    }

    override fun resetShareHeaderLayout(
        firstLabel: TextView,
        nextLabel: TextView,
        lastLabel: TextView
    ) {
        firstLabel.setText(
            getString(
                R.string.cm_code_name
            )
        )
        firstLabel.setTextColor(getResources().getColor(R.color.hs_text_second))
        // The day label switches between the rise and fall strings with isUp.
        nextLabel.setText(
            getString(
                if (isUp) R.string.rankings_label_more_up_day else R
                    .string.rankings_label_more_down
            )
        )
        lastLabel.setText(getString(R.string.rankings_label_more_up_range))
    }

    override fun loadData() {
        val map = getFilterMap()

        // rankType is 2 for rises and 1 for falls, and no selectTimeType is sent. A Hong Kong fall
        // list sends {"val":"K","rankType":1}.
        map["exchangeType"] = hashMapOf(
            "val" to if (isHkMarket()) "K" else "P",
            "rankType" to if (isUp) 2 else 1
        )
        Logger.info("DDD","load data=${map}")
        mViewModel.loadMoreUpAndDownRankingsList(getCurrentRankType(), map) { i, data ->
            replaceRankingsData(this, i, data)
        }
    }

    override fun onTimerTick() {
        val map = getFilterMap()
        // The refresh always asks for the first page of pageSize rows.
        map["limit"] = pageSize
        map["offset"] = 0

        // This block must match the one in loadData, or the refresh would fetch a different
        // ranking from the one shown.
        map["exchangeType"] = hashMapOf(
            "val" to if (isHkMarket()) "K" else "P",
            "rankType" to if (isUp) 2 else 1
        )
        Logger.info("DDD","load data=${map}")
        mViewModel.loadMoreUpAndDownRankingsList(getCurrentRankType(), map, true) { i, data ->
            appendRankingsData(this, i, data)
        }
    }

    override fun convertShareItem(
        helper: ItemViewHolder,
        item: MoreUpRankingsBean,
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
        
        // tv_lastPrice shows the consecutive days and tv_five_min shows the change, coloured by
        // its value. There are no safe calls here, so both IDs must exist in the share layout or
        // the binding throws.
        val tv_pct = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_lastPrice)
        val tv_amount = helper.itemView.findViewById<RiseFallTextView>(R.id.tv_five_min)
        tv_pct.text = item.consecutiveDays
        tv_amount.text = item.highAndLowLimited
        tv_amount.setTextColorByRefer(item.highAndLowLimited)
    }

    private fun MoreUpRankingsFragment.onStockItemClick(
        fragment: MoreUpRankingsFragment,
        bean: MoreUpRankingsBean,
    ) {
        // The return key is saved before the stock event is posted. securityCode is asserted
        // non-null.
        saveReturnKey()
        fragment.postStockEvent(bean.securityCode!!)
    }

    private fun replaceRankingsData(
        fragment: MoreUpRankingsFragment, rankType: Int, data: List<MoreUpRankingsBean>
    ) {
        // Results are dropped when the user has moved to another rank type since the request was
        // sent.
        if (rankType == fragment.getCurrentRankType()) {
            onDataLoaded(data)
        }
    }

    private fun appendRankingsData(
        fragment: MoreUpRankingsFragment, rankType: Int, data: List<MoreUpRankingsBean>
    ) {
        // The refresh result replaces only the visible rows, and only when the rank type still
        // matches.
        if (rankType == fragment.getCurrentRankType()) {
            fragment.replaceVisibleData(data)
        }
    }


}
