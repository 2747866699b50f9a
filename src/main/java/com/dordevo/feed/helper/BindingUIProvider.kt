/*
 * Adapts a FirmOfferViewBinding to RealShareViewParse.UIProvider by handing back each bound view,
 * so the share-card renderer only depends on the interface and never on the generated binding
 * class.
 */
package com.dordevo.feed.helper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.feed.binding.FirmOfferViewBinding
import com.draledor.stock.ui.widget.chart.view.LineView

/**
 * Built fresh on every RealShareViewParse.deal call and holds nothing but the binding, so
 * lineView() returns the binding's own LineView each time, which keeps it usable as the
 * trendModules key.
 */
class BindingUIProvider internal constructor(private val binding: FirmOfferViewBinding) : RealShareViewParse.UIProvider {
    override fun root(): View = binding.root
    override fun constraintOldView(): ConstraintLayout = binding.constraintOldView
    override fun constraintNewView(): ConstraintLayout = binding.constraintNewView
    override fun tvMonthTradingNum(): TextView = binding.tvMonthTradingNum
    override fun tvRetraceNum(): TextView = binding.tvRetraceNum
    override fun tvMonthIncome(): TextView = binding.tvMonthIncome
    override fun tvHalfIncome(): TextView = binding.tvHalfIncome
    override fun tvDayIncome(): TextView = binding.tvDayIncome
    override fun ivLabel(): ImageView = binding.ivLabel
    override fun tvSpaceName(): TextView = binding.tvSpaceName
    override fun tvUpdateTime(): TextView = binding.tvUpdateTime
    override fun groupErrorDefault(): Group = binding.groupErrorDefault
    override fun lineView(): LineView = binding.lineView
}
