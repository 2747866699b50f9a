/*
 * Shows tip text limited to three lines that can be expanded. setContent sets the text and waits
 * for one global layout pass to measure whether it overflows. If it does, the more icon is shown
 * and clicks toggle between three and unlimited lines, rotating the icon with an animation.
 * resetExpandState returns to the collapsed state without animating.
 */
package com.draledor.stock.ui.market.homequotes.explore.base

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

import app.binding8.StockRecommendTipBinding

class ExploreModuleDetailPageTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: StockRecommendTipBinding
    private var expanded = false
    private var overflowing = false

    init {
        binding = StockRecommendTipBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun updateEllipsisState() {
        // Before the text has been laid out there is no Layout, so nothing is measured.
        val layout: Layout = binding.tipContent.layout ?: return
        val lineCount: Int = layout.lineCount
        if (lineCount <= 0) return
        val ellipsisCount: Int = layout.getEllipsisCount(lineCount - 1)
        // Collapsed text longer than three lines is ellipsized on its last line, giving
        // ellipsisCount above 0. Once expanded, a five-line text gives lineCount 5 > 3, so it
        // still counts as overflowing.
        overflowing = ellipsisCount > 0 || lineCount > 3
        binding.iconMore.visibility = if (overflowing) View.VISIBLE else View.GONE
        // Each measurement replaces the click listener. Clicks do nothing while the text fits.
        binding.root.setOnClickListener {
            if (overflowing) toggleExpanded()
        }
    }

    private fun toggleExpanded() {
        expanded = !expanded
        applyExpandState()
    }

    private fun applyExpandState() {
        if (expanded) {
            binding.tipContent.maxLines = Int.MAX_VALUE
            binding.iconMore.animate().rotation(180f).setDuration(300).start()
        } else {
            binding.tipContent.maxLines = 3
            binding.iconMore.animate().rotation(0f).setDuration(300).start()
        }
    }

    /**
     * Unlike applyExpandState, the icon angle is set directly, with no animation.
     */
    fun resetExpandState() {
        expanded = false
        binding.tipContent.maxLines = 3
        binding.iconMore.rotation = 0f
    }

    fun setContent(content: String) {
        binding.tipContent.text = content
        binding.tipContent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so each setContent triggers only one
                // measurement.
                binding.tipContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateEllipsisState()
            }
        })
    }

}
