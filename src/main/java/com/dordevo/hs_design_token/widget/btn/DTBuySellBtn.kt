/*
 * Ties a BuySellButton to a BuySellAdapter created in init and installed as adapterBase, and
 * passes the public click listener through to that adapter.
 */
package com.dordevo.hs_design_token.widget.btn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.btn.buysell.BuySellButton

/**
 * 买卖按钮
 */
class DTBuySellBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BuySellButton(context, attrs, defStyleAttr, defStyleRes), DTMarker {

    //点击监听
    var mClickListener: ((View, Int) -> Unit)? = null
        set(value) {
            field = value
            // Forwarded each time the listener is set, so a listener assigned after construction
            // reaches the adapter's throttled click path.
            mAdapter?.setClickListener(value)
        }

    var mAdapter: BuySellAdapter? = null
        set(value) {
            field = value
        }

    init {
        mAdapter = BuySellAdapter(this, context)
        adapterBase = mAdapter
    }
}
