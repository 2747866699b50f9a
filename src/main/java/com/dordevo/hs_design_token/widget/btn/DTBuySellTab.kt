/*
 * Tab-style sell/buy view that owns a BuySellTabAdapter and keeps the selected cell in
 * mSelectIndex, which the adapter reads for its colors. The adapter's listener updates the
 * selection and redraws before calling the public mClickListener.
 */
package com.dordevo.hs_design_token.widget.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.btn.buysell.BuySellButton

class DTBuySellTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BuySellButton(context, attrs, defStyleAttr, defStyleRes), DTMarker {

    var mAdapter: BuySellTabAdapter? = null
        set(value) {
            field = value
        }

    var mSelectIndex = 0

    //点击监听
    var mClickListener = null as ((View, Int) -> Unit)?
        set(value) {
            field = value
            // Assigning any listener, even null, makes the view clickable, and the adapter draws a
            // non-clickable view as disabled.
            isClickable = true
        }


    init {
        mAdapter = BuySellTabAdapter(this, context)
        adapterBase = mAdapter
        // Must come after the adapter is assigned, because the setup goes through mAdapter.
        adapterClickSetup()
    }

    private fun adapterClickSetup() {
        mAdapter?.setClickListener { view, index ->
            // 选中项变化时重绘
            if (mSelectIndex != index) {
                mSelectIndex = index
                postInvalidate()
            }
            mClickListener?.invoke(view, index)
        }
    }
}
