/*
 * Renders option anomaly rows in a RecyclerView. Each row shows the trade time, an optional title
 * made of the symbol and strategy, an attitude badge colored by tone, and one inflated view per
 * leg. OptionAnomalyExploreRowMapper sets the edge flags on each row beforehand, so the holder
 * only toggles the top divider and the bottom gap. Diffing matches rows by their wrapped item, and
 * content equality also covers the edge flags. refreshItems rebinds every row so that values read
 * during bind are fetched again.
 */
package com.draledor.stock.ui.market.optionanomaly.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.shape.shape
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyAttitude
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyItemUiModel
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyLegUiModel
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyStrategy
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyTone
import app.binding8.ItemExploreOptionAnomalyLegBinding
import app.binding8.OptionAnomalyItemBinding
import theme.ThemeUtils
import kotlin.math.roundToInt

internal class OptionAnomalyExploreAdapter(
    private val onItemClick: (OptionAnomalyItemUiModel) -> Unit,
) : ListAdapter<OptionAnomalyExploreRowUiModel, OptionAnomalyExploreAdapter.ViewHolder>(diffCallback) {

    /**
     * Rebinds every row without submitting a new list, so toneColor reads ThemeUtils.isRedRise
     * again. When the list is empty, no notify is sent.
     */
    fun refreshItems() {
        if (itemCount > 0) {
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = OptionAnomalyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(
        private val binding: OptionAnomalyItemBinding,
        private val onItemClick: (OptionAnomalyItemUiModel) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(row: OptionAnomalyExploreRowUiModel) {
            val item = row.item
            binding.time.text = item.tradeTime
            bindStrategy(item.underlyingSymbol, item.strategy)
            bindAttitude(item.attitude)
            bindLegs(item.legs)
            binding.topLine.visibility = if (row.showTopLine) View.VISIBLE else View.GONE
            // The gap is 30dp between rows and 0 below the last row.
            binding.itemGap.updateLayoutParams<android.view.ViewGroup.LayoutParams> {
                height = if (row.showBottomGap) 30.dpToPxInt() else 0
            }
            // The listener is set again on every bind, so a recycled holder reports the item it
            // currently shows.
            binding.root.onMultiClickWithDefaults { onItemClick(item) }
        }

        private fun bindStrategy(
            symbol: String,
            strategy: OptionAnomalyStrategy?,
        ) {
            binding.strategy.apply {
                // A null strategy hides the view but leaves its earlier text in place.
                isVisible = strategy != null
                if (strategy != null) {
                    // strategyTitle drops blank parts, so a blank symbol leaves only the strategy
                    // label.
                    text = OptionAnomalyExploreText.strategyTitle(
                        symbol = symbol,
                        strategyLabel = binding.root.context.getString(strategy.labelRes),
                    )
                }
            }
        }

        private fun bindAttitude(attitude: OptionAnomalyAttitude) {
            val color = toneColor(attitude.tone)
            binding.attitude.apply {
                // A labelRes of 0 means there is no label: the badge is hidden and its text
                // cleared, but its color and background are still applied.
                isVisible = attitude.labelRes != 0
                text = if (attitude.labelRes != 0) context.getString(attitude.labelRes) else ""
                setTextColor(color)
                background = shape {
                    corners(2.dpToPxInt().toFloat())
                    // The fill is the tone color at alpha round(0.1 × 255) = 26 out of 255, about
                    // 10% opacity, with 2dp corners.
                    solid(ColorUtils.setAlphaComponent(color, (0.1f * 255).roundToInt()))
                }
            }
        }

        private fun bindLegs(legs: List<OptionAnomalyLegUiModel>) {
            // All leg views are removed and inflated again on each bind, because a recycled holder
            // may have shown a different number of legs.
            binding.legContainer.removeAllViews()
            legs.forEachIndexed { index, leg ->
                val itemBinding = ItemExploreOptionAnomalyLegBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.legContainer,
                    false,
                )
                itemBinding.anomalyLegName.text = leg.name
                itemBinding.anomalyLeg.text = if (leg.action.labelRes == 0) "--" else binding.root.context.getString(leg.action.labelRes)
                // A turnover that is already "--" is shown unchanged. Any other value is formatted
                // by AmountFormatter.formatAmountOrDash.
                itemBinding.anomalyLegTurnover.text = if (leg.turnover == "--") leg.turnover else AmountFormatter.formatAmountOrDash(leg.turnover)
                itemBinding.anomalyLegIv.text = leg.iv
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Legs after the first get a 15dp top margin, and the first leg sits flush at
                    // the top.
                    if (index > 0) topMargin = 15.dpToPxInt()
                }
                binding.legContainer.addView(itemBinding.root, params)
            }
        }

        private fun toneColor(tone: OptionAnomalyTone): Int {
            // RISE is red when red means rise and green otherwise. FALL takes the opposite color,
            // and NEUTRAL always uses the secondary text color.
            val resId = when (tone) {
                OptionAnomalyTone.RISE -> if (ThemeUtils.isRedRise()) {
                    com.dordevo.quotes.R.color.hs_number_color_red
                } else {
                    com.dordevo.quotes.R.color.hs_number_color_green
                }
                OptionAnomalyTone.FALL -> if (ThemeUtils.isRedRise()) {
                    com.dordevo.quotes.R.color.hs_number_color_green
                } else {
                    com.dordevo.quotes.R.color.hs_number_color_red
                }
                OptionAnomalyTone.NEUTRAL -> com.dordevo.quotes.R.color.hs_text_second
            }
            return ResourceUtils.getColor(resId)
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<OptionAnomalyExploreRowUiModel>() {
            override fun areItemsTheSame(
                oldItem: OptionAnomalyExploreRowUiModel,
                newItem: OptionAnomalyExploreRowUiModel,
            ): Boolean {
                // Identity is item equality, so two rows holding equal items count as the same
                // entry.
                return oldItem.item == newItem.item
            }

            override fun areContentsTheSame(
                oldItem: OptionAnomalyExploreRowUiModel,
                newItem: OptionAnomalyExploreRowUiModel,
            ): Boolean {
                // This also compares showTopLine and showBottomGap, so a row that becomes first or
                // last, or stops being so, gets rebound.
                return oldItem == newItem
            }
        }
    }
}
