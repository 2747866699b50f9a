/*
 * Adds skin support to a ConstraintLayout Layer. A helper reads the skin attributes at
 * construction and records any background set later. applySkin hands the work back to that helper.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.helper.widget.Layer
import tracker.ActivityTracker
import theme.SkinUtils
import skinhelper.CommonDataDefaultOwner
import skinhelper.SuspendRequest

/**适配皮肤的Layer*/
class SkinLayer @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Layer(context, attrs, defStyleAttr), SuspendRequest {

    private var skinHelper: CommonDataDefaultOwner? = CommonDataDefaultOwner(this)

    init {
        skinHelper?.loadFromAttributes(attrs, defStyleAttr)
    }

     override fun applySkin() {
        skinHelper?.applySkin()
         // The second skin pass runs only when this view can be traced to an activity.
         if (ActivityTracker.getInstance().findActivity(this) != null) {
             SkinUtils.applySkin(this)
         }
    }

    override fun setBackgroundResource(@DrawableRes resId: Int) {
        super.setBackgroundResource(resId)
        skinHelper?.onSetBackgroundResource(resId)
    }
}
