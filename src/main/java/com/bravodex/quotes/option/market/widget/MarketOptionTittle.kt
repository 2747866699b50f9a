/*
 * Renders a section header with a title and a right-hand arrow, and the arrow is made visible once
 * a more-listener is supplied. A click anywhere on the header invokes whatever listener is
 * current, so replacing it takes effect on the next tap.
 */
package com.bravodex.quotes.option.market.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravodex.quotes.option.R
import com.dordevo.lib.basekit.utils.trackClick
import com.draledor.stock.ext.setVisible

class MarketOptionTittle @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val titleView: TextView
    private val moreImageView: ImageView

    init {
        inflate(context, R.layout.qo_widget_market_option_tittle, this)
        titleView = findViewById(R.id.tittle)
        moreImageView = findViewById(R.id.right_image)
        trackClick { listener?.invoke(it) }
    }

    fun setOnMoreClickListener(listener: (View) -> Unit) {
        this.listener = listener
        moreImageView.setVisible(true)
    }

    fun setTittleText(str: String?) {
        // Null text leaves the existing title unchanged.
        str ?: return
        titleView.text = str
    }

    var listener: ((View) -> Unit)? = null
}
