/*
 * Wraps a nullable PicBean list; the val reference is fixed, but the list itself stays mutable.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class UserDefaultIconBean(val picList: MutableList<PicBean>?)
    : IBean
