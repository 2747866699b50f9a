package com.dordevo.router.redirect.bean

import com.draledor.common.domain.IBean

/**
 * 系统内所有的页面跳转集合
 *
 */
data class AllRouterJsonResponseBean(
    val redirectType: String,
    val versions: List<VersionBean>?
) : IBean
