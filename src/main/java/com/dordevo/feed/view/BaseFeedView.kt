/*
 * Builds a vertical, full-width, wrap-content feed card from three parts supplied by subclasses:
 * the head, an optional content view, and the foot. They are created and added in that order
 * during construction. Subclasses then bind a Status through setData and control head and foot
 * visibility.
 */
package com.dordevo.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dordevo.feed.base.IDataProvider
import com.dordevo.platformcomm.platform.bean.Status
import skin.support.widget.SkinCompatLinearLayout

abstract class BaseFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    /**
     * The create methods run from this base constructor, before the subclass's own property
     * initializers. They must not depend on subclass fields that have initializers.
     */
    init {
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        initHeadView()
        initContentView()
        initFootView()
    }


    private fun initFootView() {
        addView(createFootView())
    }

    private fun initContentView() {
        // A null content view is skipped, so the card then holds only the head and the foot.
        createContentView()?.let { addView(it) }
    }

    private fun initHeadView() {
        addView(createHeadView())
    }

    /** 创建头部view */
    abstract fun createHeadView(): View

    /** 创建内容view */
    abstract fun createContentView(): View?

    /** 创建底部view */
    abstract fun createFootView(): View

    /** 填充数据 */
    abstract fun setData(status: Status, position: Int, dataProvider: IDataProvider)

    /** 设置底部 View 显示隐藏 */
    abstract fun setFootViewVisibility(isVis: Boolean)

    /** 设置头部View 显示隐藏 */
    abstract fun setHeadViewVisibility(isVis: Boolean)


}
