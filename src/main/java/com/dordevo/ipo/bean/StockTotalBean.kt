/*
 * Groups a nullable StockBasicBean with a nullable, mutable ArrayList of StocksInfoBean.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean
import java.util.ArrayList

data class StockTotalBean(
    var basic: StockBasicBean?,
    var stocks: ArrayList<StocksInfoBean>?
) : IBean
