/*
 * Inflates qt_widget_select_tittle into this layout when it is built and keeps its left and right
 * TextViews, whose texts setTittle then sets together.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.quotes.R

class SelectTittle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var leftText: TextView? = null
    private var rightText: TextView? = null
    init {
        initViews()
    }
    private fun initViews() {
        inflate(context, R.layout.qt_widget_select_tittle, this)
        leftText = findViewById(R.id.left)
        rightText = findViewById(R.id.right)
    }

    /**
     * Passing null for a side leaves that TextView empty.
     */
    fun setTittle(left: String?,right: String?) {
        leftText?.text = left
        rightText?.text = right
    }
}
