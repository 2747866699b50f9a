/*
 * Builds a screen-centered Toast whose content is a layout inflated in this view's constructor,
 * then sizes that content from a ToastData. Construction runs init, which looks up the title,
 * image and container views and creates the Toast. setData only works after that: it sets the
 * title text, then calls bindData to fill the width and padding fields. It applies those fields to
 * the container's ConstraintLayout params and padding.
 */
package com.dordevo.hs_design_token.widget.toast

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable

import toastdata.ToastData

/**
 * desc   : 信息提示
 */
@Instrumented
class DTToastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), DynamicShapeSupportable, DynamicFontSupportable, DynamicSVGSupportable, DTMarker {

    private var toast: Toast? = null
    private var toastView: DTConstraintLayout? = null
    private var titleView: TextView? = null
    private var imageView: DTImageView? = null
    private var maxWidth: Int = 0
    private var minWidth: Int = 0
    private var paddingX: Int = 0
    private var paddingY: Int = 0

    // Works out the toast's width limits and paddings in pixels
    private fun bindData(data: ToastData) {
        val displayMetrics = context.resources.displayMetrics
        // Max width is the screen width minus marginX taken as dp. For example, 1080 px wide at
        // density 3 with marginX 32 gives 1080 - 96 = 984 px. The whole marginX is subtracted
        // once.
        maxWidth = displayMetrics.widthPixels - (data.marginX * displayMetrics.density).toInt()
        // This is a fixed 60 dp floor, and toInt truncates: density 2.75 gives 165 px.
        minWidth = (60 * displayMetrics.density).toInt()
        // Horizontal padding is 12 dp and vertical padding is 16 dp. setData applies each of them
        // to both opposite sides of the container.
        paddingX = (12 * displayMetrics.density).toInt()
        paddingY = (16 * displayMetrics.density).toInt()
    }

    private fun init(attrs: AttributeSet?) {
        // The returned view, not this layout's lookups, becomes the Toast's content in the last
        // step of init.
        val view: View = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.dt_toast, this)
        imageView = findViewById(R.id.iv_img)
        titleView = findViewById(R.id.tv_title)
        toastView = findViewById(R.id.toast_view)
        val showAnim: AnimationSet = AnimationUtils.loadAnimation(context, R.anim.dt_toast_show) as AnimationSet
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast = Toast(context).apply { setView(view); setGravity(Gravity.CENTER, 0, 0) }
    }

    init {
        init(attrs)
    }

    fun setData(data: ToastData) {
        // The title is set before sizing. If tv_title is absent, titleView is null and this does
        // nothing.
        titleView?.text = data.title
        bindData(data)
        toastView?.run {
            // The cast needs toast_view's parent in dt_toast to be a ConstraintLayout, otherwise
            // it throws ClassCastException. The max and min widths only take effect when the
            // container is sized as a match-constraint dimension.
            val toastLayoutParams = layoutParams as LayoutParams
            toastLayoutParams.matchConstraintMaxWidth = maxWidth
            setPadding(paddingX, paddingY, paddingX, paddingY)
            toastLayoutParams.matchConstraintMinWidth = minWidth
        }
    }
}
