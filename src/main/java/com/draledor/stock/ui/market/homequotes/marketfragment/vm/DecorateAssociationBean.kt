package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

/**
 * 装饰联动数据
 * */
data class DecorateAssociationBean(
    val isMore: Boolean = false,
    var associationBeanList: List<AssociationBean>?,
    val incrementalBeanList: List<AssociationBean>? = null,
    val minute: Boolean = false,
):IBean
