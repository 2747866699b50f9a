/*
 * Displays distribution entries in a RecyclerView list. Each entry's itemStyle becomes its view
 * type, which picks one of four layouts at creation. At bind time its width and margins are
 * applied, then the indicator colour, name, ratio and amount are filled. Ratio and amount show
 * "***" when showValue is false.
 */
package com.dordevo.analysis.gray.widget

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.analysis.R
import com.dordevo.trade.common.ext.format2Amount
import com.dordevo.trade.common.ext.formatPercent
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.setAutoFontText

@Instrumented
internal class Adapter : ListAdapter<DistributionShowStyle, Adapter.ViewHolder>(ItemDiffCallback()) {


	class ViewHolder(root: View) : RecyclerView.ViewHolder(root)

	private fun formatValueText(showValue: Boolean, value: Float?): String {
		return if (showValue) {
			when {
				value == null -> "--"
				// Tiny non-zero ratios get a bound marker instead of a rounded zero. For example,
				// 0.00005 shows "＜0.01%".
				value > 0 && value < 0.0001f -> "＜0.01%"
				value > -0.0001f && value < 0 -> "＞-0.01%"
				else -> formatPercent(value, true)
			}
		} else {
			"***"
		}
	}

	/**
	 * A missing position or style falls back to 3, which onCreateViewHolder maps to the fixed
	 * layout.
	 */
	override fun getItemViewType(position: Int): Int {
		//实在比较不知道，或者没有定义类型的，就默认是3
		return currentList.getOrNull(position)?.itemStyle ?: 3
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = getItem(position) ?: return
		val container = holder.itemView.findViewById<View>(R.id.container)
		//样式大于3的条目只限定最小宽度
		if (item.itemStyle > 3 && item.itemWidth > 0) {
			// Here the row width stays WRAP_CONTENT, so itemWidth is only a floor. For example,
			// style 4 with width 120 wraps its content but is never narrower than 120 px.
			container.minimumWidth = item.itemWidth
		}
		holder.itemView.run {
			(layoutParams as ViewGroup.MarginLayoutParams).run {
				marginStart = item.startMargin
				marginEnd = item.endMargin
				// Styles 1 to 3 with a positive width get exactly that width. A width of zero or
				// less wraps the content.
				width = if (item.itemStyle <= 3 && item.itemWidth > 0) item.itemWidth else ViewGroup.LayoutParams.WRAP_CONTENT
			}
			// Assigning the params back makes the view apply the changed margins and width.
			layoutParams = layoutParams
		}

		item.data.run {
			with(holder.itemView) {
				findViewById<View>(R.id.vIndicator).backgroundTintList = ColorStateList.valueOf(color)
				findViewById<TextView>(R.id.tvName).setAutoFontText(name)
				findViewById<CustomTextView>(R.id.tvValueRatio).setAutoFontText(formatValueText(item.showValue, scale))
				findViewById<TextView>(R.id.tvValue).setAutoFontText(amount.format2Amount(item.showValue, "***"))
				requestLayout()
			}
		}


	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

		// Style 1 maps to single, 2 to double and 3 to fixed. Every other value maps to wrap.
		val resId = when (viewType) {
			1 -> {
				R.layout.account_analysis_gray_item_distribution_single
			}

			2 -> {
				R.layout.account_analysis_gray_item_distribution_double
			}

			3 -> {//定宽
				R.layout.account_analysis_gray_item_distribution_fixed
			}

			else -> {
				R.layout.account_analysis_gray_item_distribution_wrap
			}
		}
		return ViewHolder(LayoutInflater.from(parent.context).inflate(resId, parent, false))
	}
}
