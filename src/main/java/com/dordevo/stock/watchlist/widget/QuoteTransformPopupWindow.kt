/*
 * Popup that lets the user choose how quotes are displayed and stores the choice in
 * QuotesViewTypeManager. On construction it reads the current view type once, marks the matching
 * option as selected and wires each option to store its type and dismiss. The eye option and its
 * divider appear only when compactMode is true. compactMode is a whitelist check evaluated once
 * per instance, and it also picks the vertical padding.
 */
package com.dordevo.stock.watchlist.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api2.WhiteListManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.dordevo.widget.filter.FilterBasePopWindow
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.EventTracker2

class QuoteTransformPopupWindow(context: Context?) : FilterBasePopWindow<Any>(context) {

    /**
     * This must stay declared above the init block: property initializers run in textual order, so
     * setupViews would otherwise read the default false.
     */
    private val compactMode = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)

    init {
        val v: View = getContentView()
        setupViews(v)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun setupViews(v: View) {
        val simple = v.findViewById<TextView>(R.id.tv_simple)
        val scripture = v.findViewById<TextView>(R.id.tv_scripture)
        val scroll = v.findViewById<TextView>(R.id.tv_scroll)
        val eye = v.findViewById<TextView>(R.id.tv_eye)
        val line3 = v.findViewById<View>(R.id.line3)
        val constraintLayOut = v.findViewById<ConstraintLayout>(R.id.mConstraintLayout)

        eye.setVisible(compactMode)
        line3.setVisible(compactMode)

        when {
            // Both branches keep 10dp horizontal padding. Compact mode uses 16dp vertical padding
            // instead of 12dp, to fit the extra eye row.
            compactMode -> {
                constraintLayOut.setPadding(
                    10.dpToPxInt(),
                    16.dpToPxInt(),
                    10.dpToPxInt(),
                    16.dpToPxInt()
                )
            }
            else -> {
                constraintLayOut.setPadding(
                    10.dpToPxInt(),
                    12.dpToPxInt(),
                    10.dpToPxInt(),
                    12.dpToPxInt()
                )
            }
        }

        // view types: 1 simple, 2 scripture, 3 eye, 4 scroll; anything else shows scripture
        val viewType = QuotesViewTypeManager.getViewType()
        // A stored type of 2, or an unrecognised value such as 0, falls to else and selects
        // scripture.
        when (viewType) {
            1 -> {
                simple.isSelected = true
                scripture.isSelected = false
                scroll.isSelected = false
                eye.isSelected = false
            }
            3 -> {
                simple.isSelected = false
                scripture.isSelected = false
                scroll.isSelected = false
                eye.isSelected = true
            }
            4 -> {
                simple.isSelected = false
                scripture.isSelected = false
                scroll.isSelected = true
                eye.isSelected = false
            }
            else -> {
                simple.isSelected = false
                scripture.isSelected = true
                scroll.isSelected = false
                eye.isSelected = false
            }
        }

        simple.onMultiClickWithDefaults {
            // viewType is captured when the popup is built. Clicking the option that is already
            // current skips the write but still dismisses. A change made elsewhere while the popup
            // is open is compared against the stale value.
            if (viewType != 1) {
                QuotesViewTypeManager.setViewType(1)
            }
            dismiss()
        }
        scripture.onMultiClickWithDefaults {
            if (viewType != 2) {
                QuotesViewTypeManager.setViewType(2)
            }
            dismiss()
        }
        scroll.onMultiClickWithDefaults {
            if (viewType != 4) {
                QuotesViewTypeManager.setViewType(4)
            }
            dismiss()
        }
        // 盯盘样式
        eye.onMultiClickWithDefaults {
            // Logged on every eye click, including when eye is already selected, because the event
            // fires before the type check.
            EventTracker2.logEventArgs(
                "focusingModelClick",
                "买卖报价按钮点击",
                *arrayOf(arrayOf("positionName_var", ""))
            )
            if (viewType != 3) {
                QuotesViewTypeManager.setViewType(3)
            }
            dismiss()
        }
    }

    /**
     * Supplies the layout that getContentView returns to setupViews.
     */
    override fun getLayoutId(): Int {
        return R.layout.qt_quote_transform_view
    }
}
