/*
 * Shows up to two entries from an option's related list: the related stock in optionRelated and
 * the settlement item in optionSettlement, with the divider shown only alongside the settlement
 * item. The layout is inflated into this view and bound once at construction. setData can be
 * called again and again, because each call sets the visibility of every child.
 */
package com.dordevo.quotes.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding8.OptionRelatedBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.OptionRelatedStockBean
import com.draledor.stock.ext.setVisible
import skin.support.widget.SkinConstraintLayout

@Instrumented
class OptionCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SkinConstraintLayout(context, attrs, defStyle) {

    private var binding: OptionRelatedBinding

    init {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.qt_option_center_view, this)
        binding = OptionRelatedBinding.bind(this)
    }

    fun setData(list: List<OptionRelatedStockBean?>?){
        // Only the first match of each kind is used. Null items and items whose flag is null match
        // neither kind, and a null list hides all three children.
        val relatedStockData = list?.firstOrNull { it?.settlementTickerFlag == false }
        val settlementData = list?.firstOrNull {  it?.settlementTickerFlag == true}
        if (null != relatedStockData){
            binding.optionRelated.setVisible(true)
            binding.optionRelated.setData(relatedStockData)
        } else {
            binding.optionRelated.setVisible(false)
        }

        if (null != settlementData){
            binding.optionSettlement.setVisible(true)
            binding.optionSettlement.setData(settlementData)
            binding.divider.setVisible(true)

        } else {
            binding.optionSettlement.setVisible(false)
            binding.divider.setVisible(false)
        }
    }

}
