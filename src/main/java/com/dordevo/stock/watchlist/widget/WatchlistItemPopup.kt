/*
 * Builds and shows the long-press menu of one watchlist row as a PopupWindow of plain TextViews.
 * entries() uses the constructor flags to choose the labels, each paired with the ItemMenuListener
 * call it makes. show() turns them into rows, and a tap closes the popup before calling the
 * listener from setListener.
 */
package com.dordevo.stock.watchlist.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R

/**
 * The long-press menu of a watchlist row. A disabled (delisted or expired) row offers only delete
 * and the disabled-stocks list; otherwise pin to top / bottom (unless the row already is first /
 * last), group management, alert, note (when [showNote]), add to group and delete.
 */
class WatchlistItemPopup(
    private val activity: Activity,
    private val item: QuotesSnapshot,
    private val isInvalid: Boolean,
    private val isFirstOne: Boolean,
    private val isLastOne: Boolean,
    private val showNote: Boolean
) {
    /**
     * Every method receives the snapshot given to the constructor.
     */
    interface ItemMenuListener {
        fun onStickToTop(item: QuotesSnapshot)
        fun onStickToBottom(item: QuotesSnapshot)
        fun onManageGroup(item: QuotesSnapshot)
        fun onRemind(item: QuotesSnapshot)
        fun onNote(item: QuotesSnapshot)
        fun onAddToGroup(item: QuotesSnapshot)
        fun onDelete(item: QuotesSnapshot)
        fun onDisabledStocks(item: QuotesSnapshot)
    }

    private var listener: ItemMenuListener? = null
    /**
     * The popup from the latest show() call, which dismiss() closes and clears.
     */
    private var window: PopupWindow? = null

    fun setListener(listener: ItemMenuListener) {
        this.listener = listener
    }

    /** The menu entries in display order: label and the listener call it makes. */
    private fun entries(): List<Pair<String, (ItemMenuListener) -> Unit>> {
        val list = mutableListOf<Pair<String, (ItemMenuListener) -> Unit>>()
        // A disabled row returns early with only these two entries, whatever the other flags say.
        if (isInvalid) {
            list.add(activity.getString(R.string.cm_delete) to { l -> l.onDelete(item) })
            list.add(activity.getString(R.string.hasDelist_is_cancel) to { l -> l.onDisabledStocks(item) })
            return list
        }
        // When isFirstOne and isLastOne are both true, as in a one-row group, neither pin entry
        // appears.
        if (!isFirstOne) list.add(activity.getString(R.string.has_stick_top) to { l -> l.onStickToTop(item) })
        if (!isLastOne) list.add(activity.getString(R.string.has_stick_bottom_msg) to { l -> l.onStickToBottom(item) })
        list.add(activity.getString(R.string.add_to) to { l -> l.onAddToGroup(item) })
        list.add(activity.getString(R.string.qt_watch_setting) to { l -> l.onManageGroup(item) })
        list.add(activity.getString(R.string.remind) to { l -> l.onRemind(item) })
        if (showNote) list.add(activity.getString(R.string.wl_note) to { l -> l.onNote(item) })
        list.add(activity.getString(R.string.cm_delete) to { l -> l.onDelete(item) })
        return list
    }

    /**
     * The activity argument, not the constructor's, creates the views; entries() still reads its
     * labels from the constructor's activity.
     */
    fun show(activity: Activity, anchor: View) {
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#FF2B2F36"))
        }
        // The last argument makes the popup focusable, so it takes touches and the back key.
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        entries().forEach { (label, action) ->
            content.addView(TextView(activity).apply {
                text = label
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                // Converts 12 dp to pixels through the screen density, e.g. 36 px at density 3.
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    // The popup closes before the listener runs; with no listener set, a tap only
                    // closes it.
                    popup.dismiss()
                    listener?.let(action)
                }
            })
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        // A y offset of minus half the anchor's height lifts the menu so its top meets the row's
        // vertical middle, e.g. 60 px up for a 120 px row.
        popup.showAsDropDown(anchor, 0, -anchor.height / 2, Gravity.CENTER_HORIZONTAL)
        window = popup
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
