/*
 * Provides a sortable column header: one text view inside a ConstraintLayout whose end icon shows
 * descending, ascending or no order, held as a nullable Boolean. Tapping the text moves to the
 * next state, passing through no order only when clickToNone is set. The new state is redrawn in
 * whichever of the two styles, setOrder or setOrder2, was applied last, as order2Enabled records.
 * setGravity moves the text horizontally by changing its constraints, and setText sets the label.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import app.designstyle.DrawableStyler
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *  正降序切换的TextView
 */
@Instrumented
class OrderView@JvmOverloads constructor(context: Context,attrs: AttributeSet?, defStyleAttr:Int = 0) :ConstraintLayout(context, attrs){

    private var textView: HSDTTextView? = null
    /**
     * true means descending, false ascending, null no order; only taps and the two order setters
     * change it.
     */
    private var descending: Boolean? = null
    /**
     * Set by setOrder2 and cleared by setOrder, so a tap keeps the style of whichever was called
     * last.
     */
    private var order2Enabled: Boolean = false
    /**
     * When true, taps cycle descending, ascending, none; read from the order_clickToNone
     * attribute, and setClickToNone can change it later.
     */
    private var clickToNone = false
    init { //@formatter:off
        // Built with the header's own attributes, so text attributes given on the header in layout
        // XML also reach the inner text view.
        textView = HSDTTextView(context, attrs)
        addView(textView)
        // After addView the view has ConstraintLayout params; tying top and bottom to the parent
        // centres it vertically, and the horizontal constraints stay unset until setGravity fills
        // them.
        val layoutParam = textView?.layoutParams as? LayoutParams
        layoutParam?.apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.UNSET
            bottomToBottom = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.UNSET
            width = LayoutParams.WRAP_CONTENT
        }
        textView?.layoutParams = layoutParam
        // Draws the tinted no-order icon before the attributes are read, so a new header starts
        // with no order in the setOrder style.
        setOrder(null)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderView, defStyleAttr, 0)
        clickToNone = typedArray.getBoolean(R.styleable.OrderView_order_clickToNone, false)
        typedArray.recycle()

        // Without clickToNone, true becomes false and both false and null become true, so the
        // first tap on a new header sorts descending; with it the cycle is true, false, null,
        // true.
        textView?.setOnClickListener {
            MethodInfo.onClickEventEnter(it, OrderView::class.java)
            if (clickToNone){
                descending = if (descending == true) { //降序
                    false //升序
                } else if (descending == false){ //升序
                    null //默认
                } else { //默认
                    true //降序
                }
            } else {
                descending = if (descending == true) { //降序
                    false //升序
                } else { //升序
                    true //降序
                }
            }

            // Either setter also stores the new state in descending.
            if (order2Enabled) {
                setOrder2(descending)
            } else {
                setOrder(descending)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
    }//@formatter:on

    fun isDescending():Boolean? = descending

    /**
     * Replaces the cycling listener set in init, so taps no longer change the order unless the new
     * listener calls setOrder or setOrder2 itself.
     */
    fun setOrderOnClickListener(listener: OnClickListener) {
        textView?.setOnClickListener(listener)
    }

    // The listener is not kept; the getter always returns null.
    fun getOrderChangeListener(): OrderChangeListener? = null

    fun setOrderChangeListener(listener: OrderChangeListener?) {
    }

    /**
     * set clickToNone value.
     * if clickToNone is true (default false), when OrderView is clicked, the order state change to
     *  DESC ==> ASC ==> NONE order.
     * by default, the order state is change as DESC ==> ASC.
     */
    fun setClickToNone(value: Boolean) {
        this.clickToNone = value
    }
    //@formatter:off
    fun setGravity(gravity: Int) {
        // Only the listed combinations change anything, and any other value keeps the current
        // constraints. Left or start values tie the left edge and leave the text's own gravity
        // alone. Right or end values tie the right edge and right-align the text, and centre
        // values tie both edges and centre the text.
        val layoutParam = textView?.layoutParams as? LayoutParams
        layoutParam?.apply {
            when (gravity) {
                Gravity.LEFT, Gravity.START, Gravity.START or Gravity.CENTER_VERTICAL, Gravity.START or Gravity.CENTER, Gravity.LEFT or Gravity.CENTER_VERTICAL, Gravity.LEFT or Gravity.CENTER -> {
                    leftToLeft = LayoutParams.PARENT_ID
                    rightToRight = LayoutParams.UNSET
                }
                Gravity.RIGHT, Gravity.END, Gravity.RIGHT or Gravity.CENTER, Gravity.END or Gravity.CENTER_VERTICAL -> {
                    leftToLeft = LayoutParams.UNSET
                    rightToRight = LayoutParams.PARENT_ID
                    textView?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                }
                Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, Gravity.CENTER -> {
                    leftToLeft = LayoutParams.PARENT_ID
                    rightToRight = LayoutParams.PARENT_ID
                    textView?.gravity = Gravity.CENTER
                }
            }
        }
        textView?.layoutParams = layoutParam
    }
    //@formatter:on

    /**
     * order state change to
     * true ==> DESC
     * false ==> ASC
     * null ==> NONE
     */
    fun setOrder(desc: Boolean?) {
        // Only the icon changes here; the text colour stays as it was.
        order2Enabled = false
        if (desc == true) { //降序
            setTextDrawable("icon_btn_sortdown")
        } else if(desc == false){ //升序
            setTextDrawable("icon_btn_sortup")
        } else { //默认
            // Only the no-order icon gets a tint; the two direction icons pass a null tint.
            setTextDrawable("icon_btn_sort",context.getColor(R.color.text_color_h3))
        }
        descending = desc
    }

    fun setOrder2(desc: Boolean?) {
        order2Enabled = true
        if (desc == true) { //降序
            setTextDrawable("icon_btn_sortdown_slt")
            // Both sorted states use the active text colour, while no order switches back to the
            // default colour.
            textView?.setTextColor(context.getColor(R.color.color_datalist_head_text_active))
        } else if(desc == false){ //升序
            setTextDrawable("icon_btn_sortup_slt")
            textView?.setTextColor(context.getColor(R.color.color_datalist_head_text_active))
        } else { //默认
            setTextDrawable("icon_btn_sort",context.getColor(R.color.text_color_h3))
            textView?.setTextColor(context.getColor(R.color.color_datalist_head_text_default))
        }
        descending = desc
    }

    fun setText(txt: CharSequence?) {
        textView?.text = txt
    }

    /**
     * Sets only the end drawable, by name, with the icon_datalist_sort size for both width and
     * height; tint is passed on unchanged and is null when not given.
     */
    private fun setTextDrawable(end: String, tint: Int? = null) {
        textView?.apply {
            DrawableStyler.setTextViewSVGDrawables(
                this,
                this,
                0,
                null, null, end, null,
                context.resources.getDimensionPixelSize(R.dimen.icon_datalist_sort),
                context.resources.getDimensionPixelSize(R.dimen.icon_datalist_sort),
                tint,
            )
        }
    }

    //@formatter:off
    interface OrderChangeListener
    //@formatter:on
}
