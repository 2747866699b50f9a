/*
 * A title row that opens more settings. A click anywhere on it forwards the click to listener and
 * hides the subTitle badge for good by writing false to the qt_min_select preference. On
 * construction the badge shows only while that preference is still true, which is its default, so
 * it stays visible until the first click.
 */
package com.dordevo.quotes.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding8.ViewMoreSetTittleBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.dordevo.quotes.persistent.SpKeys
import com.dordevo.widget.shape.shape
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible

/**
 *更多设置视图
 */
class MoreSetTittleView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var binding: ViewMoreSetTittleBinding
    var listener: ((View) -> Unit)? = null

    init {
        initViews()
    }

    private fun initViews() {
        val view =
            ViewMoreSetTittleBinding.inflate(LayoutInflater.from(context), this, true)
        binding = view
        // The listener runs first; when none is set, the click still clears the preference and
        // hides the badge.
        onMultiClickWithDefaults {
            listener?.invoke(it)
            SpKeys.instance.put("qt_min_select", false)
            binding.subTitle.setVisible(false)
        }
        val selectSp = SpKeys.instance.getBoolean("qt_min_select",true)
        // The badge background has 9dp rounded corners filled with hs_accent.
        view.subTitle.background =
            shape {
                corners(
                    9.dpToPxInt.toFloat()
                )
                solid(ResUtils.getColor(R.color.hs_accent))
            }
        view.subTitle.setVisible(selectSp)
    }

    fun setOnMoreClickListener(listener: (View) -> Unit) {
        this.listener = listener
    }
}
