/*
 * Response type of queryPlateList: a BaseBean carrying one Data of plates.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.common.domain.BaseBean

data class IndustryOrderBean(val data: Data): BaseBean()
