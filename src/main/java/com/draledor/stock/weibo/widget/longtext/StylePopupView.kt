/*
 * Builds a floating bubble that offers bold and quote buttons in the post editor. On construction,
 * the init block inflates the layout into this frame and binds the child views. It then marks the
 * bold row activated, colors the bubble for the current theme and installs an empty click
 * listener. Callers take the two row containers through boldView and quoteView. They reflect the
 * current state through updateBoldStyle/updateQuoteStyle, or through functionBold/functionQuote,
 * which also log a tracking event.
 */
package com.draledor.stock.weibo.widget.longtext

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.cpiz.android.bubbleview.BubbleLinearLayout
import com.dordevo.post.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.EventTracker2
import app.quotes.ThemeMode
import skin.support.widget.SkinCompatFrameLayout

/**
 * 发帖页面悬浮的加粗和引用
 */
class StylePopupView : SkinCompatFrameLayout {

    /**
     * Both shorter constructors chain down to the three-argument one, so the init block runs
     * exactly once per instance.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private lateinit var bubbleView: BubbleLinearLayout
    private lateinit var boldRl: RelativeLayout
    private lateinit var boldIv: ImageView
    private lateinit var quoteRl: RelativeLayout
    private lateinit var quoteIv: ImageView

    private fun findView() {
        bubbleView = findViewById(R.id.sc_root_view_bll)
        boldRl = findViewById(R.id.sc_fount_style_rl)
        boldIv = findViewById(R.id.sc_fount_style_iv)
        quoteRl = findViewById(R.id.sc_quote_style_rl)
        quoteIv = findViewById(R.id.sc_quote_style_iv)
        // Only the bold row gets the activated state here; the quote row keeps its default.
        boldRl.isActivated = true
        // Must come after the lookups above, because setBack reads bubbleView, and touching an
        // unassigned lateinit throws.
        setBack()
    }

    init {
        // Inflation has to happen before findView, since findViewById only finds children that
        // this call has attached to the view.
        XMLParseInstrumentation.inflate(context, R.layout.sc_style_pop_window, this)
        findView()
        interceptEvent()
    }

    private fun interceptEvent() {
        // Consume clicks on the popup itself so they don't reach the views beneath it
        setOnClickListener {
        }
    }

    /**
     * Picks border and fill colors from the theme active at construction; it is called only from
     * findView, so it runs once.
     */
    private fun setBack() {
        if (ThemeMode.isLightTheme()) {
            bubbleView.setBorderColor(ResourceUtils.getColor(R.color.common_gray_e0e0e0))
            bubbleView.setFillColor(ResourceUtils.getColor(R.color.color_style_pop_window))
        } else {
            bubbleView.setBorderColor(ResourceUtils.getColor(R.color.common_gray_e0e0e0_night))
            bubbleView.setFillColor(ResourceUtils.getColor(R.color.color_style_pop_window_night))
        }
    }

    /**
     * These getters return the row containers, while the selection state lives on the icons and is
     * set through the update methods.
     */
    val boldView: RelativeLayout
        get() = boldRl
    val quoteView: RelativeLayout
        get() = quoteRl

    fun updateBoldStyle(isSelected: Boolean) {
        boldIv.isSelected = isSelected
    }

    fun updateQuoteStyle(isSelected: Boolean) {
        quoteIv.isSelected = isSelected
    }

    /**
     * Sets the bold icon's selection and logs a feature-click event; both lambdas send the same
     * event name and differ only in the para value.
     */
    val functionBold: (Boolean) -> Unit = {
        updateBoldStyle(it)
        EventTracker2.logEventArgs(
            "Copywriting_FeaturesHits", "发帖功能点击数",
            arrayOf("para", "加粗")
        )
    }

    val functionQuote: (Boolean) -> Unit = {
        updateQuoteStyle(it)
        EventTracker2.logEventArgs(
            "Copywriting_FeaturesHits", "发帖功能点击数",
            arrayOf("para", "引用")
        )
    }
}
