/*
 * Extension functions that decide which badge icons a position row shows for a
 * StockPositionUiModel, and that send a position to the buy, conditional-order, quote-detail or
 * share-order screens. Each icon helper combines the caller's show flag with a flag or check on
 * the item to set visibility, and some also choose the drawable. The navigation helpers turn
 * dataType into an int with parseIntValue and pass it with the stock code and name.
 */
package com.dordevo.trade.positions.account.vm

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.dordevo.trade.R
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.dordevo.trade.positions.account.bean.ShareOrderBean
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.market.PageContentBundles

fun View.set24hIcon(item: StockPositionUiModel,show: Boolean) {
    visibility = if (show && item.isNightMarket) View.VISIBLE else View.GONE
}

/**
 * 设置是否延时
 */
fun ImageView.setDelayTimeIcon(item: StockPositionUiModel,show: Boolean) {
    visibility = if (item.isDelayTime && show) View.VISIBLE else View.GONE
}

/**
 * 是否支持融资
 */
fun ImageView.setPositionMarginSupportIcon(item: StockPositionUiModel,isShow: Boolean) {
    visibility = if (isShow && item.supportMarginFlag) View.VISIBLE else View.GONE
    // The image is set only when visible, so a hidden view keeps its previous image.
    if (visibility == View.VISIBLE){
        setImageResource(R.drawable.word_rong)
    }
}

/**
 * 持仓数据标志展示
 */
@Deprecated("废弃，大杂烩")
fun ImageView.setPositionMarkerIcon(item: StockPositionUiModel,isShow: Boolean){
    if (isShow){
        // The recovered check comes first, so a recovered item that is also expiring soon shows
        // the recover badge.
        if (item.isStockRecover())
        {
            setImageResource(R.drawable.trans_hk_callback)
            visibility = View.VISIBLE
            return
        }
        if (DueRemindUtil.isExpiringSoon(item,false)){
            setImageResource(R.drawable.trans_option_due)
            visibility = View.VISIBLE
            return
        }
        visibility = View.GONE
    }else{
        visibility = View.GONE
    }
}

/**
 * 持仓状态图标：复牌-shoushi,停牌-tingpai,退市-tuishi,暂停交易-stop_trade
 */
fun ImageView.setPositionStatusIcon(item: StockPositionUiModel,isShow: Boolean){
    visibility = if (isShow) View.VISIBLE else View.GONE
    if (visibility == View.GONE) return
    // Checks run in priority order: recovered, stopped, delisted, suspended. An item matching none
    // ends hidden even when isShow is true.
    if (item.isStockRecover()){
        setImageResource(R.drawable.shoushi)
        return
    }
    if (item.isStockStop()){
        setImageResource(R.drawable.tingpai)
        return
    }
    if (item.isDelisted()){
        setImageResource(R.drawable.tuishi)
        return
    }
    if (item.isSuspend()){
        setImageResource(R.drawable.stop_trade)
        return
    }
    visibility = View.GONE
}

fun StockPositionUiModel.toBuyInPage(context: Context,from: Int){
    TransBuyActivity.start(context,dataType.parseIntValue(),stockCode, stockName,"交易_持仓_下单",from)
}
fun StockPositionUiModel.toConditionPage(context: Context){
    // The context must be an Activity, or the cast throws ClassCastException.
    ConditionManager.startConditionOrdersDialog(context as Activity, stockCode, stockName, dataType.parseIntValue(), 4)
}
fun StockPositionUiModel.toQuotationPage(context: Context){
    // The detail page opens from a coroutine started by ScopeConfig.launchInScope, not directly on
    // this call.
    ScopeConfig.launchInScope{
       PageContentBundles.openStockDetail(context, StockBaseInfo(stockName, stockCode, dataType.parseIntValue()), "账户页", "持仓列表")
    }
}
fun StockPositionUiModel.toShareOrderPage(context: Context){
    val bean = ShareOrderBean.convert(this, dataType.parseIntValue())
    OrderSharePageFragment.start(context, bean)
}
