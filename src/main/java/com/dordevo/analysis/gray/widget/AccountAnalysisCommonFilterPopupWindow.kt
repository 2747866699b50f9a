/*
 * Shows a list of text options in a popup anchored to a view, with a dimming layer added to the
 * hosting activity's window underneath it. The constructor inflates the popup layout, builds the
 * PopupWindow and attaches the inner adapter, which colours the entry at selectedIndex differently
 * and hides the divider under the last entry. showSmart adds the dim layer first, measures the
 * content and then drops the popup below or above the anchor. Tapping an entry reports its
 * position and text through onItemClick and then dismisses, while tapping the layer only
 * dismisses. Each dismissal removes the layer through the dismiss listener.
 */
package com.dordevo.analysis.gray.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.analysis.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
class AccountAnalysisCommonFilterPopupWindow(
    private val context: Context,
    private val items: List<String>,
    private val selectedIndex: Int,
    private val onItemClick: (Int, String) -> Unit
) {

    private val popupWindow: PopupWindow
    private val recyclerView: RecyclerView
    /**
     * Holds the dim layer added by showOverlay; it stays null when the context is not an Activity,
     * and removeOverlay then returns at once.
     */
    private var overlayView: View? = null

    private inner class Adapter : RecyclerView.Adapter<FilterViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val view =
                XMLParseInstrumentation.inflate(
                    LayoutInflater.from(context),
                    R.layout.account_analysis_item_pop_filter, parent, false
                )
            return FilterViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            val name = items[position]
            holder.tvLabel.text = name
            holder.tvLabel.setTextColor(
                if (position == selectedIndex) ResourceToolExt.getColor(R.color.hs_tips_orange)
                else ResourceToolExt.getColor(R.color.hs_text_primary)
            )
            // Only the last row drops its divider, so the list does not end with a separator line.
            holder.vDivider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, Adapter::class.java)
                // The callback runs before dismiss, so it sees the popup still showing; dismiss
                // then reaches removeOverlay through the listener set in init.
                onItemClick(position, name)
                popupWindow.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    private class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLabel: TextView = view.findViewById(R.id.tvFilterLabel)
        val vDivider: View = view.findViewById(R.id.vDivider)
    }

    init {
        val contentView =
            XMLParseInstrumentation.inflate(
                LayoutInflater.from(context),
                R.layout.account_analysis_pop_common_filter, null
            )
        recyclerView = contentView.findViewById(R.id.rvFilterItems)

        popupWindow =
                PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    elevation = 20f
                    isOutsideTouchable = true
                    // Registered once here, so the overlay is cleared on every dismissal whatever
                    // caused it.
                    setOnDismissListener {
                        removeOverlay()
                    }
                }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = Adapter()
    }

    private fun showOverlay() {
        // Clears any layer left from an earlier show, so repeated calls to showSmart do not stack
        // layers on the decor view.
        removeOverlay()
        // Without an Activity context there is no decor view to cover, and the popup is then shown
        // with no dim layer.
        val container = (context as? Activity)?.window?.decorView as? ViewGroup ?: return
        val overlay =
                View(context).apply {
                    layoutParams =
                            ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            )
                    setBackgroundColor(Color.parseColor("#33000000"))
                    // Clickable so touches on the dimmed area are consumed here instead of
                    // reaching the views underneath.
                    isClickable = true
                    setOnClickListener {
                        MethodInfo.onClickEventEnter(it, AccountAnalysisCommonFilterPopupWindow::class.java)
                        popupWindow.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        MethodInfo.onClickEventEnd()
                    }
                }
        overlayView = overlay
        container.addView(overlay)
    }

    private fun removeOverlay() {
        val v = overlayView ?: return
        // The reference is kept while the overlay is not attached to a ViewGroup
        val parent = v.parent as? ViewGroup ?: return
        parent.removeView(v)
        overlayView = null
    }

    fun showSmart(anchor: View) {
        showOverlay()
        val pv = popupWindow.contentView
        // Measuring with UNSPECIFIED gives the content's natural size before it has ever been laid
        // out, which the offsets below depend on.
        pv.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
        )
        val popupHeight = pv.measuredHeight
        val popupWidth = pv.measuredWidth

        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        val y = loc[1]
        val h = anchor.height
        val screenH = context.resources.displayMetrics.heightPixels

        // Centres the popup horizontally on the anchor: an anchor 300px wide and a popup 200px
        // wide give xOff 50, and a wider popup gives a negative offset.
        val xOff = (anchor.width - popupWidth) / 2
        // Five dp in pixels, for example 15px at density 3.
        val gapY = (5 * context.resources.displayMetrics.density).toInt()

        val spaceBelow = screenH - (y + h)

        // showAsDropDown measures from the anchor's bottom edge, so the upward case shifts by
        // popup height, anchor height and gap: an anchor at y=2000 with height 100 on a 2200px
        // screen leaves 100px below; a 400px popup then gets yOff -(400+100+15) = -515, so its
        // bottom ends 15px above the anchor's top.
        if (spaceBelow < popupHeight) {
            popupWindow.showAsDropDown(anchor, xOff, -(popupHeight + h + gapY))
        } else {
            popupWindow.showAsDropDown(anchor, xOff, gapY)
        }
    }
}
