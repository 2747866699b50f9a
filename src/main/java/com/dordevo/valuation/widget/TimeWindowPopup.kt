/*
 * Shows a popup with three stacked text tabs, one of them highlighted as selected, starting with
 * the second. The initializer inflates the layout and sizes the popup to three 44dp rows plus
 * 16dp. initViews then binds each tab, colors it and sets its height, and routes its clicks to
 * onClick. A click selects the tapped tab, reports its index to the listener and closes the popup
 * 100ms later. dismiss notifies the listener only if the popup was showing.
 */
package com.dordevo.valuation.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.valuation.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Objects

@Instrumented
class TimeWindowPopup(context: Context?, w: Int) : PopupWindow(context), View.OnClickListener {
    interface OnTimeWindowSelectListener {
        fun onTabSelected(position: Int)
        fun onDismiss()
    }

    /**
     * A tab's index in this array is the position reported to the listener, so the order must
     * match tabViews.
     */
    private val tabViewIds: IntArray = intArrayOf(
        R.id.tv_qt_val_industry_pop_1,
        R.id.tv_qt_val_industry_pop_2,
        R.id.tv_qt_val_industry_pop_3,
    )

    private val selectedColor: Int = ResourceUtils.getColor(R.color.c_text_orange)
    private val unselectedColor: Int = ResourceUtils.getColor(R.color.hs_text_primary)

    private var listener: OnTimeWindowSelectListener? = null

    private var rootView: View? = null

    private val tabViews = arrayOfNulls<TextView>(3)
    /**
     * Zero-based, so the second tab is highlighted before any click.
     */
    private var selectedIndex = 1
    private var itemHeight = dpToPxInt(44)

    init {
        width = w
        // Three rows of itemHeight plus 16dp; initViews gives each tab that same itemHeight.
        height = itemHeight * 3 + dpToPxInt(16)

        val layoutInflater = LayoutInflater.from(context)
        val layoutId = R.layout.layout_val_time_window
        rootView = if (!Objects.nonNull(layoutInflater)) {
            layoutInflater.inflate(layoutId, null)
        } else {
            XMLParseInstrumentation.inflate(layoutInflater, layoutId, null)
        }
        contentView = rootView

        initViews()
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun selectTab(textView: TextView) {
        // Walks all tabs so exactly one ends up selected; tabs whose view was not found are
        // skipped.
        for (i in tabViews.indices) {
            val t = tabViews[i] ?: continue
            if (t == textView) {
                t.isSelected = true
                t.setTextColor(selectedColor)
                selectedIndex = i
            } else {
                t.isSelected = false
                t.setTextColor(unselectedColor)
            }
        }
        // The listener hears the index even when the already selected tab is tapped again.
        listener?.onTabSelected(selectedIndex)

        // Closing waits 100ms, so the new highlight is visible briefly before the popup goes away.
        textView.postDelayed({
            dismiss()
        }, 100)
    }

    private fun initViews() {
        for (i in tabViews.indices) {
            val idx = i
            val id = tabViewIds[idx]
            val v = rootView?.findViewById<TextView>(id)
            tabViews[idx] = v
            v?.let {
                // Only the color is set here; isSelected is first set by selectTab.
                it.setTextColor(if (idx == selectedIndex) selectedColor else unselectedColor)
                it.setOnClickListener(this)
                // 调整高度
                val lp = it.layoutParams as ConstraintLayout.LayoutParams
                // Each tab's height is overridden with itemHeight; this relies on the tab's layout
                // params being ConstraintLayout params.
                lp.height = itemHeight
                it.layoutParams = lp
            }
        }
    }

    override fun dismiss() {
        // The isShowing guard keeps onDismiss from firing twice, e.g. when the delayed dismiss
        // runs after an outside touch already closed the popup.
        if (!isShowing) return
        super.dismiss()
        listener?.onDismiss()
    }

    fun setListener(listener: OnTimeWindowSelectListener?) {
        this.listener = listener
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Click tracking brackets the handling: it enters first, then reports the view and ends
        // the event afterwards.
        MethodInfo.onClickEventEnter(v, TimeWindowPopup::class.java)
        val id = v?.id
        // Clicks are matched by view id; an unknown id or a null view selects nothing.
        when (id) {
            tabViewIds[0] -> tabViews[0]?.let { selectTab(it) }
            tabViewIds[1] -> tabViews[1]?.let { selectTab(it) }
            tabViewIds[2] -> tabViews[2]?.let { selectTab(it) }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }
}
