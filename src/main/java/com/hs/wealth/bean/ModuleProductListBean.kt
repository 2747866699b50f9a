/*
 * Wraps a nullable, mutable list of ModuleProductBean entries as one IBean.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class ModuleProductListBean   (var moduleProductList: MutableList<ModuleProductBean>?): IBean
