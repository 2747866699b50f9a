/*
 * Renders one historical order as a card showing the buy or sell icon, name and code, order date
 * and time, order type, prices, ordered and filled amounts, the status label and a record line
 * chart. setHistoryEntrustBean stores the bean and runs bindEntrustData. That method draws the
 * chart only when the order time falls between the chart's first and last data points and the
 * order type is not 6. In every other case bindEmptyLineView shows the empty-state image and
 * message instead. setCardBackground picks themed backgrounds on its own, without touching the
 * order data.
 */
package com.dordevo.platformview.deep

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.history.HistoryEntrustBinding
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsRecordDotBean
import com.dordevo.platformview.deep.bean.PHistoryEntrustBean
import com.dordevo.platformview.deep.utils.RecordLineViewUtil
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.expand.setBackgroundDrawableByTheme
import com.draledor.stock.tool.StockDisplayUtil

class DsHistoryEntrustLayout : ConstraintLayout {

    private val binding: HistoryEntrustBinding = HistoryEntrustBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * entrustBean is still null when this runs, so binding returns at once until
     * setHistoryEntrustBean supplies a bean.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindEntrustData()
    }

    private var entrustBean:PHistoryEntrustBean? = null

    @SuppressLint("SetTextI18n")
    private fun bindEntrustData() {
        val entry = entrustBean ?: return
        //买入卖出
        if (entry.entrustBs == 1 || entry.entrustBs == 3) {
            binding.ivBs.setImageResource(R.drawable.sc_icon_buy)
            binding.ivBs.visibility = View.VISIBLE
        } else if (entry.entrustBs == 2 || entry.entrustBs == 4) {
            binding.ivBs.setImageResource(R.drawable.sc_icon_sell)
            binding.ivBs.visibility = View.VISIBLE
        } else {
            binding.ivBs.visibility = View.GONE
        }
        // 美股期权时转换展示用的股票名称和代码
        var stockName = entry.stockName
        var stockCode = entry.stockCode
        if (MarketTypeChecker.isUsOption(entry.dataType)) {
            val stockLists = StockDisplayUtil.getDisplayPair(entry.stockName, entry.stockCode, entry.dataType?.toInt() ?: 0)
            // If the display pair is null or has fewer than two entries, the raw name and code are
            // kept.
            if (stockLists != null && stockLists.size > 1) {
                stockName = stockLists[0]
                stockCode = stockLists[1]
            }
        }
        binding.tvStockNameCode.text = stockName + "(" + stockCode + ")"
        binding.tvDateCommission.text =
            DateUtil2.reformatDate(entry.date, "yyyy-MM-dd", "yyyy/MM/dd")
        binding.tvTimeCommission.text =
            DateUtil2.reformatDate(entry.entrustTime, "HH:mm:ss", "HH:mm")
        binding.tvBid.text = entry.entrustType
        binding.tvMarketPriceValue.text = entry.businessPrice
        // For order types 1 and 5 this field shows the fixed market-price string instead of the
        // order's own price.
        val mp = when (entry.entrustTypeNum) {
            1, 5 -> ResourceUtils.getStringById(R.string.sc_text_market_price)
            else -> entry.entrustPrice
        }
        binding.tvMarketPrice.text = mp

        val textSize = when (entry.entrustTypeNum) {
            // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX below to
            // avoid scaling it a second time.
            1, 5 -> resources.getDimensionPixelSize(R.dimen.text_14sp)
            else -> resources.getDimensionPixelSize(R.dimen.text_16sp)
        }
        binding.tvMarketPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        binding.tvCommissionValue.text = TextFormatUtils.formatDisplayNumber(entry.entrustAmount)
        binding.tvAmountValue.text = TextFormatUtils.formatDisplayNumber(entry.businessAmount)

        // Only statuses 5, 6, 8 and 9 set a label, and only 8 uses red. Any other status leaves
        // the text and colour from an earlier binding.
        when (entry.status) {
            "5" -> binding.tvOrderStatusValue.let {
                it.text = ResourceUtils.getStringById(R.string.sc_text_order_part_withdrawn)
                it.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            }

            "6" -> binding.tvOrderStatusValue.let {
                it.text = ResourceUtils.getStringById(R.string.sc_text_order_withdrawn)
                it.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            }

            "8" -> binding.tvOrderStatusValue.let {
                it.text = ResourceUtils.getStringById(R.string.sc_text_order_completed)
                it.setTextColor(ResourceUtils.getColor(R.color.hs_red))
            }

            "9" -> binding.tvOrderStatusValue.let {
                it.text = ResourceUtils.getStringById(R.string.sc_text_order_Cancellation)
                it.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            }
        }

        val typeNumValue = entry.entrustTypeNum ?: 0
        // This is a first setting for the message; the chart branch below overrides it either way.
        binding.tvRecordDisable.visibility = if (typeNumValue == 6 || entry.data.isNullOrEmpty()) {
            VISIBLE
        } else {
            GONE
        }

        val dots = if (entry.dots.isNullOrEmpty()) arrayListOf<DsRecordDotBean>() else entry.dots!!
        //美股记录时间特殊处理
        val entrustTime = if (StockCodeUtils.isUsSymbol(entry.dataType)) {
            // For US symbols the order date and time are converted from Shanghai time to New York
            // time before being compared with the chart's range.
            DateUtil2.convertShanghaiToNewYork("yyyy-MM-dd HH:mm:ss", entry.date + " " + entry.entrustTime)
        } else {
            entry.date + " " + entry.entrustTime
        }

        // The chart needs at least two points to form a start and an end, so null data or a single
        // point falls back to the empty view.
        if (entry.data == null || entry.data!!.size <= 1) {
            bindEmptyLineView(dots)
            return
        }
        val startPoint = entry.data!![0]
        val endPoint = entry.data!![entry.data!!.size - 1]

        // The first element of a point must hold a date and a time separated by ";", with at least
        // 10 and 5 characters. The first 10 and 5 characters give a "yyyy-MM-dd HH:mm" key that
        // parseMillis can read.
        val startData = startPoint[0].split(";")
        val startDate = startData[0].substring(0, 10)
        val startTime = startData[1].substring(0, 5)
        val start = "${startDate} ${startTime}"

        val endData = endPoint[0].split(";")
        val endDate = endData[0].substring(0, 10)
        val endTime = endData[1].substring(0, 5)
        val end = "${endDate} ${endTime}"

        val entrustTimeMillis = DateUtil2.parseMillis(entrustTime, "yyyy-MM-dd HH:mm")
        val startTimeMillis = DateUtil2.parseMillis(start, "yyyy-MM-dd HH:mm")
        val endTimeMillis = DateUtil2.parseMillis(end, "yyyy-MM-dd HH:mm")

        // 撤单 委托时间在拿到数据的时间之外 不显示
        if (startTimeMillis <= entrustTimeMillis && entrustTimeMillis <= endTimeMillis
            && entry.entrustTypeNum != 6) {
            // Because type 6 is excluded by the condition above, the mode argument here always
            // works out to 1.
            RecordLineViewUtil.setLineViewData(
                entry.data,
                binding.lineViewEntrust,
                dots,
                if (entry.entrustTypeNum == 6) 0 else 1,
                entry.dataType ?: "0"
            )
            binding.ivEmptyLineView.visibility = GONE
            binding.tvRecordDisable.visibility = GONE
        } else {
            bindEmptyLineView(dots)
        }
    }

    /**
     * Passes null data with the dots, so the chart is reset to empty rather than left showing an
     * earlier record. It uses mode 0 for type 6 and 1 otherwise.
     */
    fun bindEmptyLineView(dots: List<DsRecordDotBean>) {
        RecordLineViewUtil.setLineViewData(
            null,
            binding.lineViewEntrust,
            dots,
            if (entrustBean?.entrustTypeNum == 6) 0 else 1
        )
        binding.ivEmptyLineView.visibility = VISIBLE
        binding.tvRecordDisable.visibility = VISIBLE
    }

    /**
     * A retweeted card gets the white rounded background pair and any other card the grey one,
     * each with a night variant.
     */
    fun setCardBackground(isRetweet: Boolean){
        if (isRetweet){
            binding.rootLayout.setBackgroundDrawableByTheme(R.drawable.cm_ffffff_radius_bg,R.drawable.cm_ffffff_radius_bg_night)
        }else{
            binding.rootLayout.setBackgroundDrawableByTheme(R.drawable.cm_f2f2f2_radius_bg, R.drawable.cm_f2f2f2_radius_bg_night)
        }
    }

    /**
     * A null bean returns null and changes nothing. Otherwise it stores and binds the bean and
     * returns this view for chaining.
     */
    fun setHistoryEntrustBean(historyEntrustBean: PHistoryEntrustBean?): DsHistoryEntrustLayout? {
        historyEntrustBean ?: return null

        this.entrustBean = historyEntrustBean
        bindEntrustData()

        return this
    }

}
