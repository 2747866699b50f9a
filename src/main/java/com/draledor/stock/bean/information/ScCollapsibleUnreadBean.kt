package com.draledor.stock.bean.information

import com.draledor.common.domain.IBean

data class ScCollapsibleUnreadBean(
    val unread: HashMap<String, String>?,
) : IBean
