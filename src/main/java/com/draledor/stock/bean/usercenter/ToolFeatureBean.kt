/*
 * Holds one tool entry's name, icon and redirect data in a mutable, Java-serializable data class.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * Only nameResId and iconResId have defaults (0); every other argument must be passed, even as
 * null.
 */
data class ToolFeatureBean(var type: String?,
                           var code: String?,
                           var name: String?,
                           var nameResId: Int = 0,
                           var corner: String?,
                           var icon: String?,
                           var iconResId: Int = 0,
                           var redirectType: String?,
                           var redirectValue: RedirectValueBean?)
    : IBean, Serializable
