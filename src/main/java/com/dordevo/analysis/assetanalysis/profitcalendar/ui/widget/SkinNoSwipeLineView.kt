/*
 * Chart line view that takes part in skin switching. In init, two helpers each read the view's
 * attributes. applySkin asks both helpers to apply the skin again. setBackgroundResource runs the
 * base call and then passes the resource id to the background helper. getCanDrawer always reports
 * true.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.draledor.stock.ui.widget.chart.view.LineView
import skinhelper.AttrSkinHelper
import skinhelper.BackgroundSkinHelper
import skinhelper.Skinnable

class SkinNoSwipeLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LineView(context, attrs, defStyleAttr), Skinnable {

    /**
     * Lazy helpers are first built when the init block below touches them, after the base LineView
     * constructor has finished.
     */
    private val backgroundTintHelper by lazy {
        BackgroundSkinHelper(this)
    }
    private val dividerHelper by lazy {
        AttrSkinHelper(this)
    }

    init {
        backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr)
        dividerHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun applySkin() {
        backgroundTintHelper.applySkin()
        dividerHelper.applySkin()
    }

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        backgroundTintHelper.onSetBackgroundResource(resId)
    }


    /**
     * Fixed true here, whatever the base LineView would otherwise return.
     */
    override fun getCanDrawer(): Boolean = true
}
