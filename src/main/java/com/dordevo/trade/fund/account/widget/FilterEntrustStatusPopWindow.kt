/*
 * Shows a drop-down filter with three order status options over a transparent background. Every
 * clickable view shares one listener that routes by view id. Tapping the background only dismisses
 * the pop-up. Tapping a status builds a StatusItem from the view's tag and text, reports it
 * through the base class callback, highlights that view and dismisses.
 */
package com.dordevo.trade.fund.account.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.widget.StatusItem
import com.dordevo.widget.filter.FilterBasePopWindow

@Instrumented
class FilterEntrustStatusPopWindow(val context: Context) : FilterBasePopWindow<StatusItem>(context) {

    private var statusContainer: ViewGroup = contentView.findViewById(R.id.layoutAllSelectContent)

    private val allStatusView: TextView = contentView.findViewById(R.id.all_status)
    private val filledStatusView: TextView = contentView.findViewById(R.id.filled_status)
    private val canceledStatusView: TextView = contentView.findViewById(R.id.canceled_status)

    /**
     * One listener instance serves the background and all three status views; onStatusClick tells
     * them apart by id.
     */
    private val statusClickListener : View.OnClickListener = View.OnClickListener { view ->
        onStatusClick(view)
    }

    init {
        statusContainer = contentView.findViewById(R.id.layoutAllSelectContent)

        // Tapping the background dismisses the pop-up without reporting any selection.
        contentView.findViewById<View>(R.id.trans_bg)
            .setOnClickListener(statusClickListener)

        allStatusView.setOnClickListener(statusClickListener)
        filledStatusView.setOnClickListener(statusClickListener)
        canceledStatusView.setOnClickListener(statusClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_entrust_status_filter
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)

        // 按文字恢复已选中的状态项
        if (selectedStatusView != null) {
            val childCount = statusContainer.childCount
            for (i in 0..childCount) {
                val child = statusContainer.getChildAt(i)
                if (child is TextView && selectedStatusView?.text == child.text) {
                    updateSelectedState(child)
                }
            }
        }
    }


    private var selectedStatusView: TextView? = null

    private fun onStatusClick(view: View?) {
        view ?: return

        when (view.id) {
            R.id.trans_bg -> {
                dismiss()
            }

            R.id.all_status,
            R.id.filled_status,
            R.id.canceled_status -> {
                selectStatus(view)
            }
        }
    }

    private fun selectStatus(view: View) {
        // A view without a String tag still reports a status, with an empty type and the view's
        // text as its name.
        val statusType = view.tag as? String ?: ""
        // The callback is skipped when none is set or the view is not a TextView, but the
        // highlight update and dismissal below run in either case.
        callback?.takeIf { view is TextView }?.let {
            StatusItem().apply {
                setStatusType(statusType)
                setStatusName((view as TextView).text.toString())
            }.apply {
                it.onResult(this)
            }
        }
        updateSelectedState(view)
        dismiss()
    }

    private fun updateSelectedState(selectView: View) {
        // Clearing all three first keeps at most one status highlighted at a time.
        allStatusView.isSelected = false
        filledStatusView.isSelected = false
        canceledStatusView.isSelected = false

        selectView.isSelected = true
    }
}
