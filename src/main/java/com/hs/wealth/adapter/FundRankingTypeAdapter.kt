/*
 * Binds ProductRankingBean rows that show the same name, code, net value and currency badge as the
 * monetary ranking adapter, plus eight return periods. The periods run from one month to since
 * establishment. Each return cell takes its color from the raw bean value and its text from
 * appendPercentOrFallback, which is given the shared defaultValue. Two child views are registered
 * for clicks, so the host's child-click listener can tell which area of the row was tapped.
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

class FundRankingTypeAdapter(val context: Context) :
    BaseQuickAdapter<ProductRankingBean, BaseViewHolder>(R.layout.wealth_item_fund_ranking_type_scroll) {
    /**
     * The default_value string is resolved once, when the adapter is built. The same string is
     * then passed as the fallback for all eight return cells on every bind.
     */
    private val defaultValue = ResourceUtils.getStringById(R.string.default_value)
    override fun convert(helper: BaseViewHolder, item: ProductRankingBean) {
        helper.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(item.productName))
        helper.setText(R.id.tv_code, TextFormatUtils.orDoubleDash(item.isin))
        helper.setText(R.id.tv_net_val, TextFormatUtils.orDoubleDash(item.officeNav))
        helper.setText(R.id.tv_net_val_date, TextFormatUtils.orDoubleDash(item.navDate))
        val tvCurrencyCode = helper.getView<TextView>(R.id.tv_currency_code)
        tvCurrencyCode.text = TextFormatUtils.orDoubleDash(item.currencyCode)
        // The match is exact and case-sensitive. Null and every code other than "USD" get the red
        // HKD-styled badge. Both branches set color and background, so a recycled row cannot keep
        // the other currency's style.
        if (TextUtils.equals(item.currencyCode, "USD")) {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.ts_text_blue_4f70ff))
            tvCurrencyCode.setBackgroundResource(R.drawable.ts_bg_currency_code_usd)
        } else {
            tvCurrencyCode.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red))
            tvCurrencyCode.setBackgroundResource(R.drawable.ts_bg_currency_code_hkd)
        }
        // All eight views are fetched first, and each following pair of calls fills one column.
        // Some field names differ from their cells: sixMonthProfit goes to the half-year cell,
        // yearStartProfit to year-to-date, and setUpProfit to since-established.
        val tfvOneMonth = helper.getView<RiseFallTextView>(R.id.tv_one_month)
        val tfvThreeMonth = helper.getView<RiseFallTextView>(R.id.tv_three_month)
        val tfvHalfYear = helper.getView<RiseFallTextView>(R.id.tv_half_year)
        val tfvOneYear = helper.getView<RiseFallTextView>(R.id.tv_one_year)
        val tfvThreeYear = helper.getView<RiseFallTextView>(R.id.tv_three_year)
        val tfvFiveYear = helper.getView<RiseFallTextView>(R.id.tv_five_year)
        val tfvYearToDate = helper.getView<RiseFallTextView>(R.id.tv_year_to_date)
        val tfvSinceEstablished = helper.getView<RiseFallTextView>(R.id.tv_since_established)
        // For each column, the color is set from the raw value before the text is formatted, so
        // the color does not depend on the fallback text.
        tfvOneMonth.setTextColorByRefer(item.oneMonthProfit)
        tfvOneMonth.text =
            TextFormatUtils.appendPercentOrFallback(item.oneMonthProfit, defaultValue)
        tfvThreeMonth.setTextColorByRefer(item.threeMonthProfit)
        tfvThreeMonth.text =
            TextFormatUtils.appendPercentOrFallback(item.threeMonthProfit, defaultValue)
        tfvHalfYear.setTextColorByRefer(item.sixMonthProfit)
        tfvHalfYear.text =
            TextFormatUtils.appendPercentOrFallback(item.sixMonthProfit, defaultValue)
        tfvOneYear.setTextColorByRefer(item.oneYearProfit)
        tfvOneYear.text =
            TextFormatUtils.appendPercentOrFallback(item.oneYearProfit, defaultValue)
        tfvThreeYear.setTextColorByRefer(item.threeYearProfit)
        tfvThreeYear.text =
            TextFormatUtils.appendPercentOrFallback(item.threeYearProfit, defaultValue)
        tfvFiveYear.setTextColorByRefer(item.fiveYearProfit)
        tfvFiveYear.text =
            TextFormatUtils.appendPercentOrFallback(item.fiveYearProfit, defaultValue)
        tfvYearToDate.setTextColorByRefer(item.yearStartProfit)
        tfvYearToDate.text =
            TextFormatUtils.appendPercentOrFallback(item.yearStartProfit, defaultValue)
        tfvSinceEstablished.setTextColorByRefer(item.setUpProfit)
        tfvSinceEstablished.text =
            TextFormatUtils.appendPercentOrFallback(item.setUpProfit, defaultValue)

        // Registering both ids through BaseViewHolder sends taps on either view to the adapter's
        // item-child click listener, which receives the tapped view's id to tell the two areas
        // apart.
        helper.addOnClickListener(R.id.tsv_item)
        helper.addOnClickListener(R.id.ll_content)
    }

}
