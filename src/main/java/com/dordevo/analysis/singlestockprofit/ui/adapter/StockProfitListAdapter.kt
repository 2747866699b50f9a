/*
 * Binds each ProfitListBean into one row of the single-stock profit list. The row layout is chosen
 * once, at construction, from the gray-scale check for "107"; the same check later decides whether
 * the market label is drawn. While privacyMode is set, convert masks the name, date, days and
 * profit, then returns early. Otherwise it fills the name and code according to the instrument
 * kind, then the holding days, the colored profit, the last clearance date, a market label and the
 * position-status markers. privacyMode and the public exchangeType are shared by every row:
 * setPrivacyMode redraws all rows at once, while a new exchangeType shows up only as rows are next
 * bound.
 */
package com.dordevo.analysis.singlestockprofit.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.analysis.R
import com.dordevo.analysis.singlestockprofit.bean.ProfitListBean
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.isUsExchange
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.LabelTextView

/**
 * 单股盈亏列表的Adapter
 */
class StockProfitListAdapter : BaseQuickAdapter<ProfitListBean, BaseViewHolder>(
    if (GrayScaleManager.instance.checkGrayScale("107")) {
        R.layout.account_analysis_profit_list_item_gray
    } else {
        R.layout.account_analysis_profit_list_item
    }
) {

    // Shared by all rows and written only through setPrivacyMode, so each change is followed by a
    // full redraw.
    private var privacyMode = false
    // Uses the same key as the layout choice in the constructor, so it always agrees with the
    // layout this adapter inflated.
    private val grayScale = (GrayScaleManager.instance.checkGrayScale("107"))
    // Checked in convert alongside each bean's dataType; when it names a US exchange, every row
    // gets the US label.
    var exchangeType: String = ""
    
    /**
     * 绑定收益数据到LabelTextView
     */
    private fun bindProfit(tv: LabelTextView, profit: String) {
        // The color comes from the raw profit string before any formatting and is applied in both
        // branches, including to the placeholder shown for a blank value.
        val color = ColorUtil2.getTextColor(tv.context, profit)
        if (StringUtils2.isBlank(profit)) {
            StringUtils2.setLabelValueWithColor(tv, ResourceUtils.getStringById(R.string.default_value), color)
        } else {
            StringUtils2.setLabelValueWithColor(
                tv,
                StringUtils2.formatSignedTwoDecimalsString(profit),
                color
            )
        }
    }

    // Forces a full rebind, because every visible row must switch between masked and real values.
    fun setPrivacyMode(value: Boolean) {
        this.privacyMode = value
        this.notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, profitListBean: ProfitListBean?) {
        if (profitListBean == null) return
            
        val iv_flag = helper.getView<View>(R.id.img_hold_now)
        val tv_position_status = helper.getView<TextView>(R.id.positionStatus)
        // 小眼睛组
        helper.setGone(R.id.eyeOpenGroup, !privacyMode)
        // Only the four fields below are replaced with asterisks, and both status markers are
        // hidden; the code and label views are not written on this path.
        if (privacyMode) {
            helper.setText(R.id.stockNameTV, "***")
            helper.setText(R.id.last_clearance_day, "***")
            helper.setText(R.id.positionDaysTV, "***")
            helper.setText(R.id.profitTV, "******")
            iv_flag.visibility = View.GONE
            tv_position_status.visibility = View.GONE
            return
        }
        // 1. 股票名称/代码
        if (profitListBean.isOptionCombineType()) {
            helper.setText(R.id.stockNameTV, OptionStrategyUtil.showCombineStockName(profitListBean.stockCode))
            helper.setText(R.id.stockCodeTV, OptionStrategyUtil.showCombineLegsCode(profitListBean.stockCode))
        } else{
            if (OptionUtils.isValidStockCode(profitListBean.dataType)) {
                val option = OptionUtils.parseOptionWithSeparator(profitListBean.stockName, "_")
                helper.setText(R.id.stockNameTV, option.symbol)
                helper.setText(R.id.stockCodeTV, option.getDisplayString())
            } else {
                helper.setText(R.id.stockNameTV, profitListBean.stockName)
                helper.setText(R.id.stockCodeTV, CodeConverter.stripExchangeSuffix(profitListBean.stockCode))
            }
        }
        // 2. 持仓天数
        if (StringUtils2.isBlank(profitListBean.positionDays)) {
            helper.setText(R.id.positionDaysTV, R.string.default_value)
        } else {
            helper.setText(R.id.positionDaysTV, profitListBean.positionDays + ResourceUtils.getStringById(R.string.unit_day))
        }
        // 3. 收益
        val profitTV = helper.getView<LabelTextView>(R.id.profitTV)
        bindProfit(profitTV, profitListBean.profit)
        helper.setText(R.id.last_clearance_day, StringUtils2.orDash(profitListBean.latestLiquidationDate))
        // 4. 标签,灰度环境没有这个字段
        if (grayScale.not()) {
            // Takes everything after the first dot, e.g. "600000.SH" gives "SH". A code with no
            // dot yields the whole code, since indexOf returns -1 and -1 + 1 is 0. A null code
            // yields null.
            val codeSuffix = profitListBean.stockCode?.substring(profitListBean.stockCode!!.indexOf(".")+1)
            // The US test runs first, so a row that matches both the US and HK tests is labeled
            // US. The final branch shows the raw suffix on the A-share background.
            if (CodeConverter.isUsSymbol(profitListBean.dataType) || exchangeType.isUsExchange()) {
                helper.setText(R.id.label, "US")
                helper.setBackgroundRes(R.id.label, R.drawable.bg_stock_label_us)
            } else if (CodeConverter.isHkSymbol(profitListBean.dataType) || codeSuffix == "HK" || exchangeType.isUsExchange()) {
                helper.setText(R.id.label, "HK")
                helper.setBackgroundRes(R.id.label, R.drawable.bg_stock_label_hk)
            } else {
                helper.setText(R.id.label, codeSuffix)
                helper.setBackgroundRes(R.id.label, R.drawable.bg_stock_label_a)
            }
        }
        // 5. 仓位状态
        when (profitListBean.positionStatus) {
            0 -> { // 无状态
                iv_flag.visibility = View.GONE
                tv_position_status.visibility = View.GONE
            }
            1 -> { // 持仓中
                iv_flag.visibility = View.VISIBLE
                tv_position_status.visibility = View.GONE
            }
            2 -> { // 已清仓
                iv_flag.visibility = View.GONE
                tv_position_status.visibility = View.VISIBLE
                tv_position_status.setText(R.string.account_analysis_clearance)
            }
            3 -> {
                iv_flag.visibility = View.VISIBLE
                tv_position_status.visibility = View.VISIBLE
                tv_position_status.setText(R.string.account_analysis_open)
            }
            4 -> {
                iv_flag.visibility = View.GONE
                tv_position_status.visibility = View.VISIBLE
                tv_position_status.setText(R.string.account_analysis_T)
            }
            else -> { // 默认或无效值
                iv_flag.visibility = View.GONE
                tv_position_status.visibility = View.GONE
            }
        }
    }
}
