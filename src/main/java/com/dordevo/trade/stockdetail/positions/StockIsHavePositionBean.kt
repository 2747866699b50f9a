/*
 * Holds a nullable holding flag, where only true counts as a position.
 */
package com.dordevo.trade.stockdetail.positions

import com.draledor.common.domain.IBean

data class StockIsHavePositionBean(var isHavingHolding: Boolean? = null) : IBean
