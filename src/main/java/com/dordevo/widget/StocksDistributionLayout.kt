/*
 * Shows a horizontal bar of rise, flat and fall stock counts. The init block inflates the child
 * layout into this view, caches its children and four arrow icons. onFinishInflate then sets the
 * count text colours and the arrows and backgrounds for the current colour scheme. The count
 * setters update the two texts and turn the three counts into layout weights, so each label bar's
 * width follows its share. applyDrawables reads ThemeUtils.isRedRise() on every call, so
 * setVisibleDrawable refreshes the icons after the scheme changes.
 */
package com.dordevo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.dpToPxInt
import skin.support.widget.SkinCompatLinearLayout
import theme.ThemeUtils

class StocksDistributionLayout(
    context: Context?, attrs: AttributeSet?
) : SkinCompatLinearLayout(context, attrs) {

    private val redUpIcon: Drawable
    private val redDownIcon: Drawable
    private val greenUpIcon: Drawable
    private val greenDownIcon: Drawable
    private val upCountView: RiseFallTextView
    private val upLabel: View
    private val downLabel: View
    private val downCountView: RiseFallTextView
    private val flatLabel: View?

    init {
        setGravity(Gravity.CENTER)
        orientation = LinearLayout.HORIZONTAL

        View.inflate(context, R.layout.rise_and_fall_stock_count, this)
        redUpIcon = ResourceUtils.getDrawable(context, com.wq.controls.R.drawable.market_red_up)
        // Bounds are required because setCompoundDrawables draws each drawable with its existing
        // bounds; every arrow is sized 7 dp wide by 10 dp high.
        redUpIcon.setBounds(0, 0, 7.dpToPxInt, 10.dpToPxInt)
        redDownIcon = ResourceUtils.getDrawable(context, com.wq.controls.R.drawable.market_red_down)
        redDownIcon.setBounds(0, 0, 7.dpToPxInt, 10.dpToPxInt)
        greenUpIcon = ResourceUtils.getDrawable(context, com.wq.controls.R.drawable.market_green_up)
        greenUpIcon.setBounds(0, 0, 7.dpToPxInt, 10.dpToPxInt)
        greenDownIcon =
            ResourceUtils.getDrawable(context, com.wq.controls.R.drawable.market_green_down)
        greenDownIcon.setBounds(0, 0, 7.dpToPxInt, 10.dpToPxInt)
        upCountView = findViewById(R.id.up_count)
        upLabel = findViewById(R.id.up_tv)
        downLabel = findViewById(R.id.down_tv)
        downCountView = findViewById(R.id.down_count)
        // The flat bar may be absent from the layout, in which case this is null and
        // setTextViewWeight skips the flat step.
        flatLabel = findViewById<View?>(R.id.flat_tv)
    }

    // Picks arrows and bar backgrounds according to the rise/fall colour scheme.
    private fun applyDrawables() {
        // In the red-rise scheme the up arrow is red and the down arrow green; otherwise the two
        // colours swap. The up arrow sits left of the rise count, the down arrow right of the fall
        // count.
        if (ThemeUtils.isRedRise()) {
            upCountView.setCompoundDrawables(redUpIcon, null, null, null)
            downCountView.setCompoundDrawables(null, null, greenDownIcon, null)
            upLabel.background = ResourceUtils.getDrawable(context, R.drawable.qt_rise_red)
            downLabel.background = ResourceUtils.getDrawable(context, R.drawable.qt_fall_green)
        } else {
            upCountView.setCompoundDrawables(greenUpIcon, null, null, null)
            downCountView.setCompoundDrawables(null, null, redDownIcon, null)
            upLabel.background = ResourceUtils.getDrawable(context, R.drawable.qt_rise_green)
            downLabel.background = ResourceUtils.getDrawable(context, R.drawable.qt_fall_red)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        upCountView.setTextColorByRefer("1")
        downCountView.setTextColorByRefer("-1")
        applyDrawables()
    }

fun setTextViewWeight(riseCount: Float, fallCount: Float, flatCount: Float) {
    // True only when all three counts sum to zero; each bar then gets weight 1 so they split
    // evenly. Otherwise the raw counts are the weights: 30 rising, 0 flat and 10 falling give the
    // up bar three quarters of the weighted space.
    val allCount = riseCount + fallCount + flatCount == 0f
    var upLp = upLabel.layoutParams as LayoutParams
    upLp.weight = if (allCount) 1f else riseCount
    // Assigning the params back triggers a relayout, so the new weight takes effect.
    upLabel.layoutParams = upLp

    val flatLp = flatLabel?.layoutParams as? LayoutParams
    flatLp?.weight = if (allCount) 1f else flatCount
    flatLabel?.layoutParams = flatLp

    var downLp = downLabel.layoutParams as LayoutParams
    downLp.weight = if (allCount) 1f else fallCount
    downLabel.layoutParams = downLp
}

    /**
     * Sets only the texts and leaves the bar weights unchanged.
     */
    fun setUpAndDownCount(riseCount: String?, fallCount: String?) {
        upCountView.text = riseCount
        downCountView.text = fallCount
    }

    /**
     * Re-applies arrows and backgrounds from the scheme as it is now.
     */
    fun setVisibleDrawable() {
        applyDrawables()
    }


    /**
     * The flat count has no text of its own and only sizes the flat bar.
     */
    fun setUpAndDownCount(riseCount: Int, fallCount: Int, flatCount: Int) {
        upCountView.text = "$riseCount"
        downCountView.text = "$fallCount"
        setTextViewWeight(riseCount.toFloat(), fallCount.toFloat(), flatCount.toFloat())
    }

}
