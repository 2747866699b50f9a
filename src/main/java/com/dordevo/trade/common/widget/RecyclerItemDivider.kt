/*
 * Adapts SpaceItemDecoration with constructors for a drawable divider, a sized and colored
 * divider, and inset-based spacing. It also adds setters that write the base class's
 * disableFirstDivider, disableLastDivider and drawType fields.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import androidx.annotation.ColorRes
import com.draledor.controls.recyclerView.SpaceItemDecoration

/**
 * 分割线公用类
 */
class RecyclerItemDivider : SpaceItemDecoration {
    /**
     * Orientation defaults to 1 when it is omitted, whether called from Kotlin or Java.
     */
    @JvmOverloads
    constructor(context: Context, drawableId: Int, orientation: Int = 1) : super(
        context,
        orientation,
        drawableId
    )

    /**
     * 分割线构造方法
     * @param dividerHeight 分割线的大小
     * @param dividerColor 分割线的颜色
     * @param orientation 分割线的方向
     */
    constructor(dividerHeight: Int, @ColorRes dividerColor: Int, orientation: Int) : super(
        orientation,
        dividerHeight,
        dividerColor
    )

    @JvmOverloads
    constructor(
        leftInsert: Int,
        rightInsert: Int,
        firstDividerDisable: Boolean = false,
        lastDividerDisable: Boolean = false,
    ) : super(
        leftInsert,
        rightInsert
    ) {
        // The first/last flags are applied after super returns and default to false.
        setFirstDividerDisabled(firstDividerDisable)
        setLastDividerDisabled(lastDividerDisable)
    }

    @JvmOverloads
    constructor(insert: Int = 0, firstDividerDisable: Boolean = false, lastDividerDisable: Boolean = false) : super(
        insert
    ) {
        setFirstDividerDisabled(firstDividerDisable)
        setLastDividerDisabled(lastDividerDisable)
    }

    fun setFirstDividerDisabled(disable: Boolean) {
        disableFirstDivider = disable
    }

    fun setLastDividerDisabled(disable: Boolean) {
        disableLastDivider = disable
    }

    fun setDrawType(drawType: SpaceItemDecoration.DrawType) {
        this.drawType = drawType
    }
}
