/*
 * Builds the deep-share deal statistics card from a DsHistoryDealBean: a summary line of turnover,
 * deal count and summed amounts, a market header, and a list of TransactionStatisticItemView rows.
 * initData has to run initTotalTurnoverLine before initTypeLine, because the header reads
 * timeRange and exchangeType, and only the summary loop fills them from the positions. The row
 * list shows every position or only the first three followed by a show-more marker.
 */
package com.dordevo.platformview.deep

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dordevo.lib.basekit.utils.replace
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsHistoryDealBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible
import app.ui.history.DeepShareTransactionStatisticBinding
import java.math.BigDecimal

/**
 * 深度分享 成交详情
 */
class TransactionStatisticView : RelativeLayout {

    private lateinit var bind: DeepShareTransactionStatisticBinding

    /**
     * Holds the first non-empty businessTime seen in the positions, with "-" replaced by "/";
     * later positions do not overwrite it.
     */
    private var timeRange: String? = ""

    /**
     * Overwritten by each position in turn, so the last position's exchangeType wins; "K" is used
     * when that value is null or no position sets it.
     */
    private var exchangeType: String = "K"

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    fun initView(context: Context) {
        bind = DeepShareTransactionStatisticBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     *  isShowAll = true 展示所有数据
     */
    fun initData(bean: DsHistoryDealBean, isShowAll: Boolean = false) {
        //设置顶部汇总数据
        initTotalTurnoverLine(bean)
        //设置类型 类型 : HK 港股 US 美股 CN A股
        initTypeLine()
        //股票交易描述
        initStockDetailsView(bean, isShowAll)
    }

    fun initStockDetailsView(bean: DsHistoryDealBean, isShowAll: Boolean = false) {
        // Each call appends rows to itemRoot; nothing here removes rows added by an earlier call.
        if (isShowAll) {
            bean.positions.forEach {
                val itemView = TransactionStatisticItemView(context)
                itemView.initData(it)
                bind.itemRoot.addView(itemView)
            }
        } else {
            var showMore = false
            bean.positions.forEachIndexed { index, dealBean ->
                if (index > 2) {
                    showMore = true
                    return@forEachIndexed
                }
                val itemView = TransactionStatisticItemView(context)
                itemView.initData(dealBean)
                bind.itemRoot.addView(itemView)
            }
            // With three or fewer positions showMore stays false and setVisible hides the view.
            bind.showMore.setVisible(showMore)
        }
    }

    /**
     * 成交总金额 成交笔数 目标金额合计
     */
    fun initTotalTurnoverLine(bean: DsHistoryDealBean) {
        val allDayList = bean.positions
        // When positions is null no summary text is set, and the header keeps exchangeType "K" and
        // an empty timeRange.
        if (allDayList != null) {
            var totalTurnover = BigDecimal.ZERO //成交总金额
            var transactionsNumber = 0f //成交笔数
            var targetNumber = 0f //目标金额合计
            allDayList.forEach {
                // The first non-zero balance replaces zero and later balances are added, so the
                // result is the plain sum: balances "100.5" and "200" give 300.5.
                if (totalTurnover.compareTo(BigDecimal.ZERO) == 0) {
                    totalTurnover = it.businessBalance.toBigDecimal()
                } else {
                    totalTurnover += it.businessBalance.toBigDecimal()
                }
                transactionsNumber += 1f
                // businessAmount has to parse as an integer, or toInt throws
                // NumberFormatException. Because the count and the total are Floats, amounts 100
                // and 200 display as "300.0" and the count as "2.0".
                targetNumber += it.businessAmount.toInt()
                timeRange = if (TextUtils.isEmpty(timeRange))
                    it.businessTime.replace("-", "/")
                else timeRange
                exchangeType = it.exchangeType ?: "K"
            }
            bind.totalTurnoverValue.text = totalTurnover.toPlainString()
            bind.transactionsNumber.text = transactionsNumber.toString()
            bind.targetNumber.text = targetNumber.toString()
        }
    }

    fun initTypeLine() {
        // Only "K", "P", "v,t", "v" and "t" are matched; any other value leaves the header as
        // inflated.
        when (exchangeType) {
            "K" -> {
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_hk)
                bind.stockName.text =
                    ResourceUtils.getStringById(R.string.sc_text_account_hk)
                bind.stockTime.text =
                    ResourceUtils.getStringById(R.string.sc_text_stock_trade_statistics_time_range) +
                            "：${timeRange}"
            }

            "P" -> {
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_us)
                bind.stockName.text =
                    ResourceUtils.getStringById(R.string.sc_text_account_us)
                bind.stockTime.text =
                    ResourceUtils.getStringById(R.string.sc_text_stock_trade_statistics_time_range) +
                            "：${timeRange}"
            }

            "v,t", "v", "t" -> {
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_cn)
                bind.stockName.text =
                    ResourceUtils.getStringById(R.string.sc_text_account_cn)
                bind.stockTime.text =
                    ResourceUtils.getStringById(R.string.sc_text_stock_trade_statistics_time_range) +
                            "：${timeRange}"
            }
        }
    }
}
