/*
 * Sizes the pager to its tallest child: every child is measured with the pager's width spec and an
 * unbounded height, and the largest height is passed on as an exact height, replacing the incoming
 * height spec.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.children

import com.draledor.controls.viewPager.HsViewPager

class HsMeasureViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HsViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //下面遍历所有child的高度
        var height = 0
        children.forEach {
            it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            val h = it.measuredHeight
            if (h > height) height = h
        }
        var heightMeasureSpec = heightMeasureSpec
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }
}
