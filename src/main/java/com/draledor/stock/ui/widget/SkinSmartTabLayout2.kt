/*
 * Makes the tab layout follow skin changes by keeping the resource ids, not the resolved colors,
 * of its indicator, default tab text and divider. applySkin resolves each stored id again and sets
 * the result on the tab layout, then lets the helper apply its own part.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.base.R
import com.ogaclejapan.smarttablayout.SmartTabLayout2
import my.ColorResolver
import skinhelper.CommonDataDefaultOwner
import skinhelper.SuspendRequest

open class SkinSmartTabLayout2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SmartTabLayout2(context, attrs, defStyleAttr), SuspendRequest {

    private var skinHelper: CommonDataDefaultOwner? = CommonDataDefaultOwner(this)
    /**
     * Zero means the attribute was not set, and applySkin then leaves that color as it is.
     */
    private var indicatorColorRes = 0
    private var defaultTabTextColorRes = 0
    private var dividerColorRes = 0

    init {
        skinHelper?.loadFromAttributes(attrs, defStyleAttr)
        val array = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout, defStyleAttr,0)
        indicatorColorRes = array.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0)
        defaultTabTextColorRes = array.getResourceId(R.styleable.stl_SmartTabLayout_stl_defaultTabTextColor, 0)
        dividerColorRes = array.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColor, 0)
        array.recycle()
        // Runs once here so the first colors come from the resolver, the same way as on later skin
        // switches.
        applySkin()
    }

    override fun applySkin() {
        if(indicatorColorRes != 0) {
            setSelectedIndicatorColors(ColorResolver.getColor(context, indicatorColorRes))
        }
        if(defaultTabTextColorRes != 0) {
            setDefaultTabTextColor(ColorResolver.getColorStateList(context, defaultTabTextColorRes))
        }
        if(dividerColorRes != 0) {
            setDividerColors(ColorResolver.getColor(context, dividerColorRes))
        }
        skinHelper?.applySkin()
    }

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        skinHelper?.onSetBackgroundResource(resId)
    }
}
