/*
 * Holds one share option's title, numeric type, light and night drawable icons, and a mutable
 * checked flag.
 */
package com.draledor.stock.weibo.bean

import androidx.annotation.DrawableRes
import com.draledor.common.domain.IBean

data class SharePageData(
    val title: String ="",
    val type: Int =-1,
    @DrawableRes
    val iconResLight: Int =-1,
    @DrawableRes
    val iconResNight: Int =-1,
    var isCheck: Boolean = false
) : IBean {

}
