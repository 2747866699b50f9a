/*
 * Fills one deal row of the deep-share deal statistics from a HistoryDealBean. Name, code, price,
 * amount and balance are copied as the strings given, and the trade direction label is chosen from
 * entrustBs. TransactionStatisticView creates one instance per position and calls initData right
 * after construction.
 */
package com.dordevo.platformview.deep

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dordevo.platformview.R
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.draledor.common.tools.ResourceUtils
import app.ui.history.DeepShareTransactionStatisticItemBinding

/**
 * 深度分享 成交详情 item
 */
class TransactionStatisticItemView : RelativeLayout {

    private lateinit var bind: DeepShareTransactionStatisticItemBinding

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    fun initView(context: Context) {
        bind = DeepShareTransactionStatisticItemBinding.inflate(LayoutInflater.from(context), this, true)
    }


    fun initData(bean: HistoryDealBean) {
        //设置股票名称
        bind.stockNameText.text = bean.stockName
        //设置股票代码
        bind.stockCode.text = bean.stockCode
        //设置买卖方向
        initTotalTurnoverLine(bean)
        //设置股票交易价格
        bind.tradingPrice.text = bean.businessPrice
        //设置股票总共交易手数
        bind.tradingNumber.text = bean.businessAmount
        //设置 股票总共交易金额
        bind.stockTotalTurnover.text = bean.businessBalance
    }


    /**
     * An entrustBs of 1 or 3 shows the buy label in the win color, and 2 or 4 shows the sell label
     * in the loss color. Any other value, e.g. 0, removes the label from layout with GONE. Colors
     * and strings come through ResourceUtils rather than this view's resources.
     */
    fun initTotalTurnoverLine(bean: HistoryDealBean) {
        when (bean.entrustBs) {
            1, 3 -> {
                bind.stockTradeDirection.apply {
                    text = ResourceUtils.getStringById(R.string.sc_text_stock_trade_direction_buy)
                    setTextColor(ResourceUtils.getColor(R.color.quote_snapshot_distributed_win))
                }
            }

            2, 4 -> {
                bind.stockTradeDirection.apply {
                    text = ResourceUtils.getStringById(R.string.sc_text_stock_trade_direction_sell)
                    setTextColor(ResourceUtils.getColor(R.color.quote_snapshot_distributed_loss))
                }
            }

            else -> {
                bind.stockTradeDirection.visibility = View.GONE
            }
        }
    }
}
