/*
 * Renders one historical trade as a card showing a buy or sell icon, the stock name and code, the
 * trade date, price and filled amount, and a record line chart. Callers create the view, then hand
 * a bean to setHistoryDealBean, which stores it and runs bindDealData to fill every field.
 * setCardBackground chooses a day or night background on its own, without touching the trade data.
 */
package com.dordevo.platformview.deep

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.history.HistoryDealBinding
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsRecordDotBean
import com.dordevo.platformview.deep.bean.PHistoryDealBean
import com.dordevo.platformview.deep.utils.RecordLineViewUtil
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.expand.setBackgroundDrawableByTheme
import com.draledor.stock.tool.StockDisplayUtil

class DsHistoryDealLayout : ConstraintLayout {

    private val binding: HistoryDealBinding = HistoryDealBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Property initializers run before this body, so dealBean is still null here and bindDealData
     * returns at once; the real binding happens in setHistoryDealBean.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindDealData()
    }

    private var dealBean: PHistoryDealBean? = null

    @SuppressLint("SetTextI18n")
    private fun bindDealData() {
        // With no bean set, nothing is bound and the views keep their layout defaults or whatever
        // they showed before.
        val entry = dealBean ?: return

        // 买入卖出
        binding.ivBs.visibility = View.VISIBLE
        // Codes 1 and 3 get the buy icon and 2 and 4 the sell icon. Any other code hides the icon,
        // which the line above had made visible.
        if (entry.entrustBs == 1 || entry.entrustBs == 3) {
            binding.ivBs.setImageResource(R.drawable.sc_icon_buy)
        } else if (entry.entrustBs == 2 || entry.entrustBs == 4) {
            binding.ivBs.setImageResource(R.drawable.sc_icon_sell)
        } else {
            binding.ivBs.visibility = View.GONE
        }
        // 美股期权时转换展示用的股票名称和代码
        val stockLists = if (MarketTypeChecker.isUsOption(entry.dataType)) {
            // For US options the display pair replaces the raw name and code, and a null dataType
            // is passed as 0. The result is read at index 0 and 1 below.
            StockDisplayUtil.getDisplayPair(entry.stockName, entry.stockCode, entry.dataType?.toInt() ?: 0)
        } else {
            arrayOf(entry.stockName, entry.stockCode)
        }
        // The tvET label is shown only when exchangeType is exactly "P".
        binding.tvET.visibility = if ("P" == entry.exchangeType) VISIBLE else GONE
        binding.tvStockNameCode.text = stockLists[0] + "(" + stockLists[1] + ")"
        // The date arrives as yyyy-MM-dd and is shown with slashes.
        binding.tvDealDate.text = DateUtil2.reformatDate(entry.date, "yyyy-MM-dd", "yyyy/MM/dd")
        binding.tvDealPrice.text = entry.businessPrice
        binding.tvDealAmount.text = TextFormatUtils.formatDisplayNumber(entry.businessAmount)

        binding.tvRecordDisable.visibility = if (entry.data.isNullOrEmpty()) VISIBLE else GONE
        // A null or empty dots list becomes a new empty list, so the chart helper always gets a
        // non-null list.
        val dots = if (entry.dots.isNullOrEmpty()) arrayListOf<DsRecordDotBean>() else entry.dots!!
        RecordLineViewUtil.setLineViewData(
            entry.data,
            binding.lineViewDeal,
            dots,
            1
        )

        // This decides the final visibility of the empty-state image and message: both appear when
        // there is no chart data and both hide otherwise.
        if (entry.data.isNullOrEmpty()) {
            binding.ivEmptyLineView.visibility = VISIBLE
            binding.tvRecordDisable.visibility = VISIBLE
        } else {
            binding.ivEmptyLineView.visibility = GONE
            binding.tvRecordDisable.visibility = GONE
        }
    }

    /**
     * A retweeted card uses the white rounded background pair and any other card the grey one.
     * Each pair gives a day drawable and a night drawable.
     */
    fun setCardBackground(isRetweet: Boolean) {
        if (isRetweet) {
            binding.rootLayout.setBackgroundDrawableByTheme(
                R.drawable.cm_ffffff_radius_bg,
                R.drawable.cm_ffffff_radius_bg_night
            )
        } else {
            binding.rootLayout.setBackgroundDrawableByTheme(
                R.drawable.cm_f2f2f2_radius_bg,
                R.drawable.cm_f2f2f2_radius_bg_night
            )
        }
    }

    /**
     * A null bean returns null and leaves the stored bean and the views unchanged. Otherwise it
     * returns this view, so the call can be chained.
     */
    fun setHistoryDealBean(historyDealBean: PHistoryDealBean?): DsHistoryDealLayout? {
        historyDealBean ?: return null

        this.dealBean = historyDealBean
        bindDealData()

        return this
    }

}
