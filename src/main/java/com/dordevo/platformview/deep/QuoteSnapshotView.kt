/*
 * Renders a one-stock quote snapshot card: name, bracketed code, trade time, last price with up or
 * down styling, and a line chart or an empty-chart placeholder. Either constructor inflates the
 * binding through initView, so initData can only be used after construction. initData fills the
 * header itself, then hands the StockEntity to updatePriceViews and drawChart, and each of these
 * toggles the visibility of its own group of views.
 */
package com.dordevo.platformview.deep

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsRecordDotBean
import com.dordevo.platformview.deep.bean.DsStockEntityBean
import com.dordevo.platformview.deep.utils.RecordLineViewUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.StockEntity
import app.ui.history.DeepShareQuoteSnapshotBinding
import org.joda.time.DateTime

/**
 * 快照扩展数据
 */
class QuoteSnapshotView : RelativeLayout {

    /**
     * Inflated and attached to this layout in initView; every other method reaches its views
     * through it.
     */
    private lateinit var bind: DeepShareQuoteSnapshotBinding

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    fun initView(context: Context) {
        bind = DeepShareQuoteSnapshotBinding.inflate(LayoutInflater.from(context), this, true)
    }

    @SuppressLint("SetTextI18n")
    fun initData(data: DsStockEntityBean, bean: StockEntity, exchangeType: String) {
        //设置股票名称
        bind.stockName.text = bean.stockName
        //设置策略前缀
        var shareStockPrexFix = bean.stockCode.replace(".HK", "", false)
        shareStockPrexFix = shareStockPrexFix.replace(".hk", "", false)
        shareStockPrexFix = shareStockPrexFix.replace(".SH", "", false)
        shareStockPrexFix = shareStockPrexFix.replace(".sh", "", false)
        // Removes each listed suffix and writes the result back into the passed StockEntity, so
        // the caller's object is changed, e.g. "00700.HK" becomes "00700"; only ".HK", ".hk",
        // ".SH" and ".sh" are stripped, while the displayed code below keeps its suffix, as in
        // "[00700.HK]".
        bean.securityCode = shareStockPrexFix
        //设置股票代码
        bind.stockCode.text = StringBuilder().append("[").append(bean.stockCode).append("]").toString()
        //设置股票交易时间
        var dateTime: String? = if (bean.dateTime.isEmpty()) data.dateTime else bean.dateTime;
        // The time falls back from the entity's dateTime to the DsStockEntityBean's, and if both
        // are empty to the current time formatted with QUOTE_SNAPSHOT_TIME.
        if (dateTime.isNullOrEmpty()) {
            dateTime = DateTime().toString(QUOTE_SNAPSHOT_TIME);
        }
        // For exchange type "P" the localized sc_text_quote_snapshot_est_time text is appended
        // after a space; every other type shows the time unchanged.
        dateTime = if (exchangeType == "P") {
            dateTime + " " + ResourceUtils.getStringById(R.string.sc_text_quote_snapshot_est_time)
        } else {
            dateTime
        }
        bind.stockTime.text = dateTime
        //设置股票的价格
        updatePriceViews(bean)
        //加载折线图
        drawChart(bean, exchangeType)
        //股票停牌
        bind.stockType.visibility = View.VISIBLE
        // The status line is made visible on every call and shows an empty text when
        // statusDescription is null.
        bind.stockType.text = bean.statusDescription ?: ""
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updatePriceViews(bean: StockEntity) {
        // An empty lastPrice hides the price, arrow and percentage views together and returns
        // before any text or color is set.
        if (bean.lastPrice.isEmpty()) {
            bind.stockNumber.visibility = View.GONE
            bind.upOrDown.visibility = View.GONE
            bind.stockPercentage.visibility = View.GONE
            return
        }
        bind.stockNumber.visibility = View.VISIBLE
        bind.upOrDown.visibility = View.VISIBLE
        bind.stockPercentage.visibility = View.VISIBLE
        bind.stockNumber.text = bean.lastPrice
        bind.stockPercentage.text = bean.highAndLowLimited
        // Direction comes only from a "-" anywhere in highAndLowLimited: "-1.20%" takes the down
        // icon and the loss color, while "+1.20%" or "0.00%" takes the up icon and the win color.
        if (bean.highAndLowLimited.contains("-")) {
            bind.upOrDown.setImageDrawable(resources.getDrawable(R.drawable.ic_type_down))
            bind.stockNumber.setTextColor(resources.getColor(R.color.quote_snapshot_distributed_loss))
            bind.stockPercentage.setTextColor(resources.getColor(R.color.quote_snapshot_distributed_loss))
        } else {
            bind.upOrDown.setImageDrawable(resources.getDrawable(R.drawable.ic_type_up))
            bind.stockNumber.setTextColor(resources.getColor(R.color.quote_snapshot_distributed_win))
            bind.stockPercentage.setTextColor(resources.getColor(R.color.quote_snapshot_distributed_win))
        }
    }

    /**
     * 加载折线图
     */
    private fun drawChart(bean: StockEntity, exchangeType: String) {
        val recordDots: MutableList<DsRecordDotBean> = ArrayList()
        // A null chartData, or one with fewer than two points, goes to drawRecordDots with the
        // still-empty recordDots list and shows the placeholders instead of a chart.
        val previousPrice = bean.chartData ?: run {
            drawRecordDots(recordDots)
            return
        }
        if (previousPrice.isEmpty() || previousPrice.size <= 1) {
            drawRecordDots(recordDots)
            return
        }
        //添加折线
        RecordLineViewUtil.setLineViewData(
            previousPrice,
            bind.lineViewEntrust,
            recordDots,
            1,
            exchangeType
        )
        // The empty-line and disabled placeholders are hidden only after real data is drawn, which
        // undoes what drawRecordDots showed on an earlier call.
        bind.emptyLine.visibility = View.GONE
        bind.recordDisable.visibility = View.GONE
    }

    private fun drawRecordDots(dots: List<DsRecordDotBean>) {
        RecordLineViewUtil.setLineViewData(
            null, bind.lineViewEntrust, dots, 0
        )
        bind.emptyLine.visibility = View.VISIBLE
        bind.recordDisable.visibility = View.VISIBLE
    }


    companion object {
        //时间格式转换
        const val QUOTE_SNAPSHOT_TIME = "yyyy/MM/dd HH:mm"
    }
}
