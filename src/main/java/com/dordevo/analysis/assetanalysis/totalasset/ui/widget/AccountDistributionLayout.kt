/*
 * Shows an account's asset split as a ring chart above a list, and lets the list's percentage
 * texts be masked and unmasked. setData hands the same list to the ring view in the layout and to
 * a single lazily built adapter, whose rows show a color dot, a name and a formatted share. Both a
 * full row bind and a partial refresh write the value text through the payload 1 path, which reads
 * the shared showValue flag. Changing the flag through notifyValueChanged redraws only that text
 * in every row.
 */
package com.dordevo.analysis.assetanalysis.totalasset.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.AccountAnalysisDistributionLayoutBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.trade.common.ext.formatPercent
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ui.widget.CircleView

class AccountDistributionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = AccountAnalysisDistributionLayoutBinding.inflate(
        LayoutInflater.from(context), this
    )
    /**
     * Read on every value bind; changing it directly does not refresh rows already shown.
     */
    var showValue: Boolean = true

    private val adapter: BaseQuickAdapter<AccountDistributionView.Params, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<AccountDistributionView.Params, BaseViewHolder>(R.layout.account_analysis_item_distribution) {
            override fun convert(helper: BaseViewHolder, item: AccountDistributionView.Params?) {
                item ?: return
                helper.getView<CircleView>(R.id.vCircle).setCircleColor(item.color)
                helper.getView<TextView>(R.id.tvName).setAutoFontText(item.name)
                // Reuses the payload path so a full bind and a partial refresh format the value
                // the same way.
                convertPayloads(helper, item, arrayListOf(1))
            }

            override fun convertPayloads(
                helper: BaseViewHolder, item: AccountDistributionView.Params?, payloads: List<Any?>
            ) {
                item ?: return
                payloads.forEach {
                    // Payload 1 marks "value text only"; other payloads are ignored.
                    if (it == 1) {
                        helper.getView<TextView>(R.id.tvValue)
                            .setAutoFontText(formatValue(item.scale))
                    }
                }
            }

            private fun formatValue(value: Float?): String {
                return if (showValue) {
                    // Scale is a fraction, so 0.0001 is 0.01%: 0.00005 shows "＜0.01%", -0.00005
                    // shows "＞-0.01%", and exactly 0 goes to formatPercent.
                    if (value == null) "--"
                    else if (value > 0 && value < 0.0001f) "＜0.01%"
                    else if (value > -0.0001f && value < 0f) "＞-0.01%"
                    else formatPercent(value, true)
                } else {
                    "***"
                }
            }
        }
    }

    fun notifyValueChanged(show: Boolean) {
        showValue = show
        // Passes payload 1 so only the value text of each row is rebound, not the whole item.
        adapter.notifyItemRangeChanged(0, adapter.data.size, 1)
    }

    @JvmOverloads
    fun setData(data: List<AccountDistributionView.Params>?, anim: Boolean = true) {
        binding.distributionView.setData(data, anim)
        // A new layout manager is set on each call, while the adapter stays one instance.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setNewData(data)
    }

    companion object
}
