/*
 * Formats a scroll table so that only header cells show and respond to the given click listener.
 * Body cells are hidden but keep their layout space.
 */
package com.dordevo.garlalin.util

import android.view.View
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

class CapitalFormat constructor(val onClickListener: View.OnClickListener) : IFormat {
    override fun format(obj: Any?, target: View, info: ScrollConfig) {
        target.visibility = View.INVISIBLE
    }

    override fun formatHead(target: View, info: ScrollConfig) {
        target.setOnClickListener(onClickListener)
        target.visibility = View.VISIBLE
    }
}
