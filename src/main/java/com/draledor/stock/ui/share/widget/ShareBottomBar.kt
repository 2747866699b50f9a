/*
 * A RelativeLayout that inflates share_bottom_bar into itself, binds that layout and forwards
 * clicks on its save bar to clickCallBack.
 */
package com.draledor.stock.ui.share.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import app.share.binding.ShareBottomBarBinding

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.share.R

@Deprecated("分享业务已移到share-business库了")
@Instrumented
class ShareBottomBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleInt: Int = 0
) : RelativeLayout(context, attributeSet, defStyleInt) {
    interface BottomBarClickCallBack {
        fun onBottomBarClick()
    }

    private var shareBarHelper: ShareBottomBarBinding? = null
    /**
     * The listener reads this field at click time, so it can be set at any point after
     * construction. While it is null, clicks do nothing.
     */
    var clickCallBack: BottomBarClickCallBack? = null

    init {
        // Inflating must come before bind, because the binding looks up the views that were just
        // added under this layout.
        XMLParseInstrumentation.inflate(context, R.layout.share_bottom_bar, this)
        shareBarHelper = ShareBottomBarBinding.bind(this)
        // The save bar is the only view given a click listener, so clicks elsewhere on the bar are
        // not forwarded.
        val saveBar = shareBarHelper?.bottomBarSave
        saveBar?.let {
            it.setOnClickListener {
                if (clickCallBack != null) {
                    clickCallBack!!.onBottomBarClick()
                }
            }
        }
    }
}
