/*
 * Shows a bottom sheet from qt_dialog_deep_bottom whose close icon and confirm text both only
 * dismiss it.
 */
package com.draledor.stock.ui.market.fragment.deep

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dordevo.quotes.R
import com.draledor.controls.dialog.BaseBottomDialog

class DeepBottomDialog : BaseBottomDialog() {

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_deep_bottom
    }

    override fun initView(view: View?) {
        view?.findViewById<ImageView?>(R.id.close)?.setOnClickListener { dismiss() }
        view?.findViewById<TextView?>(R.id.confirm)?.setOnClickListener { dismiss() }
    }
    /**
     * Returning true also lets a tap outside the sheet dismiss it.
     */
    override fun canDismissOnTouchOutside(): Boolean {
        return true
    }
}
