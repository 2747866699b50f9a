/*
 * Shows a list of string labels in a focusable drop-down PopupWindow next to an anchor view, with
 * the row at selectedIndex drawn in a highlight colour. The constructor inflates the popup layout
 * and sets up the RecyclerView adapter. showSmart is the entry point: it adds a dimming overlay to
 * the Activity window, measures the popup, and opens it below the anchor if it fits, otherwise
 * above. Tapping a row passes its position and label to onItemClick and then dismisses the popup.
 * Every dismissal goes through the dismiss listener, which removes the overlay.
 */
package com.dordevo.trade.order.order.widget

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
import com.dordevo.trade.order.R
import com.draledor.expand.resolveThemeColor

@Instrumented
class CommonFilterPopupWindow(
    private val context: Context,
    private val items: List<String>,
    private var selectedIndex: Int,
    private val onItemClick: (position: Int, label: String) -> Unit
) {
    private val recyclerView: RecyclerView
    private val popupWindow: PopupWindow
    /**
     * Holds the dimming view while the popup is shown and is null otherwise; addOverlay sets it
     * and removeOverlay clears it.
     */
    private var overlayView: View? = null

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLabel: TextView = view.findViewById(R.id.tvFilterLabel)
        val vDivider: View = view.findViewById(R.id.vDivider)
    }

    init {
        // The layout is inflated with no parent, so the WRAP_CONTENT sizes passed to PopupWindow
        // set the popup's size.
        val view = LayoutInflater.from(context).inflate(R.layout.pop_common_filter, null)
        recyclerView = view.findViewById(R.id.rvFilterItems)
        // The final true makes the popup focusable; with the transparent background and
        // isOutsideTouchable, touches outside the popup dismiss it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = 20f
            isOutsideTouchable = true
            setOnDismissListener { removeOverlay() }
        }
        setupRecyclerView()
    }

    private fun removeOverlay() {
        overlayView?.let {
            // An overlay that has no parent stays in the field and is replaced on the next
            // addOverlay call.
            val parent = it.parent as? ViewGroup ?: return
            parent.removeView(it)
            overlayView = null
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<FilterViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.item_pop_filter, parent, false)
                return FilterViewHolder(view)
            }

            override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
                val label = items[position]
                holder.tvLabel.text = label
                // A selectedIndex outside 0 until items.size matches no row, so no row is
                // highlighted.
                if (position == selectedIndex) {
                    holder.tvLabel.setTextColor(R.color.hs_tips_orange.resolveThemeColor())
                } else {
                    holder.tvLabel.setTextColor(R.color.hs_text_primary.resolveThemeColor())
                }
                // Only the last row hides its divider; with 3 items, row 2 hides it and rows 0 and
                // 1 show it.
                holder.vDivider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
                // The listener captures the bound position and label, and the caller's callback
                // runs before the dismiss.
                holder.itemView.setOnClickListener {
                    onItemClick(position, label)
                    popupWindow.dismiss()
                }
            }

            override fun getItemCount(): Int = items.size
        }
    }

    private fun addOverlay(anchor: View) {
        removeOverlay()
        // If the context is not an Activity, no overlay is added, but showSmart still shows the
        // popup.
        val activity = context as? Activity ?: return
        val rootView = activity.window?.decorView as? ViewGroup ?: return
        
        overlayView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor("#33000000"))
            isClickable = true
            setOnClickListener {
                popupWindow.dismiss()
            }
        }
        // Dim the whole window behind the popup; a tap on it dismisses the popup
        rootView.addView(overlayView)
    }

    fun showSmart(anchor: View) {
        addOverlay(anchor)
        
        val contentView = popupWindow.contentView
        // The popup is not laid out before it is shown, so it is measured with no size limit to
        // get its natural width and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth
        
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorY = location[1]
        val anchorHeight = anchor.height
        
        // Centres the popup horizontally on the anchor: a 300 px anchor and a 200 px popup give
        // offsetX 50; a wider popup gives a negative offset.
        val offsetX = (anchor.width - popupWidth) / 2
        // A 5 dp gap in pixels; at density 3 this is 15.
        val verticalGap = (5 * context.resources.displayMetrics.density).toInt()

        val screenHeight = context.resources.displayMetrics.heightPixels
        val spaceBelow = screenHeight - (anchorY + anchorHeight)

        // showAsDropDown measures y from the anchor's bottom. Example: screen 2000, anchorY 1800,
        // anchor height 100 gives spaceBelow 100; a 400 px popup then gets y offset -(400+100+15)
        // = -515, so its bottom sits 15 px above the anchor's top.
        if (spaceBelow < popupHeight) {
            popupWindow.showAsDropDown(anchor, offsetX, -(popupHeight + anchorHeight + verticalGap))
        } else {
            popupWindow.showAsDropDown(anchor, offsetX, verticalGap)
        }
    }
}
