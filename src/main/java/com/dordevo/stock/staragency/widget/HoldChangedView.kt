/*
 * Shows one row of an agency's holding change and opens that stock's quote page when tapped.
 * updateItem sets the label, color and background of the tag from holdType, fills the rate column
 * and sets the name, code and portfolio share. It also attaches a click handler that calls
 * openStockDetail. That method builds a StockBaseInfo, passes page bundles from the host
 * FragmentActivity to the quote screen and logs a click event.
 */
package com.dordevo.stock.staragency.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.HoldChange
import com.dordevo.stock.staragency.util.AgencySensorManager
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.PageContentBundles

import app.agency.binding.DayRateBinding

import router.ProviderHub

import skin.support.widget.SkinConstraintLayout

class HoldChangedView : SkinConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The layout is inflated into this view and bound once, when the view is created, so
     * updateItem only changes existing child views.
     */
    private val binding = DayRateBinding.bind(inflate(context, R.layout.qt_item_main_agency_change, this))

    /**
     * The host context is cast to FragmentActivity, so this view must sit in a FragmentActivity or
     * the cast throws ClassCastException when the row is clicked.
     */
    private fun openStockDetail(item: HoldChange, v: HoldChangedView, investorId: String?, it: View) {
        val data = StockBaseInfo().apply {
            stockCode = item.securityCode
            stockName= item.securityName
            dataType = item.dataType
        }
        ProviderHub.openQuotesDetail(v.context, data, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(v.context as FragmentActivity)))
        AgencySensorManager.trackInstitutionPageClick(2, item.securityCode, investorId)
    }

    fun updateItem(item: HoldChange, isDetail: Boolean = false, investorId: String? = null) {
        // 加仓类取涨色，减仓类取跌色
        when(item.holdType) {
            // A holdType outside 1 to 5 matches neither branch, so iconTv keeps the text, color
            // and background from its previous bind.
            1,3,5 -> {
                binding.run {
                    iconTv.setText(when(item.holdType) {
                        1 -> R.string.qt_txt_increase
                        3 -> R.string.qt_txt_building
                        else -> R.string.qt_txt_more_hold
                    })
                    iconTv.setTextColorByRefer("1")
                    iconTv.background = ResourceUtils.getDrawable(context, R.drawable.bg_qt_star_agency_icon_hold)
                }
            }
            2,4 -> {
                binding.run {
                    iconTv.setText(if (item.holdType == 2) R.string.qt_txt_decrease else R.string.qt_txt_closed)
                    iconTv.setTextColorByRefer("-1")
                    iconTv.background = ResourceUtils.getDrawable(context, R.drawable.bg_qt_star_agency_icon_sell)
                }
            }
        }

        // In detail mode the column shows the change in shares with 2 decimals. Otherwise it shows
        // the day's percentage change.
        if (isDetail) {
            binding.dayRate.setText(R.string.qt_txt_volume)
            binding.stockZdf.text = NumberFormatter.formatSharesZero(item.sharesChange,2)
        } else {
            binding.dayRate.setText(R.string.qt_day_chg)
            // For a US-market stock while AppConfig reports missing quotes, the column shows "--"
            // and its text color is not reset, so it keeps its previous color.
            if (StockCodeUtils.isUsMarket(item.dataType) && AppConfig.isQuotesMissing()) {
                binding.stockZdf.text = "--"
            } else {
                binding.stockZdf.text = TextFormatUtils.signedPercentOrFallback(item.upDown, "--")
                // The color comes from the same upDown value as the text, so a positive change
                // gets the rise color.
                binding.stockZdf.setTextColorByRefer(item.upDown)
            }
        }
        binding.stockName.text = item.securityName
        binding.stockCode.text = item.securityCode
        // The portfolio share is formatted to 2 decimals with a percent sign.
        binding.stockRate.text = TextFormatUtils.doubleWithPercent(item.holdingsPortfolioPer, 2)
        // The click handler is set again on every updateItem call, so it always uses the latest
        // item and investorId.
        binding.root.onMultiClickWithDefaults { v ->
            openStockDetail(item, this, investorId, v)
        }
    }
}
