/*
 * Binds ProductRankingBean rows for a ranking list. Each row shows the name, ISIN, net value with
 * its date, a currency badge and the seven-day yield. The text fields go through TextFormatUtils
 * before display. The badge and yield colors are set on every bind, so a recycled row never keeps
 * the previous item's styling.
 */
package com.hs.wealth.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.wealth.R
import com.hs.wealth.bean.ProductRankingBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.global.AppGlobals

class FundRankingMonetaryTypeAdapter(val context: Context) :
    BaseQuickAdapter<ProductRankingBean, BaseViewHolder>(R.layout.wealth_item_fund_ranking_type_fix) {

    override fun convert(helper: BaseViewHolder, item: ProductRankingBean) {
        helper.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(item.productName))
        helper.setText(R.id.tv_code, TextFormatUtils.orDoubleDash(item.isin))
        helper.setText(R.id.tv_net_val, TextFormatUtils.orDoubleDash(item.officeNav))
        helper.setText(R.id.tv_net_val_date, TextFormatUtils.orDoubleDash(item.navDate))
        val tvCurrencyCode = helper.getView<TextView>(R.id.tv_currency_code)
        tvCurrencyCode.text = TextFormatUtils.orDoubleDash(item.currencyCode)
        // Only the exact, case-sensitive string "USD" gets the blue USD badge. Any other value,
        // including null or "usd", gets the red HKD-styled badge. Both branches set both color and
        // background, so the style never mixes when a row is reused.
        if (TextUtils.equals(item.currencyCode, "USD")) {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.ts_text_blue_4f70ff))
            tvCurrencyCode.background =
                ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.ts_bg_currency_code_usd)
        } else {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red))
            tvCurrencyCode.background =
                ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.ts_bg_currency_code_hkd)
        }

        val tfvSevenDayYield = helper.getView<RiseFallTextView>(R.id.tv_seven_day_yield)
        // The color comes from the raw sevenDayIncome value, and the percent-formatted text is set
        // after it.
        tfvSevenDayYield.setTextColorByRefer(item.sevenDayIncome)
        tfvSevenDayYield.text = TextFormatUtils.appendPercentOrDash(item.sevenDayIncome)
    }

}
