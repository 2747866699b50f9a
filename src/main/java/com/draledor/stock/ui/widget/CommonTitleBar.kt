/*
 * A title bar that inflates its layout into itself and exposes the title, back button, right-hand
 * slot and bottom divider through setters. The init block reads the ctb* XML attributes and
 * applies them through those same setters. It then wires the back area to run the custom listener
 * or, when none is set, finish the hosting Activity. Background colour and resource calls go to
 * the inner container rather than to the bar itself.
 */
package com.draledor.stock.ui.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.quotes.R

/**
 * 通用标题栏，支持返回按钮和标题
 */
class CommonTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * When any listener is set, it replaces the default finish. invoke returns a non-null Unit, so
     * finishing is skipped even if the listener does nothing.
     */
    private var onBackClickListener: (() -> Unit)? = null
    // 父类构造期间可能回调背景设置，此时尚未初始化
    private lateinit var container: ConstraintLayout
    private val backContainer: FrameLayout
    private val backIcon: ImageView
    private val titleView: TextView
    private val rightContainer: FrameLayout
    private val divider: View

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_bar, this, true)

        // 初始化视图
        container = findViewById(R.id.cl_title_bar_container)
        backContainer = findViewById(R.id.fl_back)
        backIcon = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        rightContainer = findViewById(R.id.fl_right)
        divider = findViewById(R.id.divider)

        // 读取自定义属性
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CommonTitleBar,
            defStyleAttr,
            0
        )

        // 标题文本
        val title = typedArray.getString(R.styleable.CommonTitleBar_ctbTitle)
        // 标题字体大小（px），-1 表示未设置
        val titleTextSizePx = typedArray.getDimension(R.styleable.CommonTitleBar_ctbTitleTextSize, -1f)
        // 标题字体颜色
        val titleTextColor = typedArray.getColor(
            R.styleable.CommonTitleBar_ctbTitleTextColor,
            Color.BLACK
        )
        // 背景颜色
        val backgroundColor = typedArray.getColor(
            R.styleable.CommonTitleBar_ctbBackgroundColor,
            Color.WHITE
        )
        // 是否显示返回按钮
        val showBack = typedArray.getBoolean(
            R.styleable.CommonTitleBar_ctbShowBack,
            false
        )
        // 返回按钮图标
        val backIconRes = typedArray.getResourceId(
            R.styleable.CommonTitleBar_ctbBackIcon,
            R.drawable.icon_back
        )
        // 是否显示底部横线
        val showDivider = typedArray.getBoolean(
            R.styleable.CommonTitleBar_ctbShowDivider,
            false
        )
        // 底部横线颜色（默认透明）
        val dividerColor = typedArray.getColor(
            R.styleable.CommonTitleBar_ctbDividerColor,
            Color.TRANSPARENT
        )
        // 底部横线高度（px），-1 表示未设置
        val dividerHeightPx = typedArray.getDimension(R.styleable.CommonTitleBar_ctbDividerHeight, -1f)

        // 设置标题
        if (title != null) {
            setTitle(title)
        }
        // 设置标题字体大小（只有在设置了自定义值时才覆盖）
        if (titleTextSizePx > 0) {
            // Values at or below zero, including the -1 default for an absent attribute, keep the
            // layout's own text size.
            setTitleTextSizePx(titleTextSizePx)
        }
        // 设置标题字体颜色
        setTitleTextColor(titleTextColor)
        // 设置背景颜色
        setBackgroundColor(backgroundColor)
        // 设置是否显示返回按钮
        setShowBack(showBack)
        // 设置返回按钮图标
        if (backIconRes != R.drawable.icon_back) {
            // The icon is applied only when it differs from the default. When the attribute is
            // absent, the back image keeps whatever the layout gave it.
            setBackIcon(backIconRes)
        }
        // 设置是否显示底部横线
        setShowDivider(showDivider)
        // Transparent also means "not set", so an explicitly transparent colour leaves the
        // layout's divider background unchanged.
        if (dividerColor != Color.TRANSPARENT) {
            setDividerColor(dividerColor)
        }
        // 设置底部横线高度（只有在设置了自定义值时才覆盖）
        if (dividerHeightPx > 0) {
            // Non-positive values, including the -1 default, keep the divider height from the
            // layout.
            setDividerHeightPx(dividerHeightPx)
        }
        // All attribute reads must happen before this point, because the TypedArray cannot be used
        // after it is recycled.
        typedArray.recycle()

        // 返回按钮点击事件
        backContainer.setOnClickListener {
            // 先处理自定义监听器
            val handled = onBackClickListener?.invoke()
            // handled is null only when no listener is set, so the Activity is finished only in
            // that case. A context that is not an Activity makes the click do nothing.
            if (handled == null) {
                // 没有自定义处理，默认 finish Activity
                (context as? Activity)?.finish()
            }
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * 设置标题
     */
    fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    /**
     * 获取标题
     */
    fun getTitle(): CharSequence {
        return titleView.text
    }

    /**
     * 设置标题字体大小（sp）
     */
    fun setTitleTextSize(textSizeSp: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    }

    /**
     * 设置标题字体大小（px）
     */
    private fun setTitleTextSizePx(textSizePx: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
    }

    /**
     * 设置标题字体颜色
     */
    fun setTitleTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    /**
     * 设置是否显示返回按钮
     */
    fun setShowBack(show: Boolean) {
        backContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 是否显示返回按钮
     */
    fun isShowBack(): Boolean {
        return backContainer.visibility == View.VISIBLE
    }

    /**
     * 设置返回按钮图标
     */
    fun setBackIcon(@DrawableRes iconRes: Int) {
        backIcon.setImageResource(iconRes)
    }

    /**
     * 设置背景颜色
     */
    override fun setBackgroundColor(color: Int) {
        // Colours go to the inner container, not to this view. The isInitialized check skips the
        // call made during superclass construction, and the bar itself never gets a background
        // from this method.
        if (::container.isInitialized) {
            container.setBackgroundColor(color)
        }
    }

    /**
     * 设置背景资源
     */
    override fun setBackgroundResource(resid: Int) {
        // Resources follow the same redirection and guard as setBackgroundColor.
        if (::container.isInitialized) {
            container.setBackgroundResource(resid)
        }
    }

    /**
     * 设置右侧自定义视图
     */
    fun setRightView(view: View?) {
        // Earlier right views are removed first, so this method leaves at most one view in the
        // slot. Passing null empties the slot and hides it.
        rightContainer.removeAllViews()
        if (view != null) {
            rightContainer.addView(view)
            rightContainer.visibility = View.VISIBLE
        } else {
            rightContainer.visibility = View.GONE
        }
    }

    /**
     * 设置是否显示右侧区域
     */
    fun setShowRight(show: Boolean) {
        // This only toggles visibility and keeps any child views, so hiding and showing again
        // restores the same content.
        rightContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 是否显示右侧区域
     */
    fun isShowRight(): Boolean {
        return rightContainer.visibility == View.VISIBLE
    }

    /**
     * 获取右侧容器，用于添加自定义视图
     */
    fun getRightContainer(): FrameLayout {
        // Views added directly to this container do not change its visibility. Call
        // setShowRight(true) if the slot is hidden.
        return rightContainer
    }

    /**
     * 设置返回按钮点击监听器
     */
    fun setOnBackClickListener(listener: (() -> Unit)?) {
        // Passing null brings back the default behaviour of finishing the Activity.
        onBackClickListener = listener
    }
    /**
     * 设置是否显示底部横线
     */
    fun setShowDivider(show: Boolean) {
        divider.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 是否显示底部横线
     */
    fun isShowDivider(): Boolean {
        return divider.visibility == View.VISIBLE
    }

    /**
     * 设置底部横线颜色
     */
    fun setDividerColor(color: Int) {
        divider.setBackgroundColor(color)
    }

    /**
     * 设置底部横线高度（dp）
     */
    fun setDividerHeight(heightDp: Float) {
        // Example: 1 dp on a screen with density 3 becomes 3 px.
        val heightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            heightDp,
            resources.displayMetrics
        )
        setDividerHeightPx(heightPx)
    }

    /**
     * 设置底部横线高度（px）
     */
    private fun setDividerHeightPx(heightPx: Float) {
        val params = divider.layoutParams
        // Fractional pixels are truncated, so 2.75 px gives a 2 px line. Reassigning the params
        // makes the view lay out again with the new height.
        params.height = heightPx.toInt()
        divider.layoutParams = params
    }
}
