/*
 * Shows or hides the tv_fq label of a multi-stock chart. The label is visible only on the view
 * tagged "MAIN" whose viewType ViewTypeChecker does not recognize. Its text is one of three string
 * resources, picked by ChartSettings.defaultKType. setSelf is overridden to run this update.
 */
package com.draledor.stock.ui.widget.kChart.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.dordevo.kchart.biz.view.CommonMultiStockView
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import viewtype.ViewTypeChecker

class DetailMultiStockView : CommonMultiStockView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun setFq() {
        // A tag that is not a CharSequence becomes null here and compares unequal, so the label is
        // hidden.
        if (TextUtils.equals(tag as? CharSequence, "MAIN")) {
            if (ViewTypeChecker.isKnownType(viewType)) {
                tv_fq.setVisibility(View.GONE)
            } else {
                tv_fq.setVisibility(View.VISIBLE)
                var tvName = " "
                // A defaultKType other than 0, 1 or 2 leaves the text as a single space.
                when (ChartSettings.defaultKType) {
                    0 -> tvName =
                        ResourceUtils.getStringById(R.string.qt_split_fuquan)

                    1 -> tvName =
                        ResourceUtils.getStringById(R.string.qt_front_fuquan)

                    2 -> tvName =
                        ResourceUtils.getStringById(R.string.qt_latter_fuquan)
                }
                tv_fq.setText(tvName)
            }
        } else {
            tv_fq.setVisibility(View.GONE)
        }
    }

    override fun setSelf() {
        setFq()
    }
}
