package com.draledor.stock.ui.market.widget.quotation

import android.content.Context
import android.util.AttributeSet
import com.dordevo.quotes.ui.detail.widget.OptionSettlementView

/**
 * The option's related security (or a combo's parent) as one quote row; it draws and opens the
 * security like the settlement row.
 */
class OptionRelativeView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : OptionSettlementView(context, attrs, defStyle)
