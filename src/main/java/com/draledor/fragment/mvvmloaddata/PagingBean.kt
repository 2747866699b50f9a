package com.draledor.fragment.mvvmloaddata

import com.draledor.common.domain.IBean

/**
 * 分页数据集合;<br>
 */
data class PagingBean<T>(
    var positionStart: Int,
    var itemCount: Int,
    var value: T,
) : IBean
