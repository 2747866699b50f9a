/*
 * Wraps a nullable list of screenName strings; the val reference is fixed, but the list stays
 * mutable.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class UserDefaultNameBean(val screenName: MutableList<String>?)
    : IBean
