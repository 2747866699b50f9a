/*
 * Styles a conditional-order account card: apply sets the surface color on the item, gives the
 * hsv_item child the account-card drawable and a 2dp start margin to tv_name, while applySurface
 * sets only the surface color and can be called alone.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.R
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResDrawable
import com.draledor.stock.ext.dpToPxInt

/**
 * 条件单账户卡片外观设置
 */
object CondOrderAccountAppearance {
    @JvmStatic
    fun apply(itemView: View) {
        applySurface(itemView)
        itemView.findViewById<View>(R.id.hsv_item).background =
            R.drawable.trade_cond_account_card.toResDrawable(itemView.context)
        val nameView = itemView.findViewById<View>(R.id.tv_name)
        // The cast throws ClassCastException if tv_name's parent does not give it margin layout
        // params.
        val params = nameView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = 2.dpToPxInt()
    }

    @JvmStatic
    fun applySurface(view: View) {
        view.setBackgroundColor(R.color.trade_cond_account_surface.toResColor())
    }
}
