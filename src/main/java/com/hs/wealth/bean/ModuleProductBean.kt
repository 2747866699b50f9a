/*
 * Holds a module's id, name, product list, totalCount and hasMore, all nullable.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class ModuleProductBean   (
    var moduleId:Int?,
    var moduleName:String?,
    var totalCount:Int?,
    var hasMore:Int?,
    var productList: MutableList<ProductBean>?): IBean
