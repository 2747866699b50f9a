/*
 * Builds, but does not show, a focusable popup of guide text for the option chain. The bottom view
 * is hidden when hideBottom is true and is sized to half of the screen width plus 65 dp. A tap on
 * the content or outside the popup closes it, and the transparent background with animation style
 * 0 gives no frame and no show or hide animation.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.dordevo.quotes.R
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.setVisible

import app.ui.ScreenUtils

class OptionChainGuideWindow {
    companion object {
        @JvmStatic
        fun create(context: Context, contentId: Int, hideBottom: Boolean): PopupWindow {
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.option_chain_single_click_guide, null)
            contentView.findViewById<TextView>(R.id.option_chain_guide_tv).setText(R.string.trade_app_4_32)
            val bottomView = contentView.findViewById<View>(R.id.bottom_view)
            bottomView.setVisible(!hideBottom)
            val params = bottomView.layoutParams
            // Example: a 1080 px screen with 65 dp at 195 px gives (1080 + 195) / 2 = 637 px,
            // using integer division.
            params.width = (ScreenUtils.getScreenWidth(context) + UiUtil.dipToPxInt(65)) / 2
            bottomView.layoutParams = params

            val pop = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            ).apply {
                contentView.setOnClickListener {
                    dismiss()
                }
            }
            // The text from contentId replaces the default string set just after inflation.
            pop.contentView.findViewById<TextView>(R.id.option_chain_guide_tv).setText(contentId)
            pop.isOutsideTouchable = true
            pop.animationStyle = 0
            pop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return pop
        }
    }
}
