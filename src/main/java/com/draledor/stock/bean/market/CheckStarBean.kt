package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

class CheckStarBean : IBean {
    var investorId: String? = null
}
