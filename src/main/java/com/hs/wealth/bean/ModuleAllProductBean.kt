/*
 * Holds one page of a module's products, with paging counts, name and image; every field is
 * nullable.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class ModuleAllProductBean   (
    var pageNo:Int?,
    var pageSize:Int?,
    var totalCount:Int?,
    var moduleId:Int?,
    var moduleName:String?,
    var imageURL:String?,
    var productList: MutableList<ProductBean>?): IBean
