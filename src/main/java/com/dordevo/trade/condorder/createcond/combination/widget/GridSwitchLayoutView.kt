/*
 * Floating control for choosing how many columns a grid shows. It switches between a collapsed
 * state, which shows only a button, and an expanded state, which shows the column choices over a
 * dimmed backdrop. A tap on a column icon only reports the number to ColumnCheckListener; the
 * highlight and collapse happen when close is called with that column. The close button toggles
 * between the two states and reports the new state first, while a tap on the backdrop collapses
 * the control. setTotalColumn limits which choices appear, and showTip plays a short shake on the
 * hint.
 */
package com.dordevo.trade.condorder.createcond.combination.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.setVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 网格切换Layout
 */
@Instrumented
class GridSwitchLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var contentView: View
    private lateinit var columnLayout: View
    private lateinit var oneColumnView: View
    private lateinit var twoColumnView: View
    private lateinit var threeColumnView: View
    private lateinit var tipView: View
    private lateinit var closeView: ImageView
    /**
     * Set by close; 0 means no column has been chosen, and collapsing then leaves the button image
     * unchanged.
     */
    private var checkedColumn = 0
    /**
     * true means collapsed, with only the button shown; false means the column choices are open.
     */
    private var closeStatus = false
    private var context: Context = getContext()
    private var columnCheckListener: ColumnCheckListener? = null

    init {
        closeStatus = true
        initViews()
    }

    private fun initViews() {
        contentView = View.inflate(context, R.layout.ts_layout_grid_switch_layout, null)
        addView(contentView)
        closeView = findViewById(R.id.ivClose)
        columnLayout = findViewById(R.id.llColumn)
        oneColumnView = findViewById(R.id.ivOne)
        twoColumnView = findViewById(R.id.ivTwo)
        threeColumnView = findViewById(R.id.ivThree)
        tipView = findViewById(R.id.tvTip)
        closeView.setOnClickListener {
            MethodInfo.onClickEventEnter(it, GridSwitchLayoutView::class.java)
            // The listener hears the new state before the view switches to it, and a visible tip
            // is hidden because the user has now interacted.
            columnCheckListener?.onCloseChanged(!closeStatus)
            setCloseViewStatus(!closeStatus)
            if (tipView.visibility == View.VISIBLE) {
                tipView.setVisible(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
        // Column taps only report the number; highlighting and collapsing happen when
        // close(column) is called.
        oneColumnView.onMultiClickWithDefaults {
            columnCheckListener?.onColumnChecked(1)
        }
        twoColumnView.onMultiClickWithDefaults {
            columnCheckListener?.onColumnChecked(2)
        }
        threeColumnView.onMultiClickWithDefaults {
            columnCheckListener?.onColumnChecked(3)
        }
    }

    private fun setCheckColumn(column: Int) {
        checkedColumn = column
        // Values other than 1 to 3 still set checkedColumn but leave every icon's selected state
        // unchanged.
        when (column) {
            1 -> {
                oneColumnView.isSelected = true
                twoColumnView.isSelected = false
                threeColumnView.isSelected = false
            }
            2 -> {
                oneColumnView.isSelected = false
                twoColumnView.isSelected = true
                threeColumnView.isSelected = false
            }
            3 -> {
                oneColumnView.isSelected = false
                twoColumnView.isSelected = false
                threeColumnView.isSelected = true
            }
        }
    }

    private fun setCloseViewStatus(status: Boolean) {
        closeStatus = status
        if (status) {
            // When collapsed, the button shows the icon of the chosen column; for example,
            // checkedColumn 2 gives the two-column icon.
            columnLayout.setVisible(false)
            when (checkedColumn) {
                1 -> closeView.setImageDrawable(
                    ResourceUtils.getDrawable(
                        context,
                        R.drawable.ts_ic_gird_one_column
                    )
                )
                2 -> closeView.setImageDrawable(
                    ResourceUtils.getDrawable(
                        context,
                        R.drawable.ts_ic_gird_two_column
                    )
                )
                3 -> closeView.setImageDrawable(
                    ResourceUtils.getDrawable(
                        context,
                        R.drawable.ts_ic_gird_three_column
                    )
                )
            }
            contentView.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent))
            // Clearing clickable lets touches on the transparent backdrop pass through to views
            // beneath; the setOnClickListener call below turns it back on when expanding.
            contentView.isClickable = false
        } else {
            columnLayout.setVisible(true)
            closeView.setImageDrawable(
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.ts_ic_gird_close
                )
            )
            contentView.setBackgroundColor(
                ResourceUtils.getColor(
                    R.color.ts_bg_black_8c000000
                )
            )
            // A tap on the dimmed backdrop collapses the control without notifying the listener,
            // unlike the close button.
            contentView.setOnClickListener {
                MethodInfo.onClickEventEnter(it, GridSwitchLayoutView::class.java)
                setCloseViewStatus(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    /**
     * Highlights the chosen column, then collapses so the button shows that column's icon; the
     * order matters because collapsing reads checkedColumn.
     */
    fun close(column: Int) {
        setCheckColumn(column)
        setCloseViewStatus(true)
    }

    fun setButtonPaddingBottom(padding: Int) {
        // Only the bottom padding changes, and it is applied to the inflated content; the other
        // three sides are copied from this view's own padding.
        contentView.setPadding(paddingStart, paddingTop, paddingEnd, padding)
    }

    fun setColumnCheckListener(listener: ColumnCheckListener?) {
        columnCheckListener = listener
    }

    interface ColumnCheckListener {
        fun onColumnChecked(column: Int)
        fun onCloseChanged(close: Boolean)
    }

    fun setTotalColumn(column: Int) {
        // 3 shows all choices, 2 hides the third, and 1 hides the whole control because there is
        // nothing to switch; other values change nothing.
        when (column) {
            3 -> {
                oneColumnView.setVisible(true)
                twoColumnView.setVisible(true)
                threeColumnView.setVisible(true)
            }
            2 -> {
                oneColumnView.setVisible(true)
                twoColumnView.setVisible(true)
                threeColumnView.setVisible(false)
            }
            1 -> contentView.setVisible(false)
        }
    }

    fun showTip() {
        tipView.setVisible(true)
        // Slides the tip 10dp left and back; with repeatCount 1 the 800 ms run plays twice, about
        // 1.6 s in all, and the tip hides when it ends.
        val animator = ValueAnimator.ofFloat(0f, dpToPx(-10f), 0f)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            tipView.setTranslationX(value)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                tipView.setVisible(false)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.duration = 800
        animator.interpolator = DecelerateInterpolator()
        animator.repeatCount = 1
        animator.start()
    }
}
