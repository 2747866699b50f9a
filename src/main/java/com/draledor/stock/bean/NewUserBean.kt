/*
 * Wraps one mutable nullable flag, isHalfYear, as an IBean.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.IBean

data class NewUserBean(
    /**是否新手半年*/
    var isHalfYear: Boolean?
) : IBean
