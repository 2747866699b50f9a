/*
 * Pairs two required Int fields, iconResId and nameResId, in a mutable data class without
 * defaults.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class UserRightBean(var iconResId: Int,
                         var nameResId: Int)
    : IBean
