/*
 * A horizontally scrolling page indicator that shows a row of equal-sized dots with one sliding
 * bar laid over them to mark the current position. Dot size and spacing are read once from a style
 * resource when the view is created. The background and count setters only take effect when
 * slidingIndicatorShow rebuilds the whole view tree. setCurrentItem does nothing until
 * slidingIndicatorShow has run at least once, because the sliding bar does not exist before then.
 */
package com.dordevo.hs_design_token.widget.pagebreak

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.dordevo.hs_design_token.R
import kotlin.math.roundToInt

class DTSlidingIndicator @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(
    mContext, attrs, defStyleAttr
) {
    private var slidingView: ImageView? = null //滑动条
    private var dotLayout: LinearLayout? = null //存放点的layout
    private var rootLayout //根布局
            : FrameLayout? = null

    private var dotCount = 1 //几个标记
    private var dotWidth = 40 //点的宽度
    private var dotHeight = 20 //点的高度
    private var dotBackground =
        R.drawable.shape_page_break__normal //点的背景
    private var slidingBackground =
        R.drawable.shape_page_break_view_bg //滑动条的背景

    private var styledAttributes: TypedArray? = null
    private var dotSpacing = 0


    init {
        styledAttributes =
            getContext().obtainStyledAttributes(
                R.style.page_break_indicator, R.styleable.PageBreakIndicator)
        // getLayoutDimension yields pixels, or 0 when the style does not set the attribute.
        dotWidth =
            styledAttributes?.getLayoutDimension(
                R.styleable.PageBreakIndicator_dt_pagebreak_width, 0 ) ?: 0
        dotHeight =
            styledAttributes?.getLayoutDimension(
                R.styleable.PageBreakIndicator_dt_pagebreak_height, 0 ) ?: 0
        dotSpacing =
            styledAttributes?.getLayoutDimension(
                R.styleable.PageBreakIndicator_dt_pagebreak_spacing, 0) ?: 0
        // The attributes are recycled right after reading, so styledAttributes must not be read
        // again.
        styledAttributes?.recycle()
    }

    private fun buildViews(context: Context) {
        //根布局
        rootLayout = FrameLayout(context)
        rootLayout!!.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )

        //点
        dotLayout = LinearLayout(context)
        dotLayout!!.orientation = LinearLayout.HORIZONTAL
        dotLayout!!.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        // Every dot, including the last one, gets dotSpacing as its end margin, so dots sit
        // exactly dotWidth plus dotSpacing apart.
        for (i in 0 until dotCount) {
            val imageView = ImageView(context)
            imageView.setBackgroundResource(dotBackground)
            val marginLayoutParams = MarginLayoutParams(dotWidth, dotHeight)
            marginLayoutParams.marginEnd = dotSpacing
            imageView.layoutParams = marginLayoutParams
            dotLayout?.addView(imageView)
        }
        rootLayout?.addView(dotLayout)

        //滑动条
        slidingView = ImageView(context)
        slidingView!!.layoutParams = MarginLayoutParams(dotWidth, dotHeight)
        slidingView!!.setBackgroundResource(slidingBackground)
        // The bar is added after the dot row, so it draws on top of the row inside the FrameLayout
        // and starts over the first dot.
        rootLayout?.addView(slidingView)

        // HorizontalScrollView holds only one child, so the old tree is removed first; each later
        // call then replaces the tree instead of adding a second one.
        if (childCount != 0) {
            removeAllViews()
        }
        addView(rootLayout)
    }


    fun setCurrentItem(position: Int) {
        if (slidingView != null) {
            val marginLayoutParams = slidingView!!.getLayoutParams() as MarginLayoutParams
            marginLayoutParams.width = dotWidth
            // The offset is position times (dotWidth plus dotSpacing); with a width of 40 and a
            // spacing of 10, position 2 gives 100, which is the left edge of the third dot.
            marginLayoutParams.marginStart =
                (dotWidth * position + dotSpacing * position).toFloat().roundToInt()
            slidingView!!.setLayoutParams(marginLayoutParams)
        }
    }

    //**************************************方法**************************************
    //普通的点的背景
    fun setDotBg(@DrawableRes drawableId: Int) {
        // Stored only; it applies on the next slidingIndicatorShow.
        dotBackground = drawableId
    }

    //滑动条的背景
    fun setIvSlidingBg(@DrawableRes drawableId: Int) {
        slidingBackground = drawableId
    }

    //几个标记
    fun setNumber(number: Int) {
        // Zero or negative counts are ignored, and the previous count is kept.
        if (number > 0) {
            dotCount = number
        }
    }

    //展示
    fun slidingIndicatorShow() {
        buildViews(mContext)
    }
}
