/*
 * Inflates a fixed layout into a skin-aware frame and holds its two children, an icon image and a
 * text label. Each setter writes straight to one of these children.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.userinfo.R
import skin.support.widget.SkinCompatFrameLayout

@Instrumented
class OtherLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?= null,
    defStyleAttr: Int=0
): SkinCompatFrameLayout(context, attrs, defStyleAttr) {
    private var iconView:ImageView
    private var lastView: TextView
    init {
        // Inflation must come before the findViewById calls, because those lookups only find
        // children that are already attached to this view.
        XMLParseInstrumentation.inflate(context, R.layout.cm_view_other_login,this)
        iconView = findViewById(R.id.cm_login_icon_iv)
        lastView = findViewById(R.id.cm_login_last_tv)
    }

    fun setIcon(resId:Int){
        iconView.setImageResource(resId)
    }

    /**
     * Reuses the icon's existing layout params, so the icon must already have params from the
     * inflated layout. Sizes are in pixels, and assigning the params back makes the view lay
     * itself out again.
     */
    fun setIconSize(width: Int, height:Int){
        val layoutParams = iconView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        iconView.layoutParams = layoutParams
    }

    fun setLastBg(resId: Int){
        lastView.setBackgroundResource(resId)
    }
    fun setLastText(text:String){
        lastView.text = text
    }
    /**
     * Takes a View visibility constant, for example View.GONE.
     */
    fun setLastVisibility(visibility:Int) {
        lastView.visibility = visibility
    }
}
